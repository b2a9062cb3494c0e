/*
 * Encrypts and decrypts text with AES in CBC mode and passes the ciphertext around as Base64.
 * encryptBase64 turns the text into UTF-8 bytes, pads them with zeros to a multiple of 8 and hands
 * them to encryptBytes. decryptBase64 decodes the Base64, decrypts, then strips trailing zero
 * bytes. Both directions derive a 32-byte key as the SHA-256 hash of the phrase and copy the IV
 * from that key's first 16 bytes, so one phrase always yields the same key and IV. The cipher,
 * hash and Base64 steps catch their own exceptions and return null or an empty string instead of
 * throwing.
 */
package app.sms;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	
	/**
	 * A null string makes getBytes throw; the exception is caught and null is returned, which the
	 * hashing step then receives.
	 */
	private byte[] toUtf8Bytes(String s) {
	    byte[] result = null;
	    try{
	    	result = s.getBytes(StandardCharsets.UTF_8);
	    	} catch(Exception ex){
	    	}
	    return result;
	}
	
    /**
     * The cipher removes its own PKCS5 padding in doFinal. Any failure there, such as a padding
     * error from the wrong phrase or damaged data, leaves the result null.
     */
    private byte[] decryptBytes(byte[] cipherData, String secretPhrase) {
    	byte[] decrypted = null;
	    try{
	    	byte[] key = deriveKey(secretPhrase);
	        byte[] iv = new byte[16];
	        System.arraycopy(key, 0, iv, 0, iv.length); // IV = first 16 bytes of key
	        IvParameterSpec ivSpec = new IvParameterSpec(iv);
	        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
	        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
	        byte[] plain = cipher.doFinal(cipherData);
	        // Every trailing 0x00 is removed, so clear data that itself ended in zero bytes comes
	        // back shorter than it went in.
	        plain = stripTrailingZeros(plain);
	        decrypted = plain;
	    	} catch(Exception ex){
	    	}
	    return decrypted;
    }

    private byte[] encryptBytes(byte[] clearData, String secretPhrase) {
    	byte[] encrypted = null;
	    try{
	    	byte[] key = deriveKey(secretPhrase);
	        byte[] iv = new byte[16];
	        System.arraycopy(key, 0, iv, 0, iv.length); // IV = first 16 bytes of key
	        IvParameterSpec ivSpec = new IvParameterSpec(iv);
	        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
	        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
	        byte[] cipherText = cipher.doFinal(clearData);
	        encrypted = cipherText;
	    	} catch(Exception ex){
	    	}
	    return encrypted;
    }

    private byte[] sha256Bytes(byte[] data) {
    	byte[] hash = null;
	    try{
	    	MessageDigest md = MessageDigest.getInstance("SHA-256");
	        hash = md.digest(data);
	    	} catch(Exception ex){
	    	}
	    return hash;
    }
    
    /**
     * SHA-256 always gives 32 bytes, so SecretKeySpec receives an AES-256 key. A null phrase ends
     * as a null key, which makes the callers' arraycopy throw and return null.
     */
    private byte[] deriveKey(String secretPhrase){
	    byte[] key = null;
	    try{
    		byte[] secretBytes = toUtf8Bytes(secretPhrase);
	        key = sha256Bytes(secretBytes);	  	
	    	} catch(Exception ex){
	    	}
	    return key;
	    }
    
    /**
     * Adds between 0 and 7 zero bytes. For example, 13 bytes gives mod 5 and padding 3, for 16
     * bytes in total; 16 bytes gives mod 0, and the outer % 8 turns 8 - 0 into 0, so aligned data
     * is left as it is. The cipher still adds its own PKCS5 block padding on top.
     */
    private byte[] padZeroes(byte[] data) {
        int mod = data.length % 8;
        int padding = (8 - mod) % 8;
        byte[] padded = new byte[data.length + padding];
        System.arraycopy(data, 0, padded, 0, data.length);
        Arrays.fill(padded, data.length, padded.length, (byte)0);
        return padded;
    }

    /**
     * Empty or all-zero input returns an empty array.
     */
    private byte[] stripTrailingZeros(byte[] data) {
        int len = data.length;
        while (len > 0 && data[len - 1] == 0) len--;
        return Arrays.copyOfRange(data, 0, len);
    }

    /**
     * A null from decryptBytes makes the String constructor throw; that exception is caught here,
     * so the caller gets "" rather than null.
     */
    public String decryptBase64(String base64Cipher, String secretPhrase) {
	    String decrypted = "";
	    try{
	    	byte[] cipherData = Base64.decode(base64Cipher, Base64.DEFAULT);
    		byte[] clearData = decryptBytes(cipherData, secretPhrase);
    		decrypted = new String(clearData, StandardCharsets.UTF_8);
	    	} catch(Exception ex){
	    	}
	    return decrypted;
	    }
    
    /**
     * NO_WRAP keeps the output on one line; decryptBase64 decodes with DEFAULT, which accepts that
     * form. A null from encryptBytes makes Base64.encode throw, leaving "".
     */
    public String encryptBase64(String clearText, String secretPhrase) {
	    String encrypted = "";
	    try{
    		byte[] clearData = clearText.getBytes(StandardCharsets.UTF_8);
    		byte[] paddedData = padZeroes(clearData);
    		byte[] cipherData = encryptBytes(paddedData, secretPhrase);
    		encrypted = new String(Base64.encode(cipherData, Base64.NO_WRAP), "UTF-8");
	    	} catch(Exception ex){
	    	}
	    return encrypted;
        }
}
