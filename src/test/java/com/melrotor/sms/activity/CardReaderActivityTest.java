package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;

import standin.SignatureCard;

@RunWith(RobolectricTestRunner.class)
public class CardReaderActivityTest {
    /** The OIDC popup's card login: the card signs the id token the popup asked for. */
    @Test
    public void theCardSignsTheOidcPopupsToken() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(nfc).setEnabled(true);
        Intent asked = new Intent().putExtra("dojwt", "1").putExtra("oidcphone", "4512345678")
                .putExtra("oidcnonce", "n-0S6").putExtra("oidcclient_id", "shop").putExtra("oidccode", "c1");
        CardReaderActivity reader = Robolectric.buildActivity(CardReaderActivity.class, asked).setup().get();
        SignatureCard card = new SignatureCard("Card Holder");

        shadowOf(nfc).dispatchTagDiscovered(card.tag());

        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        String[] jwt = shadowOf(reader).getResultIntent().getStringExtra("cardjwt").split("\\.");
        Signature rs256 = Signature.getInstance("SHA256withRSA");
        rs256.initVerify(card.certificate().getPublicKey());
        rs256.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
        assertTrue(rs256.verify(Base64.getUrlDecoder().decode(jwt[2])));
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        assertEquals("n-0S6", claims.getString("nonce"));
        assertEquals("4512345678", claims.getString("sub"));
        assertEquals("shop", claims.getString("aud"));
    }
}
