package ui;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarHelper {
    private SnackbarHelper() {
    }

    /** Shows the message in a long Snackbar at the bottom of the given view's window. */
    public static void show(Activity activity, String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
