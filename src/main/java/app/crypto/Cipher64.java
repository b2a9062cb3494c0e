/*
 * Triple-DES counterpart with an 8-byte block: init sets up CBC encryptor and decryptor under the
 * given key with an all-zero IV and keeps the header. computeMac puts the first 8 header bytes
 * before the data and produces an ISO 9797-1 algorithm 3 MAC keyed by the init key. decryptBlock
 * and computeMacWithKey use only their arguments.
 */
package app.crypto;

import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.ISO9797Alg3Mac;

public class Cipher64 extends AbstractCipher {
    public static int BLOCK_SIZE = 8;
    private byte[] key;
    private KeyParameter keyParam = null;
    private byte[] iv = null;
    private byte[] header = null;

    /**
     * Copies the key so cipher state is independent of the caller's array; iv may be at most 8
     * bytes, which init's all-zero IV meets.
     */
    private void initCiphers(byte[] key, byte[] iv) {
        this.key = new byte[key.length];
        System.arraycopy(key, 0, this.key, 0, key.length);

        this.iv = new byte[BLOCK_SIZE];
        System.arraycopy(iv, 0, this.iv, 0, iv.length);

        this.keyParam = new KeyParameter(this.key);

        // DESede takes a 16- or 24-byte key; the same key and IV go to both directions.
        encryptor = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()), new ISO7816d4Padding());
        decryptor = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()), new ISO7816d4Padding());

        ParametersWithIV params = new ParametersWithIV(keyParam, this.iv);
        encryptor.init(true, params);
        decryptor.init(false, params);
    }

    @Override
    public byte[] decryptBlock(byte[] key, byte[] block) {
        byte[] plaintext = new byte[BLOCK_SIZE];
        KeyParameter keyParam = new KeyParameter(key);
        BlockCipher cipher = new DESedeEngine();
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

        // Only 8 header bytes are used, so the header must hold at least 8 and must have been
        // given to init, since a null header is not stored.
        byte[] paddedBytes = new byte[8 + bytesIn.length];
        
        System.arraycopy(header, 0, paddedBytes, 0, 8);
        System.arraycopy(bytesIn, 0, paddedBytes, 8, bytesIn.length);

        DESEngine cipher = new DESEngine();
        Mac cbcMac = new ISO9797Alg3Mac(cipher, 64, new ISO7816d4Padding());
        // The MAC starts from init's zero IV; 8 data bytes plus the header make 16 bytes, and the
        // padding then adds a third block.
        cbcMac.init(new ParametersWithIV(keyParam, iv));
        cbcMac.update(paddedBytes, 0, paddedBytes.length);
        byte[] buffer = new byte[8];
        cbcMac.doFinal(buffer, 0);
        return buffer;
    }

    @Override
    public byte[] computeMacWithKey(byte[] key, byte[] bytesIn) {
        DESEngine cipher = new DESEngine();
        Mac cbcMac = new ISO9797Alg3Mac(cipher, 64, new ISO7816d4Padding());
        // No IV is given, so chaining starts from zeros too; the key must be 16 or 24 bytes.
        cbcMac.init(new KeyParameter(key));
        cbcMac.update(bytesIn, 0, bytesIn.length);
        byte[] buffer = new byte[8];
        cbcMac.doFinal(buffer, 0);
        return buffer;
    }

    @Override
    public void init(byte[] key, byte[] header) {
        // A null header is allowed and leaves any earlier header in place.
        if (header != null) {
            this.header = header.clone();
        }
        // All-zero IV
        byte[] iv = new byte[BLOCK_SIZE];
        initCiphers(key, iv);
    }
}
