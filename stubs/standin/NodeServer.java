// Stand-in for the user's node, the server named by the "nodeurl" preference (runs set it to
// node.acme.example, which stubs/hosts sends to WebStandIn). It serves the OIDC requests it holds
// for a scanned {uri, hash} QR code (GET <path>).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NodeServer {
    public static final String HOST = "node.acme.example";

    private static final Map<String, String> OIDC_REQUESTS = new ConcurrentHashMap<>();
    private static boolean started;

    private NodeServer() {
    }

    public static synchronized void start() throws Exception {
        if (!started) {
            WebStandIn.route(HOST, "/", NodeServer::handle);
            started = true;
        }
    }

    /** A GET of https://node.acme.example + path answers json (an OIDC request for a QR code). */
    public static void offerOidcRequest(String path, String json) throws Exception {
        start();
        OIDC_REQUESTS.put(path, json);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String json = OIDC_REQUESTS.get(path);
        if (json != null && exchange.getRequestMethod().equals("GET")) {
            WebStandIn.reply(exchange, 200, "application/json", json);
        } else {
            WebStandIn.reply(exchange, 404, "text/plain", "no " + path + " on the node");
        }
    }
}
