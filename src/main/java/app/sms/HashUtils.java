/*
 * Turns strings and bytes into hex or integer digests. It uses 64-bit xxHash for 16-character IDs,
 * 32-bit xxHash for an int or hex form, and SHA-256 for phone numbers and general strings.
 * hashShort and hashDns both go through shortHash, which appends a fixed suffix before hashing;
 * hashDns adds its own suffix first, so the two give different IDs for the same input. hashMsisdn
 * normalizes the number through SmsHelper first, so spellings that normalizePhone maps to the same
 * form get the same hash.
 */
package app.sms;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.jpountz.xxhash.XXHashFactory;

import kotlin.text.Charsets;

public class HashUtils {
	
	public static String hashShort(String value){
	    return shortHash(value);
	}
	
	public static String hashDns(String value){
		String valueAlt = value + "DNS";
	    return shortHash(valueAlt);
	}
	
	/**
	 * toHexString drops leading zeros, so an odd digit count gets one "0" in front. For example,
	 * 0xABC becomes "ABC" and then "0ABC". The length still varies between 2 and 8 characters, and
	 * negative ints always give 8.
	 */
	public static String xxHash32Hex(byte[] bytes) {
		Integer hashInt = xxHash32(bytes);
		String hex = Integer.toHexString(hashInt).toUpperCase();
		int strLength = hex.length();
		if (strLength % 2 != 0){
			String alt = "0";
			hex = alt + hex;
		}
		return hex.toUpperCase();
	}
	
	/**
	 * Returns an empty array if SHA-256 is unavailable.
	 */
	private static byte[] sha256(String value) {
		  MessageDigest digest = null;
		  byte[] hash = {};
		  try {
		   digest = MessageDigest.getInstance("SHA-256");
		    digest.reset();
		    hash = digest.digest(value.getBytes(Charsets.UTF_8));
		   } catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		   }
		  return hash;
		}
	
    /**
     * Empty input returns 0. getBytes uses the platform default charset here, unlike the UTF-8
     * used elsewhere.
     */
    public static Integer hashInt(String value){
        Integer result = 0;
        if(!value.equals(null) && !value.equals("")){
        	result = xxHash32(value.getBytes());
		}
        return result;
    }

	/**
	 * Prepending 16 zeros and keeping the last 16 characters gives a fixed width. For example, a
	 * hash of 0x1F becomes "1F", then "000…01F", then "000000000000001F". Empty input returns "".
	 */
	private static String shortHash(String value){
		String result = "";
		if(!value.equals(null) && !value.equals("")){
		    value = value + "CodeB";
		    long shaLong = xxHash64(value.getBytes());
		    result = Long.toHexString(shaLong).toUpperCase();
		    String firstChars = "0000000000000000";
		    result = firstChars+result;
		    String finalCheck = result.substring(result.length() - 16, result.length());
		    if(!finalCheck.equals("")){
		    	result = finalCheck;
		    }
		}
		return result;
	}

	/**
	 * Once sha256Hex returns its full 64 hex digits, the last 32 are kept, which is the second
	 * half of the digest. An empty result from sha256Hex ends as 32 zeros.
	 */
	public static String hashMsisdn(String value){
        String result = "";
        try{
        value = SmsHelper.normalizePhone(value);
        result = sha256Hex(value);
        if(!result.equals(null)){
        	String firstChars = "0000000000000000000000000000000000000000000";
        	result = firstChars+result.toUpperCase();
        	String finalCheck = result.substring(result.length() - 32, result.length());
        	result = finalCheck;
        }
        } catch(Exception ex){
            ex.printStackTrace();
        }
	   	return result;
	}


	public static String sha256Hex(String value){
        String result = "";
        try{
	           byte[] hash = sha256(value);
	        if(!hash.equals(null)){
	           result = SmsHelper.toHex(hash);
	          }
        } catch(Exception ex){
            ex.printStackTrace();
	}
	   	return result;
	}
	
	/** xxHash32 of all of data, seed 0. */
	private static int xxHash32(byte[] data) {
		return XXHashFactory.fastestInstance().hash32().hash(data, 0, data.length, 0);
	}

	/** xxHash64 of all of data, seed 0. */
	private static long xxHash64(byte[] data) {
		return XXHashFactory.fastestInstance().hash64().hash(data, 0, data.length, 0L);
	}
}
