package helpers;

import android.content.Context;
import android.content.SharedPreferences;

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
}
