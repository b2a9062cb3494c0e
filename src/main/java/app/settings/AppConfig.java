package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the message backup, kept in the app's "CodeB" preferences: whether and when the last
 * export ran, and how far an import got.
 */
public final class AppConfig {
    private static final String KEY_EXPORTED = "backupExported";
    private static final String KEY_LAST_EXPORT_TIME = "backupLastExportTime";
    private static final String KEY_IMPORT_STARTED = "backupImportStarted";
    private static final String KEY_IMPORT_STATE = "backupImportState";

    private final SharedPreferences prefs;

    public AppConfig(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
    }

    public void setExported(boolean exported) {
        prefs.edit().putBoolean(KEY_EXPORTED, exported).apply();
    }

    public void setLastExportTime(String time) {
        prefs.edit().putString(KEY_LAST_EXPORT_TIME, time).apply();
    }

    /** The time setLastExportTime stored, "" before the first export. */
    public String lastBackupTime() {
        return prefs.getString(KEY_LAST_EXPORT_TIME, "");
    }

    public void setImportStarted(boolean started) {
        prefs.edit().putBoolean(KEY_IMPORT_STARTED, started).apply();
    }

    /** 1 once an import has reported its result. */
    public void setImportState(int state) {
        prefs.edit().putInt(KEY_IMPORT_STATE, state).apply();
    }
}
