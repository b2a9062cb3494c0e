package com.melrotor.sms.activity;

import android.content.Intent;

import gc.l_2;

import hc.k_2;

import vb.v_2;

final class HomeNavigationCallback extends k_2 implements l_2 {
    final SplashActivity activity;

    HomeNavigationCallback(SplashActivity splashActivity) {
        super(1);
        this.activity = splashActivity;
    }

    /**
     * Final step: Home opens and the splash closes whatever the result, so a refusal here never
     * blocks startup.
     */
    public final void onHomeResult(boolean z) {
        this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
        this.activity.finish();
    }

    @Override
    public Object i(Object o) {
        onHomeResult((Boolean) o);
        return v_2.a;
    }
}
