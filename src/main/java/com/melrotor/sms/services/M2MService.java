package com.melrotor.sms.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.sms.AppSettings;
import app.sms.MqttConnection;
import app.sms.OtpSettings;
import app.sms.SmsHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Holds the M2M (MQTT) link to the node while the app runs. On each start without a connected link
 * it connects to ssl://<nodeurl>:<mqttsslport> the way MqttSender does, and hands the connected
 * link to AppSettings, where MqttSender picks it up instead of connecting per message. Without a
 * node address nothing is connected.
 */
public class M2MService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String nodeUrl = SmsHelper.getPreference(this, "nodeurl");
        if (nodeUrl.contains(".") && !AppSettings.isM2mConnected()) {
            connect(nodeUrl);
        }
        return START_STICKY;
    }

    private void connect(String nodeUrl) {
        String sslPort = OtpSettings.getMqttSslPort(this);
        if (sslPort == null || sslPort.equals("")) {
            sslPort = "2883";
        }
        String clientId = SmsHelper.getClientId(this);
        if (clientId == null || clientId.equals("")) {
            clientId = "thisisaclientid";
        }
        MqttConnection link = new MqttConnection(getApplicationContext(), "ssl://" + nodeUrl + ":" + sslPort, clientId);
        link.connect("com.example.client", "com.example.client", getApplicationContext(), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                AppSettings.setM2mClient(link);
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                Log.d(M2MService.class.getName(), "Connection failure: " + exception);
            }
        }, new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // automatic reconnects come back here: the link is handed over again
                AppSettings.setM2mClient(link);
            }

            @Override
            public void connectionLost(Throwable cause) {
                Log.d(M2MService.class.getName(), "Connection lost " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                Log.d(M2MService.class.getName(), "Message on " + topic);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.d(M2MService.class.getName(), "Delivery complete");
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
