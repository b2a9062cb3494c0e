package app.sms;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class MqttSender {
   private MqttConnection m2mClient;
   private boolean connected;
   private boolean useSsl = true;

   public final boolean sendMessage(final Context context, String msg, String topic, boolean useSsl) {
      String port = OtpSettings.getMqttPort(context);
      String sslPort = OtpSettings.getMqttSslPort(context);
      final Ref.ObjectRef<String> topicRef = new Ref.ObjectRef<>();
      topicRef.element = topic;
      final Ref.ObjectRef<String> messageRef = new Ref.ObjectRef<>();
      messageRef.element = msg;
      this.useSsl = useSsl;

      try {
         if (port == null || Intrinsics.areEqual(port, "")) {
            port = "1883";
         }
      } catch (Exception e) {
      }

      try {
         if (sslPort == null || Intrinsics.areEqual(sslPort, "")) {
            sslPort = "2883";
         }
      } catch (Exception e) {
      }

      String clientId;
      try {
         clientId = SmsHelper.getClientId(context);
         if (clientId == null || Intrinsics.areEqual(clientId, "")) {
            clientId = "thisisaclientid";
         }
      } catch (Exception e) {
         clientId = "thisisaclientid";
      }

      String brokerUrl;
      try {
         String nodeUrl = SmsHelper.getPreference(context, "nodeurl");
         if (nodeUrl != null && !Intrinsics.areEqual(nodeUrl, "")) {
            StringBuilder builder;
            if (useSsl) {
               builder = new StringBuilder();
               builder.append("ssl://");
               builder.append(nodeUrl);
               builder.append(':');
               builder.append(sslPort);
            } else {
               builder = new StringBuilder();
               builder.append("tcp://");
               builder.append(nodeUrl);
               builder.append(':');
               builder.append(port);
            }

            brokerUrl = builder.toString();
         } else {
            brokerUrl = "ssl://broker.example:2883";
         }
      } catch (Exception e) {
         brokerUrl = "ssl://broker.example:2883";
      }

      SmsHelper.savePreferenceNow(context, "tempmsg", messageRef.element);
      Boolean hasM2m = AppSettings.isM2mConnected();
      boolean useExisting = false;

      if (hasM2m) {
         try {
            MqttConnection client = AppSettings.getConnectedM2mClient();
            // a client that dropped meanwhile leaves the current one in place
            if (client != null) {
               this.m2mClient = client;
               useExisting = client.isConnected();
            }
         } catch (Exception e) {
            useExisting = false;
         }
      }

      if (useExisting) {
         Ref.IntRef hash = new Ref.IntRef();

         try {
            Number number = HashUtils.hashInt(messageRef.element + topicRef.element);
            hash.element = number.intValue();
         } catch (Exception e) {
         }

         try {
            if (!AppSettings.isSentHash(hash.element)) {
               this.m2mClient.publish(topicRef.element, messageRef.element, 2, true, context, new SendCallback(messageRef, this, hash));
            }
         } catch (Exception e) {
         }
      } else {
         if (this.m2mClient == null) {
            this.m2mClient = new MqttConnection(context, brokerUrl, clientId);
         }

         this.m2mClient.connect("com.example.client", "com.example.client", context, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
               Log.d(this.getClass().getName(), "Connection success");
               MqttSender.this.connected = true;
               AppSettings.setM2mClient(MqttSender.this.m2mClient);
               String storedMsg = SmsHelper.getPreference(context, "tempmsg");
               String pending = messageRef.element;
               // resend only when the stored message is still the pending one
               if (pending != null && !Intrinsics.areEqual(pending, "") && Intrinsics.areEqual(storedMsg, messageRef.element)) {
                  Ref.IntRef hash = new Ref.IntRef();

                  try {
                     Number number = HashUtils.hashInt(messageRef.element + topicRef.element);
                     hash.element = number.intValue();
                  } catch (Exception e) {
                  }

                  try {
                     if (!AppSettings.isSentHash(hash.element)) {
                        MqttSender.getM2mClient(MqttSender.this).publish(topicRef.element, messageRef.element, 2, true, context, new RetryAckCallback(messageRef, MqttSender.this, hash));
                     }
                  } catch (Exception e) {
                  }
               }

            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
               String tag = this.getClass().getName();
               StringBuilder builder = new StringBuilder();
               builder.append("Connection failure: ");
               builder.append(exception);
               Log.d(tag, builder.toString());
               String pending = messageRef.element;
               if (pending != null && !Intrinsics.areEqual(pending, "")) {
                  Ref.IntRef hash = new Ref.IntRef();

                  try {
                     Number number = HashUtils.hashInt(messageRef.element + topicRef.element);
                     hash.element = number.intValue();
                  } catch (Exception e) {
                  }

                  try {
                     if (!AppSettings.isSentHash(hash.element)) {
                        MqttSender.getM2mClient(MqttSender.this).publish(topicRef.element, messageRef.element, 2, true, context, new RetrySendCallback(MqttSender.this, messageRef, hash));
                     }
                  } catch (Exception e) {
                  }
               }

            }
         }, new MqttCallbackExtended() {
            @Override
            public void messageArrived(String receivedTopic, MqttMessage message) {
               String tag = this.getClass().getName();
               StringBuilder builder = new StringBuilder();
               builder.append("Received message in sender module: ");
               builder.append(message);
               builder.append(" from topic: ");
               builder.append(receivedTopic);
               Log.d(tag, builder.toString());
               MqttSender.this.connected = true;
            }

            @Override
            public void connectionLost(Throwable cause) {
               String tag = this.getClass().getName();
               StringBuilder builder = new StringBuilder();
               builder.append("Connection lost ");
               builder.append(cause);
               Log.d(tag, builder.toString());
               MqttSender.this.connected = false;
            }

            @Override
            public void connectComplete(boolean reconnect, String serverUri) {
               Log.d(this.getClass().getName(), "Connect Complete");
               MqttSender.this.connected = true;
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
               Log.d(this.getClass().getName(), "Delivery complete");
               MqttSender.this.connected = false;
            }
         });
      }

      return true;
   }

   public static final MqttConnection getM2mClient(MqttSender sender) {
      return sender.m2mClient;
   }

   public static final void setConnected(MqttSender sender, boolean connected) {
      sender.connected = connected;
   }
}
