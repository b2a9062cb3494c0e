package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class SubscribeListener implements IMqttActionListener {

    SubscribeListener() {}

    @Override
    public void onSuccess(IMqttToken token) {
        Log.d(SubscribeListener.class.getName(), "Subscribed to topic");
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        Log.d(SubscribeListener.class.getName(), "Failed to subscribe topic");
    }
}
