package app.sms;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;

public class CryptoHelper {
    private static final byte[] gcmIv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static String getKeyAlias(Context c) {
        try {
            // hent evt. ny (inkrementeret) counter for at få fat i korrekt alias
            String cnt = SmsHelper.getPreference(c,"QESCertCounter"); if (cnt.equals(null)) cnt = "0"; if (cnt.trim().equals("")) cnt = "0";
            return "CodeBQESKey_"+cnt;
        } catch (Exception e)  { return "CodeBQESKey_"+"0"; }
    }

    public static String getPublicKeyId(Context c)
    {
        String r = "";
        try
        {
            r = HashUtils.xxHash32Hex(CryptoHelper.getPublicKey(c).getEncoded());
        } catch (Exception e) { r = SmsHelper.randomHex(8); }
        return r;
    }

    public static String decryptString(Context c, String s) { return new CryptoHelper().decryptValue(c,s); }
    private byte[] decryptWithMasterKey(Context c, byte[] data) {
        byte[] plainText = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding"); // AES/GCM/NoPadding
            Key key = getMasterKey(c);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, gcmIv));
            plainText = cipher.doFinal(data);
            return stripTrailingZeros(plainText);
        } catch (Exception ignored) {}
        return plainText;
    }
    public static String encryptString(Context c, String s){ return new CryptoHelper().encryptValue(c,s); }
    private String encryptWithMasterKey(Context c, byte[] data) {
        String result = "";
        try {
            data = padToBlockSize(data);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding"); // AES/GCM/NoPadding
            Key key = getMasterKey(c);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, gcmIv));
            byte[] ciphertext = cipher.doFinal(data);
            result = new String(Base64.encode(ciphertext, Base64.NO_WRAP), "UTF-8");
            return result;
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }
    private Key getMasterKey(Context c) {
        Key key = null;
        try {
            if(ensureMasterKey()) {
                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                    ks.load(null);
                    if (ks.containsAlias("CodeBMasterKey")) key = ks.getKey("CodeBMasterKey", null);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return key;
    }
    private boolean ensureMasterKey() {
        boolean haskey = false;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (!ks.containsAlias("CodeBMasterKey")) {
                KeyGenerator keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                KeyGenParameterSpec spec = null;
                spec = new KeyGenParameterSpec.Builder("CodeBMasterKey",  KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .build();
                keyGen.init(spec);
                keyGen.generateKey();
                haskey = ks.containsAlias("CodeBMasterKey");
            } else
                haskey = true;
        } catch (Exception e) {
            e.getMessage();
        }
        return haskey;
    }

     public static PrivateKey getJwtPrivateKey(Context ctx) {
        PrivateKey key = null;
        if(CryptoHelper.ensureJwtKeyPair(ctx)) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                key =  (PrivateKey) keyStore.getKey("JWTKEY_RSA_V1", null);
            } catch (Exception ignored) {
            }
        }
         return key;
    }
     public static PublicKey getPublicKey(Context ctx)
        {
        PublicKey publicKey = null;
            if(CryptoHelper.ensureJwtKeyPair(ctx)) {
                try {
                    // **** Hent jwt's offentlige nøgle ****
                    byte[] encodedPublicKey = Base64.decode(SmsHelper.getPreference(ctx,"JWTKEY_RSA_V1"), Base64.DEFAULT);
                    X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
                    KeyFactory kf = KeyFactory.getInstance("RSA");
                    publicKey = kf.generatePublic(publicKeySpec);
                } catch (Exception e) {                }
            }
            return publicKey;
        }
        public static boolean ensureJwtKeyPair(Context ctx)
        {
            boolean hasKey = false;
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if(keyStore.containsAlias("JWTKEY_RSA_V1")) { hasKey = true; }else {
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    int sdk = Build.VERSION.SDK_INT;
                    KeyGenParameterSpec spec = null;
                    if (sdk < Build.VERSION_CODES.P) {
                        spec =   new KeyGenParameterSpec.Builder("JWTKEY_RSA_V1", KeyProperties.PURPOSE_SIGN)
                                .setDigests(KeyProperties.DIGEST_SHA256)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                                .build();
                    }
                    if (sdk >= Build.VERSION_CODES.P) {

                        boolean has_sb = false;
                        try { has_sb = isStrongBoxAvailable(ctx); } catch (Exception e) {}
                        spec =   new KeyGenParameterSpec.Builder("JWTKEY_RSA_V1", KeyProperties.PURPOSE_SIGN)
                                .setDigests(KeyProperties.DIGEST_SHA256)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                                .setIsStrongBoxBacked(has_sb) // REQUIRES: 28
                                .build();

                    }
                    kpg.initialize(spec);
                    KeyPair kp = kpg.generateKeyPair();
                    PublicKey public_key = kp.getPublic();
                    if (public_key!=null) try {SmsHelper.savePreference(ctx,"JWTKEY_RSA_V1", android.util.Base64.encodeToString(public_key.getEncoded(), android.util.Base64.DEFAULT)); } catch (Exception ignored) {}
                    hasKey = keyStore.containsAlias("JWTKEY_RSA_V1");
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return hasKey;
        }

    private  Certificate cachedCertificate = null;
    public static void incrementCertCounter(Context c) {
        try {
            String cnt = SmsHelper.getPreference(c,"QESCertCounter"); if (cnt.equals(null)) cnt = "0"; if (cnt.trim().equals("")) cnt = "0";
            long icnt =  Long.parseLong(cnt);
            icnt++;
            cnt = String.valueOf(icnt);
            SmsHelper.savePreference(c,"QESCertCounter",cnt);
        } catch (Exception e) {
        }
    }
    public static boolean isSecureDevice(Context c)
    {
        boolean result = false;
        try {
            KeyguardManager km = c.getSystemService(KeyguardManager.class);
            if (km != null) {
                if (km.isDeviceSecure()) {
                    if (km.isKeyguardSecure() && km.isDeviceSecure()) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {}
        return result;
    }
    public static boolean isSecureAndLocked(Context c)
    {
        boolean result = false;
        try {
            KeyguardManager km = c.getSystemService(KeyguardManager.class);
            if (km != null) {
                if (km.isDeviceSecure()) {
                    if (km.isKeyguardSecure() && km.isDeviceLocked()) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {}
        return result;
    }
    public static boolean isStrongBoxAvailable(Context c) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Boolean has_lock = CryptoHelper.isSecureAndLocked(c);
                Boolean has_sec = CryptoHelper.isSecureDevice(c);
                if (has_lock || has_sec) {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    Provider p = Security.getProvider("StrongBoxKeyStore");
                    if (p != null) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {}
        return result;
    }
    private byte[] padToBlockSize(byte[] data) {
        int blockSize = 8;
        int padding = blockSize - (data.length % blockSize);
        // Ensure that the padding does not exceed block size
        padding %= blockSize;
        byte[] paddedData = new byte[data.length + padding];
        System.arraycopy(data, 0, paddedData, 0, data.length);
        // Fill the rest with zeros
        Arrays.fill(paddedData, data.length, paddedData.length, (byte) 0);
        return paddedData;
    }
    private byte[] stripTrailingZeros(byte[] data) {
        int length = data.length;
        // Remove trailing zeros
        while (length > 0 && data[length - 1] == 0) { length--; }
        // Create a new array without trailing zeros
        byte[] result = Arrays.copyOfRange(data, 0, length);
        return result;
    }
    public String decryptValue(Context c, String encoded) {
        String val = "";
        try {
            byte[] d = Base64.decode(encoded, Base64.DEFAULT);
            d = decryptWithMasterKey(c, d);
            String s = new String(d, StandardCharsets.UTF_8);
            val = new JSONObject(s).getString("v");
        } catch (Exception e) {
        }
        return val;
    }
    public String encryptValue(Context c, String s){
        String val = "";
        try {
            JSONObject jo = new JSONObject();
            int min = 1000;
            int max = 9999;
            Random r = new Random();
            int nonce = r.nextInt(max) + min;
            jo.put("v",s);
            jo.put("r",nonce);
            String jos = jo.toString();
            byte[] d = jos.getBytes(StandardCharsets.UTF_8);
            val = encryptWithMasterKey(c, d);
        } catch (Exception e) {
            e.getMessage();
        }
        return val;
    }
    public Certificate getCertificate(Context c) {
        if (cachedCertificate != null) return cachedCertificate;
        Certificate cert = null;
        if(ensureCertificate(c)) {
            String certalias = getKeyAlias(c);
            try {
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                if (ks.containsAlias(certalias)) {
                    cert = ks.getCertificate(certalias);
                }
            } catch (Exception e) {
            }
        }
        return cert;
    }
    public String getCertificateBase64(Context c) {
        String result = ""; Certificate cert = null; cert = getCertificate(c);
        try { byte [] p1 = cert.getEncoded(); result = new String(Base64.encode(p1, Base64.DEFAULT), "UTF-8"); } catch (Exception e) {}
        return result;
    }
    public boolean ensureCertificate(Context c) {
        try {
            String certalias = getKeyAlias(c);
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 30);
            if (ks.containsAlias(certalias)) return true;

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

            int serial = 1000 + new Random().nextInt(999999);

            String subject = "";

            // brug mobilnummer som subject / commonname
            subject = String.valueOf(serial);
            try {
                String o_num = SmsHelper.getOwnNumber(c);
                if (!o_num.equals(null) && (!o_num.equals(""))) {
                    String n_num = SmsHelper.normalizePhone(o_num);
                    if (!n_num.equals(null) && (!n_num.equals(""))) subject = n_num;
                }

            } catch (Exception ignored) { }


            int sdk = Build.VERSION.SDK_INT;
            KeyGenParameterSpec spec = null;
            if (sdk < Build.VERSION_CODES.P) {
                spec =   new KeyGenParameterSpec.Builder(certalias, KeyProperties.PURPOSE_SIGN)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1, KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setCertificateSerialNumber(new BigInteger(String.valueOf(serial)))
                        .setCertificateSubject(new X500Principal("CN="+subject))
                        .build();
            }
            if (sdk >= Build.VERSION_CODES.P) {

                boolean has_sb = false;
                try { has_sb = isStrongBoxAvailable(c); } catch (Exception e) {}
                spec =   new KeyGenParameterSpec.Builder(certalias, KeyProperties.PURPOSE_SIGN)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1, KeyProperties.SIGNATURE_PADDING_RSA_PSS)
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setCertificateSerialNumber(new BigInteger(String.valueOf(serial)))
                        .setCertificateSubject(new X500Principal("CN="+subject))
                        .setIsStrongBoxBacked(has_sb) // REQUIRES: 28
                        .build();

            }
            generator.initialize(spec);
            generator.generateKeyPair();

            return ks.containsAlias(certalias);
        } catch(Exception e) {
            e.getMessage();
        }
        return false;
    }

    public byte[] hexToBytes(String input_string){
        String _tmp_hex_string = "";
        _tmp_hex_string = input_string.toUpperCase();
        _tmp_hex_string = _tmp_hex_string.replace(" ", "");
        _tmp_hex_string = _tmp_hex_string.trim();
        int len = _tmp_hex_string.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) { data[i / 2] = (byte) Integer.parseInt(_tmp_hex_string.substring(i, i + 2), 16); }
        return data;
    }
    public String signData(String value, Context c) {

        boolean hascert = ensureCertificate(c);
        String signedresult = ""; String certalias = getKeyAlias(c);
        if (hascert) {
            try {
                signedresult="";

                // "Klargør" værdien der skal signeres
                byte[] baToSign = new byte[0];
                try {
                    baToSign =  hexToBytes(value);
                } catch (Exception e) { }

                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                if (ks.containsAlias(certalias)) {

                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)ks.getEntry(certalias, null);
                PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                cachedCertificate = ks.getCertificate(certalias);
                // Signer

                ContentDigestProvider digestProvider = new ContentDigestProvider(baToSign);
                CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
                List certlist = Arrays.asList(cachedCertificate);
                JcaCertStore chain = new JcaCertStore(certlist);
                ContentSigner contentSigner = new JcaContentSignerBuilder("SHA256withRSA").build(privateKey);
                SignerInfoGenerator signerInfoGenerator = new JcaSignerInfoGeneratorBuilder(digestProvider).build(contentSigner,(X509Certificate)cachedCertificate);

                generator.addSignerInfoGenerator(signerInfoGenerator);
                generator.addCertificates(chain);
                CMSProcessableByteArray tbs = new CMSProcessableByteArray(baToSign);
                CMSSignedData sd = generator.generate(tbs, true);

                byte[] signature =  sd.getEncoded();

                signedresult = new String(Base64.encode(signature, Base64.NO_WRAP), "UTF-8");

                }

            } catch(Exception e) { e.getMessage().equals(null); }
        }

        return signedresult;
    }
}
