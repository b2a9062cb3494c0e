package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class ExtendedLogCallback implements MqttCallbackExtended {

    ExtendedLogCallback() {}

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        Log.d(ExtendedLogCallback.class.getName(), "Receive message: " + message + " from topic: " + topic);
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.d(ExtendedLogCallback.class.getName(), "Connection lost " + cause);
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Log.d(ExtendedLogCallback.class.getName(), "Connect Complete");
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        Log.d(ExtendedLogCallback.class.getName(), "Delivery completed");
    }

}
