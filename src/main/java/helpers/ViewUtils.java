package helpers;

import android.view.View;
import android.widget.EditText;

/**
 * Small helpers for views.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Shows the view, or hides it without keeping its space. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The field's text without leading and trailing blanks. */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
