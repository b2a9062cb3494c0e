package app.sms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melrotor.sms.MainApp;

/**
 * Feature flags read without a Context, through the running application. A flag is on when its
 * key holds "1" in the app's "CodeB" preferences; before the application exists every flag is
 * off.
 */
public final class FeatureChecks {
    private FeatureChecks() {
    }

    private static boolean flag(String key) {
        // getPreference gives "" without a context
        return SmsHelper.getPreference(MainApp.Companion.getInstance(), key).equals("1");
    }

    /** The splash never opens the applications screen. */
    public static boolean isAppListDisabled() {
        return flag("appListDisabled");
    }

    /** The applications screen was asked for as the first screen. */
    public static boolean isAppListRequested() {
        return flag("appListRequested");
    }

    /** The applications screen is due to be shown at the next start. */
    public static boolean isAppListDue() {
        return flag("appListDue");
    }

    /** The app runs in account mode: an identity (email, display name, PIN) must be set up. */
    public static boolean isAccountMode() {
        return flag("accountMode");
    }

    /** The optional features are on: server sync and re-rendering on display changes. */
    public static boolean isEnabled() {
        return flag("featuresEnabled");
    }

    /** The device is a tablet: its smallest screen side is 600dp or more. */
    public static boolean isTablet() {
        Context context = MainApp.Companion.getInstance();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The line number of the SIM may be read: READ_PHONE_NUMBERS or READ_SMS is granted, or below
     * API 30 also READ_PHONE_STATE. False before the application exists.
     */
    public static boolean hasPhonePermission() {
        Context context = MainApp.Companion.getInstance();
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
