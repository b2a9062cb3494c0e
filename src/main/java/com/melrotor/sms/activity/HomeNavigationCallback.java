/*
 * A Function1 callback that SplashActivity hands to handlePermission for the contacts request. It
 * opens HomeActivity and finishes the splash screen whatever the result, so the boolean it
 * receives is ignored.
 */
package com.melrotor.sms.activity;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HomeNavigationCallback extends Lambda implements Function1 {
    final SplashActivity activity;

    HomeNavigationCallback(SplashActivity splashActivity) {
        super(1);
        this.activity = splashActivity;
    }

    public final void onHomeResult(boolean granted) {
        this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
        this.activity.finish();
    }

    @Override
    public Object invoke(Object o) {
        // The argument is unboxed from Boolean, so a null would throw here.
        onHomeResult((Boolean) o);
        return Unit.INSTANCE;
    }
}
