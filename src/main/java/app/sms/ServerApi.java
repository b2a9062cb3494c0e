package app.sms;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Calls to the authentication server and to the user's node. Requests run asynchronously; the
 * results are kept in the "CodeB" preferences.
 */
public class ServerApi {
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the JSON body to the send-code or validate-code URL, with the request token from
     * SmsApi.sendOtpMessage as bearer token (MessagePortalClient.postJson). The reply arrives on
     * the calling thread's looper. A request carrying a "code" is a validation: a 2xx reply
     * marks the number validated ("numbervalidated" = "1", "ValidatedNumber" = phone) and sends
     * the local broadcast CLOSE_ACTIVITY_A that closes ConfirmNumberActivity. Otherwise the
     * reply's "authenticationId" is kept with the phone ("authenticationId",
     * "authenticationMobileNumber") for the validation that follows.
     */
    public static void requestNumberValidation(Context context, String json, String url, String resendUnique, final String phone) {
        if (context == null || json == null || json.equals("") || url == null || url.equals("")) {
            return;
        }
        if (resendUnique == null || resendUnique.equals("")) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        boolean hasCode = false;
        try {
            hasCode = new JSONObject(json).has("code");
        } catch (Exception e) {
        }
        final boolean isValidation = hasCode;
        MessagePortalClient.postJson(url, json, context, resendUnique, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isValidation) {
                    SmsHelper.savePreference(appContext, "numbervalidated", "1");
                    if (phone != null && !phone.trim().equals("")) {
                        SmsHelper.savePreference(appContext, "ValidatedNumber", phone.trim());
                    }
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("CLOSE_ACTIVITY_A"));
                    return;
                }
                try {
                    String body = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
                    String authenticationId = new JSONObject(body).optString("authenticationId", "");
                    if (!authenticationId.equals("") && phone != null && !phone.equals("")) {
                        SmsHelper.savePreference(appContext, "authenticationId", authenticationId);
                        SmsHelper.savePreference(appContext, "authenticationMobileNumber", phone);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Nothing is stored: the screen stays open and the user can ask again.
            }
        });
    }

    /**
     * Fetches the node configuration through the message portal client, whose base is the node
     * (https://<nodeurl>/msg/): a POST of "config", with the identity settings' username and
     * password as form fields when both are set. The reply's "defaulttopic", "mqttport" and
     * "mqttsslport" are stored under the same names; absent or empty ones leave the stored value.
     * Without a node address (no ".") nothing is fetched.
     */
    public static void fetchServerConfig(Context context) {
        if (context == null) {
            return;
        }
        String node = SmsHelper.getPreference(context, "nodeurl").trim();
        if (!node.contains(".")) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        RequestParams params = new RequestParams();
        String user = SmsHelper.getPreference(context, "username");
        String password = SmsHelper.getPreference(context, "password");
        if (!user.equals("") && !password.equals("")) {
            params.put("username", user);
            params.put("password", password);
        }
        MessagePortalClient.postMessage("config", params, appContext, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject config = new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
                    String[] keys = {"defaulttopic", "mqttport", "mqttsslport"};
                    for (String key : keys) {
                        String value = config.optString(key, "").trim();
                        if (!value.equals("")) {
                            SmsHelper.savePreference(appContext, key, value);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Nothing is stored: OtpSettings keeps its fallbacks and asks again.
            }
        });
    }

    /**
     * Fetches the OIDC request a scanned {"uri","hash"} code points to and opens the OIDC screen
     * with it. The reply is either the request itself (with a non-empty "at", as in
     * OidcLauncher) or an encrypted one in the form of the QR code ("e", "rnd", optional "qr"),
     * which goes through EncryptedOtpImporter. Throws IllegalArgumentException for a URL that is
     * not http(s).
     */
    public static void handleOidcRequest(Context context, String url) {
        if (context == null || url == null || url.equals("")) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    JSONObject payload = new JSONObject(body.string());
                    String encrypted = payload.optString("e", "");
                    if (!encrypted.equals("")) {
                        EncryptedOtpImporter.restoreEncryptedOtp(appContext, payload.optString("rnd", ""), encrypted, payload.optString("qr", ""));
                        return;
                    }
                    String at = payload.optString("at", "");
                    if (!at.equals("")) {
                        OidcLauncher.launchOidcPopup(appContext, payload, at, "", "");
                    }
                } catch (Exception e) {
                } finally {
                    response.close();
                }
            }
        });
    }
}
