package helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melrotor.authenticator.R;

import java.util.ArrayList;
import java.util.List;

import app.sms.SmsHelper;
import models.Contact;
import models.Conversation;

/**
 * App settings kept in the app's "CodeB" preferences. getInstance(Context) gives the settings
 * screens' values; the static members serve the message store.
 */
public class AppSettings {
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    /** The message backup's state (export time, import progress). */
    public static app.settings.AppConfig getConfig(Context context) {
        return new app.settings.AppConfig(context);
    }

    private static final String UNREAD_CHANNEL_ID = "unread_conversations";
    private static final int UNREAD_BADGE_ID = 7001;

    /**
     * The SMS store's thread for address, made when there is none yet; 0 when the store cannot
     * be reached.
     */
    public static long getThreadId(Context context, String address) {
        try {
            return Telephony.Threads.getOrCreateThreadId(context, address);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Writes one SMS into the system's SMS store and returns its row id, 0 when it was not
     * stored. date is in milliseconds; read is 0 or 1; type takes Telephony.Sms's values (1
     * received, 2 sent). A threadId of 0 lets the store choose the thread.
     */
    public static long insertSms(Context context, String address, String subject, String body, long date, int read,
                                 long threadId, int type, int subscriptionId) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.SUBJECT, subject);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, date);
        values.put(Telephony.Sms.READ, read);
        values.put(Telephony.Sms.TYPE, type);
        values.put(Telephony.Sms.SUBSCRIPTION_ID, subscriptionId);
        if (threadId > 0) {
            values.put(Telephony.Sms.THREAD_ID, threadId);
        }
        try {
            Uri row = context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
            return row == null ? 0L : ContentUris.parseId(row);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The SMS store's conversation of threadId: a list of one, or empty. Each participant is named
     * by privateContacts (the app's own contacts) when a number matches, else by the phone's
     * contacts, else by the number. Kotlin default-argument form: mask & 2 set means
     * privateContacts was left out and is empty.
     */
    public static ArrayList<Conversation> getConversations(Context context, long threadId,
                                                           ArrayList<Contact> privateContacts, int mask, Object marker) {
        if ((mask & 2) != 0) {
            privateContacts = new ArrayList<>();
        }
        ArrayList<Conversation> conversations = new ArrayList<>();
        Uri uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
        String[] projection = {Telephony.Threads._ID, Telephony.Threads.SNIPPET, Telephony.Threads.DATE,
                Telephony.Threads.READ, Telephony.Threads.RECIPIENT_IDS};
        Cursor cursor = context.getContentResolver().query(uri, projection, Telephony.Threads._ID + " = ?",
                new String[]{String.valueOf(threadId)}, Telephony.Threads.DATE + " DESC");
        if (cursor == null) {
            return conversations;
        }
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> numbers = getRecipientNumbers(context, cursor.getString(4));
                StringBuilder title = new StringBuilder();
                String photoUri = "";
                for (String number : numbers) {
                    String[] nameAndPhoto = findContact(context, number, privateContacts);
                    if (title.length() > 0) {
                        title.append(", ");
                    }
                    title.append(nameAndPhoto[0]);
                    if (photoUri.equals("")) {
                        photoUri = nameAndPhoto[1];
                    }
                }
                conversations.add(new Conversation(cursor.getLong(0), cursor.getString(1),
                        (int) (cursor.getLong(2) / 1000L), cursor.getInt(3) == 1, title.toString(), photoUri,
                        numbers.size() > 1, numbers.isEmpty() ? "" : numbers.get(0)));
            }
        } finally {
            cursor.close();
        }
        return conversations;
    }

    /** The numbers behind a thread's space-separated canonical address ids. */
    private static ArrayList<String> getRecipientNumbers(Context context, String recipientIds) {
        ArrayList<String> numbers = new ArrayList<>();
        if (recipientIds == null) {
            return numbers;
        }
        for (String id : recipientIds.trim().split(" ")) {
            if (id.equals("") || !SmsHelper.isNumeric(id)) {
                continue;
            }
            Cursor cursor = context.getContentResolver().query(
                    Uri.parse("content://mms-sms/canonical-address/" + id),
                    new String[]{Telephony.CanonicalAddressesColumns.ADDRESS}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        numbers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return numbers;
    }

    /** {name, photo Uri} for number: from privateContacts, else the phone's contacts, else {number, ""}. */
    private static String[] findContact(Context context, String number, ArrayList<Contact> privateContacts) {
        String normalized = SmsHelper.normalizePhone(number);
        for (Contact contact : privateContacts) {
            for (String phone : contact.getPhone()) {
                if (SmsHelper.normalizePhone(phone).equals(normalized)) {
                    return new String[]{contact.getName(), contact.getPhotoUri()};
                }
            }
        }
        try {
            Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(lookup,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI},
                    null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        String photo = cursor.getString(1);
                        return new String[]{cursor.getString(0), photo == null ? "" : photo};
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // no permission to read the contacts: the number names itself
        }
        return new String[]{number, ""};
    }

    /** The conversations kept in the app's own database. */
    public static ConversationsDao getConversationsDao(Context context) {
        return new ConversationsDao(MessagesDatabase.getInstance(context));
    }

    /** The messages kept in the app's own database. */
    public static MessagesDao getMessagesDao(Context context) {
        return new MessagesDao(MessagesDatabase.getInstance(context));
    }

    /**
     * Shows the number of unread conversations on the launcher icon: launchers take the badge
     * from a quiet notification that carries the count. With none unread it is removed.
     */
    public static void updateUnreadCountBadge(Context context, List<Conversation> unreadConversations) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        int count = unreadConversations == null ? 0 : unreadConversations.size();
        if (count == 0) {
            manager.cancel(UNREAD_BADGE_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(UNREAD_CHANNEL_ID,
                    context.getString(R.string.unread_badge_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UNREAD_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getQuantityString(R.plurals.unread_conversations, count, count))
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setOnlyAlertOnce(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(UNREAD_BADGE_ID, builder.build());
    }

    /** The language switch has been used once, so its row stays shown. */
    public boolean isLanguageLocked() {
        return prefs.getBoolean("languageSwitchToggled", false);
    }

    /** English is forced; DisplayPrefs.isEnglishLocale reads the same value. */
    public boolean isLanguageSwitchOn() {
        return prefs.getBoolean("languageSwitch", false);
    }

    /** Written at once: the settings screen ends the process right after this call. */
    public void setLanguageSwitchOn(boolean on) {
        prefs.edit().putBoolean("languageSwitch", on).putBoolean("languageSwitchToggled", true).commit();
    }

    /** 0 small, 1 medium (the default), 2 large, 3 extra large. */
    public int getFontSize() {
        return prefs.getInt("fontSize", 1);
    }

    public void setFontSize(Integer size) {
        prefs.edit().putInt("fontSize", size).apply();
    }

    /** MMS size limit in bytes, -1 for none (the default). */
    public long getMmsLimit() {
        return prefs.getLong("mmsLimit", -1L);
    }

    public void setMmsLimit(Long limit) {
        prefs.edit().putLong("mmsLimit", limit).apply();
    }

    /** What a message notification shows: 1 sender and message (the default), 2 sender only, 3 nothing. */
    public int getReplyMode() {
        return prefs.getInt("replyMode", 1);
    }

    public void setReplyMode(Integer mode) {
        prefs.edit().putInt("replyMode", mode).apply();
    }

    /** The applications screen's row for the same setting as getReplyMode, with the same ids. */
    public int getSmsFilterMode() {
        return getReplyMode();
    }

    public void setSmsFilterMode(Integer mode) {
        setReplyMode(mode);
    }

    public boolean isSecondSwitchOn() {
        return prefs.getBoolean("secondSwitch", false);
    }

    public void setSecondSwitchOn(boolean on) {
        prefs.edit().putBoolean("secondSwitch", on).apply();
    }

    public boolean isThirdSwitchOn() {
        return prefs.getBoolean("thirdSwitch", false);
    }

    public void setThirdSwitchOn(boolean on) {
        prefs.edit().putBoolean("thirdSwitch", on).apply();
    }
}
