package app.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the values for one validation request.
 */
class ValidateCodeRunnable implements Runnable {
    final String authenticationId;
    final Context context;
    final String code;
    final String phoneNumber;

    ValidateCodeRunnable(String authenticationId, String phoneNumber, String code, Context context) {
        this.authenticationId = authenticationId;
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.context = context;
    }

    @Override
    public void run() {
        // Gives this thread its own looper so the Handler can be built here. loop() blocks until
        // the looper quits.
        Looper.prepare();
        new Handler().post(new ValidateCodePostRunnable(this));
        Looper.loop();
    }
}
