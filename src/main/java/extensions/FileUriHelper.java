package extensions;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Uris for the app's own files.
 */
public final class FileUriHelper {
    private FileUriHelper() {
    }

    /**
     * A file Uri: the backup files sit in the app's private files directory and are opened by the
     * app itself through its ContentResolver, so no other app needs to be granted access.
     */
    public static Uri fromFile(File file, Context context) {
        return Uri.fromFile(file.getAbsoluteFile());
    }
}
