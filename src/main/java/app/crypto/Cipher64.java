package app.crypto;

import modes.CipherMode;
import paddings.BufferedCipher;
import paddings.Padding;
import params.KeyParameter;
import params.ParametersWithIV;
import cipher.BlockCipher;
import cipher.Mac;
import engines.BlockEngine64;
import engines.MacBlockEngine;
import macs.PaddedCbcMac;

public class Cipher64 extends AbstractCipher {
    public static int BLOCK_SIZE = 8;
    private byte[] key;
    private KeyParameter keyParam = null;
    private byte[] iv = null;
    private byte[] header = null;

    private void initCiphers(byte[] key, byte[] iv) {
        this.key = new byte[key.length];
        System.arraycopy(key, 0, this.key, 0, key.length);

        this.iv = new byte[BLOCK_SIZE];
        System.arraycopy(iv, 0, this.iv, 0, iv.length);

        this.keyParam = new KeyParameter(this.key);

        encryptor = new BufferedCipher(new CipherMode(new BlockEngine64()), new Padding());
        decryptor = new BufferedCipher(new CipherMode(new BlockEngine64()), new Padding());

        ParametersWithIV params = new ParametersWithIV(keyParam, this.iv);
        encryptor.init(true, params);
        decryptor.init(false, params);
    }

    @Override
    public byte[] decryptBlock(byte[] key, byte[] block) {
        byte[] plaintext = new byte[BLOCK_SIZE];
        KeyParameter keyParam = new KeyParameter(key);
        BlockCipher cipher = new BlockEngine64();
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

        byte[] paddedBytes = new byte[8 + bytesIn.length];
        
        System.arraycopy(header, 0, paddedBytes, 0, 8);
        System.arraycopy(bytesIn, 0, paddedBytes, 8, bytesIn.length);

        MacBlockEngine cipher = new MacBlockEngine();
        Mac cbcMac = new PaddedCbcMac(cipher, 64, new Padding());
        cbcMac.init(new ParametersWithIV(keyParam, iv));
        cbcMac.update(paddedBytes, 0, paddedBytes.length);
        byte[] buffer = new byte[8];
        cbcMac.doFinal(buffer, 0);
        return buffer;
    }

    @Override
    public byte[] computeMacWithKey(byte[] key, byte[] bytesIn) {
        MacBlockEngine cipher = new MacBlockEngine();
        Mac cbcMac = new PaddedCbcMac(cipher, 64, new Padding());
        cbcMac.init(new KeyParameter(key));
        cbcMac.update(bytesIn, 0, bytesIn.length);
        byte[] buffer = new byte[8];
        cbcMac.doFinal(buffer, 0);
        return buffer;
    }

    @Override
    public void init(byte[] key, byte[] header) {
        if (header != null) {
            this.header = header.clone();
        }
        // All-zero IV
        byte[] iv = new byte[BLOCK_SIZE];
        initCiphers(key, iv);
    }
}
