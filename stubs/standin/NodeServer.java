// Stand-in for the user's node, the server named by the "nodeurl" preference (runs set it to
// node.acme.example, which stubs/hosts sends to WebStandIn). It answers the message portal's
// configuration request (ServerApi.fetchServerConfig: POST /msg/config) with the node's
// configuration, and serves the OIDC requests it holds for a scanned QR code (GET <path>): a
// test's offerOidcRequest, or a run's --prop standin.oidcrequest=PATH=FILE (the request's JSON).
// Accounts are made on first use: the first password sent with a user name is the account's,
// a later request with another password is refused.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NodeServer {
    public static final String HOST = "node.acme.example";
    /** The node's configuration: the MQTT topic for clients without their own, its broker's ports. */
    public static final String DEFAULT_TOPIC = "AcmeNode";
    public static final int MQTT_PORT = 1883;
    public static final int MQTT_SSL_PORT = 2883;

    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> OIDC_REQUESTS = new ConcurrentHashMap<>();
    private static final List<String> SERVED = new CopyOnWriteArrayList<>();
    private static boolean started;

    private NodeServer() {
    }

    public static synchronized void start() throws Exception {
        if (!started) {
            WebStandIn.route(HOST, "/", NodeServer::handle);
            started = true;
            String offered = System.getProperty("standin.oidcrequest", "");
            if (offered.contains("=")) {
                String file = offered.substring(offered.indexOf('=') + 1);
                OIDC_REQUESTS.put(offered.substring(0, offered.indexOf('=')), Files.readString(Path.of(file)));
            }
        }
    }

    /** A GET of https://node.acme.example + path answers json (an OIDC request for a QR code). */
    public static void offerOidcRequest(String path, String json) {
        try {
            start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        OIDC_REQUESTS.put(path, json);
    }

    /** What the node answered so far, for the start harness's report. */
    public static String report() {
        return SERVED.isEmpty() ? "no request" : String.join("; ", SERVED);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/msg/config")) {
            config(exchange);
            return;
        }
        String json = OIDC_REQUESTS.get(path);
        if (json != null && exchange.getRequestMethod().equals("GET")) {
            SERVED.add("OIDC request " + path);
            WebStandIn.reply(exchange, 200, "application/json", json);
        } else {
            WebStandIn.reply(exchange, 404, "text/plain", "no " + path + " on the node");
        }
    }

    private static void config(HttpExchange exchange) throws IOException {
        Map<String, String> form = WebStandIn.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        if (!user.isEmpty() && !ACCOUNTS.computeIfAbsent(user, u -> password).equals(password)) {
            SERVED.add("config refused: wrong password for " + user);
            WebStandIn.reply(exchange, 401, "text/plain", "wrong password for " + user);
            return;
        }
        SERVED.add("config sent" + (user.isEmpty() ? "" : " to " + user));
        WebStandIn.reply(exchange, 200, "application/json", "{\"defaulttopic\":\"" + DEFAULT_TOPIC
                + "\",\"mqttport\":\"" + MQTT_PORT + "\",\"mqttsslport\":\"" + MQTT_SSL_PORT + "\"}");
    }
}
