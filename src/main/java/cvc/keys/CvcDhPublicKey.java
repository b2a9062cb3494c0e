/*
 * Represents a Diffie-Hellman public key in CVC form. The constructor wraps the public value as an
 * implicitly tagged integer and appends it to the superclass's keyData, which getEncoded
 * serializes as DER. The getters reverse that wrapping to return plain integers, and getParams
 * combines the prime and base getters.
 */
package cvc.keys;

import java.io.IOException;
import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Implementation of the CV DH public key algorithm
 * 
 * 
 */
public class CvcDhPublicKey extends CvcPublicKeyBase implements DHPublicKey {
    /**
     * Name reported by getAlgorithm.
     */
    private final static String algorithm = "DH";
    /**
     * Name reported by getFormat.
     */
    private final static String format = "CVC";

    private DERTaggedObject prime = null;
    private DERTaggedObject base = null;
    private DERTaggedObject spare = null;
    private DERTaggedObject publicValue = null;


    /**
     * Construct public key
     * 
     */
    public CvcDhPublicKey(String oid, BigInteger publicValue) {
        super(oid);
        // The value is wrapped under tag number 4. The superclass constructor has already added
        // the algorithm's object identifier to keyData, so the public value is added after it.
        this.publicValue = new DERTaggedObject(false, 4, new ASN1Integer(publicValue));
        keyData.add(this.publicValue);
    }
    
    @Override
    public String getAlgorithm() {
        return algorithm;
    }
    
    @Override
    public byte[] getEncoded() {
        // An IOException while DER-encoding is turned into a null result rather than thrown to the
        // caller.
        try {
            return super.getEncoded("DER");
        } catch (IOException e) {
            return null;
        }
    }
    
    @Override
    public String getFormat() {
        return format;
    }
    
    @Override
    public DHParameterSpec getParams() { 
        // Each argument is null whenever its field is unset.
        return new DHParameterSpec(getPrime(), getBase());
    }
    
    @Override
    public BigInteger getY() {
        if (publicValue == null) {
            return null;
        }
        ASN1Integer value = null;
        try {
            // Because the tagging is implicit, the content is reread as universal tag 2, which is
            // INTEGER, to recover the ASN1Integer built in the constructor.
            value = (ASN1Integer)publicValue.parseBaseUniversal(false, 2);
        }
        catch(IOException ex) {
        }
        return value.getValue();
    }
    
    public BigInteger getBase() {
        if (base == null) {
            return null;
        }
        ASN1Integer value = null;
        try {
            // Unwrapped the same way as the public value.
            value = (ASN1Integer)base.parseBaseUniversal(false, 2);
        }
        catch(IOException ex) {
        }
        return value.getValue();
    }
    
    public BigInteger getPrime() {
        if (prime == null) {
            return null;
        }
        ASN1Integer value = null;
        try {
            // Unwrapped the same way as the public value.
            value = (ASN1Integer)prime.parseBaseUniversal(false, 2);
        }
        catch(IOException ex) {
        }
        return value.getValue();
    }
}
