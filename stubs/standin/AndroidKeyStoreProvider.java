// Stand-in for Android's hardware-backed "AndroidKeyStore" JCA provider, which Robolectric lacks.
// Keys are made in software and kept in memory for the life of the process, under the alias of
// the KeyGenParameterSpec they were made with; RSA keys get the self-signed certificate the spec
// describes (subject, serial, validity), as on a device. The start harness and the tests install
// it with install().
package standin;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

public final class AndroidKeyStoreProvider extends Provider {
    /** alias -> key, and for key pairs the certificate chain. */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    private static final Map<String, Certificate[]> CHAINS = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the Android keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    public static synchronized void install() {
        // Each Robolectric sandbox has its own copy of this class and of KeyGenParameterSpec: the
        // caller's copy takes the place of one another sandbox installed.
        Provider installed = Security.getProvider("AndroidKeyStore");
        if (installed == null || installed.getClass() != AndroidKeyStoreProvider.class) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return CHAINS.get(alias); }
        @Override public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = CHAINS.get(alias);
            return chain == null ? null : chain[0];
        }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /** Keystore entries need no password, as on a device. */
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Key key = KEYS.get(alias);
            if (key instanceof PrivateKey) return new KeyStore.PrivateKeyEntry((PrivateKey) key, CHAINS.get(alias));
            if (key instanceof SecretKey) return new KeyStore.SecretKeyEntry((SecretKey) key);
            Certificate[] chain = CHAINS.get(alias);
            return chain == null ? null : new KeyStore.TrustedCertificateEntry(chain[0]);
        }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
            if (chain != null) CHAINS.put(alias, chain);
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys are not imported");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { CHAINS.put(alias, new Certificate[]{cert}); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); CHAINS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return !KEYS.containsKey(alias) && CHAINS.containsKey(alias); }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Certificate[]> e : CHAINS.entrySet()) if (e.getValue()[0].equals(cert)) return e.getKey();
            return null;
        }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("a KeyGenParameterSpec is needed"); }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new IllegalStateException("a KeyGenParameterSpec is needed"); }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                SecretKey key = generator.generateKey();
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override public void initialize(int keysize, SecureRandom random) { throw new IllegalStateException("a KeyGenParameterSpec is needed"); }
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = generator.generateKeyPair();
                X500Principal subject = spec.getCertificateSubject();
                Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                        subject, spec.getCertificateSerialNumber(), spec.getCertificateNotBefore(),
                        spec.getCertificateNotAfter(), subject, pair.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
                KEYS.put(spec.getKeystoreAlias(), pair.getPrivate());
                CHAINS.put(spec.getKeystoreAlias(), new Certificate[]{cert});
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
