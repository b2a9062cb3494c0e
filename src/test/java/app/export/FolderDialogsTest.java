package app.export;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.BaseActivity;

import com.melrotor.authenticator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ExternalStorageProvider;

@RunWith(RobolectricTestRunner.class)
public class FolderDialogsTest {
    private final BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
    private final List<String> made = new ArrayList<>();

    /** Opens the dialog on parent, types the name and presses OK. */
    private void makeFolder(File parent, String name) {
        new MakeFolderDialog(activity, parent.getPath(), path -> {
            made.add(path);
            return Unit.INSTANCE;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFolderName)).setText(name);
        dialog.findViewById(R.id.tvCreateNewFolderOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okMakesTheFolderOnAWritablePathAndRefusesBadNames() {
        File exports = new File(activity.getFilesDir(), "exports");
        exports.mkdirs();
        makeFolder(exports, "Reports");
        assertTrue(new File(exports, "Reports").isDirectory());
        assertEquals(exports.getPath() + "/Reports", made.get(0));

        makeFolder(exports, "");
        assertEquals(activity.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        makeFolder(exports, "a/b");
        assertEquals(activity.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast());
        makeFolder(exports, "Reports");
        assertEquals(activity.getString(R.string.name_taken), ShadowToast.getTextOfLatestToast());
        assertEquals(1, made.size());
    }

    @Test
    public void onAnSdCardTheFolderIsMadeThroughTheGrantedDocumentTree() {
        File appFolder = activity.getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageRemovable(appFolder, true);
        String card = appFolder.getPath().substring(0, appFolder.getPath().indexOf("/Android/data/"));
        File music = new File(card, "Music");
        music.mkdirs();
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(ExternalStorageProvider.AUTHORITY);

        // The app asks for the card first; cancelling reports a refusal and makes nothing.
        makeFolder(music, "Live");
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BaseActivity.companion.getPermissionCallback());
        assertFalse(new File(music, "Live").exists());

        // OK opens the system's tree picker; the user picks the card.
        makeFolder(music, "Live");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, card);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(music, "Live").isDirectory());
        assertEquals(music.getPath() + "/Live", made.get(0));
    }
}
