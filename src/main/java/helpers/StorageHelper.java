package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.melrotor.authenticator.R;

import app.sms.SmsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths on the device's storage, and the SD card reached through a granted document tree.
 */
public final class StorageHelper {
    private static final String KEY_SD_TREE_URI = "sdCardTreeUri";

    private StorageHelper() {
    }

    /** The path as a user reads it: the storage roots named ("Internal storage/Download"). */
    public static String resolvePath(Activity activity, String path) {
        String internal = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.startsWith(internal)) {
            return activity.getString(R.string.internal_storage) + path.substring(internal.length());
        }
        for (String root : getSdCardRoots(activity)) {
            if (path.startsWith(root)) {
                return activity.getString(R.string.sd_card) + path.substring(root.length());
            }
        }
        return path;
    }

    /**
     * The path exists and can be written to directly; a folder not made yet cannot. On an SD card
     * an app writes directly only in its own folders (Android 4.4+); elsewhere there through the
     * card's document tree.
     */
    public static boolean canWrite(Activity activity, String path) {
        if (isSdCardPath(activity, path) && !isOwnFolder(activity, path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.canWrite();
    }

    private static boolean isOwnFolder(Context context, String path) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && (path.equals(dir.getAbsolutePath()) || path.startsWith(dir.getAbsolutePath() + "/"))) {
                return true;
            }
        }
        return false;
    }

    /** The folder the path would be made in exists. */
    public static boolean canCreate(Activity activity, String path) {
        File parent = new File(path).getParentFile();
        return parent != null && parent.isDirectory();
    }

    /** The path lies on a removable storage volume (an SD card). */
    public static boolean isSdCardPath(Activity activity, String path) {
        return getSdCardRoot(activity, path) != null;
    }

    /**
     * The document of the path inside the granted SD-card tree; null without a grant, or when a
     * segment of the path is missing.
     */
    public static DocumentFile findDocument(Activity activity, String path) {
        Uri treeUri = getSdCardTreeUri(activity);
        if (treeUri == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(activity, treeUri);
        String root = getSdCardRoot(activity, path);
        if (document == null || root == null) {
            return null;
        }
        for (String segment : path.substring(root.length()).split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            document = document.findFile(segment);
            if (document == null) {
                return null;
            }
        }
        return document;
    }

    /** The document tree of the SD card the user granted, if the grant still holds. */
    public static Uri getSdCardTreeUri(Context context) {
        String stored = SmsHelper.getPreference(context, KEY_SD_TREE_URI);
        if (stored.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(stored);
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(uri) && permission.isWritePermission()) {
                return uri;
            }
        }
        return null;
    }

    public static void setSdCardTreeUri(Context context, Uri treeUri) {
        SmsHelper.savePreference(context, KEY_SD_TREE_URI, treeUri.toString());
    }

    /** The root of the removable volume the path lies on, null when it is on none. */
    private static String getSdCardRoot(Context context, String path) {
        for (String root : getSdCardRoots(context)) {
            if (path.equals(root) || path.startsWith(root + "/")) {
                return root;
            }
        }
        return null;
    }

    /** Roots of the removable volumes, e.g. "/storage/1A2B-3C4D". */
    private static List<String> getSdCardRoots(Context context) {
        List<String> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            try {
                if (dir == null || !Environment.isExternalStorageRemovable(dir)) {
                    continue;
                }
            } catch (IllegalArgumentException notOnAVolume) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int appDir = path.indexOf("/Android/data/");
            if (appDir > 0) {
                roots.add(path.substring(0, appDir));
            }
        }
        return roots;
    }
}
