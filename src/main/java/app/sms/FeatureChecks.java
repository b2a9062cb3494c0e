package app.sms;

import android.content.Context;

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
        Context context = MainApp.Companion.getInstance();
        if (context == null) {
            return false;
        }
        return "1".equals(context.getSharedPreferences("CodeB", Context.MODE_PRIVATE).getString(key, ""));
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
}
