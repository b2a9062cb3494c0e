/*
 * Shows a centred confirmation dialog with a message and Cancel and OK buttons, built and
 * displayed as soon as the object is constructed. Cancel only dismisses. OK dismisses and then
 * runs the caller's callback, which is the only state the instance keeps. Closing the dialog any
 * other way skips the callback.
 */
package app.export;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melrotor.authenticator.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class AlertDialog2 {
    private final Function0<Unit> callback;

    /**
     * An empty message shows the string resource messageId in its place.
     */
    public AlertDialog2(Activity mActivity, String message, int messageId, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;

        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_alert);
        // setCanceledOnTouchOutside(true) makes the dialog cancelable again after
        // setCancelable(false). An outside touch or Back therefore closes it without running the
        // callback.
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

        // The casts are unchecked, so the layout must contain all four ids; otherwise the setText
        // or setOnClickListener calls throw NullPointerException.
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvAlertTitle);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tvAlertDesc);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvAlertCancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvAlertOk);
        tvDesc.setText(message.length() == 0 ? mActivity.getResources().getString(messageId) : message);
        tvCancel.setOnClickListener(view -> dismissOnClick(dialog, view));
        tvOk.setOnClickListener(view -> onOkClicked(dialog, this, view));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Entry point for default arguments. Bit 2 of mask replaces msg with "", and bit 4 replaces
     * messageId with R.string.proceed_with_deletion. With mask = 6 the dialog shows the
     * proceed_with_deletion text.
     */
    public AlertDialog2(Activity mActivity, String msg, int messageId, Function0<Unit> callback, int mask, DefaultConstructorMarker marker) {
        // Bits other than 2 and 4 are ignored and marker is not read. With mask = 0, msg and
        // messageId pass through unchanged.
        this(mActivity, (mask & 2) != 0 ? "" : msg, (mask & 4) != 0 ? R.string.proceed_with_deletion : messageId, callback);
    }

    private static final void dismissOnClick(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    private static final void onOkClicked(Dialog dialog, AlertDialog2 owner, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The dialog is gone before the callback runs, so anything the callback shows appears on
        // its own.
        dialog.dismiss();
        owner.callback.invoke();
    }
}
