package helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own copy of conversations and messages ("messages.db"), beside the system's SMS
 * store. One open helper serves the whole process.
 */
public final class MessagesDatabase extends SQLiteOpenHelper {
    private static final String NAME = "messages.db";
    private static final int VERSION = 1;
    private static MessagesDatabase instance;

    private MessagesDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized MessagesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MessagesDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE conversations (thread_id INTEGER PRIMARY KEY, snippet TEXT NOT NULL, "
                + "date INTEGER NOT NULL, read INTEGER NOT NULL, title TEXT NOT NULL, photo_uri TEXT NOT NULL, "
                + "is_group_conversation INTEGER NOT NULL, phone_number TEXT NOT NULL)");
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, body TEXT NOT NULL, type INTEGER NOT NULL, "
                + "status INTEGER NOT NULL, participants TEXT NOT NULL, date INTEGER NOT NULL, read INTEGER NOT NULL, "
                + "thread_id INTEGER NOT NULL, is_mms INTEGER NOT NULL, attachment TEXT, "
                + "sender_phone_number TEXT NOT NULL, sender_name TEXT NOT NULL, subscription_id INTEGER NOT NULL, "
                + "from_app INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX messages_thread_id ON messages (thread_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only schema so far
    }
}
