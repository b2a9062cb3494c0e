/*
 * Shows a dialog for entering a phone number to block, prefilled from a contact when one is given,
 * and builds and shows it straight from the constructor. The OK handler reads the text field again
 * and updates the block list through DisplayPrefs. It unblocks the contact's old number when the
 * text was edited and blocks any non-empty text. It then runs the caller's callback and dismisses
 * the dialog.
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

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.dialogs.BaseActivity;

import helpers.DisplayPrefs;
import helpers.ViewUtils;

import kotlin.Unit;

import models.Contact;

public final class AddToBlockDialog {
    private final BaseActivity activity;
    private final Contact contact;
    private final Function0<Unit> callback;

    public AddToBlockDialog(BaseActivity mActivity, Contact contact, Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.activity = mActivity;
        this.contact = contact;
        this.callback = callback;

        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_add_to_block);
        // Back does not close this dialog, so the Cancel and OK buttons are the only ways out.
        dialog.setCancelable(false);

        // Window settings apply only when the dialog has a window: full width, centred, and a
        // transparent background so the layout draws its own.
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

        EditText etNumber = (EditText) dialog.findViewById(R.id.etAddNumber);
        etNumber.requestFocus();
        // A null contact means a new number is being added, so the field starts empty.
        if (contact != null) {
            etNumber.setText(contact.getNumber());
        }
        ((TextView) dialog.findViewById(R.id.tvCancel))
                .setOnClickListener(view -> dismissOnClick(dialog, view));
        ((TextView) dialog.findViewById(R.id.tvOk))
                .setOnClickListener(view -> onOkClicked(dialog, this, view));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private static final void dismissOnClick(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    private static final void onOkClicked(Dialog dialog, AddToBlockDialog owner, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        View viewById = dialog.findViewById(R.id.etAddNumber);
        Intrinsics.checkNotNullExpressionValue(viewById, "dialog.findViewById<EditText>(R.id.etAddNumber)");
        String text = ViewUtils.getText((EditText) viewById);
        Contact c = owner.contact;
        // Editing a prefilled number replaces it. For example, contact 555 edited to 556 unblocks
        // 555 and blocks 556, while clearing the field only unblocks 555.
        if (c != null && !Intrinsics.areEqual(text, c.getNumber())) {
            DisplayPrefs.unblock(owner.activity, owner.contact.getNumber());
        }
        if (text.length() > 0) {
            DisplayPrefs.block(owner.activity, text);
        }
        // The callback runs even when nothing changed, for example with empty text and no contact.
        owner.callback.invoke();
        dialog.dismiss();
    }
}
