package app.sms;

import android.content.Context;
import android.util.Base64;

import java.util.Collection;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

/**
 * The device's own identity: the number, the e-mail address, the encrypted OTP store and CMS
 * signatures made with the device's signing certificate (see CryptoHelper).
 */
public class NumberManager {
    /**
     * Decrypts the stored OTP store string with the master key. Gives "" for an empty or
     * undecryptable value.
     */
    public static String readEncryptedStore(Context context, String encrypted) {
        if (encrypted == null || encrypted.equals("")) {
            return "";
        }
        return CryptoHelper.decryptString(context, encrypted);
    }

    /**
     * Encrypts the OTP store JSON with the master key. Gives "" when encryption fails.
     */
    public static String writeEncryptedStore(Context context, String json) {
        if (json == null || json.equals("")) {
            return "";
        }
        return CryptoHelper.encryptString(context, json);
    }

    /**
     * Base64 CMS signature of the hex hash, made with the device certificate. "" on failure.
     */
    public String getCms(String hash, Context context) {
        if (hash == null || hash.equals("")) {
            return "";
        }
        return new CryptoHelper().signData(hash, context);
    }

    /**
     * The e-mail address stored in the identity settings, or "".
     */
    public String getEmail(Context context) {
        return SmsHelper.getPreference(context, "emailaddress").trim();
    }

    /**
     * Signs the hex hash and checks the signature against the certificate it carries. The signed
     * message digest is the hash itself (signData uses ContentDigestProvider), so the check
     * uses the same provider. Gives the Base64 CMS when every signer verifies, otherwise "".
     */
    public String verifySignature(String hash, Context context) {
        String cms = getCms(hash, context);
        if (cms.equals("")) {
            return "";
        }
        try {
            CMSSignedData signedData = new CMSSignedData(Base64.decode(cms, Base64.DEFAULT));
            Collection<SignerInformation> signers = signedData.getSignerInfos().getSigners();
            if (signers.isEmpty()) {
                return "";
            }
            for (SignerInformation signer : signers) {
                Collection<X509CertificateHolder> matches = signedData.getCertificates().getMatches(signer.getSID());
                if (matches.isEmpty()) {
                    return "";
                }
                X509CertificateHolder holder = matches.iterator().next();
                SignerInformationVerifier verifier = new SignerInformationVerifier(
                        new DefaultCMSSignatureAlgorithmNameGenerator(),
                        new DefaultSignatureAlgorithmIdentifierFinder(),
                        new JcaContentVerifierProviderBuilder().build(holder),
                        new ContentDigestProvider(new CryptoHelper().hexToBytes(hash)));
                if (!signer.verify(verifier)) {
                    return "";
                }
            }
            return cms;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The validated or stored own number (SmsHelper.getOwnNumber), or "".
     */
    public String getOwnNumber(Context context) {
        return SmsHelper.getOwnNumber(context);
    }
}
