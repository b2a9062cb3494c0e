package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class DefaultConnectListener implements IMqttActionListener {

    DefaultConnectListener() {}

    @Override
    public void onSuccess(IMqttToken token) {
        Log.d(DefaultConnectListener.class.getName(), "(Default) Connection success");
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        Log.d(DefaultConnectListener.class.getName(), "Connection failure: " + exception);
    }

}
