package app.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import helpers.DisplayPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() {
        standin.DeviceProviders.install();
    }

    @Test
    public void knownSpamGoesOnTheSystemListAndTheFilterSettingsDecideTheRest() {
        assertTrue(CallBlocker.isBlocked("4917600000001", app));
        assertEquals(Arrays.asList("4917600000001"), DisplayPrefs.getBlockedNumbers(app));

        // Defaults: premium-rate and VoIP numbers are blocked, others pass.
        assertFalse(CallBlocker.isBlocked("+4917612345678", app));
        assertFalse(CallBlocker.isBlocked("+493012345678", app));
        assertTrue(CallBlocker.isBlocked("+499001234567", app));
        assertFalse(CallBlocker.isBlocked("TipSender", app));

        SmsHelper.savePreference(app, "onlymobilenumbers", "1");
        assertTrue(CallBlocker.isBlocked("+493012345678", app));
        assertFalse(CallBlocker.isBlocked("+4917612345678", app));
        SmsHelper.savePreference(app, "onlymobilenumbers", "0");
        assertFalse(CallBlocker.isBlocked("+4912345", app));
        SmsHelper.savePreference(app, "onlyvalidnumbers", "1");
        assertTrue(CallBlocker.isBlocked("+4912345", app));
        assertFalse(CallBlocker.isBlocked("+493012345678", app));
        assertEquals(Arrays.asList("4917600000001"), DisplayPrefs.getBlockedNumbers(app));
    }
}
