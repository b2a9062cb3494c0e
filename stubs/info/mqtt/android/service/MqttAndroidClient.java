// Stand-in for info.mqtt.android.service.MqttAndroidClient (the Paho Android service is not
// served). It hands each call on to Paho's MqttAsyncClient, which keeps the connection in this
// process instead of in a service. Only the members MqttConnection calls are here; the
// constructor has the Java shape of the Kotlin default-argument call MqttConnection makes.
package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MqttAndroidClient {
    private final MqttAsyncClient client;

    /**
     * The Kotlin default-argument form: MqttConnection leaves ackType out (mask 8), so arrived
     * messages are acknowledged as soon as messageArrived returns, as Paho's client does by
     * default. Messages in flight are kept in the app's private "mqtt" directory, so a session
     * that is not clean survives a restart.
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId, Object ackType, int mask, Object marker) {
        try {
            String dir = context.getDir("mqtt", Context.MODE_PRIVATE).getAbsolutePath();
            this.client = new MqttAsyncClient(serverURI, clientId, new MqttDefaultFilePersistence(dir));
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.connect(options, userContext, callback);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.publish(topic, message, userContext, callback);
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.subscribe(topic, qos, userContext, callback);
    }
}
