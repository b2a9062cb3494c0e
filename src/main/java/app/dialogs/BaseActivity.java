package app.dialogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.export.WritePermissionDialog;

import helpers.StorageHelper;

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

    /** Request code of the document-tree picker that requestAccess opens. */
    public static final int REQUEST_SD_CARD_ACCESS = 1001;

    /** Holds the callback of a pending requestAccess; WritePermissionDialog reports a refusal to it. */
    public static final Companion companion = new Companion();

    private static Function1<Boolean, Unit> permissionCallback;

    public static final class Companion {
        private Companion() {
        }

        public Function1<Boolean, Unit> getPermissionCallback() {
            return permissionCallback;
        }

        public void setPermissionCallback(Function1<Boolean, Unit> callback) {
            permissionCallback = callback;
        }
    }

    /**
     * Write access to the SD card that path is on. Calls back true at once when the user has
     * granted the card's document tree before; otherwise explains the request, lets the user pick
     * the card's root and calls back whether that was granted.
     */
    public void requestAccess(String path, Function1<Boolean, Unit> callback) {
        if (StorageHelper.getSdCardTreeUri(this) != null) {
            callback.invoke(true);
            return;
        }
        companion.setPermissionCallback(callback);
        new WritePermissionDialog(this, false, () -> {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(pick, REQUEST_SD_CARD_ACCESS);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SD_CARD_ACCESS) {
            return;
        }
        Function1<Boolean, Unit> callback = companion.getPermissionCallback();
        companion.setPermissionCallback(null);
        Uri treeUri = data != null ? data.getData() : null;
        boolean granted = false;
        if (resultCode == RESULT_OK && treeUri != null) {
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            StorageHelper.setSdCardTreeUri(this, treeUri);
            granted = true;
        }
        if (callback != null) {
            callback.invoke(granted);
        }
    }

    /**
     * The drawable resource decoded at the smallest power-of-two reduction that still covers
     * reqWidth x reqHeight pixels, to spare memory on large images.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap != null) {
            return bitmap;
        }
        // Not a bitmap file (a shape or vector drawable): drawn at its own size, or the requested one.
        Drawable drawable = ResourcesCompat.getDrawable(res, resId, null);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : reqWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : reqHeight;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
