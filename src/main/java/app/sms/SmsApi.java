package app.sms;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Signed tokens made with the device's JWT key (JWTKEY_RSA_V1, see CryptoHelper): the request
 * token of an OTP SMS request and the OIDC id token. Every method returns "" when no token can be
 * made.
 */
public class SmsApi {
    public static String base64Url(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * OIDC at_hash / c_hash: the left half of the SHA-256 of the value, base64url.
     */
    private static String halfHash(String value) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        return base64Url(Arrays.copyOf(digest, digest.length / 2));
    }

    private static void putIfSet(JSONObject claims, String name, String value) throws Exception {
        if (value != null && !value.equals("")) {
            claims.put(name, value);
        }
    }

    /** base64url(header) "." base64url(claims): what a JWT's signature covers. */
    public static String signingInput(JSONObject header, JSONObject claims) {
        return base64Url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * RS256 JWT of the claims. The header's kid is the key id CryptoHelper.getPublicKeyId
     * gives for the public key.
     */
    private static String signJwt(Context context, JSONObject claims) {
        PrivateKey key = CryptoHelper.getJwtPrivateKey(context);
        if (key == null) {
            return "";
        }
        try {
            JSONObject header = new JSONObject();
            header.put("alg", "RS256");
            header.put("typ", "JWT");
            header.put("kid", CryptoHelper.getPublicKeyId(context));
            String signingInput = signingInput(header, claims);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(signingInput.getBytes(StandardCharsets.UTF_8));
            return signingInput + "." + base64Url(signature.sign());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Request token for one OTP SMS the server is asked to send: a JWT signed by this device,
     * valid for five minutes, naming the recipient (sub), the message, its title, sender and
     * thread, the unique id (jti, the same rnd the request body carries), the category ("OTP")
     * and the channel ("sms"). The server request goes out only with a non-empty token, which
     * ServerApi.requestNumberValidation sends as its bearer token.
     */
    public static String sendOtpMessage(Context context, String phoneNumber, String message, String title, String sender,
                                        String unique, String thread, String category, String channel) {
        if (context == null || phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject();
            putIfSet(claims, "iss", SmsHelper.getClientId(context));
            claims.put("sub", phoneNumber);
            claims.put("iat", now);
            claims.put("exp", now + 300);
            putIfSet(claims, "jti", unique);
            putIfSet(claims, "t", channel);
            putIfSet(claims, "c", category);
            putIfSet(claims, "title", title);
            putIfSet(claims, "m", message);
            putIfSet(claims, "s", sender);
            putIfSet(claims, "thread", thread);
            return signJwt(context, claims);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * OIDC id token for the client: issued by this device (its client id), subject and
     * phone_number the phone, audience the client id, with nonce, state, scope and redirect_uri
     * and the at_hash / c_hash of the access token and code. Valid for ten minutes.
     */
    public static String CreateJWT(Context context, String phone, String state, String clientId, String code, String nonce,
                                   String accessToken, String scope, String redirectUri) {
        if (context == null) {
            return "";
        }
        try {
            return signJwt(context, idTokenClaims(context, phone, state, clientId, code, nonce, accessToken, scope, redirectUri));
        } catch (Exception e) {
            return "";
        }
    }

    /** The claims of the OIDC id token (see CreateJWT); the card reader's token carries the same. */
    public static JSONObject idTokenClaims(Context context, String phone, String state, String clientId, String code, String nonce,
                                           String accessToken, String scope, String redirectUri) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject();
        putIfSet(claims, "iss", SmsHelper.getClientId(context));
        putIfSet(claims, "sub", phone);
        putIfSet(claims, "aud", clientId);
        claims.put("iat", now);
        claims.put("auth_time", now);
        claims.put("exp", now + 600);
        putIfSet(claims, "nonce", nonce);
        putIfSet(claims, "phone_number", phone);
        putIfSet(claims, "state", state);
        putIfSet(claims, "scope", scope);
        putIfSet(claims, "redirect_uri", redirectUri);
        if (accessToken != null && !accessToken.equals("")) {
            claims.put("at_hash", halfHash(accessToken));
        }
        if (code != null && !code.equals("")) {
            claims.put("c_hash", halfHash(code));
        }
        return claims;
    }
}
