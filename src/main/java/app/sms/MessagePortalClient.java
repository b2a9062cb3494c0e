/*
 * Sends the app's HTTP requests through one shared static AsyncHttpClient, either to a message
 * endpoint built from the "nodeurl" preference or to a URL the caller gives in full. getMessage
 * and postMessage rebuild the shared baseUrl on every call, add an "app" header, append the
 * relative path, and send only when the result looks like an absolute URL. getDirect and postJson
 * send to the URL as given. Headers added here stay on the shared client for later requests from
 * every method, and exceptions raised while setting up a request are swallowed.
 */
package app.sms;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

public class MessagePortalClient {
    /**
     * Static and overwritten by each getMessage or postMessage call, so it holds whatever endpoint
     * the latest call built.
     */
    private static String baseUrl = "https://portal.example/msg/";

    /**
     * One client for all calls, so headers set by one method are also sent by the others.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    private static String buildBaseUrl(Context ct) {
        String nodeUrl = SmsHelper.getPreference(ct, "nodeurl");
        if(nodeUrl.contains(".")) {
            return "https://" + nodeUrl + "/msg/";
        }
        return "";
    }

    public static void getMessage(String url, RequestParams params, Context ct, AsyncHttpResponseHandler responseHandler) {
        baseUrl = buildBaseUrl(ct);
        httpClient.addHeader("app", "ShieldApp");
        if(baseUrl.equals(null)) baseUrl = "https://portal.example/msg/";
        // Falls back to the default endpoint when the preference had no dot in it.
        if(baseUrl.equals("")) baseUrl = "https://portal.example/msg/";
        try {
            String buildUrl = buildUrl(url);
            if(buildUrl.contains(":") && buildUrl.contains("//"))
                httpClient.get(buildUrl, params, responseHandler);
        }catch(Exception ex){
        }
    }

    private static String buildUrl(String url) {
        return baseUrl + url;
    }

    public static void getDirect(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        try {
            httpClient.get(url, params, responseHandler);
        }catch(Exception ex){
        }
    }

    public static void postMessage(String url, RequestParams params, Context ct, AsyncHttpResponseHandler responseHandler) {
        baseUrl = buildBaseUrl(ct);
        httpClient.addHeader("app", "ShieldApp");
        if(baseUrl.equals(null)) baseUrl = "https://portal.example/msg/";
        if(baseUrl.equals("")) baseUrl = "https://portal.example/msg/";
        try {
            String buildUrl = buildUrl(url);
            if(buildUrl.contains(":") && buildUrl.contains("//"))
                httpClient.post(buildUrl(url), params, responseHandler);
        }catch(Exception ex){
        }
    }

    public static void postJson(String url, String json, Context ct, String auth, AsyncHttpResponseHandler responseHandler){
        httpClient.addHeader("rnd", SmsHelper.randomAlphanumeric(10));
        httpClient.addHeader("Authorization", "Bearer " + auth);
        try {
            // The StringEntity constructor can throw on an unsupported encoding, and the catch
            // below absorbs that.
            StringEntity entity = new StringEntity(json);
            httpClient.post(ct, url, entity, "application/json", responseHandler);
        }catch(Exception ex){
        }
    }
}
