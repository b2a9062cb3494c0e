// Stand-in for the device's system providers that Robolectric lacks: registers the SMS/MMS store
// (TelephonyProvider, authorities "sms" and "mms-sms", one store) and the blocked-number list
// (BlockedNumberProvider). Robolectric forgets registered providers after each test, so tests call
// install() before each one.
package standin;

import android.provider.BlockedNumberContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

public final class DeviceProviders {
    private DeviceProviders() {
    }

    public static void install() {
        TelephonyProvider telephony = Robolectric.setupContentProvider(TelephonyProvider.class, "sms");
        ShadowContentResolver.registerProviderInternal("mms-sms", telephony);
        Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY);
    }
}
