/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed get and put
 * calls. The first getInstance call opens the file through the application context and keeps a
 * single Editor for the object's lifetime. Each put writes through that editor and calls commit
 * before returning this, so the value is persisted when the call ends and calls can be chained.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrotor.sms.MainApp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsStore {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PrefsStore getInstance() {
            // The first call constructs the store; every later call returns the same object.
            if (PrefsStore.instance == null) {
                PrefsStore.instance = new PrefsStore((DefaultConstructorMarker) null);
            }
            return PrefsStore.instance;
        }
    }

    /**
     * Requires MainApp.Companion.getInstance() to already return a context. Otherwise checkNotNull
     * throws and instance stays null, so the next getInstance call tries again.
     */
    private PrefsStore() {
        Context context = MainApp.Companion.getInstance();
        Intrinsics.checkNotNull(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("my_preferance", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "MainApp.instance!!.getSh\u2026onstats.MY_PREFERANCE, 0)");
        this.preferences = sharedPreferences;
        // A single editor is reused by every put; since each put commits immediately, no edits
        // stay pending between calls.
        SharedPreferences.Editor edit = this.preferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "settings.edit()");
        this.editor = edit;
    }

    public PrefsStore(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public final PrefsStore putInt(String key, int value) {
        this.editor.putInt(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is not checked
        // here; putString and putBoolean follow the same pattern.
        this.editor.commit();
        return this;
    }

    public final PrefsStore putString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
        return this;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public final PrefsStore putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
        return this;
    }

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private static PrefsStore instance;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
}
