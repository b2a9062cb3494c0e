package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class ExtendedLogCallback implements MqttCallback {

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
    public void deliveryComplete(IMqttDeliveryToken token) {

        Log.d(ExtendedLogCallback.class.getName(), "Delivery completed");
    }

}
