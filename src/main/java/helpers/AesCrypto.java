package helpers;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Backs up the messages of the SMS store (the one AppSettings.insertSms writes) as JSON: an array
 * with one object per message, newest first, holding "address", "subject" (null when none), "body", "date"
 * (milliseconds), "read" (0 or 1), "type" (Telephony.Sms's values, 1 received, 2 sent) and
 * "subscriptionId". MessageImporter reads the same form back.
 */
public final class AesCrypto {

    /** How an export ended. */
    public enum ExportResult {
        EXPORT_OK,
        EXPORT_FAIL
    }

    static final String KEY_ADDRESS = "address";
    static final String KEY_SUBJECT = "subject";
    static final String KEY_BODY = "body";
    static final String KEY_DATE = "date";
    static final String KEY_READ = "read";
    static final String KEY_TYPE = "type";
    static final String KEY_SUBSCRIPTION_ID = "subscriptionId";

    private final Context context;

    public AesCrypto(Context context) {
        this.context = context;
    }

    /**
     * Writes every message to outputStream and closes it, then calls back on the main thread,
     * since the caller updates its views there. A null stream (the file could not be opened), an
     * unreadable store or a failed write all end in EXPORT_FAIL.
     */
    public void exportMessages(OutputStream outputStream, Function1<? super ExportResult, Unit> callback) {
        ExportResult result;
        if (outputStream == null) {
            result = ExportResult.EXPORT_FAIL;
        } else {
            try {
                writeMessages(outputStream);
                result = ExportResult.EXPORT_OK;
            } catch (Exception e) {
                result = ExportResult.EXPORT_FAIL;
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    result = ExportResult.EXPORT_FAIL;
                }
            }
        }
        final ExportResult finalResult = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.invoke(finalResult);
            }
        });
    }

    private void writeMessages(OutputStream outputStream) throws IOException {
        String[] projection = {Telephony.Sms.ADDRESS, Telephony.Sms.SUBJECT, Telephony.Sms.BODY, Telephony.Sms.DATE,
                Telephony.Sms.READ, Telephony.Sms.TYPE, Telephony.Sms.SUBSCRIPTION_ID};
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, projection, null, null,
                Telephony.Sms.DATE + " DESC");
        if (cursor == null) {
            throw new IOException("The SMS store cannot be read");
        }
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
        try {
            writer.beginArray();
            while (cursor.moveToNext()) {
                writer.beginObject();
                writer.name(KEY_ADDRESS).value(cursor.isNull(0) ? "" : cursor.getString(0));
                if (cursor.isNull(1)) {
                    writer.name(KEY_SUBJECT).nullValue();
                } else {
                    writer.name(KEY_SUBJECT).value(cursor.getString(1));
                }
                writer.name(KEY_BODY).value(cursor.isNull(2) ? "" : cursor.getString(2));
                writer.name(KEY_DATE).value(cursor.getLong(3));
                writer.name(KEY_READ).value(cursor.getInt(4));
                writer.name(KEY_TYPE).value(cursor.getInt(5));
                writer.name(KEY_SUBSCRIPTION_ID).value(cursor.getInt(6));
                writer.endObject();
            }
            writer.endArray();
            writer.flush();
        } finally {
            cursor.close();
        }
    }
}
