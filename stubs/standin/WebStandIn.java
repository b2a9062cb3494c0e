// The listener the stand-in web servers share: HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80,
// where stubs/hosts sends the host names the app's code calls. Each stand-in server registers
// its routes by host and path; requests are dispatched on the Host header. The TLS key is the
// build's target/standin.p12, which the test JVM also trusts.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebStandIn {
    private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private WebStandIn() {
    }

    /** Serves requests for host whose path starts with pathPrefix with the handler. */
    public static synchronized void route(String host, String pathPrefix, HttpHandler handler) throws Exception {
        ROUTES.put(host + pathPrefix, handler);
        if (!started) {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", WebStandIn::dispatch);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            started = true;
        }
    }

    private static SSLContext tls() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        HttpHandler best = null;
        int bestLength = -1;
        for (Map.Entry<String, HttpHandler> route : ROUTES.entrySet()) {
            String key = route.getKey();
            if ((host + path).startsWith(key) && key.length() > bestLength) {
                best = route.getValue();
                bestLength = key.length();
            }
        }
        if (best == null) {
            reply(exchange, 404, "text/plain", "no stand-in for " + host + path);
            return;
        }
        try {
            best.handle(exchange);
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Sends a whole response. */
    public static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of a URL-encoded form or query string (none for null). */
    public static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
