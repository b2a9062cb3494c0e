package helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import models.Conversation;

/**
 * Conversations in the app's own database, one row per thread.
 */
public final class ConversationsDao {
    private final MessagesDatabase database;

    ConversationsDao(MessagesDatabase database) {
        this.database = database;
    }

    /** Adds the conversation, or replaces the row of its thread. */
    public void insertOrUpdate(Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put("thread_id", conversation.getThreadId());
        values.put("snippet", conversation.getSnippet());
        values.put("date", conversation.getDate());
        values.put("read", conversation.getRead() ? 1 : 0);
        values.put("title", conversation.getTitle());
        values.put("photo_uri", conversation.getPhotoUri());
        values.put("is_group_conversation", conversation.isGroupConversation() ? 1 : 0);
        values.put("phone_number", conversation.getPhoneNumber());
        database.getWritableDatabase().insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Every conversation, newest first. */
    public List<Conversation> getConversations() {
        return query(null, null);
    }

    /** The conversations not read yet, newest first. */
    public List<Conversation> getUnreadConversations() {
        return query("read = ?", new String[]{"0"});
    }

    /** Removes the conversation of the thread. */
    public void delete(long threadId) {
        database.getWritableDatabase().delete("conversations", "thread_id = ?", new String[]{String.valueOf(threadId)});
    }

    private List<Conversation> query(String selection, String[] selectionArgs) {
        ArrayList<Conversation> conversations = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().query("conversations", null, selection, selectionArgs,
                null, null, "date DESC");
        try {
            while (cursor.moveToNext()) {
                conversations.add(new Conversation(
                        cursor.getLong(cursor.getColumnIndexOrThrow("thread_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("snippet")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("date")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1,
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("photo_uri")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_group_conversation")) == 1,
                        cursor.getString(cursor.getColumnIndexOrThrow("phone_number"))));
            }
        } finally {
            cursor.close();
        }
        return conversations;
    }
}
