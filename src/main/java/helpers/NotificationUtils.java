package helpers;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melrotor.sms.MainApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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

    /** Android 7 (API 24) or newer, where the system keeps a blocked-number list. */
    public static boolean isBlockedNumbersSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Android 8 (API 26) or newer, where the system has per-app notification settings. */
    public static boolean isCustomNotificationsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The applications screen's name for isCustomNotificationsSupported. */
    public static boolean isSupported() {
        return isCustomNotificationsSupported();
    }

    /**
     * A display setting changed (date format, blocked numbers): lists and notifications are built
     * again through the same messages-changed event that a new message sends.
     */
    public static void refreshNotifications() {
        refreshMessages();
    }

    /** Local broadcast sent by refreshMessages, for a screen showing messages to listen for. */
    public static final String ACTION_REFRESH_MESSAGES = "com.melrotor.authenticator.REFRESH_MESSAGES";

    /** Runs task on a new thread when called on the main thread, else right here. */
    public static void runInBackground(final Function0<Unit> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    task.invoke();
                }
            }).start();
        } else {
            task.invoke();
        }
    }

    /**
     * The messages changed: sends ACTION_REFRESH_MESSAGES within the app. Before the application
     * exists there is no screen to tell.
     */
    public static void refreshMessages() {
        MainApp app = MainApp.Companion.getInstance();
        if (app != null) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ACTION_REFRESH_MESSAGES));
        }
    }

    /** The app's notifications are switched on; false before the application exists. */
    public static boolean isEnabled() {
        MainApp app = MainApp.Companion.getInstance();
        return app != null && NotificationManagerCompat.from(app).areNotificationsEnabled();
    }
}
