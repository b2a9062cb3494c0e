package app.sms;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class PublishListener implements IMqttActionListener {

    PublishListener() {}

    @Override
    public void onSuccess(IMqttToken token) {
        Log.d(PublishListener.class.getName(), "Message published to topic");
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        Log.d(PublishListener.class.getName(), "Failed to publish message to topic");
    }

}
