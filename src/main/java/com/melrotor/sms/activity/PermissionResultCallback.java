/*
 * The second step of the splash permission chain, created for the PERMISSION_SEND_SMS request. On
 * a grant it asks for READ_CONTACTS with HomeNavigationCallback as the next step. On a denial it
 * opens ActivityPermissions and closes the splash screen.
 */
package com.melrotor.sms.activity;

import android.content.Intent;

import app.dialogs.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PermissionResultCallback extends Lambda implements Function1 {
    final SplashActivity activity;

    PermissionResultCallback(SplashActivity splashActivity) {
        super(1);
        this.activity = splashActivity;
    }

    public final void onPermissionResult(boolean granted) {
        if (granted) {
            this.activity.handlePermission(BaseActivity.PERMISSION_READ_CONTACTS, new HomeNavigationCallback(this.activity));
            // The return keeps a grant from also running the denial path below.
            return;
        }
        this.activity.startActivity(new Intent(this.activity, ActivityPermissions.class));
        this.activity.finish();
    }

    @Override
    public Object invoke(Object o) {
        onPermissionResult((Boolean) o);
        return Unit.INSTANCE;
    }
}
