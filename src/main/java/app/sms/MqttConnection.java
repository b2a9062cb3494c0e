package app.sms;

import android.content.Context;
import android.util.Pair;

import info.mqtt.android.service.MqttAndroidClient;

import java.security.Key;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import kotlin.text.Charsets;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class MqttConnection {

    private MqttAndroidClient mqttClient;
    private final DefaultConnectListener defaultConnectListener;
    private final ExtendedLogCallback extendedLogCallback;
    private final MqttLogCallback mqttLogCallback;
    private final SubscribeListener subscribeListener;
    private final UnsubscribeListener unsubscribeListener;
    private final PublishListener publishListener;
    private final DisconnectListener disconnectListener;

    public MqttConnection(Context ctx, String serverURI, String clientId) {
        this.mqttClient = new MqttAndroidClient(ctx, serverURI, clientId, null, 8, null);
        this.defaultConnectListener = new DefaultConnectListener();
        this.extendedLogCallback = new ExtendedLogCallback();
        this.mqttLogCallback = new MqttLogCallback();
        this.subscribeListener = new SubscribeListener();
        this.unsubscribeListener = new UnsubscribeListener();
        this.publishListener = new PublishListener();
        this.disconnectListener = new DisconnectListener();
    }

    public final void connect(String username, String password, Context ctx, IMqttActionListener cbConnect, MqttCallback cbClient) {
        this.mqttClient.setCallback(cbClient);

        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setUserName(username);

        char[] passwordChars = password.toCharArray();
        mqttConnectOptions.setPassword(passwordChars);

        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(false);
        mqttConnectOptions.setConnectionTimeout(60);
        mqttConnectOptions.setKeepAliveInterval(900);
        mqttConnectOptions.setMaxInflight(10);

        try {
            // en sidste besked fra klienten

            String willMessage = "Bye: " + SmsHelper.getChannelId(ctx, Boolean.FALSE);
            int willQos = 2;
            boolean willRetained = false;
            byte[] willPayload = willMessage.getBytes(Charsets.UTF_8);
            mqttConnectOptions.setWill("master", willPayload, willQos, willRetained);

        } catch (Exception e) {}


        try {
            Pair<X509Certificate, Key> certAndKey = CertificateHelper.selfSignedCertificate(ctx, "com.melrotor.sms");
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(null, null);
            keyStore.setKeyEntry("key", certAndKey.second, null, new X509Certificate[]{certAndKey.first});

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(keyStore, null); // key managers

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            TrustManager[] trustManagers = tmf.getTrustManagers();
            sc.init(kmf.getKeyManagers(), trustManagers, null);

            SSLSocketFactory socketFactory = sc.getSocketFactory();

            // Assign the SSL socket factory to the MqttConnectOptions
            mqttConnectOptions.setSocketFactory(socketFactory);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (false) {
                throw (MqttException) null;
            }
            this.mqttClient.connect(mqttConnectOptions, null, cbConnect);
        } catch (MqttException exception) {
            exception.printStackTrace();
        }

    }

    public final boolean isConnected() {
        return this.mqttClient.isConnected();
    }

    public final void publish(String topic, String msg, int qos, boolean retain, Context ctx, IMqttActionListener cbPublish) {
        String channelId = "";
        try {
            channelId = SmsHelper.getChannelId(ctx, Boolean.FALSE);
        } catch (Exception e) {
        }

        try {
            if (false) {
                throw (MqttException) null;
            }
            if (!msg.equals("")) {
                MqttMessage mqttMessage = new MqttMessage();
                byte[] payload = msg.getBytes(Charsets.UTF_8);
                mqttMessage.setPayload(payload);
                mqttMessage.setQos(qos);
                mqttMessage.setRetained(retain);
                this.mqttClient.publish(topic, mqttMessage, channelId, cbPublish);
            }
        } catch (MqttException exception) {
            exception.printStackTrace();
        }

    }

    public final void subscribe(String topic, int qos, Context ctx, IMqttActionListener cbSubscribe) {
        String channelId = "";

        try {
            channelId = SmsHelper.getChannelId(ctx, Boolean.FALSE);
        } catch (Exception e) {
        }

        try {
            if (false) {
                throw (MqttException) null;
            }
            this.mqttClient.subscribe(topic, qos, channelId, cbSubscribe);
        } catch (MqttException exception) {
            exception.printStackTrace();
        }

    }

}
