package app.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.sms") // TotpHelper reads the test's clock
public class TotpHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        standin.AndroidKeyStoreProvider.install();
        Field cache = AppSettings.class.getDeclaredField("otpStoreCache");
        cache.setAccessible(true);
        cache.set(null, "");
    }

    @Test
    public void codesEqualTheRfc6238TestVectors() {
        // The RFC's seeds "1234567890..." of 20, 32 and 64 bytes, in Base32.
        String seed = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
        String sha1 = seed, sha256 = seed + "GEZDGNBVGY3TQOJQGEZA", sha512 = seed + seed + seed + "GEZDGNA";
        long[] times = {59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L};
        String[][] codes = {
                {"94287082", "46119246", "90693936"}, {"07081804", "68084774", "25091201"},
                {"14050471", "67062674", "99943326"}, {"89005924", "91819424", "93441116"},
                {"69279037", "90698825", "38618901"}};
        for (int i = 0; i < times.length; i++) {
            SystemClock.setCurrentTimeMillis(times[i] * 1000);
            assertEquals(codes[i][0], TotpHelper.generateTotp(sha1, "SHA1", "8", "30"));
            assertEquals(codes[i][1], TotpHelper.generateTotp(sha256, "sha256", "8", "30"));
            assertEquals(codes[i][2], TotpHelper.generateTotp(sha512, "SHA512", "8", "30"));
            // Six digits are the last six; defaults are SHA-1, 6 digits and 30 s.
            assertEquals(codes[i][0].substring(2), TotpHelper.generateTotp(sha1, "", "", ""));
            if (i == 0) {
                // A 60 s period at 118 s is the same step (1) as 30 s at 59 s.
                SystemClock.setCurrentTimeMillis(118_000L);
                assertEquals(codes[0][0], TotpHelper.generateTotp(sha1, "SHA1", "8", "60"));
            }
        }
    }

    @Test
    public void theStoreIsKeptEncryptedAndReadBackThroughTheKeystore() throws Exception {
        JSONObject store = new JSONObject().put("\u00c6r\u00f8:\u00e5se@example.com", "{\"secret\":\"JBSWY3DPEHPK3PXP\",\"issuer\":\"\u00c6r\u00f8\"}");
        OtpSettings.saveOtpStore(app, store);
        String saved = app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).getString("otpstore", "");
        assertFalse(saved.isEmpty() || saved.contains("JBSWY3DPEHPK3PXP"));
        setUp(); // read from the preference, not the cache
        assertEquals(store.toString(), OtpSettings.loadOtpStore(app).toString());

        setUp();
        app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putString("otpstore", "bm90IGEgc3RvcmU=").commit();
        assertEquals(0, OtpSettings.loadOtpStore(app).length());
    }

    @Test
    public void aUriTheDecoderRejectsIsReadAsItStands() throws Exception {
        // "100%" is no escape: URLDecoder throws, and the URI is parsed undecoded.
        String result = TotpHelper.importOtpUri(app, "otpauth://totp/Shop:ann?secret=JBSWY3DPEHPK3PXP&issuer=100%");
        assertTrue(result, result.startsWith("OTP: "));
        assertEquals("JBSWY3DPEHPK3PXP", new JSONObject(OtpSettings.loadOtpStore(app).getString("Shop:ann")).getString("secret"));
        assertEquals("", TotpHelper.importOtpUri(app, "otpauth://totp/?secret=JBSWY3DPEHPK3PXP"));
        assertEquals(1, OtpSettings.loadOtpStore(app).length());
    }
}
