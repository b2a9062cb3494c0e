/*
 * Prompts for a new folder name under a given directory, validates it, creates the folder and
 * reports the folder path to the caller. The constructor shows the dialog with the resolved parent
 * path and opens the keyboard. OK validates the name and hands the full path to createFolder. For
 * SD-card paths, creation waits on BaseActivity.requestAccess, whose result callback runs the
 * document-tree steps later. finishCreate is the common exit for both routes: it invokes the
 * callback and dismisses.
 */
package app.export;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.melrotor.authenticator.R;

import androidx.documentfile.provider.DocumentFile;

import app.dialogs.BaseActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.text.StringsKt;

import helpers.ClipboardHelper;
import helpers.DisplayPrefs;
import helpers.StorageHelper;
import helpers.TextUtils2;
import helpers.ViewUtils;

import kotlin.Unit;

public final class MakeFolderDialog {
    private final BaseActivity activity;
    private final String path;
    private final Function1<String, Unit> callback;

    public MakeFolderDialog(BaseActivity mActivity, String path, Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.activity = mActivity;
        this.path = path;
        this.callback = (Function1<String, Unit>) callback;

        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_make_folder);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView tvOk = (TextView) dialog.findViewById(R.id.tvCreateNewFolderOk);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCreateNewFolderCancel);
        TextView tvPath = (TextView) dialog.findViewById(R.id.tvCreateNewFolderPath);
        EditText etName = (EditText) dialog.findViewById(R.id.etFolderName);

        // The shown parent path ends in exactly one slash. For example, a resolved
        // "/storage/emulated/0/Download//" displays as "/storage/emulated/0/Download/".
        tvPath.setText(StringsKt.trimEnd(StorageHelper.resolvePath(mActivity, this.path), '/') + "/");
        Intrinsics.checkNotNullExpressionValue(etName, "etFolderName");
        ClipboardHelper.showKeyboard(mActivity, etName);

        tvCancel.setOnClickListener(view -> dismissOnClick(dialog, view));
        tvOk.setOnClickListener(view -> onOkClicked(dialog, etName, this, view));

        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    private static final void dismissOnClick(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    private static final void onOkClicked(Dialog dialog, EditText etName, MakeFolderDialog owner, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The dialog closes before validation, so an invalid name leaves only a toast, and the
        // user must reopen the dialog to retry.
        dialog.dismiss();
        Intrinsics.checkNotNullExpressionValue(etName, "etFolderName");
        String fileName = ViewUtils.getText(etName);
        // Checks run in order and stop at the first failure: empty text, then a name that
        // TextUtils2.isValidFilename rejects, then an existing file or folder with that name under
        // path.
        if (fileName.length() == 0) {
            DisplayPrefs.showToast(owner.activity, R.string.empty_name, 0, 2, null);
        } else if (!TextUtils2.isValidFilename(fileName)) {
            DisplayPrefs.showToast(owner.activity, R.string.invalid_name, 0, 2, null);
        } else if (new File(owner.path, fileName).exists()) {
            DisplayPrefs.showToast(owner.activity, R.string.name_taken, 0, 2, null);
        } else {
            owner.createFolder(owner.path + "/" + fileName, dialog);
        }
    }

    /**
     * The access-result callback in createFolder uses this to finish through the same route as
     * direct creation.
     */
    public static final void onFolderCreated(MakeFolderDialog owner, Dialog dialog, String folderPath) {
        owner.finishCreate(dialog, folderPath);
    }

    private final void createFolder(String folderPath, Dialog dialog) {
        try {
            if (!StorageHelper.canWrite(activity, folderPath) || !StorageHelper.canCreate(activity, folderPath)) {
                // On SD-card paths the folder is made through the document tree after the activity
                // asks for access. Nothing happens when access is denied.
                if (StorageHelper.isSdCardPath(activity, folderPath)) {
                    // Creates the folder through the document tree once access is granted.
                    Function1<Boolean, Unit> onAccessResult = new Function1<Boolean, Unit>() {
                        public final void handleResult(boolean granted) {
                            if (granted) {
                                try {
                                    // First tries to create the directory inside the parent's
                                    // document. If the parent is not found or createDirectory
                                    // returns null, it looks up the target itself, so an existing
                                    // document at folderPath also counts as success.
                                    DocumentFile document = StorageHelper.findDocument(MakeFolderDialog.this.getActivity(), TextUtils2.getParentPath(folderPath));
                                    if (document == null || (document = document.createDirectory(TextUtils2.getFileName(folderPath))) == null) {
                                        document = StorageHelper.findDocument(MakeFolderDialog.this.getActivity(), folderPath);
                                    }
                                    if (document != null) {
                                        onFolderCreated(MakeFolderDialog.this, dialog, folderPath);
                                    } else {
                                        DisplayPrefs.showToast(MakeFolderDialog.this.getActivity(), R.string.unknown_error_occurred, 0, 2, null);
                                    }
                                } catch (SecurityException e) {
                                    // A SecurityException from the document calls is shown to the
                                    // user rather than thrown out of the access callback.
                                    DisplayPrefs.showError(MakeFolderDialog.this.getActivity(), e, 0, 2, null);
                                }
                            }
                        }

                        @Override
                        public Unit invoke(Boolean granted) {
                            handleResult(granted);
                            return Unit.INSTANCE;
                        }
                    };
                    activity.requestAccess(folderPath, onAccessResult);
                    // Returns without finishing; on this route only the access callback can finish
                    // the dialog.
                    return;
                }
                if (!new File(folderPath).mkdirs()) {
                    DisplayPrefs.showToast(activity, R.string.unknown_error_occurred, 0, 2, null);
                    return;
                }
            }
            finishCreate(dialog, folderPath);
        } catch (Exception e) {
            DisplayPrefs.showError(activity, e, 0, 2, null);
        }
    }

    private final void finishCreate(Dialog dialog, String folderPath) {
        // The callback receives the path without trailing slashes, so "/sdcard/Docs/Notes/"
        // becomes "/sdcard/Docs/Notes".
        callback.invoke(StringsKt.trimEnd(folderPath, '/'));
        dialog.dismiss();
    }

    public final BaseActivity getActivity() {
        return activity;
    }
}
