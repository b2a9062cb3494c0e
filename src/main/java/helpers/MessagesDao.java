package helpers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
}
