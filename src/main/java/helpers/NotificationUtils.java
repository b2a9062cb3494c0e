package helpers;

import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.melrotor.sms.MainApp;

/**
 * Platform checks and notification helpers.
 */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    /** Android 10 (API 29) or newer, where the SMS role is held through RoleManager. */
    public static boolean isQPlus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The app's notifications are switched on; false before the application exists. */
    public static boolean isEnabled() {
        MainApp app = MainApp.Companion.getInstance();
        return app != null && NotificationManagerCompat.from(app).areNotificationsEnabled();
    }
}
