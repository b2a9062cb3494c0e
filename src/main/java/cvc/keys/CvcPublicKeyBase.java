package cvc.keys;

import pd.a0_2;
import pd.h_2;
import pd.k1_2;
import pd.t_2;
import pd.v_2;

/**
 * Class intended for CV public key implementations
 * 
 * 
 */
public abstract class CvcPublicKeyBase extends t_2 {
    private v_2 holderRef = null;
    protected h_2 certificates = null;

    /**
     * Construct public key base
     * 
     */
    public CvcPublicKeyBase(String pubKeyRefString) {
        // certificates must exist before the holder reference is added. Subclasses add their key
        // data only after this constructor returns.
        this.certificates = new h_2();
        this.holderRef = new v_2(pubKeyRefString);
        certificates.a(this.holderRef);
    }
    
    /**
     * Compose ASN1 object
     * 
     */
    @Override
    public a0_2 i() {
        // tag 73 (0x49) wraps the collected key data objects
        return new k1_2(73, certificates);
    }

}
