package cvc.keys;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Class intended for CV public key implementations
 * 
 * 
 */
public abstract class CvcPublicKeyBase extends ASN1Object {
    private ASN1ObjectIdentifier algorithmOid = null;
    protected ASN1EncodableVector keyData = null;

    /**
     * Construct public key base
     * 
     */
    public CvcPublicKeyBase(String oid) {
        // keyData must exist before the algorithm OID is added. Subclasses add their key
        // data only after this constructor returns.
        this.keyData = new ASN1EncodableVector();
        this.algorithmOid = new ASN1ObjectIdentifier(oid);
        keyData.add(this.algorithmOid);
    }
    
    /**
     * Compose ASN1 object
     * 
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
        // tag 73 (0x49) wraps the collected key data objects
        return new DERTaggedObject(false, BERTags.APPLICATION, 73, new DERSequence(keyData));
    }

}
