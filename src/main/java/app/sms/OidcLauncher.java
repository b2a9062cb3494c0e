package app.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrotor.sms.activity.OIDCPopupActivity;

import org.json.JSONObject;

/**
 * Opens the OIDC confirmation screen for one login request.
 */
public class OidcLauncher {
    /**
     * The request fields are copied from the payload under the extra names OIDCPopupActivity
     * reads; an absent field becomes "". The popup publishes its answer to "at", encrypted with
     * the payload's "answerpin" if it has one, else with the pin of the QR code (qrpin, or
     * securityPin when no qrpin was given: the pin EncryptedOtpImporter decrypted with first),
     * else with the stored securityPin. The "topic" extra (the payload's "topic", or "at") goes
     * along, but the popup publishes to "at" alone.
     */
    public static void launchOidcPopup(Context context, JSONObject payload, String at, String securityPin, String qrpin) {
        if (context == null || payload == null) {
            return;
        }
        Intent intent = new Intent(context, OIDCPopupActivity.class);
        String[] keys = {"phone", "state", "client_id", "code", "nonce", "access_token", "scope", "redirect_uri"};
        for (String key : keys) {
            intent.putExtra(key, payload.optString(key, ""));
        }
        intent.putExtra("at", at == null ? "" : at);
        intent.putExtra("topic", payload.optString("topic", at == null ? "" : at));
        String pin = qrpin == null || qrpin.equals("") ? securityPin : qrpin;
        intent.putExtra("qrpin", pin == null ? "" : pin);
        intent.putExtra("answerpin", payload.optString("answerpin", ""));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
