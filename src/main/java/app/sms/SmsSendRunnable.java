package app.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class SmsSendRunnable implements Runnable {
    final Context context;
    final String phoneNumber;
    final String requestpin;

    SmsSendRunnable(Context context, String phoneNumber, String requestpin) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.requestpin = requestpin;
    }

    @Override
    public void run() {
        // Gives this thread its own looper so the Handler can be built here. loop() blocks until
        // the looper quits.
        Looper.prepare();
        new Handler().post(new SmsSendPostRunnable(this));
        Looper.loop();
    }
}
