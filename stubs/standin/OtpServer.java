// Stands in for the one-time-password-by-SMS service at
// https://auth.acme.example/one-time-password-sms/v0/ (send-code, validate-code). Requests carry
// the device's request token (SmsApi.sendOtpMessage) as bearer token, for the number and rnd of
// the body. send-code makes a fresh six-digit code for the number and "sends" the SMS to the
// phone: the message goes to the outbox file target/standin/sms-outbox.txt ("<number>\t<text>"
// per line, newest last), which runs and tests read. validate-code accepts the code only for the
// same number and authentication id.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class OtpServer {
    public static final File OUTBOX = new File("target/standin/sms-outbox.txt");
    private static final String BASE = "/one-time-password-sms/v0/";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** authenticationId -> {number, code} of the codes sent and not yet validated. */
    private static final Map<String, String[]> PENDING = new ConcurrentHashMap<>();
    private static boolean started;

    private OtpServer() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        OUTBOX.getParentFile().mkdirs();
        OUTBOX.delete();
        WebStandIn.route("auth.acme.example", BASE + "send-code", OtpServer::sendCode);
        WebStandIn.route("auth.acme.example", BASE + "validate-code", OtpServer::validateCode);
        started = true;
    }

    /** The request body, once its bearer token is found to be for this number and rnd and unexpired. */
    private static JSONObject authorizedBody(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            WebStandIn.reply(exchange, 405, "application/json", "{\"error\":\"POST only\"}");
            return null;
        }
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            String[] jwt = auth.replaceFirst("^Bearer ", "").split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
            // The signature is the device key's (header kid); the device keys are not registered
            // with this stand-in, so the token is checked by its claims alone.
            boolean valid = jwt.length == 3 && !jwt[2].isEmpty()
                    && claims.getLong("exp") >= System.currentTimeMillis() / 1000
                    && ("+" + claims.getString("sub")).equals(body.getString("phoneNumber"))
                    && claims.getString("jti").equals(body.getString("rnd"));
            if (valid) {
                return body;
            }
        } catch (Exception e) {
            // malformed body or token: refused below
        }
        WebStandIn.reply(exchange, 401, "application/json", "{\"error\":\"request token not valid\"}");
        return null;
    }

    private static void sendCode(HttpExchange exchange) throws IOException {
        JSONObject body = authorizedBody(exchange);
        if (body == null) {
            return;
        }
        String number = body.optString("phoneNumber");
        if (!number.matches("\\+\\d{7,15}")) {
            WebStandIn.reply(exchange, 400, "application/json", "{\"error\":\"phoneNumber not valid\"}");
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String authenticationId = UUID.randomUUID().toString();
        PENDING.put(authenticationId, new String[]{number, code});
        JSONObject reply = new JSONObject();
        try {
            reply.put("authenticationId", authenticationId);
            reply.put("phoneNumber", number);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        WebStandIn.reply(exchange, 200, "application/json", reply.toString());
        // The SMS leaves after the reply, as the service's SMS gateway sends it.
        String text = (body.optString("message", "Code:") + " " + code).trim();
        synchronized (OUTBOX) {
            try (FileWriter out = new FileWriter(OUTBOX, StandardCharsets.UTF_8, true)) {
                out.write(number + "\t" + text + "\n");
            }
        }
    }

    private static void validateCode(HttpExchange exchange) throws IOException {
        JSONObject body = authorizedBody(exchange);
        if (body == null) {
            return;
        }
        String authenticationId = body.optString("authenticationId");
        String[] pending = PENDING.get(authenticationId);
        if (pending == null || !pending[0].equals(body.optString("phoneNumber"))) {
            WebStandIn.reply(exchange, 404, "application/json", "{\"error\":\"no code sent to this number\"}");
            return;
        }
        if (!pending[1].equals(body.optString("code").trim())) {
            WebStandIn.reply(exchange, 403, "application/json", "{\"error\":\"wrong code\"}");
            return;
        }
        PENDING.remove(authenticationId);
        WebStandIn.reply(exchange, 200, "application/json",
                "{\"authenticationId\":\"" + authenticationId + "\",\"phoneNumber\":\"" + pending[0] + "\",\"validated\":true}");
    }
}
