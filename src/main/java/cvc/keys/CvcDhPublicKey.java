package cvc.keys;

import java.io.IOException;
import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

import pd.d2_2;
import pd.q_2;

/**
 * Implementation of the CV DH public key algorithm
 * 
 * 
 */
public class CvcDhPublicKey extends CvcPublicKeyBase implements DHPublicKey {
    private final static String algorithm = "DH";
    private final static String format = "CVC";

    private d2_2 prime = null;
    private d2_2 base = null;
    private d2_2 spare = null;
    private d2_2 publicValue = null;


    /**
     * Construct public key
     * 
     */
    public CvcDhPublicKey(String pubKeyRefString, BigInteger publicValue) {
        super(pubKeyRefString);
        // The value is wrapped under tag number 4. The superclass constructor has already added
        // the holder reference to certificates, so the public value is added after it.
        this.publicValue = new d2_2(false, 4, new q_2(publicValue));
        certificates.a(this.publicValue);
    }
    
    @Override
    public String getAlgorithm() {
        return algorithm;
    }
    
    @Override
    public byte[] getEncoded() {
        // If DER encoding throws an IOException, this returns null instead of passing the
        // exception on.
        try {
            return super.o("DER");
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
        // Both parameters come from getPrime and getBase, and each of those returns null when its
        // field is unset.
        return new DHParameterSpec(getPrime(), getBase());
    }
    
    @Override
    public BigInteger getY() {
        // When no public value is set, this returns null without reading the field.
        if (publicValue == null) {
            return null;
        }
        q_2 value = null;
        try {
            value = (q_2)publicValue.O(2, false);
        }
        catch(IOException ex) {
        }
        return value.E();
    }
    
    public BigInteger getBase() {
        if (base == null) {
            return null;
        }
        q_2 value = null;
        try {
            value = (q_2)base.O(2, false);
        }
        catch(IOException ex) {
        }
        return value.E();
    }
    
    public BigInteger getPrime() {
        if (prime == null) {
            return null;
        }
        q_2 value = null;
        try {
            value = (q_2)prime.O(2, false);
        }
        catch(IOException ex) {
        }
        return value.E();
    }
}
