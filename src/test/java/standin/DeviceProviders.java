package standin;

import android.provider.BlockedNumberContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Registers the stand-ins of the device's system providers that Robolectric lacks: the SMS/MMS
 * store (authorities "sms" and "mms-sms", one store) and the blocked-number list. Robolectric
 * forgets registered providers after each test, so tests call install() before each one.
 */
public final class DeviceProviders {
    private DeviceProviders() {
    }

    public static void install() {
        TelephonyProvider telephony = Robolectric.setupContentProvider(TelephonyProvider.class, "sms");
        ShadowContentResolver.registerProviderInternal("mms-sms", telephony);
        Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY);
    }
}
