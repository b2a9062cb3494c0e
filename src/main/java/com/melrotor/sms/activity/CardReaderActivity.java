package com.melrotor.sms.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.sms.ByteArrayResourceProvider;
import app.sms.CryptoHelper;
import app.sms.SmsHelper;

import com.melrotor.authenticator.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.bouncycastle.util.BigIntegers;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a PIV signature card (NIST SP 800-73) held to the phone and signs with the key of its
 * digital signature slot (9C) after the card PIN has been verified.
 * - With the document hash extras (hash, hash256, hash384; SignActivity) it returns extra "CMS":
 * the Base64 CMS made as CryptoHelper.signData makes the device's own (the hash is both the
 * content and the message digest), signed by the card and carrying the card's certificate.
 * - With dojwt = "1" and the oidc* extras (OIDCPopupActivity) it returns extra "cardjwt": an OIDC
 * id token with the claims SmsApi.CreateJWT gives, signed by the card, its certificate in "x5c".
 * - Without a request (the applications screen) it shows whose certificate the card holds.
 */
public final class CardReaderActivity extends BaseActivity implements NfcAdapter.ReaderCallback {
    /** Right-truncated AID of the PIV card application. */
    private static final byte[] PIV_AID = {(byte) 0xA0, 0x00, 0x00, 0x03, 0x08, 0x00, 0x00, 0x10, 0x00};
    private static final int SLOT_SIGNATURE = 0x9C;
    /** Data object of the X.509 certificate for digital signature (slot 9C). */
    private static final byte[] SIGNATURE_CERTIFICATE_OBJECT = {0x5F, (byte) 0xC1, 0x0A};

    private Toolbar toolbar;
    private TextView statusView;
    private EditText pinView;
    private NfcAdapter nfcAdapter;
    private volatile String pin = "";
    /** One card conversation at a time; a tag seen again meanwhile is ignored. */
    private final AtomicBoolean busy = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reader);
        this.toolbar = (Toolbar) findViewById(R.id.appTopToolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.card_reader_title));
        }
        this.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        this.toolbar.setNavigationOnClickListener(view -> onBackPressed());
        this.statusView = (TextView) findViewById(R.id.cardStatus);
        this.pinView = (EditText) findViewById(R.id.cardPin);
        // The certificate is read without the PIN: the field shows only when something is signed.
        this.pinView.setVisibility(isSigningRequest() ? View.VISIBLE : View.GONE);
        this.pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CardReaderActivity.this.pin = s.toString();
            }
        });
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.nfcAdapter == null) {
            setStatus(getString(R.string.card_no_nfc));
            return;
        }
        if (!this.nfcAdapter.isEnabled()) {
            setStatus(getString(R.string.card_nfc_off));
            return;
        }
        setStatus(getString(R.string.card_hold_prompt));
        this.nfcAdapter.enableReaderMode(this, this,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                null);
    }

    @Override
    protected void onPause() {
        if (this.nfcAdapter != null) {
            this.nfcAdapter.disableReaderMode(this);
        }
        super.onPause();
    }

    /**
     * Runs on the NFC thread: the whole card conversation happens here, and the activity
     * finishes with its result when the card has signed.
     */
    @Override
    public void onTagDiscovered(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            return;
        }
        boolean signing = isSigningRequest();
        String cardPin = this.pin;
        if (signing && cardPin.isEmpty()) {
            setStatus(getString(R.string.card_enter_pin));
            return;
        }
        if (!this.busy.compareAndSet(false, true)) {
            return;
        }
        setStatus(getString(R.string.card_reading));
        boolean signed = false;
        try {
            isoDep.connect();
            isoDep.setTimeout(10000);
            PivCard card = new PivCard(isoDep);
            card.select();
            X509Certificate certificate = card.readSignatureCertificate();
            if (!signing) {
                setStatus(getString(R.string.card_certificate, certificate.getSubjectX500Principal().getName(),
                        DateFormat.getDateInstance().format(certificate.getNotAfter())));
                return;
            }
            card.verifyPin(cardPin);
            Intent result = new Intent();
            if ("1".equals(getIntent().getStringExtra("dojwt"))) {
                result.putExtra("cardjwt", createJwt(card, certificate));
            } else {
                result.putExtra("CMS", createCms(card, certificate));
            }
            signed = true;
            setStatus(getString(R.string.card_signed));
            runOnUiThread(() -> {
                setResult(RESULT_OK, result);
                finish();
            });
        } catch (CardStatusException e) {
            if (e.status == 0x6983) {
                setStatus(getString(R.string.card_blocked));
            } else if ((e.status & 0xFFF0) == 0x63C0) {
                setStatus(getString(R.string.card_wrong_pin, e.status & 0x0F));
            } else {
                setStatus(getString(R.string.card_error, e.getMessage()));
            }
        } catch (Exception e) {
            setStatus(getString(R.string.card_error, String.valueOf(e.getMessage())));
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
            // After a signature the card is not read again while the screen closes.
            if (!signed) {
                this.busy.set(false);
            }
        }
    }

    private boolean isSigningRequest() {
        return "1".equals(getIntent().getStringExtra("dojwt")) || !extra("hash256").isEmpty() || !extra("hash").isEmpty();
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    private void setStatus(String text) {
        runOnUiThread(() -> this.statusView.setText(text));
    }

    /**
     * A P-384 key signs the SHA-384 document hash when the server gave one; every other key, and
     * a P-384 key without it, signs the SHA-256 hash.
     */
    private String createCms(PivCard card, X509Certificate certificate) throws Exception {
        KeyKind kind = KeyKind.of(certificate.getPublicKey());
        String digestName = "SHA-256";
        String hex = extra("hash256").isEmpty() ? extra("hash") : extra("hash256");
        if (kind == KeyKind.EC_P384 && !extra("hash384").isEmpty()) {
            digestName = "SHA-384";
            hex = extra("hash384");
        }
        byte[] documentHash = new CryptoHelper().hexToBytes(hex);
        ContentSigner signer = new CardContentSigner(card, kind, digestName);
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new ByteArrayResourceProvider(documentHash))
                .build(signer, certificate));
        generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        CMSSignedData signedData = generator.generate(new CMSProcessableByteArray(documentHash), true);
        return Base64.encodeToString(signedData.getEncoded(), Base64.NO_WRAP);
    }

    /**
     * The claims of SmsApi.CreateJWT, from the oidc* extras; RS256, ES256 or ES384 by the card's key.
     */
    private String createJwt(PivCard card, X509Certificate certificate) throws Exception {
        KeyKind kind = KeyKind.of(certificate.getPublicKey());
        String digestName = kind == KeyKind.EC_P384 ? "SHA-384" : "SHA-256";
        String phone = extra("oidcphone");
        String accessToken = extra("oidcaccess_token");
        String code = extra("oidccode");
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject();
        putIfSet(claims, "iss", SmsHelper.getClientId(this));
        putIfSet(claims, "sub", phone);
        putIfSet(claims, "aud", extra("oidcclient_id"));
        claims.put("iat", now);
        claims.put("auth_time", now);
        claims.put("exp", now + 600);
        putIfSet(claims, "nonce", extra("oidcnonce"));
        putIfSet(claims, "phone_number", phone);
        putIfSet(claims, "state", extra("oidcstate"));
        putIfSet(claims, "scope", extra("oidcscope"));
        putIfSet(claims, "redirect_uri", extra("oidcredirect_uri"));
        if (!accessToken.isEmpty()) {
            claims.put("at_hash", halfHash(digestName, accessToken));
        }
        if (!code.isEmpty()) {
            claims.put("c_hash", halfHash(digestName, code));
        }
        JSONObject header = new JSONObject();
        header.put("alg", kind.rsa ? "RS256" : kind == KeyKind.EC_P384 ? "ES384" : "ES256");
        header.put("typ", "JWT");
        header.put("x5c", new JSONArray().put(Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP)));
        String signingInput = base64Url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
        byte[] digest = MessageDigest.getInstance(digestName).digest(signingInput.getBytes(StandardCharsets.UTF_8));
        byte[] signature = card.sign(kind, digestName, digest);
        if (!kind.rsa) {
            // JWS takes the two ECDSA values side by side, not the card's DER sequence.
            ASN1Sequence sequence = ASN1Sequence.getInstance(signature);
            BigInteger r = ASN1Integer.getInstance(sequence.getObjectAt(0)).getValue();
            BigInteger s = ASN1Integer.getInstance(sequence.getObjectAt(1)).getValue();
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            joined.write(BigIntegers.asUnsignedByteArray(kind.length, r));
            joined.write(BigIntegers.asUnsignedByteArray(kind.length, s));
            signature = joined.toByteArray();
        }
        return signingInput + "." + base64Url(signature);
    }

    private static void putIfSet(JSONObject claims, String name, String value) throws Exception {
        if (value != null && !value.isEmpty()) {
            claims.put(name, value);
        }
    }

    /** OIDC at_hash / c_hash: the left half of the value's hash, base64url. */
    private static String halfHash(String digestName, String value) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance(digestName).digest(value.getBytes(StandardCharsets.UTF_8));
        return base64Url(Arrays.copyOf(digest, digest.length / 2));
    }

    private static String base64Url(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** The PIV key types the signature slot can hold: algorithm reference and size in bytes. */
    private enum KeyKind {
        RSA_1024(0x06, 128, true),
        RSA_2048(0x07, 256, true),
        RSA_3072(0x05, 384, true),
        EC_P256(0x11, 32, false),
        EC_P384(0x14, 48, false);

        final int algorithm;
        /** Modulus length for RSA, field length for EC. */
        final int length;
        final boolean rsa;

        KeyKind(int algorithm, int length, boolean rsa) {
            this.algorithm = algorithm;
            this.length = length;
            this.rsa = rsa;
        }

        static KeyKind of(PublicKey key) throws GeneralSecurityException {
            if (key instanceof RSAPublicKey) {
                int bits = ((RSAPublicKey) key).getModulus().bitLength();
                for (KeyKind kind : values()) {
                    if (kind.rsa && kind.length * 8 == bits) {
                        return kind;
                    }
                }
            } else if (key instanceof ECPublicKey) {
                int bits = ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
                if (bits == 256) {
                    return EC_P256;
                }
                if (bits == 384) {
                    return EC_P384;
                }
            }
            throw new GeneralSecurityException("Unsupported card key " + key.getAlgorithm());
        }
    }

    /** A status word other than 9000. */
    private static final class CardStatusException extends IOException {
        final int status;

        CardStatusException(int status) {
            super(String.format("card status %04X", status));
            this.status = status;
        }
    }

    /**
     * Hands the signed attributes of the CMS to the card: they are hashed here and the card signs
     * the hash.
     */
    private static final class CardContentSigner implements ContentSigner {
        private final PivCard card;
        private final KeyKind kind;
        private final String digestName;
        private final AlgorithmIdentifier algorithmIdentifier;
        private final ByteArrayOutputStream signedBytes = new ByteArrayOutputStream();

        CardContentSigner(PivCard card, KeyKind kind, String digestName) {
            this.card = card;
            this.kind = kind;
            this.digestName = digestName;
            String hash = digestName.replace("-", "");
            this.algorithmIdentifier = new DefaultSignatureAlgorithmIdentifierFinder()
                    .find(hash + (kind.rsa ? "withRSA" : "withECDSA"));
        }

        @Override
        public AlgorithmIdentifier getAlgorithmIdentifier() {
            return algorithmIdentifier;
        }

        @Override
        public OutputStream getOutputStream() {
            return signedBytes;
        }

        @Override
        public byte[] getSignature() {
            try {
                byte[] digest = MessageDigest.getInstance(digestName).digest(signedBytes.toByteArray());
                return card.sign(kind, digestName, digest);
            } catch (IOException | GeneralSecurityException e) {
                throw new RuntimeOperatorException("The card did not sign: " + e.getMessage(), e);
            }
        }
    }

    /**
     * The PIV commands used here: SELECT, VERIFY, GET DATA and GENERAL AUTHENTICATE, with
     * GET RESPONSE for long answers and command chaining for long requests.
     */
    private static final class PivCard {
        private final IsoDep isoDep;

        PivCard(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        void select() throws IOException {
            transmit(0x00, 0xA4, 0x04, 0x00, PIV_AID, 0, PIV_AID.length, true);
        }

        /** The PIN is sent as ASCII digits padded with FF to eight bytes. */
        void verifyPin(String pin) throws IOException {
            byte[] digits = pin.getBytes(StandardCharsets.US_ASCII);
            if (digits.length > 8) {
                throw new IOException("PIN longer than 8 digits");
            }
            byte[] padded = new byte[8];
            Arrays.fill(padded, (byte) 0xFF);
            System.arraycopy(digits, 0, padded, 0, digits.length);
            transmit(0x00, 0x20, 0x00, 0x80, padded, 0, padded.length, false);
        }

        /** The certificate object holds the DER certificate (70), gzipped when bit 0 of 71 is set. */
        X509Certificate readSignatureCertificate() throws IOException, GeneralSecurityException {
            byte[] request = tlv(0x5C, SIGNATURE_CERTIFICATE_OBJECT);
            byte[] object = findTag(transmit(0x00, 0xCB, 0x3F, 0xFF, request, 0, request.length, true), 0x53);
            byte[] der = findTag(object, 0x70);
            byte[] info = findTagOrNull(object, 0x71);
            if (info != null && info.length > 0 && (info[0] & 0x01) != 0) {
                der = gunzip(der);
            }
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
        }

        /**
         * Signs a hash with the signature key: RSA keys get the PKCS #1 v1.5 block of the
         * DigestInfo, EC keys the hash fitted to the field length. The answer is the raw RSA
         * signature or the DER ECDSA signature.
         */
        byte[] sign(KeyKind kind, String digestName, byte[] digest) throws IOException {
            byte[] challenge = kind.rsa ? pkcs1Block(digestInfo(digestName, digest), kind.length) : fit(digest, kind.length);
            ByteArrayOutputStream template = new ByteArrayOutputStream();
            template.write(0x82);
            template.write(0x00);
            template.write(tlv(0x81, challenge));
            byte[] request = tlv(0x7C, template.toByteArray());
            byte[] response = transmit(0x00, 0x87, kind.algorithm, SLOT_SIGNATURE, request, 0, request.length, true);
            return findTag(findTag(response, 0x7C), 0x82);
        }

        /**
         * Sends one command, chained in 255-byte pieces when the data is longer, and collects
         * the answer through GET RESPONSE while the card has more (61xx). Only a command that
         * expects data back carries Le.
         */
        private byte[] transmit(int cla, int ins, int p1, int p2, byte[] data, int offset, int length,
                                boolean expectsData) throws IOException {
            while (length > 255) {
                exchange(command(cla | 0x10, ins, p1, p2, data, offset, 255, false));
                offset += 255;
                length -= 255;
            }
            return exchange(command(cla, ins, p1, p2, data, offset, length, expectsData));
        }

        private byte[] exchange(byte[] command) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] response = isoDep.transceive(command);
            while (true) {
                if (response.length < 2) {
                    throw new IOException("Short card response");
                }
                int status = ((response[response.length - 2] & 0xFF) << 8) | (response[response.length - 1] & 0xFF);
                body.write(response, 0, response.length - 2);
                if ((status & 0xFF00) == 0x6100) {
                    response = isoDep.transceive(new byte[]{0x00, (byte) 0xC0, 0x00, 0x00, (byte) (status & 0xFF)});
                } else if (status == 0x9000) {
                    return body.toByteArray();
                } else {
                    throw new CardStatusException(status);
                }
            }
        }

        /** Short APDU; Le = 00 (up to 256 bytes back) when data is expected. */
        private static byte[] command(int cla, int ins, int p1, int p2, byte[] data, int offset, int length,
                                      boolean withLe) {
            byte[] apdu = new byte[5 + length + (withLe ? 1 : 0)];
            apdu[0] = (byte) cla;
            apdu[1] = (byte) ins;
            apdu[2] = (byte) p1;
            apdu[3] = (byte) p2;
            apdu[4] = (byte) length;
            System.arraycopy(data, offset, apdu, 5, length);
            return apdu;
        }

        private static byte[] digestInfo(String digestName, byte[] digest) throws IOException {
            ASN1ObjectIdentifier oid = "SHA-384".equals(digestName) ? NISTObjectIdentifiers.id_sha384 : NISTObjectIdentifiers.id_sha256;
            return new DigestInfo(new AlgorithmIdentifier(oid, DERNull.INSTANCE), digest).getEncoded(ASN1Encoding.DER);
        }

        /** EMSA-PKCS1-v1_5: 00 01 FF..FF 00 DigestInfo, the modulus length long. */
        private static byte[] pkcs1Block(byte[] digestInfo, int length) throws IOException {
            if (digestInfo.length + 11 > length) {
                throw new IOException("Key too short for the hash");
            }
            byte[] block = new byte[length];
            block[1] = 0x01;
            Arrays.fill(block, 2, length - digestInfo.length - 1, (byte) 0xFF);
            System.arraycopy(digestInfo, 0, block, length - digestInfo.length, digestInfo.length);
            return block;
        }

        /** A shorter hash is padded with leading zeros (the same number); a longer one keeps its left part. */
        private static byte[] fit(byte[] digest, int length) {
            byte[] fitted = new byte[length];
            if (digest.length >= length) {
                System.arraycopy(digest, 0, fitted, 0, length);
            } else {
                System.arraycopy(digest, 0, fitted, length - digest.length, digest.length);
            }
            return fitted;
        }

        private static byte[] gunzip(byte[] data) throws IOException {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        }

        /** BER-TLV with a one-byte tag. */
        private static byte[] tlv(int tag, byte[] value) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(tag);
            if (value.length < 0x80) {
                out.write(value.length);
            } else if (value.length < 0x100) {
                out.write(0x81);
                out.write(value.length);
            } else {
                out.write(0x82);
                out.write(value.length >> 8);
                out.write(value.length & 0xFF);
            }
            out.write(value, 0, value.length);
            return out.toByteArray();
        }

        private static byte[] findTag(byte[] data, int tag) throws IOException {
            byte[] value = findTagOrNull(data, tag);
            if (value == null) {
                throw new IOException(String.format("Tag %X missing in the card response", tag));
            }
            return value;
        }

        /** The value of the first top-level TLV with this tag (one or two tag bytes). */
        private static byte[] findTagOrNull(byte[] data, int tag) throws IOException {
            int i = 0;
            while (i < data.length) {
                int t = data[i++] & 0xFF;
                if ((t & 0x1F) == 0x1F) {
                    if (i >= data.length) {
                        break;
                    }
                    t = (t << 8) | (data[i++] & 0xFF);
                }
                if (i >= data.length) {
                    break;
                }
                int length = data[i++] & 0xFF;
                if (length > 0x80) {
                    int count = length & 0x7F;
                    length = 0;
                    for (int k = 0; k < count; k++) {
                        if (i >= data.length) {
                            throw new IOException("Truncated card response");
                        }
                        length = (length << 8) | (data[i++] & 0xFF);
                    }
                }
                if (i + length > data.length) {
                    throw new IOException("Truncated card response");
                }
                if (t == tag) {
                    return Arrays.copyOfRange(data, i, i + length);
                }
                i += length;
            }
            return null;
        }
    }
}
