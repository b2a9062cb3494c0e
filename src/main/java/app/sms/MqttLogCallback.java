package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class MqttLogCallback implements MqttCallback {

    MqttLogCallback() {}

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        Log.d(MqttLogCallback.class.getName(), "Receive message: " + message + " from topic: " + topic);
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.d(MqttLogCallback.class.getName(), "Connection lost " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

        Log.d(MqttLogCallback.class.getName(), "Delivery completed");
    }

}
