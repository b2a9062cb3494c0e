package app.sms;

import android.content.Context;

import org.json.JSONObject;

public class SignMessageHandler {
   public static void handleSignMessage(Context context, JSONObject message) {
      if (context != null && message != null) {
         String type = "";

         try {
            type = message.getString("t");
         } catch (Exception e) {
         }

         if (!type.equals(null) && type.equals("sign")) {
            String hash = "";

            try {
               hash = message.getString("h");
            } catch (Exception e) {
            }

            String signature = "";

            try {
               signature = message.getString("s");
            } catch (Exception e) {
            }

            if (!hash.equals(null) && !signature.equals(null) && !hash.equals("") && !signature.equals("")) {
               NumberManager manager = new NumberManager();
               String verified = manager.verifySignature(hash, context);
               if (!verified.equals(null) && !verified.equals("")) {
                  String ownNumber = manager.getOwnNumber(context);
                  if (!ownNumber.equals(null)) {
                     // the result is not used
                     ownNumber.equals("");
                  }
               }
            }
         }
      }
   }
}
