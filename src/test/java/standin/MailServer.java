package standin;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * A local SMTP server (GreenMail, served) on 127.0.0.1:25, where runs and tests point the app's
 * mail settings. received() gives the mails it got.
 */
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
}
