package app.sms;

import android.content.Context;

import org.json.JSONObject;

public final class EncryptedOtpImporter {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Decrypts with the QR pin first when one is given, otherwise with the security pin. The
         * other key is tried when the first result is empty.
         */
        public final void decryptAndImport(Context context, String securityPin, String crypted, String qrpin) {
            String uncrypt;
            if (crypted.equals("") || securityPin.equals("")) {
                return;
            }
            try {
                AesCrypto cr = new AesCrypto();
                if (qrpin.equals("")) {
                    String decrypted = cr.decryptBase64(crypted, securityPin);
                    if (!decrypted.equals("")) {
                        uncrypt = decrypted;
                    } else {
                        uncrypt = cr.decryptBase64(crypted, qrpin);
                    }
                } else {
                    String decrypted = cr.decryptBase64(crypted, qrpin);
                    if (!decrypted.equals("")) {
                        uncrypt = decrypted;
                    } else {
                        uncrypt = cr.decryptBase64(crypted, securityPin);
                    }
                }
                if (uncrypt.equals("")) {
                    return;
                }
                // Any decryption or parse exception is swallowed by the outer catch.
                JSONObject myjson = new JSONObject(uncrypt);
                String type = "";
                try {
                    type = myjson.getString("t");
                } catch (Exception e) {
                }
                String automationToken = "";
                try {
                    automationToken = myjson.getString("at");
                } catch (Exception e2) {
                }
                // Only a payload with "t" equal to "oidc" and a non-empty "at" leads to any
                // action; every other payload is dropped.
                if (type.equals("oidc") && !automationToken.equals("")) {
                    OidcLauncher.launchOidcPopup(context, myjson, automationToken, securityPin, qrpin);
                }
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Static entry point that delegates to the companion.
     */
    public static final void restoreEncryptedOtp(Context context, String securityPin, String crypted, String qrpin) {
        companion.decryptAndImport(context, securityPin, crypted, qrpin);
    }
}
