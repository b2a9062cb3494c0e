package app.sms;

import android.content.Context;

import com.melrotor.authenticator.R;

import org.json.JSONObject;

import phone.CountryCodeProvider;

/**
 * Starts SMS number-validation requests on their own threads.
 */
public class OtpSmsService {
    /**
     * The empty-field checks happen on the new thread, not here.
     */
    public static void validateOtp(Context context, String authenticationId, String enteredCode, String phoneNumber) {
        try {
            Thread thread = new Thread(new ValidateCodeRunnable(authenticationId, phoneNumber, enteredCode, context));
            thread.start();
        } catch (Exception e) {
        }
    }

    /**
     * The send target is always read from the OwnNumber preference. detectPhoneNumber fills it, so
     * nothing is sent until some number has been detected or stored.
     */
    public static void requestOtp(Context context, String requestpin) {
        String validatedNumber = "";
        if (FeatureChecks.hasPhonePermission()) {
            try {
                validatedNumber = detectPhoneNumber(context);
            } catch (Exception e) {
                validatedNumber = "";
            }
        }
        if (validatedNumber.equals("")) {
            try {
                String stored = SmsHelper.getPreference(context, "ValidatedNumber");
                if (!stored.equals(null)) {
                }
            } catch (Exception e2) {
            }
        }
        try {
            String ownNumber = SmsHelper.getPreference(context, "OwnNumber");
            if (ownNumber.equals(null)) {
                ownNumber = "";
            }
            String target = ownNumber;
            if (!target.equals("")) {
                target = SmsHelper.normalizePhone(target);
                if (target.equals(null)) {
                    target = "";
                }
            }
            if (!target.equals("")) {
                Thread thread = new Thread(new SmsSendRunnable(context, target, requestpin));
                thread.start();
            }
        } catch (Exception e3) {
        }
    }

    /**
     * The server request goes out only after sendOtpMessage returns a non-empty value. The same
     * 10-character rnd goes into both calls. A '+' is prepended, so phoneNumber is expected
     * without one.
     */
    static void sendSmsCode(Context context, String phoneNumber, String requestpin) {
        if (phoneNumber.equals("")) {
            return;
        }
        try {
            String messageText = context.getString(R.string.otp_message);
            String rnd = SmsHelper.randomAlphanumeric(10);
            String resendUnique = SmsApi.sendOtpMessage(context, phoneNumber, rnd, "OTP Request", "", rnd, "", "OTP", "sms");
            if (!resendUnique.equals("")) {
                JSONObject payload = new JSONObject();
                payload.put("phoneNumber", "+" + phoneNumber);
                payload.put("rnd", rnd);
                payload.put("message", messageText);
                if (!requestpin.equals(null) && !requestpin.equals("")) {
                    payload.put("requestpin", requestpin);
                }
                String body = payload.toString();
                String url = "https://auth.acme.example/one-time-password-sms/v0/send-code";
                if (!body.equals("")) {
                    ServerApi.requestNumberValidation(context, body, url, resendUnique, phoneNumber);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tries the primary number, then SIM slot 1. SIM slot 2 is used only when both are empty.
     * Without permission it returns "" and saves nothing. The saved copies are trimmed, but the
     * returned value is not.
     */
    public static String detectPhoneNumber(Context context) {
        String number = "";
        if (FeatureChecks.hasPhonePermission()) {
            String number1 = "";
            String number2 = "";
            try {
                number1 = CountryCodeProvider.getPrimaryNumber(context);
                if (number1.equals(null)) {
                    number1 = "";
                }
            } catch (Exception e) {
                number1 = "";
            }
            if (number1.equals("")) {
                try {
                    number1 = CountryCodeProvider.getSimNumber(context, 1);
                    if (number1.equals(null)) {
                        number1 = "";
                    }
                } catch (Exception e2) {
                    number1 = "";
                }
            }
            try {
                number2 = CountryCodeProvider.getSimNumber(context, 2);
                if (number2.equals(null)) {
                    number2 = "";
                }
            } catch (Exception e3) {
                number2 = "";
            }
            if (!number2.equals("") && !number2.equals(number1)) {
                number2 = SmsHelper.normalizePhone(number2);
            }
            if (!number1.equals("")) {
                number1 = SmsHelper.normalizePhone(number1);
            }
            number = number1;
            if (number.equals("")) {
                number = number2;
            }
            if (!number.equals("")) {
                String trimmed = number.trim();
                SmsHelper.savePreference(context, "OwnNumber", trimmed);
                SmsHelper.savePreference(context, "ValidatedNumber", trimmed);
            }
        }
        return number;
    }
}
