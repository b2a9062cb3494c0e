package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class DisconnectListener implements IMqttActionListener {

    DisconnectListener() {}

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        Log.d(DisconnectListener.class.getName(), "Disconnected");
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        Log.d(DisconnectListener.class.getName(), "Failed to disconnect");
    }

}
