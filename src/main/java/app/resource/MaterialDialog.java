package app.resource;

/**
 * The rate/share dialog.
 */
public final class MaterialDialog {
    /** Preferences file that holds the dialog's "show_later" flag. */
    public static final String SHARED_PREF_CUSTOM_RATE_DIALOG = "custom_rate_dialog";

    private MaterialDialog() {
    }
}
