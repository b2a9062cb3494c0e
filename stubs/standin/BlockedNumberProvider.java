// Stand-in for Android's blocked-number provider (authority "com.android.blockednumber", the
// system's list behind BlockedNumberContract), which Robolectric lacks. The list is kept in an
// SQLite table of its own: a number is on it once (blocking it again replaces the row), and the
// "unblock" call takes it off. The start harness and the tests register it.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BlockedNumberContract;

public final class BlockedNumberProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE blocked (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "original_number TEXT NOT NULL UNIQUE, e164_number TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static void checkUri(Uri uri) {
        if (!uri.equals(BlockedNumberContract.BlockedNumbers.CONTENT_URI)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        return helper.getReadableDatabase().query("blocked", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long id = helper.getWritableDatabase().insertWithOnConflict("blocked", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(BlockedNumberContract.BlockedNumbers.CONTENT_URI, id);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // BlockedNumberContract.unblock calls "unblock" and reads "num_deleted" (hidden names).
        if (!"unblock".equals(method)) {
            throw new IllegalArgumentException("Unknown method " + method);
        }
        Bundle result = new Bundle();
        result.putInt("num_deleted",
                helper.getWritableDatabase().delete("blocked", "original_number = ?", new String[]{arg}));
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app unblocks through the unblock call");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app does not update the list");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
