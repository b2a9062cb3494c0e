package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.authenticator.R;

import helpers.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() throws Exception {
        new HomeActivityTest().freshDevice();
    }

    /** The SMS store's messages as "address|body|date|read|type", oldest first. */
    private List<String> smsStore() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{"address", "body", "date", "read", "type"}, null, null, "date, _id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getLong(2) + "|" + c.getInt(3) + "|" + c.getInt(4));
            }
        }
        return rows;
    }

    private static void clickInLatestDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void exportedMessagesImportIntoANewStoreAndShowOnHome() throws Exception {
        AppSettings.insertSms(app, "+4917612345678", null, "Code 4711", 1_700_000_000_000L, 1, 0, 1, 1);
        AppSettings.insertSms(app, "+4917612345678", null, "Thanks, got it", 1_700_000_060_000L, 1, 0, 2, 1);
        AppSettings.insertSms(app, "TipSender", null, "Ünïcode tip", 1_700_000_120_000L, 0, 0, 1, 1);
        List<String> before = smsStore();

        Activity backup = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        TextView lastBackup = backup.findViewById(R.id.textLastBackup);
        assertEquals(app.getString(R.string.no_backup_available), lastBackup.getText().toString());
        backup.findViewById(R.id.layoutExport).performClick();
        clickInLatestDialog(R.id.tvExportOk);
        HomeActivityTest.await(() -> app.getString(R.string.exporting_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppSettings.getConfig(app).lastBackupTime(), lastBackup.getText().toString());

        // A new phone: empty SMS store and app store; the backup file is restored there.
        freshDevice();
        backup.findViewById(R.id.layoutImport).performClick();
        Dialog files = ShadowDialog.getLatestDialog();
        RecyclerView list = files.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().matches("Messages_.*\\.json"));
        list.getChildAt(0).performClick();
        clickInLatestDialog(R.id.tvExportOk);
        HomeActivityTest.await(() -> app.getString(R.string.importing_successful).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(before, smsStore());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.conversationsList)).getAdapter().getItemCount());
        assertEquals("Ünïcode tip", AppSettings.getConversationsDao(app).getConversations().get(0).getSnippet());
    }

    @Test
    public void forbiddenNameCharacterAndNonBackupFileAreRefused() throws Exception {
        // The export is named after the date in the stored date format; a "|" has no place in a name.
        app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putString("dateFormat", "d|M|yyyy").commit();
        Activity backup = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        backup.findViewById(R.id.layoutExport).performClick();
        clickInLatestDialog(R.id.tvExportOk);
        assertEquals(app.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, app.getFilesDir().list().length);

        File notABackup = new File(app.getFilesDir(), "Messages_notes.json");
        Files.write(notABackup.toPath(), "shopping list: milk".getBytes(StandardCharsets.UTF_8));
        backup.findViewById(R.id.layoutImport).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        clickInLatestDialog(R.id.tvExportOk);
        HomeActivityTest.await(() -> app.getString(R.string.no_items_found).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(smsStore().isEmpty());
        assertFalse(backup.findViewById(R.id.layoutProgress).isShown());
    }
}
