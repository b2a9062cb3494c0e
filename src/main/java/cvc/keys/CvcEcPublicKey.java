package cvc.keys;

import java.io.IOException;
import java.security.PublicKey;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.math.ec.ECPoint;

/** 
 * Implementation of the CV EC public key algorithm
 * 
 */
public class CvcEcPublicKey extends CvcPublicKeyBase implements PublicKey {
    private final static String algorithm = "EC";
    private final static String format = "CVC";

    private DERTaggedObject spare1 = null;
    private DERTaggedObject spare2 = null;
    private DERTaggedObject spare3 = null;
    private DERTaggedObject spare4 = null;
    private DERTaggedObject spare5 = null;
    private DERTaggedObject publicPoint = null;
    private DERTaggedObject spare6 = null;

    /**
     * Construct public key
     * 
     */
    public CvcEcPublicKey(String oid, ECPoint publicPoint) {
        super(oid);
        // The point is wrapped under tag number 6. It is added after the algorithm's object
        // identifier that the superclass constructor has already placed in keyData.
        this.publicPoint = new DERTaggedObject(false, 6, new DEROctetString(publicPoint.getEncoded(false)));
        keyData.add(this.publicPoint);
    }
    
    @Override
    public String getAlgorithm() {
        return algorithm;
    }
    
    @Override
    public byte[] getEncoded() {
        // If DER encoding throws an IOException, this returns null, as CvcDhPublicKey does.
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
    
}
