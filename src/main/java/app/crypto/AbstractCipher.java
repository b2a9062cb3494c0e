/*
 * Base for block-cipher wrappers that pass a whole byte array through a padded buffered cipher in
 * one call. A subclass's init sets the shared encryptor and decryptor fields and its key state,
 * and only then can encrypt, decrypt or a MAC method be used. Both directions read the input 16
 * bytes at a time into readBuffer, copy the cipher output out of writeBuffer, and end with
 * doFinal, which adds or strips ISO 7816-4 padding. The two buffers are instance fields used by
 * every call, so calls on one instance must not overlap.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Security;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class AbstractCipher {

	/**
	 * Set by the subclass's init and null until then, so encrypt and decrypt need init first.
	 */
	protected PaddedBufferedBlockCipher encryptor = null;
	protected PaddedBufferedBlockCipher decryptor = null;
	
	/**
	 * Input chunk size; the 512 bytes of output room exceed what one 16-byte chunk plus a buffered
	 * partial block can produce.
	 */
	byte[] readBuffer = new byte[16];
	byte[] writeBuffer = new byte[512];
	
	/**
	 * Security.addProvider returns -1 without adding when the provider is already installed, so
	 * building many instances registers it only once.
	 */
	public AbstractCipher() {
		Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * Returns a copy rounded up to the next whole block with ISO 7816-4 padding (0x80 then zeros),
	 * always adding at least one byte: with a 16-byte block, 20 bytes become (20/16+1)*16 = 32, 16
	 * bytes become 32 and an empty array becomes 16.
	 */
	public byte[] pad(byte[] bytesIn) {
	    int length = bytesIn.length;
	    byte[] paddedBytes = new byte[(bytesIn.length / getBlockSize() + 1) * getBlockSize()];
	    System.arraycopy(bytesIn, 0, paddedBytes, 0, bytesIn.length);
	    ISO7816d4Padding padding = new ISO7816d4Padding();
	    padding.addPadding(paddedBytes, length);
	    return paddedBytes;
	}
	
	public abstract int getBlockSize();
	public abstract byte[] computeMac(byte[] bytesIn);
	public abstract byte[] computeMacWithKey(byte[] key, byte[] bytesIn);
	public abstract byte[] decryptBlock(byte[] key, byte[] bytesIn);
	public abstract void init(byte[] key, byte[] header);
	
	/**
	 * Reverses encrypt; doFinal checks and removes the padding, so input that isn't a whole number
	 * of blocks or lacks valid padding ends in a CryptoException.
	 */
	public byte[] decrypt(byte[] bytesToDecrypt) throws CryptoException {

		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytesToDecrypt);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		int bytesRead;
		int bytesWritten;
		// Output always starts at index 0 of writeBuffer, because each chunk's output is copied
		// out before the next call.
		int offset = 0;
		
		try {
			// read returns -1 at end of input and never 0 with a 16-byte buffer, so each pass
			// feeds 1 to 16 bytes.
			while ((bytesRead = inputStream.read(readBuffer)) >= 0) {
				bytesWritten = decryptor.processBytes(readBuffer, 0, bytesRead, writeBuffer, offset);
				outputStream.write(writeBuffer, offset, bytesWritten);
			}
		} catch (DataLengthException e) {
			throw new CryptoException(e);
		} catch (IllegalStateException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		}
		
		try {
			// Emits the last block, which the cipher held back until now because it may contain
			// padding.
			int bytesIn = decryptor.doFinal(writeBuffer, offset);
			outputStream.write(writeBuffer, offset, bytesIn);
			outputStream.flush();
			inputStream.close();
			outputStream.close();
		} catch (DataLengthException e) {
			throw new CryptoException(e);
		} catch (IllegalStateException e) {
			throw new CryptoException(e);
		} catch (InvalidCipherTextException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		}

		return outputStream.toByteArray();
	}
	
	/**
	 * Output length is the input rounded up to the next whole block, one extra block when already
	 * aligned, as in pad; 0 bytes yield one full block.
	 */
	public byte[] encrypt(byte[] bytesToEncrypt) throws CryptoException {

		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytesToEncrypt);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		int bytesRead;
		int bytesWritten;
		int outputOffset = 0;
		
		try {
			while ((bytesRead = inputStream.read(readBuffer)) >= 0) {
				bytesWritten = encryptor.processBytes(readBuffer, 0, bytesRead, writeBuffer, outputOffset);
				outputStream.write(writeBuffer, outputOffset, bytesWritten);
			}
		} catch (DataLengthException e) {
			throw new CryptoException(e);
		} catch (IllegalStateException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		}
		
		try {
			// Pads and encrypts the remaining partial block; doFinal also resets the cipher, so
			// the next call starts again from the same IV.
			int bytesIn = encryptor.doFinal(writeBuffer, outputOffset);
			outputStream.write(writeBuffer, outputOffset, bytesIn);
			outputStream.flush();
			inputStream.close();
			outputStream.close();
		} catch (DataLengthException e) {
			throw new CryptoException(e);
		} catch (IllegalStateException e) {
			throw new CryptoException(e);
		} catch (InvalidCipherTextException e) {
			throw new CryptoException(e);
		} catch (IOException e) {
			throw new CryptoException(e);
		}

		return outputStream.toByteArray();
	}

}
