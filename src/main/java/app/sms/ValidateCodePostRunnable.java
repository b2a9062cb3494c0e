package app.sms;

import org.json.JSONObject;

/**
 * Runs on the looper thread of its ValidateCodeRunnable.
 */
class ValidateCodePostRunnable implements Runnable {
    final ValidateCodeRunnable runnable;

    ValidateCodePostRunnable(ValidateCodeRunnable owner) {
        this.runnable = owner;
    }

    @Override
    public void run() {
        // All three fields must be non-empty, or nothing is sent.
        if (runnable.authenticationId.equals("")) {
            return;
        }
        if (runnable.phoneNumber.equals("")) {
            return;
        }
        if (runnable.code.equals("")) {
            return;
        }
        // The same rnd goes into the SMS call and the body. The server request follows only if
        // sendOtpMessage returns a non-empty value, which is passed on with the number.
        String rnd = SmsHelper.randomAlphanumeric(10);
        String resendUnique = SmsApi.sendOtpMessage(runnable.context, runnable.phoneNumber, rnd, "OTP Confirmation", "", rnd, "", "OTP", "sms");
        if (!resendUnique.equals("")) {
            try {
                JSONObject payload = new JSONObject();
                payload.put("authenticationId", runnable.authenticationId);
                payload.put("code", runnable.code);
                payload.put("phoneNumber", "+" + runnable.phoneNumber);
                payload.put("rnd", rnd);
                String body = payload.toString();
                String url = "https://auth.acme.example/one-time-password-sms/v0/validate-code";
                if (!body.equals("")) {
                    ServerApi.requestNumberValidation(runnable.context, body, url, resendUnique, runnable.phoneNumber);
                }
            } catch (Exception e) {
            }
        }
    }
}
