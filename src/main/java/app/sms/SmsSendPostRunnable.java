package app.sms;

/**
 * Runs on the looper thread of its SmsSendRunnable and sends using that task's fields.
 */
class SmsSendPostRunnable implements Runnable {
    final SmsSendRunnable runnable;

    SmsSendPostRunnable(SmsSendRunnable owner) {
        this.runnable = owner;
    }

    @Override
    public void run() {
        OtpSmsService.sendSmsCode(runnable.context, runnable.phoneNumber, runnable.requestpin);
    }
}
