package app.sms;

import android.util.Log;

import kotlin.jvm.internal.Ref;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class RetrySendCallback implements IMqttActionListener {
   final MqttSender sender;
   final Ref.ObjectRef<String> msgRef;
   final Ref.IntRef hashRef;

   RetrySendCallback(MqttSender sender, Ref.ObjectRef<String> msgRef, Ref.IntRef hashRef) {
      this.sender = sender;
      this.msgRef = msgRef;
      this.hashRef = hashRef;
   }

   @Override
   public void onSuccess(IMqttToken token) {
      MqttSender.setConnected(this.sender, true);
      String tag = RetrySendCallback.class.getName();
      StringBuilder builder = new StringBuilder();
      builder.append("Msg Sent: ");
      builder.append(this.msgRef.element);
      Log.d(tag, builder.toString());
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
      Log.d(RetrySendCallback.class.getName(), builder.toString());
   }
}
