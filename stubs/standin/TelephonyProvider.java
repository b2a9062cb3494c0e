// Stand-in for Android's SMS/MMS provider (authorities "sms" and "mms-sms" of the Telephony
// provider), which Robolectric lacks. It keeps the SMS store in an SQLite database of its own, as
// the device does: messages in "sms", threads with their recipients' canonical addresses, and the
// conversation list computed from the messages (snippet and date of the newest message, read
// when every message is). A thread goes away with its last message. The start harness and the
// tests register it for both authorities.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

public final class TelephonyProvider extends ContentProvider {
    private static final int SMS = 1;
    private static final int SMS_ID = 2;
    private static final int THREAD_ID = 3;
    private static final int CONVERSATIONS = 4;
    private static final int CANONICAL_ADDRESS = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "#", SMS_ID);
        MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
        MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
        MATCHER.addURI("mms-sms", "canonical-address/#", CANONICAL_ADDRESS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // No name: the store lives in memory for as long as the provider does.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT UNIQUE)");
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, "
                        + "person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0, "
                        + "seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT, "
                        + "sub_id INTEGER DEFAULT -1)");
                db.execSQL("CREATE VIEW conversations AS SELECT t._id AS _id, t.recipient_ids AS recipient_ids, "
                        + "(SELECT body FROM sms s WHERE s.thread_id = t._id ORDER BY s.date DESC, s._id DESC LIMIT 1) AS snippet, "
                        + "(SELECT MAX(date) FROM sms s WHERE s.thread_id = t._id) AS date, "
                        + "(SELECT COUNT(*) FROM sms s WHERE s.thread_id = t._id) AS message_count, "
                        + "(SELECT COUNT(*) = 0 FROM sms s WHERE s.thread_id = t._id AND s.read = 0) AS read "
                        + "FROM threads t");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] args = selectionArgs;
        switch (MATCHER.match(uri)) {
            case SMS:
                builder.setTables("sms");
                break;
            case SMS_ID:
                builder.setTables("sms");
                builder.appendWhere("_id = ?");
                args = withId(uri, selectionArgs);
                break;
            case CONVERSATIONS:
                builder.setTables("conversations");
                break;
            case CANONICAL_ADDRESS:
                builder.setTables("canonical_addresses");
                builder.appendWhere("_id = ?");
                args = withId(uri, selectionArgs);
                break;
            case THREAD_ID:
                long id = threadFor(db, uri.getQueryParameters("recipient"));
                return db.rawQuery("SELECT ? AS _id", new String[]{String.valueOf(id)});
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    /** The uri's id as the first argument, before the selection's own. */
    private static String[] withId(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(ContentUris.parseId(uri)));
        if (selectionArgs != null) {
            args.addAll(java.util.Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    /** The thread of exactly these recipients, made (with their canonical addresses) when new. */
    private static long threadFor(SQLiteDatabase db, List<String> recipients) {
        List<Long> ids = new ArrayList<>();
        for (String recipient : recipients) {
            ContentValues address = new ContentValues();
            address.put("address", recipient);
            db.insertWithOnConflict("canonical_addresses", null, address, SQLiteDatabase.CONFLICT_IGNORE);
            try (Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[]{recipient})) {
                c.moveToFirst();
                ids.add(c.getLong(0));
            }
        }
        java.util.Collections.sort(ids);
        StringBuilder recipientIds = new StringBuilder();
        for (Long id : ids) {
            recipientIds.append(recipientIds.length() == 0 ? "" : " ").append(id);
        }
        ContentValues thread = new ContentValues();
        thread.put("recipient_ids", recipientIds.toString());
        db.insertWithOnConflict("threads", null, thread, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[]{recipientIds.toString()})) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != SMS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        Long threadId = row.getAsLong(Telephony.Sms.THREAD_ID);
        if (threadId == null || threadId <= 0) {
            List<String> recipients = new ArrayList<>();
            recipients.add(row.getAsString(Telephony.Sms.ADDRESS));
            row.put(Telephony.Sms.THREAD_ID, threadFor(db, recipients));
        }
        long id = db.insert("sms", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case SMS:
                count = db.delete("sms", selection, selectionArgs);
                break;
            case SMS_ID:
                String where = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
                count = db.delete("sms", where, withId(uri, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms)", null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app does not update the SMS store");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
