package utils;

import app.sms.FeatureChecks;

/**
 * Permission checks of the number screens.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /** The SIM's line number may be read (the same grant OtpSmsService.detectPhoneNumber needs). */
    public static boolean canReadSimNumbers() {
        return FeatureChecks.hasPhonePermission();
    }
}
