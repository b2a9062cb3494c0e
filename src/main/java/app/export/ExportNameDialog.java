/*
 * Shows a confirmation dialog as soon as it is constructed and, when the user confirms, hands the
 * caller a .json file path in the app's files directory. The name comes from a string resource and
 * a per-user suffix, both read once along with the config and directory when the object is built.
 * Empty or invalid names, or a name whose file already exists, get a toast and keep the dialog
 * open. Only a new, valid name marks the config as exported, stores the time, runs the callback
 * and dismisses.
 */
package app.export;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melrotor.authenticator.R;

import app.settings.AppConfig;

import app.dialogs.BaseActivity;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import kotlin.text.StringsKt;

import helpers.AppSettings;
import helpers.DisplayPrefs;
import helpers.TextUtils2;

import kotlin.Unit;

public final class ExportNameDialog {
    private final BaseActivity activity;
    private final Function1<File, Unit> callback;
    private final ContextWrapper cw;
    private final File filesDir;
    private final AppConfig settings;
    private final String userSuffix;

    @SuppressWarnings("unchecked")
    public ExportNameDialog(BaseActivity mActivity, Function1<? super File, Unit> callback) {
        this.activity = mActivity;
        // The cast only narrows the wildcard: a function that accepts a supertype of File can be
        // invoked with a File.
        this.callback = (Function1<File, Unit>) callback;
        this.userSuffix = DisplayPrefs.getUserSuffix(mActivity);
        this.settings = AppSettings.getConfig(mActivity);
        this.cw = new ContextWrapper(mActivity);
        this.filesDir = this.cw.getFilesDir();
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_conformation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width and content height; the transparent background lets the layout draw its
            // own frame.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView tvCancel = dialog.findViewById(R.id.tvExportCancel);
        tvCancel.setOnClickListener(v -> onCancelClick(dialog, v));
        TextView tvOk = dialog.findViewById(R.id.tvExportOk);
        tvOk.setOnClickListener(v -> onOkClick(this, dialog, v));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private static final void onCancelClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // Builds the export file name, records the export time and passes the file to the callback
    private static final void onOkClick(ExportNameDialog owner, Dialog dialog, View view) {
        // If the resource reads "messages" and the suffix is "ab", the name is "messages_ab" and
        // the file is messages_ab.json.
        String filename = owner.activity.getString(R.string.messages) + '_' + owner.userSuffix;
        if (!(filename.length() == 0)) {
            if (TextUtils2.isValidFilename(filename)) {
                File file = new File(owner.filesDir, filename + ".json");
                // Returning without dismissing leaves the dialog up, so the user can still cancel.
                if (file.exists()) {
                    DisplayPrefs.showToast(owner.activity, R.string.name_taken, 0, 2, null);
                    return;
                }
                Date currentTime = Calendar.getInstance().getTime();
                owner.settings.setExported(true);
                // Date.toString() uses the default time zone, so the stored text is not a sortable
                // timestamp.
                owner.settings.setLastExportTime(StringsKt.trim(currentTime.toString()).toString());
                // Only a path is passed; nothing here creates the file.
                owner.callback.invoke(file);
                dialog.dismiss();
                return;
            }
            DisplayPrefs.showToast(owner.activity, R.string.invalid_name, 0, 2, null);
            return;
        }
        DisplayPrefs.showToast(owner.activity, R.string.empty_name, 0, 2, null);
    }
}
