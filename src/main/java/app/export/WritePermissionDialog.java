/*
 * Builds an AlertDialog around one of two inflated layouts, chosen by isOtg, and hands it to
 * ClipboardHelper.showDialog with the storage-access title. The two handlers split by outcome. The
 * positive button dismisses the dialog and runs the instance callback. A cancel answers the shared
 * permission callback held on BaseActivity.Companion and then clears it.
 */
package app.export;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.melrotor.authenticator.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.dialogs.BaseActivity;

import image.DrawableRequestOptions;

import helpers.ClipboardHelper;

import kotlin.Unit;

/**
 * Asks the user to confirm storage access. OK runs the callback; cancelling reports a denial
 * to the pending permission callback of {@link BaseActivity}.
 */
public final class WritePermissionDialog {
    private AlertDialog dialog;
    private final boolean isOtg;
    private final Function0<Unit> callback;

    public WritePermissionDialog(Activity mActivity, boolean isOtg, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.isOtg = isOtg;
        this.callback = callback;
        // true uses the OTG layout; false uses the default one.
        int layoutRes = isOtg ? R.layout.app_d_write_permission_otg : R.layout.app_d_write_permission;
        View view = mActivity.getLayoutInflater().inflate(layoutRes, null);
        Glide.with(mActivity);
        DrawableRequestOptions.withCrossFade();
        AlertDialog alertDialog =
                new AlertDialog.Builder(mActivity)
                        .setPositiveButton(R.string.ok, (di, which) -> onOkClicked(this, di, which))
                        .setOnCancelListener(di -> onDismissed(di))
                        .create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "Builder(mActivity)\n     \u2026                .create()");
        Intrinsics.checkNotNullExpressionValue(view, "view");
        ClipboardHelper.showDialog(mActivity, view, alertDialog, R.string.confirm_storage_access_title, null, false, null, 56, null);
        this.dialog = alertDialog;
    }

    private static final void onOkClicked(WritePermissionDialog owner, DialogInterface di, int which) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.dismissDialog();
    }

    private static final void onDismissed(DialogInterface di) {
        BaseActivity.Companion companion = BaseActivity.companion;
        // The pending callback is cleared whether or not one was set, so a later cancel cannot
        // send a second false to the same request.
        Function1<Boolean, Unit> permissionCallback = companion.getPermissionCallback();
        if (permissionCallback != null) {
            permissionCallback.invoke(Boolean.FALSE);
        }
        companion.setPermissionCallback(null);
    }

    /**
     * Dismisses first, then invokes the callback. Dismissing does not fire the cancel listener, so
     * the shared permission callback is left for this callback's code to answer.
     */
    private void dismissDialog() {
        dialog.dismiss();
        callback.invoke();
    }
}
