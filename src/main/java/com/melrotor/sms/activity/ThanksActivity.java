/*
 * Shows activity_thanks full screen with no title bar, then closes on its own through a
 * main-looper timer. The Back override is empty, so nothing but the timer ends the screen.
 */
package com.melrotor.sms.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrotor.authenticator.R;

import app.dialogs.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ThanksActivity extends BaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * finishAndRemoveTask ends every activity in this task and removes the task from the
     * recent-apps list, not just this screen.
     */
    private static final void closeTask(ThanksActivity thanksActivity) {
        thanksActivity.finishAndRemoveTask();
    }

    // Back is ignored; the screen closes itself
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thanks);
        // The screen shows for 5 s and then closes itself; Back is ignored meanwhile.
        new Handler(Looper.getMainLooper()).postDelayed(() -> closeTask(this), 5000L);
    }
}
