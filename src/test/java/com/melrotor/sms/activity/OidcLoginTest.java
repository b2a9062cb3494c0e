package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import app.sms.AesCrypto;
import app.sms.AppSettings;
import app.sms.HashUtils;
import app.sms.OidcLauncher;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melrotor.authenticator.R;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** OIDC login by QR code: the scan, the popup, and the answer on the node's MQTT broker. */
@RunWith(RobolectricTestRunner.class)
public class OidcLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private MqttClient watcher;

    /** A login request as the relying party puts it in the QR code or on the node. */
    private static JSONObject request(String at) throws Exception {
        return new JSONObject().put("t", "oidc").put("at", at).put("client_id", "shop.example")
                .put("redirect_uri", "https://shop.example/login/cb?step=2").put("nonce", "n-31")
                .put("phone", "4512345678").put("state", "st-9").put("scope", "openid phone");
    }

    @Before
    public void device() throws Exception {
        standin.AndroidKeyStoreProvider.install();
        resetMqttState();
        app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putString("nodeurl", "node.acme.example").commit();
        standin.Broker.start();
    }

    @After
    public void closeWatcher() throws Exception {
        if (watcher != null) {
            watcher.disconnect();
            watcher.close();
        }
    }

    /** AppSettings keeps the sender, the link and the sent hashes process-wide; each test is a new app. */
    public static void resetMqttState() throws Exception {
        for (String name : new String[]{"mqttSender", "m2mClient", "sentHashes", "nfcLoginFlag"}) {
            Field field = AppSettings.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("sentHashes") ? new ArrayList<Integer>() : name.equals("nfcLoginFlag") ? 0 : null);
        }
    }

    /** A client of the node's broker, subscribed to the topic the answer goes to. */
    private void watch(String topic) throws Exception {
        watcher = new MqttClient("tcp://127.0.0.1:1883", "watcher-" + topic, new MemoryPersistence());
        watcher.connect();
        watcher.subscribe(topic, 2, (t, m) -> received.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
    }

    /** The scanner screen, with the camera's decode callback delivering the text of a QR code. */
    private void scan(String text) throws Exception {
        qrscan screen = Robolectric.buildActivity(qrscan.class).setup().get();
        Method decoded = qrscan.class.getDeclaredMethod("onDecoded", qrscan.class, Result.class);
        decoded.setAccessible(true);
        decoded.invoke(null, screen, new Result(text, null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static String text(OIDCPopupActivity popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private void assertPopupShowsTheRequest(Intent started) {
        assertNotNull("no screen opened", started);
        assertEquals(OIDCPopupActivity.class.getName(), started.getComponent().getClassName());
        OIDCPopupActivity popup = Robolectric.buildActivity(OIDCPopupActivity.class, started).setup().get();
        assertEquals("shop.example", text(popup, R.id.clientid));
        assertEquals("https://shop.example", text(popup, R.id.forwardaddr));
    }

    @Test
    public void oidcreqQrDecryptsWithItsPinAndOpensThePopupOneThatDoesNotDecryptOpensNothing() throws Exception {
        String e = new AesCrypto().encryptBase64(request("tok-a").toString(), "4711");
        scan(new JSONObject().put("t", "oidcreq").put("rnd", "r-77").put("e", e).put("qr", "4711").toString());
        Intent started = nextStarted(1);
        assertPopupShowsTheRequest(started);
        assertEquals("tok-a", started.getStringExtra("at"));

        String wrongPin = new AesCrypto().encryptBase64(request("tok-b").toString(), "0000");
        scan(new JSONObject().put("t", "oidcreq").put("rnd", "r-78").put("e", wrongPin).put("qr", "4711").toString());
        assertNull(nextStarted(1));
    }

    @Test
    public void uriHashQrFetchesTheRequestFromTheNodeAndOpensThePopup() throws Exception {
        standin.NodeServer.offerOidcRequest("/oidc/9c1e", request("tok-n").toString());
        scan("{\"uri\":\"https://node.acme.example/oidc\",\"hash\":\"9c1e\"}");
        Intent started = nextStarted(15);
        assertPopupShowsTheRequest(started);
        assertEquals("tok-n", started.getStringExtra("at"));
    }

    @Test
    public void yesPublishesTheSignedIdTokenEncryptedWithTheAnswerPinOnceOnTheBroker() throws Exception {
        // The answer PIN wins over the stored security PIN.
        app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putString("securityPin", "2468").commit();
        watch("tok-y");
        OidcLauncher.launchOidcPopup(app, request("tok-y").put("answerpin", "1357"), "tok-y", "", "");
        OIDCPopupActivity popup = Robolectric.buildActivity(OIDCPopupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        popup.findViewById(R.id.yes_button).performClick();
        assertTrue(popup.isFinishing());

        String published = received.poll(30, TimeUnit.SECONDS);
        assertNotNull("nothing arrived on the broker", published);
        JSONObject answer = new JSONObject(new AesCrypto().decryptBase64(new JSONObject(published).getString("encrypted"), "1357"));
        assertEquals("oidcresult", answer.getString("t"));
        assertEquals("4512345678", answer.getString("phone"));
        assertEquals("n-31", answer.getString("nonce"));
        assertEquals("tok-y", answer.getString("at"));

        String[] jwt = answer.getString("jwt").split("\\.");
        Signature rs256 = Signature.getInstance("SHA256withRSA");
        KeyStore device = KeyStore.getInstance("AndroidKeyStore");
        device.load(null);
        rs256.initVerify(device.getCertificate("JWTKEY_RSA_V1").getPublicKey());
        rs256.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.UTF_8));
        assertTrue("the id token's signature", rs256.verify(Base64.decode(jwt[2], Base64.URL_SAFE)));
        JSONObject claims = new JSONObject(new String(Base64.decode(jwt[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals("4512345678", claims.getString("sub"));
        assertEquals("4512345678", claims.getString("phone_number"));
        assertEquals("n-31", claims.getString("nonce"));
        assertEquals("shop.example", claims.getString("aud"));
        assertEquals("openid phone", claims.getString("scope"));

        // Once the broker has it, the same message again is skipped by the sent-hash check.
        long end = System.currentTimeMillis() + 10_000;
        while (!AppSettings.isSentHash(HashUtils.hashInt(published + "tok-y")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        AppSettings.getMqttSender().sendMessage(app, published, "tok-y", true);
        assertNull(received.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void popupClosesItselfAfterThreeIdleMinutesCountedFromTheLastTouch() throws Exception {
        OidcLauncher.launchOidcPopup(app, request("tok-t"), "tok-t", "", "");
        OIDCPopupActivity popup = Robolectric.buildActivity(OIDCPopupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        popup.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertFalse(popup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(popup.isFinishing());
    }
}
