package app.dialogs;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of the app's screens. handlePermission asks for the permission behind an id and reports
 * whether it was granted.
 */
public class BaseActivity extends AppCompatActivity {
    public static final int PERMISSION_READ_CONTACTS = 5;
    public static final int PERMISSION_READ_SMS = 13;
    public static final int PERMISSION_SEND_SMS = 14;

    private final Map<Integer, Function1<? super Boolean, Unit>> permissionCallbacks = new HashMap<>();

    /**
     * The Android permission behind one of the ids handlePermission takes.
     */
    public static String getPermissionString(int id) {
        switch (id) {
            case PERMISSION_READ_CONTACTS:
                return "android.permission.READ_CONTACTS";
            case PERMISSION_READ_SMS:
                return "android.permission.READ_SMS";
            case PERMISSION_SEND_SMS:
                return "android.permission.SEND_SMS";
            default:
                throw new IllegalArgumentException("Unknown permission id " + id);
        }
    }

    /**
     * Calls back at once when the permission is held, else asks for it and calls back with the
     * user's answer.
     */
    public void handlePermission(int permissionId, Function1<? super Boolean, Unit> callback) {
        String permission = getPermissionString(permissionId);
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(true);
            return;
        }
        permissionCallbacks.put(permissionId, callback);
        ActivityCompat.requestPermissions(this, new String[]{permission}, permissionId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Function1<? super Boolean, Unit> callback = permissionCallbacks.remove(requestCode);
        if (callback != null) {
            callback.invoke(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
