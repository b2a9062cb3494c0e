package com.melrotor.sms.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.sms.ContentDigestProvider;
import app.sms.CryptoHelper;
import app.sms.SmsApi;

import com.melrotor.authenticator.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Waits for a signature card held to the phone (NFC reader mode) and has it sign:
 * - extra "hash" (SignActivity): returns extra "CMS", the Base64 CMS of the hex hash made as
 * CryptoHelper.signData makes the device's own, signed by the card and carrying its certificate;
 * - dojwt = "1" with the oidc* extras (OIDCPopupActivity): returns extra "cardjwt", an RS256 id
 * token with the claims of SmsApi.CreateJWT, signed by the card, its certificate in "x5c".
 * The card is a PIV card (NIST SP 800-73-4) with an RSA 2048 card authentication key (slot 9E):
 * the one key a PIV card lets a contactless reader use without a PIN or secure messaging. Three
 * commands, as extended-length APDUs: SELECT the PIV application, GET DATA of the 9E certificate
 * (the CMS and the token carry it), GENERAL AUTHENTICATE to sign (the PKCS #1 block is made here).
 */
public final class CardReaderActivity extends BaseActivity implements NfcAdapter.ReaderCallback {
    private static final byte[] PIV_AID = {(byte) 0xA0, 0x00, 0x00, 0x03, 0x08, 0x00, 0x00, 0x10, 0x00};
    /** GET DATA tag list: the X.509 certificate for card authentication (5FC101). */
    private static final byte[] CERTIFICATE_9E = {0x5C, 0x03, 0x5F, (byte) 0xC1, 0x01};

    private TextView statusView;
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reader);
        Toolbar toolbar = findViewById(R.id.appTopToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.card_reader_title));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        this.statusView = findViewById(R.id.cardStatus);
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.nfcAdapter == null || !this.nfcAdapter.isEnabled()) {
            this.statusView.setText(R.string.card_nfc_off);
            return;
        }
        this.statusView.setText(R.string.card_hold_prompt);
        this.nfcAdapter.enableReaderMode(this, this,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
    }

    @Override
    protected void onPause() {
        if (this.nfcAdapter != null) {
            this.nfcAdapter.disableReaderMode(this);
        }
        super.onPause();
    }

    /** On the NFC thread: the whole card conversation, then the result. */
    @Override
    public void onTagDiscovered(Tag tag) {
        IsoDep card = IsoDep.get(tag);
        if (card == null) {
            return;
        }
        try {
            card.connect();
            card.setTimeout(5000);
            send(card, 0xA4, 0x04, 0x00, PIV_AID);
            byte[] der = value(value(send(card, 0xCB, 0x3F, 0xFF, CERTIFICATE_9E), 0x53), 0x70);
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
            Intent result = new Intent();
            if ("1".equals(getIntent().getStringExtra("dojwt"))) {
                result.putExtra("cardjwt", createJwt(card, certificate));
            } else {
                result.putExtra("CMS", createCms(card, certificate));
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, result);
                finish();
            });
        } catch (Exception e) {
            runOnUiThread(() -> this.statusView.setText(getString(R.string.card_error, String.valueOf(e.getMessage()))));
        } finally {
            try {
                card.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private String createCms(IsoDep card, X509Certificate certificate) throws Exception {
        byte[] hash = new CryptoHelper().hexToBytes(extra("hash"));
        ContentSigner signer = new ContentSigner() {
            private final ByteArrayOutputStream signedAttributes = new ByteArrayOutputStream();

            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256withRSA");
            }

            @Override
            public OutputStream getOutputStream() {
                return signedAttributes;
            }

            @Override
            public byte[] getSignature() {
                try {
                    return sign(card, signedAttributes.toByteArray());
                } catch (Exception e) {
                    throw new RuntimeOperatorException("The card did not sign: " + e.getMessage(), e);
                }
            }
        };
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new ContentDigestProvider(hash)).build(signer, certificate));
        generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        return Base64.encodeToString(generator.generate(new CMSProcessableByteArray(hash), true).getEncoded(), Base64.NO_WRAP);
    }

    private String createJwt(IsoDep card, X509Certificate certificate) throws Exception {
        JSONObject claims = SmsApi.idTokenClaims(this, extra("oidcphone"), extra("oidcstate"), extra("oidcclient_id"),
                extra("oidccode"), extra("oidcnonce"), extra("oidcaccess_token"), extra("oidcscope"), extra("oidcredirect_uri"));
        JSONObject header = new JSONObject().put("alg", "RS256").put("typ", "JWT")
                .put("x5c", new JSONArray().put(Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP)));
        String signingInput = SmsApi.signingInput(header, claims);
        return signingInput + "." + SmsApi.base64Url(sign(card, signingInput.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * SHA256withRSA by the card: GENERAL AUTHENTICATE (RSA 2048, key 9E) of the PKCS #1 v1.5
     * block 00 01 FF..FF 00 DigestInfo; the card answers with the raw RSA signature.
     */
    private static byte[] sign(IsoDep card, byte[] data) throws Exception {
        byte[] digestInfo = new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE),
                MessageDigest.getInstance("SHA-256").digest(data)).getEncoded();
        byte[] block = new byte[256];
        block[1] = 0x01;
        Arrays.fill(block, 2, block.length - digestInfo.length - 1, (byte) 0xFF);
        System.arraycopy(digestInfo, 0, block, block.length - digestInfo.length, digestInfo.length);
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        template.write(new byte[]{(byte) 0x82, 0x00});
        template.write(tlv(0x81, block));
        return value(value(send(card, 0x87, 0x07, 0x9E, tlv(0x7C, template.toByteArray())), 0x7C), 0x82);
    }

    /** One extended-length command (Le 0000: any length back); the answer without 9000. */
    private static byte[] send(IsoDep card, int ins, int p1, int p2, byte[] data) throws IOException {
        byte[] apdu = new byte[9 + data.length];
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[3] = (byte) p2;
        apdu[5] = (byte) (data.length >> 8);
        apdu[6] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 7, data.length);
        byte[] response = card.transceive(apdu);
        int n = response.length;
        if (n < 2 || response[n - 2] != (byte) 0x90 || response[n - 1] != 0x00) {
            throw new IOException("card status " + (n < 2 ? "missing" : String.format("%02X%02X", response[n - 2], response[n - 1])));
        }
        return Arrays.copyOf(response, n - 2);
    }

    private static byte[] tlv(int tag, byte[] value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (value.length >= 0x80) {
            out.write(0x82);
            out.write(value.length >> 8);
        }
        out.write(value.length);
        out.write(value);
        return out.toByteArray();
    }

    /** The value of the TLV that starts data, which must have this one-byte tag. */
    private static byte[] value(byte[] data, int tag) throws IOException {
        if (data.length < 2 || (data[0] & 0xFF) != tag) {
            throw new IOException(String.format("tag %02X missing in the card's answer", tag));
        }
        int length = data[1] & 0xFF;
        int start = 2;
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (data[start++] & 0xFF);
            }
        }
        if (start + length > data.length) {
            throw new IOException("short answer from the card");
        }
        return Arrays.copyOfRange(data, start, start + length);
    }
}
