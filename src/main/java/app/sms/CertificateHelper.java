package app.sms;

import android.content.Context;
import android.util.Pair;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class CertificateHelper {

    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    /**
     * A new RSA 2048 key pair and a certificate for it, signed with its own key (SHA256withRSA),
     * subject and issuer "CN=name", valid from a day ago for one year. first is the
     * X509Certificate, second the private Key, as a TLS client certificate needs them.
     */
    public static Pair<X509Certificate, Key> selfSignedCertificate(Context context, String name)
            throws GeneralSecurityException, OperatorCreationException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, new SecureRandom());
        KeyPair keyPair = generator.generateKeyPair();

        X500Name subject = new X500Name("CN=" + name);
        long now = System.currentTimeMillis();
        BigInteger serial = new BigInteger(64, new SecureRandom());
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject, serial,
                new Date(now - DAY_MS), new Date(now + 365L * DAY_MS), subject, keyPair.getPublic());
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
        X509CertificateHolder holder = builder.build(signer);
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(holder);

        return new Pair<X509Certificate, Key>(certificate, keyPair.getPrivate());
    }
}
