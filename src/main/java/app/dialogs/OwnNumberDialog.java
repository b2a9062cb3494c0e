package app.dialogs;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.sms.SmsHelper;

import com.melrotor.authenticator.R;

/**
 * Shows itself and asks for the user's own phone number, filled with the stored one. OK saves the
 * normalized number as the "OwnNumber" preference; an empty entry leaves it unchanged.
 */
public final class OwnNumberDialog {
    private final Activity activity;
    private final EditText numberInput;

    public OwnNumberDialog(Activity activity) {
        this.activity = activity;
        numberInput = new EditText(activity);
        numberInput.setId(R.id.ownNumberInput);
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        numberInput.setHint(R.string.own_number_hint);
        numberInput.setText(SmsHelper.getPreference(activity, "OwnNumber"));
        int padding = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.own_number)
                .setPositiveButton(android.R.string.ok, (d, which) -> saveNumber())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setView(numberInput, padding, padding / 2, padding, 0);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private void saveNumber() {
        String number = numberInput.getText().toString().trim();
        if (!number.equals("")) {
            SmsHelper.savePreference(activity, "OwnNumber", SmsHelper.normalizePhone(number));
        }
    }
}
