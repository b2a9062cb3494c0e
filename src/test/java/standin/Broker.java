// Stand-in for the node's MQTT broker: moquette (served) on 127.0.0.1, plain tcp:// at the app's
// "mqttport" and TLS (ssl://) at its "mqttsslport" (the "CodeB" preferences when set before
// start(), else the code's defaults 1883 and 2883). TLS uses target/standin.p12, the key of every
// name in stubs/hosts, which the test JVM trusts. report() tells which clients connected and what
// they published, for the start harness.
package standin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class Broker {
    private static Server server;
    private static final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    private Broker() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", port("mqttport", "1883"));
        props.setProperty("ssl_port", port("mqttsslport", "2883"));
        props.setProperty("jks_path", System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"));
        props.setProperty("key_store_type", "pkcs12");
        props.setProperty("key_store_password", "standin");
        props.setProperty("key_manager_password", "standin");
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "print";
            }

            @Override
            public void onConnect(InterceptConnectMessage message) {
                seen.add(message.getClientID() + " connected");
            }

            @Override
            public void onPublish(InterceptPublishMessage message) {
                seen.add(message.getClientID() + " published on " + message.getTopicName() + ": "
                        + message.getPayload().toString(StandardCharsets.UTF_8));
                super.onPublish(message);
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                seen.add("session error " + error);
            }
        }));
        server = broker;
    }

    /** What the broker saw, one line each: connections and published messages. */
    public static synchronized String report() {
        StringBuilder b = new StringBuilder();
        synchronized (seen) {
            for (String line : seen) {
                b.append("\n  ").append(line);
            }
        }
        return b.length() == 0 ? "no client" : b.toString();
    }

    /** Stops the broker (the node going down); start() starts it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    private static String port(String key, String fallback) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            SharedPreferences prefs = app.getSharedPreferences("CodeB", Context.MODE_PRIVATE);
            String value = prefs.getString(key, "").trim();
            return value.isEmpty() ? fallback : value;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
