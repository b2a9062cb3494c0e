package helpers;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Helpers for file names, paths and highlighted text.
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
     * The text with the query drawn in the colour: its first occurrence, or every one when
     * highlightAll; case is ignored when ignoreCase. Default arguments: bit 2 of mask leaves
     * highlightAll false, bit 3 leaves ignoreCase true.
     */
    public static CharSequence formatText(String text, String query, int color, boolean highlightAll,
                                          boolean ignoreCase, int mask, Object marker) {
        if ((mask & 4) != 0) {
            highlightAll = false;
        }
        if ((mask & 8) != 0) {
            ignoreCase = true;
        }
        SpannableString spannable = new SpannableString(text);
        if (query.isEmpty()) {
            return spannable;
        }
        int start = 0;
        while (start + query.length() <= text.length()) {
            if (text.regionMatches(ignoreCase, start, query, 0, query.length())) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + query.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!highlightAll) {
                    break;
                }
                start += query.length();
            } else {
                start++;
            }
        }
        return spannable;
    }
}
