package helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melrotor.authenticator.R;

import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Clipboard, keyboard, dialog and output helpers shared by the screens.
 */
public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    /** Puts the text on the clipboard and says so. */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public static void showKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the dialog with view as its content and the title (titleText, else the string
     * titleId, else none); a touch outside closes it when cancelOnTouchOutside; callback runs once
     * it shows. Default arguments: bit 3 of mask gives titleText "", bit 4 cancelOnTouchOutside
     * true, bit 5 no callback.
     */
    public static void showDialog(Activity activity, View view, AlertDialog dialog, int titleId, String titleText,
                                  boolean cancelOnTouchOutside, Function0<Unit> callback, int mask, Object marker) {
        if ((mask & 8) != 0) {
            titleText = "";
        }
        if ((mask & 16) != 0) {
            cancelOnTouchOutside = true;
        }
        if ((mask & 32) != 0) {
            callback = null;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog.setView(view);
        if (titleText != null && !titleText.isEmpty()) {
            dialog.setTitle(titleText);
        } else if (titleId != 0) {
            dialog.setTitle(titleId);
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Opens the Uri for writing (emptied first when truncate, else appended to) and hands the
     * stream to callback, which owns it from then on; if it cannot be opened, the error is shown
     * and callback gets null.
     */
    public static void openOutputStream(Activity activity, Uri uri, boolean truncate,
                                        Function1<? super OutputStream, Unit> callback) {
        OutputStream output;
        try {
            output = activity.getContentResolver().openOutputStream(uri, truncate ? "wt" : "wa");
        } catch (Exception e) {
            DisplayPrefs.showError(activity, e, 0, 2, null);
            output = null;
        }
        callback.invoke(output);
    }
}
