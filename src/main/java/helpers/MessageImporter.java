package helpers;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import models.Contact;
import models.Conversation;
import models.Message;

/**
 * Reads a backup that AesCrypto.exportMessages wrote back into the SMS store, each message into
 * the thread of its address, and into the app's own store (message and conversation, as
 * SmsSender keeps them) that the home list shows. Messages the SMS store already holds (same
 * address, date, type and body) are skipped, so importing one backup twice adds nothing the
 * second time.
 */
public final class MessageImporter {

    /** How an import ended. */
    public enum ImportResult {
        /** Every new message was stored. */
        IMPORT_OK,
        /** Some messages were stored, others could not be. */
        IMPORT_PARTIAL,
        /** The file could not be read, held no message, or none could be stored. */
        IMPORT_FAIL,
        /** Every message of the file was in the store already. */
        IMPORT_NOTHING_NEW
    }

    private final Context context;

    public MessageImporter(Context context) {
        this.context = context;
    }

    /** Imports the backup at path and calls back with the result on the calling thread. */
    public void importMessages(String path, Function1<? super ImportResult, Unit> callback) {
        int stored = 0;
        int failed = 0;
        int present = 0;
        try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            reader.beginArray();
            while (reader.hasNext()) {
                String address = "";
                String subject = null;
                String body = "";
                long date = 0L;
                int read = 1;
                int type = Telephony.Sms.MESSAGE_TYPE_INBOX;
                int subscriptionId = -1;
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case AesCrypto.KEY_ADDRESS:
                            address = reader.nextString();
                            break;
                        case AesCrypto.KEY_SUBJECT:
                            if (reader.peek() == JsonToken.NULL) {
                                reader.nextNull();
                            } else {
                                subject = reader.nextString();
                            }
                            break;
                        case AesCrypto.KEY_BODY:
                            body = reader.nextString();
                            break;
                        case AesCrypto.KEY_DATE:
                            date = reader.nextLong();
                            break;
                        case AesCrypto.KEY_READ:
                            read = reader.nextInt();
                            break;
                        case AesCrypto.KEY_TYPE:
                            type = reader.nextInt();
                            break;
                        case AesCrypto.KEY_SUBSCRIPTION_ID:
                            subscriptionId = reader.nextInt();
                            break;
                        default:
                            reader.skipValue();
                    }
                }
                reader.endObject();
                if (address.isEmpty()) {
                    failed++;
                } else if (isStored(address, date, type, body)) {
                    present++;
                } else {
                    long threadId = AppSettings.getThreadId(context, address);
                    long id = AppSettings.insertSms(context, address, subject, body, date, read, threadId, type,
                            subscriptionId);
                    if (id > 0) {
                        storeInApp(id, address, body, date, read, threadId, type, subscriptionId);
                        stored++;
                    } else {
                        failed++;
                    }
                }
            }
            reader.endArray();
        } catch (Exception e) {
            // an unreadable or cut-off file: what was stored before the fault stays
            failed++;
        }
        ImportResult result;
        if (stored == 0 && failed == 0 && present > 0) {
            result = ImportResult.IMPORT_NOTHING_NEW;
        } else if (stored == 0) {
            result = ImportResult.IMPORT_FAIL;
        } else if (failed > 0) {
            result = ImportResult.IMPORT_PARTIAL;
        } else {
            result = ImportResult.IMPORT_OK;
        }
        callback.invoke(result);
    }

    /** Keeps a message just written to the SMS store, and its thread's conversation, in the app's store. */
    private void storeInApp(long id, String address, String body, long date, int read, long threadId, int type,
                            int subscriptionId) {
        Conversation conversation = CollectionsKt.firstOrNull(AppSettings.getConversations(context, threadId, null, 2, null));
        if (conversation != null) {
            AppSettings.getConversationsDao(context).insertOrUpdate(conversation);
        }
        ArrayList<String> phones = new ArrayList<>();
        phones.add(address);
        ArrayList<Contact> participants = new ArrayList<>();
        participants.add(new Contact(0, 0, address, "", phones, new ArrayList<>(), new ArrayList<>()));
        AppSettings.getMessagesDao(context).insertOrUpdate(new Message(id, body, type, 0, participants,
                (int) (date / 1000L), read == 1, threadId, false, null, address, "", subscriptionId, false));
    }

    /** Whether the SMS store holds a message with this address, date, type and body. */
    private boolean isStored(String address, long date, int type, String body) {
        String selection = Telephony.Sms.ADDRESS + " = ? AND " + Telephony.Sms.DATE + " = ? AND "
                + Telephony.Sms.TYPE + " = ? AND " + Telephony.Sms.BODY + " = ?";
        String[] args = {address, String.valueOf(date), String.valueOf(type), body};
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{Telephony.Sms._ID}, selection, args, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }
}
