package app.sms;

import android.content.Context;

import org.json.JSONObject;

public class OtpSettings {
    /**
     * With no stored topic, a config fetch is started but this call still returns the built-in
     * fallback; the preference is not read again.
     */
    public static String getDefaultTopic(Context context) {
        String fallback = "Acme";
        String topic = SmsHelper.getPreference(context, "defaulttopic");
        try {
            if (topic.equals(null) || topic.equals("")) {
                ServerApi.fetchServerConfig(context);
            } else {
                fallback = topic;
            }
        } catch (Exception e) {
        }
        return fallback;
    }

    /**
     * The encrypted store string is cached through AppSettings, and the preference is read only
     * when that cache is empty. The result is never null. Empty, undecryptable or malformed
     * content gives an empty object.
     */
    public static JSONObject loadOtpStore(Context context) {
        String stored = AppSettings.getOtpStoreCache();
        if (stored.equals(null)) {
            stored = "";
        }
        if (stored.equals("")) {
            stored = SmsHelper.getPreference(context, "otpstore");
            AppSettings.setOtpStoreCache(stored);
        }
        if (stored.equals(null)) {
            stored = "";
        }
        JSONObject store = new JSONObject();
        try {
            String decrypted = NumberManager.readEncryptedStore(context, stored);
            if (decrypted.equals(null)) {
                decrypted = "";
            }
            if (!decrypted.equals("")) {
                return new JSONObject(decrypted);
            }
            return store;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * A fetch is started when no port is stored, but this call still returns 1883, because the
     * port value read earlier is not refreshed.
     */
    public static String getMqttPort(Context context) {
        String fallback = "1883";
        String port = SmsHelper.getPreference(context, "mqttport");
        try {
            if (port.equals(null) || port.equals("")) {
                ServerApi.fetchServerConfig(context);
            }
            if (!port.equals(null) && !port.equals("")) {
                fallback = port;
            }
        } catch (Exception e) {
        }
        return fallback;
    }

    /**
     * Same pattern as getMqttPort, with 2883 as the fallback.
     */
    public static String getMqttSslPort(Context context) {
        String fallback = "2883";
        String port = SmsHelper.getPreference(context, "mqttsslport");
        try {
            if (port.equals(null) || port.equals("")) {
                ServerApi.fetchServerConfig(context);
            }
            if (!port.equals(null) && !port.equals("")) {
                fallback = port;
            }
        } catch (Exception e) {
        }
        return fallback;
    }

    /**
     * Writes the encrypted string to both the preference and the cache that loadOtpStore reads
     * first. Null input or an empty encryption result leaves the previous store in place.
     */
    public static void saveOtpStore(Context context, JSONObject store) {
        if (context == null) {
            return;
        }
        if (store == null) {
            return;
        }
        try {
            String json = store.toString();
            if (json.equals(null)) {
                json = "";
            }
            if (json.equals("")) {
                return;
            }
            String encrypted = NumberManager.writeEncryptedStore(context, json);
            if (encrypted.equals(null)) {
                encrypted = "";
            }
            if (encrypted.equals("")) {
                return;
            }
            SmsHelper.savePreference(context, "otpstore", encrypted);
            AppSettings.setOtpStoreCache(encrypted);
        } catch (Exception e) {
        }
    }
}
