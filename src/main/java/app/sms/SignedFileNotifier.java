package app.sms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.melrotor.authenticator.R;

import java.io.File;

/**
 * Tells the user that a signed document has been saved. Tapping the notification opens the PDF
 * in a viewer, through the app's FileProvider for the cache directory.
 */
public final class SignedFileNotifier {
    private static final String CHANNEL_ID = "signed_documents";
    private static final String AUTHORITY = "com.melrotor.authenticator.signedfiles";

    private SignedFileNotifier() {
    }

    /**
     * Safe to call from any thread. One notification per file name: signing the same document
     * again replaces its notification.
     */
    public static void showSignedNotification(Context context, File file) {
        Context app = context.getApplicationContext();
        NotificationManagerCompat manager = NotificationManagerCompat.from(app);
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    app.getString(R.string.signed_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            app.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        int id = file.getName().hashCode();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(app.getString(R.string.signed_notification_title))
                .setContentText(file.getName())
                .setAutoCancel(true);
        try {
            Uri uri = FileProvider.getUriForFile(app, AUTHORITY, file);
            Intent view = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(app, id, view, flags));
        } catch (IllegalArgumentException e) {
            // The file lies outside the provider's directory: the notification opens nothing.
        }
        try {
            manager.notify(id, builder.build());
        } catch (SecurityException e) {
            // The notification permission was withdrawn meanwhile.
        }
    }
}
