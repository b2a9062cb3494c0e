package helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.BlockedNumberContract;
import android.util.TypedValue;
import android.widget.Toast;

import com.melrotor.authenticator.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import extensions.ToastsKt;

/**
 * Display settings kept in the app's "CodeB" preferences.
 */
public final class DisplayPrefs {
    private final SharedPreferences prefs;

    private DisplayPrefs(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
    }

    public static DisplayPrefs getInstance(Context context) {
        return new DisplayPrefs(context);
    }

    /** English is forced by the language switch of the settings. */
    public boolean isEnglishLocale() {
        return prefs.getBoolean("languageSwitch", false);
    }

    /** 1 = light (the default), 2 = dark. */
    public int getThemeMode() {
        return prefs.getInt("themeMode", 1);
    }

    public void setDateFormat(String format) {
        prefs.edit().putString("dateFormat", format).apply();
    }

    /** The theme settings: the same preferences as getInstance. */
    public static DisplayPrefs getThemeSettings(Context context) {
        return getInstance(context);
    }

    public void setThemeMode(int mode) {
        prefs.edit().putInt("themeMode", mode).apply();
    }

    /** The settings screen's name for the theme mode: one stored value, 1 = light, 2 = dark. */
    public int getDarkMode() {
        return getThemeMode();
    }

    public void setDarkMode(int mode) {
        setThemeMode(mode);
    }

    /** The date and time format switch of the settings, off by default. */
    public boolean isDateTimeFormat() {
        return prefs.getBoolean("dateTimeFormat", false);
    }

    public void setDateTimeFormat(boolean on) {
        prefs.edit().putBoolean("dateTimeFormat", on).apply();
    }

    /** The label of the stored font size (AppSettings.getFontSize, 0 to 3). */
    public static String getFontSizeLabel(Context context) {
        int label;
        switch (AppSettings.getInstance(context).getFontSize()) {
            case 0:
                label = R.string.small;
                break;
            case 2:
                label = R.string.large;
                break;
            case 3:
                label = R.string.extra_large;
                break;
            default:
                label = R.string.medium;
        }
        return context.getString(label);
    }

    /**
     * The numbers of the system's blocked-number list. Empty below API 24 or when the list may not
     * be read (only the default SMS app or dialer may).
     */
    public static ArrayList<String> getBlockedNumbers(Context context) {
        ArrayList<String> numbers = new ArrayList<>();
        if (!NotificationUtils.isBlockedNumbersSupported()) {
            return numbers;
        }
        try (Cursor cursor = context.getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                new String[]{BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        } catch (Exception e) {
            numbers.clear();
        }
        return numbers;
    }

    /** Puts the text on the clipboard and says so. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardHelper.copy(context, text);
    }

    /** Offers the text to the apps that take shared text. */
    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_via));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Adds the number to the system's blocked-number list (API 24 and newer; only the default SMS
     * app or dialer may write it, otherwise the refusal is shown).
     */
    public static void block(Context context, String number) {
        if (!NotificationUtils.isBlockedNumbersSupported()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
            context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
        } catch (Exception e) {
            showError(context, e, 0, 2, null);
        }
    }

    /** Takes the number off the system's blocked-number list; as block for who may. */
    public static void unblock(Context context, String number) {
        if (!NotificationUtils.isBlockedNumbersSupported()) {
            return;
        }
        try {
            BlockedNumberContract.unblock(context, number);
        } catch (Exception e) {
            showError(context, e, 0, 2, null);
        }
    }

    /** Text size in pixels for the stored font size (AppSettings.getFontSize, 0 to 3). */
    public static float getTextSize(Context context) {
        float sp;
        switch (AppSettings.getInstance(context).getFontSize()) {
            case 0:
                sp = 14f;
                break;
            case 2:
                sp = 18f;
                break;
            case 3:
                sp = 22f;
                break;
            default:
                sp = 16f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Suffix that makes an export's file name the user's own: the current date in the stored date
     * format and the time, with blanks and separators as underscores ("June_5_2024_14-03-59").
     */
    public static String getUserSuffix(Context context) {
        String dateFormat = getInstance(context).prefs.getString("dateFormat", "MMMM d yyyy");
        String stamp;
        try {
            stamp = new SimpleDateFormat(dateFormat + " HH-mm-ss", Locale.getDefault()).format(new Date());
        } catch (IllegalArgumentException badFormat) {
            stamp = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(new Date());
        }
        return stamp.replaceAll("[\\s/\\\\:.,]+", "_");
    }

    /** Shows the string as a toast, on the main thread. Bit 1 of mask: length LENGTH_SHORT. */
    public static void showToast(Context context, int messageId, int length, int mask, Object marker) {
        if ((mask & 2) != 0) {
            length = Toast.LENGTH_SHORT;
        }
        ToastsKt.postToast(context, context.getString(messageId), length);
    }

    /** Shows the exception's message as a toast. Bit 1 of mask: length LENGTH_SHORT. */
    public static void showError(Context context, Exception exception, int length, int mask, Object marker) {
        if ((mask & 2) != 0) {
            length = Toast.LENGTH_SHORT;
        }
        String detail = exception.getMessage() != null ? exception.getMessage() : exception.getClass().getSimpleName();
        ToastsKt.postToast(context, context.getString(R.string.error_with_message, detail), length);
    }
}
