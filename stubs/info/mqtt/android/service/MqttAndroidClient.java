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

    /** How arrived messages are acknowledged. */
    public enum Ack {
        /** Acknowledged as soon as messageArrived returns. */
        AUTO_ACK,
        /** Acknowledged only when the app does so. */
        MANUAL_ACK
    }

    private final MqttAsyncClient client;

    /**
     * The Kotlin default-argument form: mask & 8 set means ackType was left out and is
     * AUTO_ACK. Messages in flight are kept in the app's private "mqtt" directory, so a session
     * that is not clean survives a restart.
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId, Ack ackType, int mask, Object marker) {
        if ((mask & 8) != 0) {
            ackType = Ack.AUTO_ACK;
        }
        try {
            String dir = context.getDir("mqtt", Context.MODE_PRIVATE).getAbsolutePath();
            this.client = new MqttAsyncClient(serverURI, clientId, new MqttDefaultFilePersistence(dir));
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
        this.client.setManualAcks(ackType == Ack.MANUAL_ACK);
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
