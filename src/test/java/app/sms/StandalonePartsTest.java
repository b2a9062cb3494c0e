package app.sms;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandalonePartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hashesFilesAndSubscriptions() {
        // xxHash32 of "abc" (seed 0) is 32D153FF; SHA-256 of "abc" ends in B00361A3...F20015AD (FIPS 180-2).
        assertEquals(Integer.valueOf(0x32D153FF), HashUtils.hashInt("abc"));
        assertEquals("32D153FF", HashUtils.xxHash32Hex("abc".getBytes()));
        assertEquals("B00361A396177A9CB410FF61F20015AD", HashUtils.hashMsisdn("(a) b-c"));
        assertEquals(HashUtils.hashShort("node.example" + "DNS"), HashUtils.hashDns("node.example"));

        assertTrue(FileStorage.writeFile(context, "store.bin", new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 2, 3}, FileStorage.readFile(context, "store.bin"));
        assertFalse(FileStorage.writeFile(context, "empty.bin", new byte[0]));
        assertArrayEquals(new byte[0], FileStorage.readFile(context, "missing.bin"));

        Integer first = SubscriptionHelper.getSubscriptionId(context, 1);
        assertTrue(first >= 1000 && first < 11000);
        assertEquals(first, SubscriptionHelper.getSubscriptionId(context, 1));
        assertTrue(SubscriptionHelper.isOwnSubscription(context, first));
        assertFalse(SubscriptionHelper.isOwnSubscription(context, first + 1));
        assertEquals("CodeB vSIM 2 (Work)", SubscriptionHelper.formatLabel(2, "Work"));
        assertEquals("CodeB vSIM 2", SubscriptionHelper.formatLabel(2, ""));
        SmsHelper.savePreferenceInt(context, "useVirtualSIM", 1);
        assertFalse(SubscriptionHelper.isVirtualSimEnabled(context)); // beta features off
        SmsHelper.savePreferenceInt(context, "useBetaFeatures", 1);
        assertTrue(SubscriptionHelper.isVirtualSimEnabled(context));
    }

    @Test
    public void signMessagesUseTheDeviceKeyAndTheTrustManagerTheSystemsCertificates() throws Exception {
        standin.AndroidKeyStoreProvider.install();
        SmsHelper.savePreference(context, "QESCertCounter", "4711"); // a key alias no other test uses
        KeyStore device = KeyStore.getInstance("AndroidKeyStore");
        device.load(null);
        String hash = HashUtils.sha256Hex("document");
        SignMessageHandler.handleSignMessage(context, new JSONObject().put("t", "ping").put("h", hash).put("s", "x"));
        SignMessageHandler.handleSignMessage(context, new JSONObject().put("t", "sign").put("h", hash));
        assertFalse(device.containsAlias("CodeBQESKey_4711"));
        SignMessageHandler.handleSignMessage(context, new JSONObject().put("t", "sign").put("h", hash).put("s", "x"));
        assertTrue(device.containsAlias("CodeBQESKey_4711"));

        // The trust manager checks chains against the system's trust store (here the test JVM's).
        KeyStore system = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            system.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        PlatformTrustManager trust = new PlatformTrustManager();
        trust.checkServerTrusted(new X509Certificate[]{(X509Certificate) system.getCertificate("standin")}, "RSA");
        X509Certificate selfSigned = (X509Certificate) device.getCertificate("CodeBQESKey_4711");
        assertThrows(CertificateException.class, () -> trust.checkServerTrusted(new X509Certificate[]{selfSigned}, "RSA"));
    }
}
