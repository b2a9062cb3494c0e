package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permissions asked for before a backup is written or read: read access from Android 10
 * (API 29), read and write access below it. From Android 13 (API 33) these permissions no longer
 * exist for apps, and the backups sit in the app's own files directory, so none is needed.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    private static String[] requiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[0];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** True when every permission the backup needs on this Android version is held. */
    public static boolean isGranted(Activity activity) {
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions in the order isGranted checks them; the answer comes to the
     * activity's onRequestPermissionsResult with this request code.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        String[] permissions = requiredPermissions();
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
