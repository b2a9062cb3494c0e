package app.crypto;

import static org.junit.Assert.*;

import org.bouncycastle.crypto.params.DHParameters;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;

/** Known answers from FIPS 197, SP 800-38A, RFC 4493, FIPS 81, ICAO 9303-11 (BAC worked example) and RFC 5114. */
public class CiphersTest {
    private static byte[] hex(String hex) {
        return Hex.decode(hex.replace(" ", ""));
    }

    @Test
    public void cipher128IsAesCbcWithTheEncryptedHeaderAsIvAndCmac() throws Exception {
        Cipher128 aes = new Cipher128();
        byte[] fipsKey = hex("000102030405060708090a0b0c0d0e0f");
        assertArrayEquals(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), aes.encryptBlock(fipsKey, hex("00112233445566778899aabbccddeeff")));
        assertArrayEquals(hex("00112233445566778899aabbccddeeff"), aes.decryptBlock(fipsKey, hex("69c4e0d86a7b0430d8cdb78070b4c55a")));

        byte[] key = hex("2b7e151628aed2a6abf7158809cf4f3c");
        // SP 800-38A F.2.1 (IV 000102...0f): the header is the block that encrypts to that IV.
        byte[] header = aes.decryptBlock(key, hex("000102030405060708090a0b0c0d0e0f"));
        aes.init(key, header);
        byte[] plain = hex("6bc1bee22e409f96e93d7e117393172a ae2d8a571e03ac9c9eb76fac45af8e51");
        byte[] sealed = aes.encrypt(plain);
        assertArrayEquals(hex("7649abac8119b246cee98e9b12e9197d 5086cb9b507219ee95db113a917678b2"), Arrays.copyOf(sealed, 32));
        assertEquals(48, sealed.length); // ISO 7816-4 padding adds a whole block
        assertArrayEquals(plain, aes.decrypt(sealed));

        // RFC 4493 example 2, truncated to 8 bytes; computeMac covers the header and pads.
        assertArrayEquals(hex("070a16b46b4d4144"), aes.computeMacWithKey(key, hex("6bc1bee22e409f96e93d7e117393172a")));
        assertArrayEquals(aes.computeMacWithKey(key, aes.pad(Arrays.concatenate(header, hex("0102")))), aes.computeMac(hex("0102")));
    }

    @Test
    public void cipher64IsTripleDesCbcWithZeroIvAndRetailMac() throws Exception {
        Cipher64 des = new Cipher64();
        // FIPS 81 CBC example (key 0123456789abcdef, IV 1234567890abcdef) with K1 = K2, so 3DES = DES;
        // the IV is zero here, so the first block is the example's first block XOR its IV.
        des.init(hex("0123456789abcdef 0123456789abcdef"), null);
        byte[] plain = hex("5c5b2158f9d8ed9b 68652074696d6520 666f7220616c6c20");
        byte[] sealed = des.encrypt(plain);
        assertArrayEquals(hex("e5c7cdde872bf27c 43e934008c389c0f 683788499a7c05f6"), Arrays.copyOf(sealed, 24));
        assertArrayEquals(plain, des.decrypt(sealed));
        assertThrows(CryptoException.class, () -> des.decrypt(Arrays.copyOf(sealed, 20)));

        // ICAO 9303-11 BAC: E_IFD and M_IFD of the mutual authentication, then the secured SELECT.
        Cipher64 bac = new Cipher64();
        bac.init(hex("AB94FDECF2674FDFB9B391F85D7F76F2"), null);
        assertArrayEquals(hex("72C29C2371CC9BDB65B779B8E8D37B29ECC154AA56A8799FAE2F498F76ED92F2"),
                Arrays.copyOf(bac.encrypt(hex("781723860C06C2264608F919887022120B795240CB7049B01C19B33E32804F0B")), 32));
        assertArrayEquals(hex("5F1448EEA8AD90A7"), bac.computeMacWithKey(hex("7962D9ECE03D1ACD4C76089DCE131543"),
                hex("72C29C2371CC9BDB65B779B8E8D37B29ECC154AA56A8799FAE2F498F76ED92F2")));
        byte[] ssc = hex("887022120C06C227");
        bac.init(hex("979EC13B1CBFE9DCD01AB0FED307EAE5"), ssc);
        assertArrayEquals(hex("6375432908C044F6"), bac.encrypt(hex("011E")));
        bac.init(hex("F1CB1F1FB5ADF208806B89DC579DC1F8"), ssc);
        assertArrayEquals(hex("BF8B92D635FF24F8"), bac.computeMac(hex("0CA4020C80000000 8709016375432908C044F6")));
    }

    @Test
    public void domainParameterSetsAreTheRfc5114Groups() {
        // RFC 5114 A.1 test data: yA = g^xA mod p.
        DHParameters one = DomainParameterSets.parameterSetOne();
        assertEquals(new BigInteger("2a853b3d92197501b9015b2deb3ed84f5e021dcc3e52f109d3273d2b7521281cbabe0e76ff5727fa8acce26956ba9a1fca26f20228d8693feb10841d84a7360054ece5a7f5b7a61ad3dfb3c60d2e43106d8727da37df9cce95b478755d06bcea8f9d45965f75a5f3d1df3701165fc9e50c4279ceb07f989540ae96d5d88ed776", 16), one.getG().modPow(new BigInteger("B9A3B3AE8FEFC1A2930496507086F8455D48943E", 16), one.getP()));
        for (DHParameters group : new DHParameters[]{one, DomainParameterSets.parameterSetTwo(), DomainParameterSets.parameterSetThree()}) {
            assertEquals(BigInteger.ONE, group.getG().modPow(group.getQ(), group.getP()));
            assertEquals(BigInteger.ZERO, group.getP().subtract(BigInteger.ONE).mod(group.getQ()));
            assertTrue(group.getQ().isProbablePrime(40));
        }
    }
}
