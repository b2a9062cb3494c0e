package cvc.keys;

import static org.junit.Assert.*;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;

/** The keys as the public key data object 7F49 of a card verifiable certificate (BSI TR-03110). */
public class CvcPublicKeysTest {
    @Test
    public void publicKeysEncodeTheirOidAndValueUnderTag7F49() {
        // RFC 5114 A.6 test data (the 256-bit random ECP group is P-256): QA = dA * G.
        String xqa = "2af502f3be8952f2c9b5a8d4160d09e97165be50bc42ae4a5e8d3b4ba83aeb15";
        String yqa = "eb0faf4ca986c4d38681a0f9872d79d56795bd4bff6e6de3c0f5015ece5efd85";
        ECPoint qa = ECNamedCurveTable.getByName("secp256r1").getG()
                .multiply(new BigInteger("814264145F2F56F2E96A8E337A1284993FAF432A5ABCE59E867B7291D507A3AF", 16)).normalize();
        CvcEcPublicKey ec = new CvcEcPublicKey("0.4.0.127.0.7.2.2.2.2.3", qa); // id-TA-ECDSA-SHA-256
        assertEquals("7f494f" + "060a04007f00070202020203" + "864104" + xqa + yqa, Hex.toHexString(ec.getEncoded()));

        // RFC 5114 A.1 test data: yA of the 1024-bit group.
        String ya = "2a853b3d92197501b9015b2deb3ed84f5e021dcc3e52f109d3273d2b7521281cbabe0e76ff5727fa8acce26956ba9a1fca26f20228d8693feb10841d84a7360054ece5a7f5b7a61ad3dfb3c60d2e43106d8727da37df9cce95b478755d06bcea8f9d45965f75a5f3d1df3701165fc9e50c4279ceb07f989540ae96d5d88ed776";
        CvcDhPublicKey dh = new CvcDhPublicKey("0.4.0.127.0.7.2.2.1.1", new BigInteger(ya, 16)); // id-PK-DH
        assertEquals("7f49818e" + "060904007f000702020101" + "848180" + ya, Hex.toHexString(dh.getEncoded()));
        assertEquals(new BigInteger(ya, 16), dh.getY());
    }
}
