/*
 * AES variant: init keeps the header, derives a CBC IV by encrypting that header under the key
 * with raw AES, and builds CBC encryptor and decryptor sharing that key and IV. computeMac uses
 * the key and header stored by init, so init must run first. encryptBlock, decryptBlock and
 * computeMacWithKey take their own key and need no stored state.
 */
package app.crypto;

import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;

public class Cipher128 extends AbstractCipher {
    /**
     * AES block length in bytes; it sizes the IV, the single-block outputs and pad's rounding.
     */
    public static int BLOCK_SIZE = 16;

    private byte[] key = null;
    private KeyParameter keyParam = null;
    private byte[] iv = null;
    private byte[] header = null;

    /**
     * Copies the key and the first 16 bytes of iv, so later changes to the caller's arrays don't
     * reach the ciphers; both directions get the same key and IV.
     */
    private void initCiphers(byte[] key, byte[] iv) {
        this.key = new byte[key.length];
        System.arraycopy(key, 0, this.key, 0, key.length);
        this.keyParam = new KeyParameter(this.key);

        this.iv = new byte[BLOCK_SIZE];
        // iv must hold at least 16 bytes or arraycopy throws.
        System.arraycopy(iv, 0, this.iv, 0, this.iv.length);

        encryptor = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()), new ISO7816d4Padding());
        decryptor = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()), new ISO7816d4Padding());

        ParametersWithIV params = new ParametersWithIV(keyParam, this.iv);
        encryptor.init(true, params);
        decryptor.init(false, params);
    }

    /**
     * One raw AES block with no mode or padding; block must hold at least 16 bytes and key must be
     * 16, 24 or 32 bytes long.
     */
    public byte[] encryptBlock(byte[] key, byte[] block) {
        byte[] ciphertext = new byte[BLOCK_SIZE];
        KeyParameter keyParam = new KeyParameter(key);
        BlockCipher cipher = new AESEngine();
        cipher.init(true, keyParam);
        cipher.processBlock(block, 0, ciphertext, 0);
        return ciphertext;
    }

    @Override
    public byte[] decryptBlock(byte[] key, byte[] block) {
        byte[] plaintext = new byte[BLOCK_SIZE];
        KeyParameter keyParam = new KeyParameter(key);
        BlockCipher cipher = new AESEngine();
        cipher.init(false, keyParam);
        cipher.processBlock(block, 0, plaintext, 0);
        return plaintext;
    }

    @Override
    public int getBlockSize() {
        return BLOCK_SIZE;
    }

    @Override
    public byte[] computeMac(byte[] bytesIn) {

        // The MAC input is the header followed by bytesIn, then padded to whole blocks: a 16-byte
        // header with 5 data bytes gives 21 bytes, padded to 32.
        byte[] paddedBytes = new byte[header.length + bytesIn.length];

        System.arraycopy(header, 0, paddedBytes, 0, header.length);
        System.arraycopy(bytesIn, 0, paddedBytes, header.length, bytesIn.length);
        bytesIn = pad(paddedBytes);

        // A 64-bit size gives an 8-byte tag, keyed with the key from init.
        Mac cbcMac = new CMac(new AESEngine(), 64);
        cbcMac.init(keyParam);
        cbcMac.update(bytesIn, 0, bytesIn.length);
        byte[] buffer = new byte[cbcMac.getMacSize()];
        cbcMac.doFinal(buffer, 0);
        return buffer;
    }

    @Override
    public byte[] computeMacWithKey(byte[] key, byte[] bytesIn) {
        Mac cbcMac = new CMac(new AESEngine(), 64);
        cbcMac.init(new KeyParameter(key));
        cbcMac.update(bytesIn, 0, bytesIn.length);
        // Fixed at 8 bytes, matching the 64-bit MAC size.
        byte[] buffer = new byte[8];
        cbcMac.doFinal(buffer, 0);
        return buffer;
    }

    @Override
    public void init(byte[] key, byte[] header) {
        // The header needs at least 16 bytes, since its first block is encrypted to make the IV;
        // the clone keeps computeMac's copy apart from the caller's array.
        this.header = header.clone();
        // The IV is the header encrypted with the key
        byte[] iv = this.encryptBlock(key, this.header);
        initCiphers(key, iv);
    }
}
