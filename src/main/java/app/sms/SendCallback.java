package app.sms;

import android.util.Log;

import kotlin.jvm.internal.Ref;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class SendCallback implements IMqttActionListener {
   final Ref.ObjectRef<String> msgRef;
   final MqttSender sender;
   final Ref.IntRef hashRef;

   SendCallback(Ref.ObjectRef<String> msgRef, MqttSender sender, Ref.IntRef hashRef) {
      this.msgRef = msgRef;
      this.sender = sender;
      this.hashRef = hashRef;
   }

   @Override
   public void onSuccess(IMqttToken token) {
      String tag = SendCallback.class.getName();
      StringBuilder builder = new StringBuilder();
      builder.append("Msg Sent: ");
      builder.append(this.msgRef.element);
      Log.d(tag, builder.toString());
      MqttSender.setConnected(this.sender, true);
      this.msgRef.element = "";

      try {
         int hash = this.hashRef.element;
         if (hash != 0 && !AppSettings.isSentHash(hash)) {
            AppSettings.addSentHash(this.hashRef.element);
         }
      } catch (Exception e) {
      }

   }

   @Override
   public void onFailure(IMqttToken token, Throwable exception) {
      StringBuilder builder = new StringBuilder();
      builder.append("Sending failure: ");
      builder.append(exception);
      Log.d(SendCallback.class.getName(), builder.toString());
      this.msgRef.element = "";
   }
}
