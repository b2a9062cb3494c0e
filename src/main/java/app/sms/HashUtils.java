package app.sms;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.joom.xxhash.a_2;
import com.joom.xxhash.b_2;

import kotlin.text.Charsets;

public class HashUtils {
	
	public static String hashShort(String value){
	    return shortHash(value);
	}
	
	public static String hashDns(String value){
		String valueAlt = value + "DNS";
	    return shortHash(valueAlt);
	}
	
	public static String toHexString(byte[] bytes) {
		Integer hashInt = a_2.f(bytes);
		String hex = Integer.toHexString(hashInt).toUpperCase();
		int strLength = hex.length();
		if (strLength % 2 != 0){
			String alt = "0";
			hex = alt + hex;
		}
		return hex.toUpperCase();
	}
	
	private static byte[] sha256(String palindrom) {
		  MessageDigest digest = null;
		  byte[] hash = {};
		  try {
		   digest = MessageDigest.getInstance("SHA-256");
		    digest.reset();
		    hash = digest.digest(palindrom.getBytes(Charsets.UTF_8));
		   } catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		   }
		  return hash;
		}
	
    public static Integer hashInt(String value){
        Integer result = 0;
        if(!value.equals(null) && !value.equals("")){
        	result = a_2.f(value.getBytes());
		}
        return result;
    }

	private static String shortHash(String value){
		String result = "";
		if(!value.equals(null) && !value.equals("")){
		    value = value + "CodeB";
		    long shaLong = b_2.f(value.getBytes());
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

	public static String checksum(String value){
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


	public static String sha256Hex(String password){
        String result = "";
        try{
	           byte[] hash = sha256(password);
	        if(!hash.equals(null)){
	           result = SmsHelper.toHex(hash);
	          }
        } catch(Exception ex){
            ex.printStackTrace();
	}
	   	return result;
	}
	
}
