package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.ads.AdPreferences;
import app.ads.PrefsStore;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import fragments.IntroductionFragment;
import fragments.PermissionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshAdStore() throws Exception {
        // PrefsStore is a process-wide singleton; each test has a new application.
        Field instance = PrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void smsRole(boolean held) {
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);
        if (held) {
            shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
            ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        }
    }

    private static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(a).getNextStartedActivity(); // the system's permission dialogs
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Answers the splash's pending permission request; returns the permission asked for. */
    private static String answer(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (grant) shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        return request.requestedPermissions[0];
    }

    @Test
    public void coldStartOnlineStoresTheAdConfigWithAdsOffAndGoesOn() {
        smsRole(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("admob", AdPreferences.getAdType());
        assertEquals(0, AdPreferences.getIsAdEnable());
        assertEquals(0, AdPreferences.getAppOpenCount());
        assertTrue(AdPreferences.getRemote().contains("\"adtype\":\"admob\""));
        assertEquals(ActivityPermissions.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void coldStartOfflineSwitchesAdsOffAndGoesOnAtOnce() {
        smsRole(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AdPreferences.setIsAdEnable(1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0, AdPreferences.getIsAdEnable());
        assertEquals("", AdPreferences.getRemote());
        assertEquals(ActivityPermissions.class.getName(), next(splash));
    }

    @Test
    public void permissionsScreenHoldsThePermissionsFragment() {
        AppCompatActivity screen = Robolectric.buildActivity(ActivityPermissions.class).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof PermissionsFragment);
    }

    @Test
    public void defaultSmsAppAllGrantedEndsOnHome() {
        smsRole(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("android.permission.READ_SMS", answer(splash, true));
        assertEquals("android.permission.SEND_SMS", answer(splash, true));
        assertEquals("android.permission.READ_CONTACTS", answer(splash, true));
        assertEquals(HomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPermissionQuestionLeftOpenPastTheConfigTimeoutIsNotAskedAgain() {
        smsRole(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(first == shadowOf(splash).getLastRequestedPermission());
        assertEquals("android.permission.READ_SMS", answer(splash, true));
        assertEquals("android.permission.SEND_SMS", answer(splash, true));
    }

    @Test
    public void refusingReadSmsClosesTheApp() {
        smsRole(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, false);
        assertNull(next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingSendSmsOpensThePermissionsScreen() {
        smsRole(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, true);
        answer(splash, false);
        assertEquals(ActivityPermissions.class.getName(), next(splash));
    }

    @Test
    public void introductionShowsItsFragmentAndThanksClosesItself() {
        AppCompatActivity intro = Robolectric.buildActivity(ActivityIntroduction.class).setup().get();
        assertTrue(intro.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof IntroductionFragment);
        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(thanks.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void notificationScreenSkipGoesHomeAndRefusalShowsTheHint() {
        ActivityNotificationPermissions a = Robolectric.buildActivity(ActivityNotificationPermissions.class).setup().get();
        a.findViewById(R.id.tvSetAsDefault).performClick();
        assertEquals("android.permission.POST_NOTIFICATIONS", answer(a, false));
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(a.getString(R.string.txt_please_grant_notification_permission_from_app_settings), hint.getText().toString());
        a.findViewById(R.id.tvSkip).performClick();
        assertEquals(HomeActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void themeModeFromDisplayPrefsIsAppliedAtStart() throws Exception {
        SettingsActivityTest.freshProcess();
        app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putInt("themeMode", 2).commit();
        ((MainApp) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putInt("themeMode", 1).commit();
        ((MainApp) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
