/*
 * Sends e-mail through JavaMail on the IO dispatcher within the ViewModel scope. sendMail reads
 * the SMTP server, sender, credentials and SSL/TLS flags from stored preferences. It corrects
 * conflicting or unusable combinations and writes those corrections back, then chooses port,
 * authentication and socket settings before handing a Session to MailDelivery. sendDirectMail
 * skips the preferences and always uses plain SMTP on port 25 without authentication.
 * SmtpAuthenticator supplies the stored user name and password when a session needs them.
 */
package app.sms

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Properties
import javax.mail.Authenticator
import javax.mail.PasswordAuthentication
import javax.mail.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MailSender : ViewModel() {

    // Send an e-mail using the stored SMTP settings
    fun sendMail(context: Context, RecipientEmail: String, Subject: String, Body: String) {
        // These defaults give an unauthenticated, unencrypted send on port 25 when no settings can
        // be read.
        viewModelScope.launch(Dispatchers.IO) {
            var smptServer = ""
            var smtpSenderAddress = ""
            var smptUser = ""
            var smtpPass = ""
            var smptUseSSL = "0"
            var smtpUseTLS = "0"
            var useSSL = "0"

            // Reading stops at the first failure, the mail is then sent with what has been read so far
            run readSettings@{
                try {
                    smptServer = SmsHelper.getPreference(context, "smtpserver")
                } catch (e: Exception) {
                    return@readSettings
                }

                try {
                    smtpSenderAddress = SmsHelper.getPreference(context, "smtpsenderaddress")
                } catch (e: Exception) {
                    return@readSettings
                }

                try {
                    smptUser = SmsHelper.getPreference(context, "smptuser")
                    smtpPass = SmsHelper.getPreference(context, "smtppass")
                    smptUseSSL = SmsHelper.getPreference(context, "mailusessl")
                } catch (e: Exception) {
                    return@readSettings
                }

                // If the TLS flag cannot be read, TLS is treated as off and the SSL flag is used
                // as read, skipping the credential and conflict checks below.
                try {
                    smtpUseTLS = SmsHelper.getPreference(context, "mailusetls")
                } catch (e: Exception) {
                    smtpUseTLS = "0"
                    useSSL = smptUseSSL
                    return@readSettings
                }

                // Both credentials are needed. With either one missing, both are cleared and SSL
                // and TLS are also switched off in the stored preferences, so later sends start
                // without them.
                if (smptUser == "" || smtpPass == "") { // Disable auth and TLS+SSL if no username/pass has been given
                    try {
                        smptUser = ""
                        smtpPass = ""
                        SmsHelper.savePreferenceNow(context, "mailusessl", "0")
                        SmsHelper.savePreferenceNow(context, "mailusetls", "0")
                        smptUseSSL = "0"
                        smtpUseTLS = "0"
                    } catch (e: Exception) {
                        smtpUseTLS = "0"
                        return@readSettings
                    }
                }

                // The correction is written back so the conflict is settled once. If saving fails,
                // SSL is still off for this send.
                if (smptUseSSL == "1" && smtpUseTLS == "1") { // If both SSL and TLS are set only TLS is used
                    try {
                        SmsHelper.savePreferenceNow(context, "mailusessl", "0")
                    } catch (e: Exception) {
                        // Ignore if not possible
                    }
                    smptUseSSL = "0"
                }
                useSSL = smptUseSSL
            }

            try {
                println("SimpleEmail Start")

                // System.getProperties returns the JVM-wide properties object, so values written
                // here stay set for later sends in the same process.
                val properties: Properties = System.getProperties()
                // Setup host
                properties.put("mail.smtp.host", smptServer)
                // Check if SSL should be used, port 465 is alternative to port 25
                if (useSSL == "1") {
                    // SSL here means an encrypted socket from the start on port 465, with
                    // authentication always requested and STARTTLS off.
                    properties.put("mail.smtp.port", 465) // Use SSL port
                    properties.put("mail.smtp.auth", true) // Enable Auth
                    properties.put("mail.smtp.socketFactory.port", 465)
                    properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory")
                    properties.put("mail.smtp.starttls.enable", false)
                } else {
                    // Without SSL, the TLS flag picks port 587 with STARTTLS and authentication.
                    // Otherwise port 25 authenticates only when both credentials are present.
                    if (smtpUseTLS != "1") {
                        properties.put("mail.smtp.port", 25) // Standard port without TLS
                        properties.put("mail.smtp.auth", if (smptUser == "" || smtpPass == "") false else true)
                        properties.put("mail.smtp.starttls.enable", false)
                    } else {
                        properties.put("mail.smtp.port", 587) // Port with StartTLS
                        properties.put("mail.smtp.auth", true)
                        properties.put("mail.smtp.starttls.enable", true)
                    }
                    // Resetting the socket factory entries overwrites what an earlier SSL send
                    // left in the shared properties.
                    properties.put("mail.smtp.socketFactory.port", 0)
                    properties.put("mail.smtp.socketFactory.class", "")
                }

                // Get the default Session object
                val session = if (smptUser == "" || smtpPass == "") {
                    Session.getInstance(properties)
                } else {
                    // Set password authenticator
                    Session.getInstance(properties, SmtpAuthenticator(smptUser, smtpPass))
                }

                MailDelivery.deliver(context, session, RecipientEmail, smtpSenderAddress, "", Subject, Body)
            } catch (e: Exception) {
                // Errors while sending are ignored
            }
        }
    }

    // Send an e-mail over the given server on port 25 without authentication
    fun sendDirectMail(context: Context, RecipientEmail: String, Subject: String, Body: String, smtpsenderaddress: String, smtpserver: String) {
        // Always builds a plain port-25 session without an authenticator. smptUser and smtpPass
        // are fixed empty, so the auth flag is always false. The same shared system properties are
        // overwritten here, including the socket factory reset.
        viewModelScope.launch(Dispatchers.IO) {
            val smptServer = smtpserver
            val smtpSenderAddress = smtpsenderaddress
            val smptUser = ""
            val smtpPass = ""

            try {
                println("SimpleEmail Start")

                val properties: Properties = System.getProperties()
                // Setup host
                properties.put("mail.smtp.host", smptServer)
                properties.put("mail.smtp.port", 25) // Standard port without SSL
                properties.put("mail.smtp.auth", if (smptUser == "" || smtpPass == "") false else true)
                properties.put("mail.smtp.starttls.enable", false)
                properties.put("mail.smtp.socketFactory.port", 0)
                properties.put("mail.smtp.socketFactory.class", "")

                // Get the default Session object
                val session = Session.getInstance(properties)

                MailDelivery.deliver(context, session, RecipientEmail, smtpSenderAddress, "", Subject, Body)
            } catch (e: Exception) {
                // Errors while sending are ignored
            }
        }
    }

    /**
     * JavaMail calls getPasswordAuthentication when the server asks for a login, and it returns
     * the same user name and password given at construction every time.
     */
    private class SmtpAuthenticator(
        private val user: String,
        private val password: String
    ) : Authenticator() {

        override fun getPasswordAuthentication(): PasswordAuthentication {
            return PasswordAuthentication(user, password)
        }
    }

}
