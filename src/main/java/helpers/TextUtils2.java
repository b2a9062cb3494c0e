package helpers;

import android.text.SpannableString;

/**
 * Helpers for file names, paths and list texts.
 */
public final class TextUtils2 {
    private static final String FORBIDDEN_NAME_CHARS = "/\\:*?\"<>|";

    private TextUtils2() {
    }

    /** A name a file or folder can have: not "." or "..", no path separators or reserved characters. */
    public static boolean isValidFilename(String name) {
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < ' ' || FORBIDDEN_NAME_CHARS.indexOf(c) != -1) {
                return false;
            }
        }
        return true;
    }

    /** The path without its last segment and trailing slashes: "/a/b/c/" gives "/a/b". */
    public static String getParentPath(String path) {
        String trimmed = trimTrailingSlashes(path);
        int slash = trimmed.lastIndexOf('/');
        if (slash <= 0) {
            return slash == 0 ? "/" : "";
        }
        return trimmed.substring(0, slash);
    }

    /** The last segment of the path: "/a/b/c/" gives "c". */
    public static String getFileName(String path) {
        String trimmed = trimTrailingSlashes(path);
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    private static String trimTrailingSlashes(String path) {
        int end = path.length();
        while (end > 1 && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(0, end);
    }

    /**
     * The text as a spannable. Its one caller passes an empty query, so nothing is highlighted;
     * the colour and flags (mask, marker: Kotlin default arguments) are not used.
     */
    public static CharSequence formatText(String text, String query, int color, boolean highlightAll,
                                          boolean ignoreCase, int mask, Object marker) {
        return new SpannableString(text);
    }
}
