package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class UnsubscribeListener implements IMqttActionListener {

    UnsubscribeListener() {}

    @Override
    public void onSuccess(IMqttToken token) {
        Log.d(UnsubscribeListener.class.getName(), "Unsubscribed to topic");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        Log.d(UnsubscribeListener.class.getName(), "Failed to unsubscribe topic");
    }

}
