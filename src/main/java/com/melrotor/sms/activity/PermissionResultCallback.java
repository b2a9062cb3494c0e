package com.melrotor.sms.activity;

import android.content.Intent;

import gc.l_2;

import hc.k_2;

import vb.v_2;

/**
 * Second step of the splash permission chain, run after handlePermission 13 succeeds.
 */
final class PermissionResultCallback extends k_2 implements l_2 {
    final SplashActivity activity;

    PermissionResultCallback(SplashActivity splashActivity) {
        super(1);
        this.activity = splashActivity;
    }

    /**
     * On grant, asks for 5. On refusal, opens the permissions screen and closes the splash.
     */
    public final void onPermissionResult(boolean z) {
        if (z) {
            this.activity.handlePermission(5, new HomeNavigationCallback(this.activity));
            return;
        }
        this.activity.startActivity(new Intent(this.activity, ActivityPermissions.class));
        this.activity.finish();
    }

    @Override
    public Object i(Object o) {
        onPermissionResult((Boolean) o);
        return v_2.a;
    }
}
