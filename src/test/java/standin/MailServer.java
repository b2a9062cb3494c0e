// Stand-in for the SMTP servers the app sends mail to (the mail settings' server, the spam
// report's): GreenMail (served) on 127.0.0.1:25, where runs and tests point the app. report()
// gives the mails it got.
package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

public final class MailServer {
    private static GreenMail mail;

    private MailServer() {
    }

    public static synchronized GreenMail start() {
        if (mail == null) {
            mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
            mail.start();
        }
        return mail;
    }

    /** The mails received so far, for the start harness's report: sender, recipients, subject, body. */
    public static synchronized String report() throws Exception {
        StringBuilder b = new StringBuilder();
        for (MimeMessage m : mail.getReceivedMessages()) {
            b.append("\n  mail from ").append(GreenMailUtil.getAddressList(m.getFrom()))
                    .append(" to ").append(GreenMailUtil.getAddressList(m.getAllRecipients()))
                    .append(" subject \"").append(m.getSubject()).append("\" body \"")
                    .append(GreenMailUtil.getBody(m).replace("\r", "").replace("\n", "\\n")).append('"');
        }
        return b.length() == 0 ? "no mail" : b.toString();
    }
}
