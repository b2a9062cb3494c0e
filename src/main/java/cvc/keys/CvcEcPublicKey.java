package cvc.keys;

import java.io.IOException;
import java.security.PublicKey;

import nf.i_2;
import pd.d2_2;
import pd.w1_2;

/** 
 * Implementation of the CV EC public key algorithm
 * 
 */
public class CvcEcPublicKey extends CvcPublicKeyBase implements PublicKey {
    private final static String algorithm = "EC";
    private final static String format = "CVC";

    private d2_2 spare1 = null;
    private d2_2 spare2 = null;
    private d2_2 spare3 = null;
    private d2_2 spare4 = null;
    private d2_2 spare5 = null;
    private d2_2 publicPoint = null;
    private d2_2 spare6 = null;

    /**
     * Construct public key
     * 
     */
    public CvcEcPublicKey(String pubKeyRefString, i_2 publicPoint) {
        super(pubKeyRefString);
        // The point is wrapped under tag number 6. It is added after the holder reference that the
        // superclass constructor has already placed in certificates.
        this.publicPoint = new d2_2(false, 6, new w1_2(publicPoint.j(false)));
        certificates.a(this.publicPoint);
    }
    
    @Override
    public String getAlgorithm() {
        return algorithm;
    }
    
    @Override
    public byte[] getEncoded() {
        // If DER encoding throws an IOException, this returns null, as CvcDhPublicKey does.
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
    
}
