package helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import models.Contact;
import models.Message;

/**
 * Messages in the app's own database, keyed by their id in the SMS store.
 */
public final class MessagesDao {
    private final MessagesDatabase database;

    MessagesDao(MessagesDatabase database) {
        this.database = database;
    }

    /**
     * Adds the message, or replaces the row with its id. The participants are kept as a JSON
     * array of {"id", "name", "photoUri", "phones"}.
     */
    public void insertOrUpdate(Message message) {
        JSONArray participants = new JSONArray();
        for (Contact contact : message.getParticipants()) {
            JSONObject participant = new JSONObject();
            try {
                participant.put("id", contact.getId());
                participant.put("name", contact.getName());
                participant.put("photoUri", contact.getPhotoUri());
                participant.put("phones", new JSONArray(contact.getPhone()));
            } catch (JSONException e) {
                // put throws only for a null name or a non-finite number, neither of which occurs here
                throw new IllegalStateException(e);
            }
            participants.put(participant);
        }
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("body", message.getBody());
        values.put("type", message.getType());
        values.put("status", message.getStatus());
        values.put("participants", participants.toString());
        values.put("date", message.getDate());
        values.put("read", message.getRead() ? 1 : 0);
        values.put("thread_id", message.getThreadId());
        values.put("is_mms", message.isMms() ? 1 : 0);
        values.put("attachment", message.getAttachment());
        values.put("sender_phone_number", message.getSenderPhoneNumber());
        values.put("sender_name", message.getSenderName());
        values.put("subscription_id", message.getSubscriptionId());
        values.put("from_app", message.isFromApp() ? 1 : 0);
        database.getWritableDatabase().insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The newest message of the thread, null when it has none. */
    public Message getLastMessage(long threadId) {
        Cursor cursor = database.getReadableDatabase().query("messages", null, "thread_id = ?",
                new String[]{String.valueOf(threadId)}, null, null, "date DESC, id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ArrayList<Contact> participants = new ArrayList<>();
            JSONArray stored = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("participants")));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject participant = stored.getJSONObject(i);
                ArrayList<String> phones = new ArrayList<>();
                JSONArray storedPhones = participant.getJSONArray("phones");
                for (int k = 0; k < storedPhones.length(); k++) {
                    phones.add(storedPhones.getString(k));
                }
                participants.add(new Contact(participant.getInt("id"), 0, participant.getString("name"),
                        participant.getString("photoUri"), phones, new ArrayList<>(), new ArrayList<>()));
            }
            return new Message(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("body")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")), participants,
                    cursor.getInt(cursor.getColumnIndexOrThrow("date")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1,
                    cursor.getLong(cursor.getColumnIndexOrThrow("thread_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("is_mms")) == 1,
                    cursor.getString(cursor.getColumnIndexOrThrow("attachment")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sender_phone_number")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sender_name")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("subscription_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("from_app")) == 1);
        } catch (JSONException e) {
            // insertOrUpdate writes the participants as this JSON form only
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    /** Removes the message with this id. */
    public void delete(long id) {
        database.getWritableDatabase().delete("messages", "id = ?", new String[]{String.valueOf(id)});
    }
}
