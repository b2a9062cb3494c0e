// Stand-in for a PIV signature card held to the phone (a device): an RSA 2048 card authentication
// key (slot 9E) with a self-signed certificate, made with the card. It answers the commands
// CardReaderActivity sends: SELECT of the PIV application, GET DATA of the 9E certificate
// (5FC101) and GENERAL AUTHENTICATE with the 9E key (the raw RSA signature of the block sent);
// others get 6D00. tag() is the card as NFC reader mode hands it to the app; under Robolectric
// IsoDep.transceive reaches the card through the test side's standin.CardIsoDep.
package standin;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public final class SignatureCard {
    private static final byte[] PIV_AID = {(byte) 0xA0, 0x00, 0x00, 0x03, 0x08};
    private static final byte[] CERTIFICATE_9E = {0x5C, 0x03, 0x5F, (byte) 0xC1, 0x01};
    private static volatile SignatureCard held;

    private final KeyPair keys;
    private final X509Certificate certificate;
    private boolean selected;

    public SignatureCard(String holder) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        X500Principal name = new X500Principal("CN=" + holder);
        long now = System.currentTimeMillis();
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now), new Date(now - 60_000), new Date(now + 3650L * 86_400_000), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    public X509Certificate certificate() {
        return certificate;
    }

    /** The card held to the phone: the tag reader mode hands over (ISO-DEP). */
    public Tag tag() {
        held = this;
        selected = false;
        return Tag.createMockTag(new byte[]{0x04, 0x5E, 0x11, 0x0A}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
    }

    /** The card that was last held to the phone, or null. */
    public static SignatureCard held() {
        return held;
    }

    /** One command APDU (short or extended length) in, the response with its status word out. */
    public synchronized byte[] transceive(byte[] apdu) throws Exception {
        boolean extended = apdu.length > 7 && apdu[4] == 0;
        int length = extended ? ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF) : apdu.length > 5 ? apdu[4] & 0xFF : 0;
        int start = extended ? 7 : 5;
        byte[] data = Arrays.copyOfRange(apdu, start, start + length);
        switch (apdu[1] & 0xFF) {
            case 0xA4:
                selected = data.length >= PIV_AID.length && Arrays.equals(Arrays.copyOf(data, PIV_AID.length), PIV_AID);
                return selected ? status(new byte[0], 0x9000) : status(new byte[0], 0x6A82);
            case 0xCB:
                if (!selected || !Arrays.equals(data, CERTIFICATE_9E)) {
                    return status(new byte[0], 0x6A82);
                }
                ByteArrayOutputStream object = new ByteArrayOutputStream();
                object.write(tlv(0x70, certificate.getEncoded()));
                object.write(tlv(0x71, new byte[]{0x00}));
                return status(tlv(0x53, object.toByteArray()), 0x9000);
            case 0x87:
                // P1 07 = RSA 2048, P2 9E = the card authentication key; data 7C { 82 00, 81 block }.
                byte[] block = find(find(data, 0x7C), 0x81);
                if (!selected || apdu[2] != 0x07 || apdu[3] != (byte) 0x9E || block == null || block.length != 256) {
                    return status(new byte[0], 0x6A80);
                }
                Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                byte[] signature = rsa.doFinal(block);
                return status(tlv(0x7C, tlv(0x82, signature)), 0x9000);
            default:
                return status(new byte[0], 0x6D00);
        }
    }

    private static byte[] status(byte[] body, int sw) {
        byte[] response = Arrays.copyOf(body, body.length + 2);
        response[body.length] = (byte) (sw >> 8);
        response[body.length + 1] = (byte) sw;
        return response;
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (value.length >= 0x80) {
            out.write(0x82);
            out.write(value.length >> 8);
        }
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    /** The value of the first TLV with this one-byte tag among those in data, or null. */
    private static byte[] find(byte[] data, int tag) {
        int i = 0;
        while (data != null && i + 1 < data.length) {
            int t = data[i] & 0xFF;
            int length = data[i + 1] & 0xFF;
            i += 2;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int k = 0; k < count && i < data.length; k++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + length > data.length) {
                return null;
            }
            if (t == tag) {
                return Arrays.copyOfRange(data, i, i + length);
            }
            i += length;
        }
        return null;
    }
}
