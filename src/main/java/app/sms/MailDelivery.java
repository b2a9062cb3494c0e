package app.sms;

import android.content.Context;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailDelivery {

    /**
     * Sends a plain UTF-8 text mail through the session's server, with its authenticator if it
     * has one. to and cc may hold several addresses separated by ","; an empty cc or from is
     * left out (the server or session then decides the sender).
     */
    public static void deliver(Context context, Session session, String to, String from, String cc,
                               String subject, String body) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        if (from != null && !from.trim().equals("")) {
            message.setFrom(new InternetAddress(from.trim()));
        }
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        if (cc != null && !cc.trim().equals("")) {
            message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
        }
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        message.setSentDate(new Date());
        Transport.send(message);
    }
}
