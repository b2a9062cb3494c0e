package app.sms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Strings and lists of Longs kept in a preferences file of their own ("CodeBStore"), apart from
 * the settings in "CodeB". A list is stored as its numbers joined by ",".
 */
public class PrefsListStore {

    private final SharedPreferences prefs;

    public PrefsListStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("CodeBStore", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean hasValue(String key) {
        return prefs.contains(key);
    }

    /**
     * Returns "" for a missing key or a key that holds no string.
     */
    public String getString(String key) {
        try {
            return prefs.getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    /**
     * Entries that are not numbers are skipped. A missing key gives an empty list.
     */
    public ArrayList<Long> getLongList(String key) {
        ArrayList<Long> list = new ArrayList<>();
        String joined = getString(key);
        for (String part : joined.split(",")) {
            try {
                if (!part.trim().equals("")) {
                    list.add(Long.parseLong(part.trim()));
                }
            } catch (NumberFormatException e) {
            }
        }
        return list;
    }

    /**
     * A null list removes the key. Null entries are left out.
     */
    public void putLongList(String key, ArrayList<Long> list) {
        if (list == null) {
            remove(key);
            return;
        }
        StringBuilder joined = new StringBuilder();
        for (Long value : list) {
            if (value != null) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(value.longValue());
            }
        }
        prefs.edit().putString(key, joined.toString()).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
