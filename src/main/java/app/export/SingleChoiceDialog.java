package app.export;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import models.ChoiceItem;

/**
 * A radio list of ChoiceItems that shows itself. The item whose id is checkedId starts selected.
 * Without an OK button a tap picks the item at once; with it the pick is confirmed by OK. The
 * callback gets the picked item's value; cancelling calls cancelCallback, when there is one.
 */
public final class SingleChoiceDialog {
    private final ArrayList<ChoiceItem> items;
    private final Function1<Object, Unit> callback;
    private final AlertDialog dialog;
    private int selected;

    private SingleChoiceDialog(Activity activity, ArrayList<ChoiceItem> items, int checkedId, int titleId,
                               boolean showOkButton, Function0<Unit> cancelCallback, Function1<Object, Unit> callback) {
        this.items = items;
        this.callback = callback;
        String[] titles = new String[items.size()];
        selected = -1;
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
            if (items.get(i).getId() == checkedId) {
                selected = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        builder.setSingleChoiceItems(titles, selected, (d, which) -> {
            selected = which;
            if (!showOkButton) {
                pick();
            }
        });
        if (showOkButton) {
            builder.setPositiveButton(android.R.string.ok, (d, which) -> pick());
        }
        if (cancelCallback != null) {
            builder.setOnCancelListener(d -> cancelCallback.invoke());
        }
        dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Kotlin default-argument entry, the only one the screens call: bit 8 of mask makes titleId 0,
     * bit 16 showOkButton false and bit 32 cancelCallback null.
     */
    public SingleChoiceDialog(Activity activity, ArrayList<ChoiceItem> items, int checkedId, int titleId,
                              boolean showOkButton, Function0<Unit> cancelCallback, Function1<Object, Unit> callback,
                              int mask, Object marker) {
        this(activity, items, checkedId, (mask & 8) != 0 ? 0 : titleId, (mask & 16) == 0 && showOkButton,
                (mask & 32) != 0 ? null : cancelCallback, callback);
    }

    private void pick() {
        dialog.dismiss();
        if (selected >= 0) {
            callback.invoke(items.get(selected).getValue());
        }
    }
}
