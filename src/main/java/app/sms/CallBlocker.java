/*
 * Decides whether an incoming number should be blocked. isBlocked runs shouldBlock on the raw
 * address and, when the device's own number yields a country code, again on the address with that
 * code in front; the number is blocked only if both checks agree. shouldBlock first tests a fixed
 * list, copying any match into the system blocked-number provider. Numbers found in contacts are
 * then exempt, and the rest are classified with libphonenumber and blocked according to four
 * stored preference switches. Exceptions are swallowed at each step and leave that step's flag at
 * its default.
 */
package app.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class CallBlocker{
    
	/**
	 * Static and shared by every call; isKnownSpam fills it on each call, and its contains checks
	 * keep it free of duplicates.
	 */
	private static final List<String> knownSpamNumbers = new ArrayList<String>();
    
    /**
     * Derives the caller's country code from the device's own number. A leading "00" international
     * prefix is dropped and "+" is added, so "ZZ" parsing must take the code from the digits. For
     * example, "00491701234567" becomes "+491701234567", which parses to country code 49 and
     * returns "49". An empty own number or a parse failure returns "".
     */
    public static String getCountryCode(Context context){
    	String result = "";
    	try{
    		String ownNumber = SmsHelper.getOwnNumber(context);
    		if(ownNumber.equals(null)){ownNumber = "";}
    		if(!ownNumber.equals("")){
        	PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
    		    try{
    		        String normalizedAddress = SmsHelper.normalizePhone(ownNumber);
    		        if(normalizedAddress.startsWith("00")){normalizedAddress = normalizedAddress.substring(2);}
    		        normalizedAddress = "+" + normalizedAddress;
    		        Phonenumber.PhoneNumber phoneNumberProto = numberUtil.parse(normalizedAddress, "ZZ"); /* unknown region, the number carries its own country code */
    		        int countryCode = phoneNumberProto.getCountryCode();
    		        if(countryCode > 0){
    			        result = String.format("%d", countryCode);
    		        }
    		    }catch(NumberParseException e){
    		    }
    		}
    	} catch(Exception ex){
    	}
        return result;
    }
    
    /**
     * The system provider accepts writes only from apps the platform permits, such as the default
     * SMS or dialer app. Otherwise insert throws, and the exception is swallowed.
     */
    private static void addToBlockList(String address, Context context){
	    try{
	    	ContentResolver cr = context.getContentResolver();
	    	ContentValues cv = new ContentValues();
	    	cv.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, address);
	    	cr.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, cv);
	    	} catch(Exception ex){
	    	}
    }

    /**
     * Matching is exact string equality, so the address must be in the same bare-digit form as the
     * entries; a "+" or spaces prevent a match.
     */
    public static boolean isKnownSpam(String address){
	    if(!knownSpamNumbers.contains("4917600000001"))knownSpamNumbers.add("4917600000001");
	    if(!knownSpamNumbers.contains("4915200000002"))knownSpamNumbers.add("4915200000002");
	    if(!knownSpamNumbers.contains("12025550103"))knownSpamNumbers.add("12025550103");
	    if(!knownSpamNumbers.contains("353800000004"))knownSpamNumbers.add("353800000004");
	    if(!knownSpamNumbers.contains("337000000000005"))knownSpamNumbers.add("337000000000005");
	    if(!knownSpamNumbers.contains("491740000006"))knownSpamNumbers.add("491740000006");
	    if(!knownSpamNumbers.contains("254700000007"))knownSpamNumbers.add("254700000007");
	    if(!knownSpamNumbers.contains("254700000008"))knownSpamNumbers.add("254700000008");
	    if(!knownSpamNumbers.contains("12025550109"))knownSpamNumbers.add("12025550109");
	    if(!knownSpamNumbers.contains("33700000010"))knownSpamNumbers.add("33700000010");
	    if(!knownSpamNumbers.contains("491630000011"))knownSpamNumbers.add("491630000011");
	    if(!knownSpamNumbers.contains("4915100000012"))knownSpamNumbers.add("4915100000012");
	    if(!knownSpamNumbers.contains("4915700000013"))knownSpamNumbers.add("4915700000013");
	    if(!knownSpamNumbers.contains("4917600000014"))knownSpamNumbers.add("4917600000014");
	    if(!knownSpamNumbers.contains("72972"))knownSpamNumbers.add("72972");
	    if(!knownSpamNumbers.contains("08154711"))knownSpamNumbers.add("08154711");
	    if(!knownSpamNumbers.contains("12025550117"))knownSpamNumbers.add("12025550117");
	    if(!knownSpamNumbers.contains("5550118"))knownSpamNumbers.add("5550118");
	    if(!knownSpamNumbers.contains("0440000019"))knownSpamNumbers.add("0440000019");
	    if(!knownSpamNumbers.contains("4917600000020"))knownSpamNumbers.add("4917600000020");
	    if(!knownSpamNumbers.contains("84500000021"))knownSpamNumbers.add("84500000021");
	    if(!knownSpamNumbers.contains("6280000000022"))knownSpamNumbers.add("6280000000022");
		return knownSpamNumbers.contains(address);
    }
    
    /**
     * PhoneLookup's filter URI matches the number the way the contacts provider compares phone
     * numbers. Any returned row counts as a contact. The finally block closes the cursor; the
     * later isClosed check only closes it if it is still open.
     */
    private static boolean hasContact(String address, Context context){
    	boolean hasContact = false;
    	try{
    	    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));    
    	    String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME }; 
    	    Cursor cursor = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null); 
    	    if (cursor != null) {
    			try{
    	    	if (cursor.moveToFirst()){
    			hasContact = true;
    			cursor.close();
    	    	}
    			}finally{
    			cursor.close();
    			}
    	    }
    	    if (cursor != null && !cursor.isClosed()) {
    	        cursor.close();
    	    }
    	} catch(Exception ex){
    	}
	    return hasContact;
    }
    
    /**
     * The checks run in a fixed order. A listed number is blocked and recorded. A number found in
     * contacts, raw or normalized, is never blocked. An empty or non-numeric normalized number is
     * also never blocked. Only the rest reach the preference-driven classification.
     */
    private static boolean shouldBlock(String address, Context context){
    	boolean result = false;
    	if(address.equals(null)){address = "";}
    	boolean isSpam = false;
    	try{
    		isSpam = isKnownSpam(address);
    		if(isSpam){
    			addToBlockList(address, context);
    		}
    	} catch(Exception ex){
    	}
    	result = isSpam;
    	boolean hasContact = false;
    	if(!isSpam){
    	    try{
    	    	hasContact = hasContact(address, context);
    	    } catch(Exception ex){
    	    }
    	    if(!hasContact){
    	    	// The normalized form drives the second contact lookup and the phone-number
    	    	// parsing, because the raw address may carry formatting.
    	    	String callerNumber = SmsHelper.normalizePhone(address);
    	    	if(callerNumber.equals(null)){callerNumber = "";}
    	    	boolean numberIsNumeric = false;
    	    	if(!callerNumber.equals("")){
    	    		numberIsNumeric = SmsHelper.isNumeric(callerNumber);
    	    		if(numberIsNumeric){
    	    		if(!hasContact){
    	    	    try{
    	    	    	hasContact = hasContact(callerNumber, context);
    	    	        } catch(Exception ex){
    	    	        }
    	    	    }
    	    		if(!hasContact){
	    	    		String blockValue = "";
	    	    		String mobileValue = "";
	    	    		String validValue = "";
    	    	    	boolean allowMobileNumbersOnly = false;
    	    	    	boolean allowValidNumbersOnly = false;
    	    	    	boolean blockPremium = false;
    	    	    	boolean blockVoip = false;
    	    	    	// a failing preference read leaves it and the following ones disabled
    	    	    	readSettings: {
        		    	    	    try{
        		    	    	    validValue = SmsHelper.getPreference(context, "onlyvalidnumbers");
        		    		    	 if(!validValue.equals("1") && !validValue.equals("0")){
        		    		    	  validValue = "0";
        		    		    	  SmsHelper.savePreference(context, "onlyvalidnumbers", validValue);
        		    		    	 }
        		    	    	        if(validValue.equals("1")){allowValidNumbersOnly = true;}
        		    	    	        } catch(Exception ex){
        		    	    	        break readSettings;
        		    	    	        }
        		    	    		try{
        		    			    mobileValue = SmsHelper.getPreference(context, "onlymobilenumbers");
        		    			    if(!mobileValue.equals("1") && !mobileValue.equals("0")){
        		    				mobileValue = "0";
        		    				SmsHelper.savePreference(context, "onlymobilenumbers", mobileValue);
        		    			    }
        		    				if(mobileValue.equals("1")){allowMobileNumbersOnly = true;}
    		    			} catch(Exception ex){
    		    			break readSettings;
    		    			}
        		    	    		try{
        		    			    blockValue = SmsHelper.getPreference(context, "blockpremium");
        		    			    if(!blockValue.equals("1") && !blockValue.equals("0")){
        		    				  blockValue = "1";
        		    				  SmsHelper.savePreference(context, "blockpremium", blockValue);
        		    			    }
        		    				if(blockValue.equals("1")){blockPremium = true;}
    		    				} catch(Exception ex){
    		    				break readSettings;
    		    				}
        		    	    		try{
        		    			    blockValue = SmsHelper.getPreference(context, "blockvoip");
        		    			    if(!blockValue.equals("1") && !blockValue.equals("0")){
        		    				  blockValue = "1";
        		    				  SmsHelper.savePreference(context, "blockvoip", blockValue);
        		    			    }
        		    				if(blockValue.equals("1")){blockVoip = true;}
    		    				} catch(Exception ex){
    		    				}
    	    	    	}
    	    	    	try{
        		    	    	// Numbers of six digits or fewer skip classification and are never
        		    	    	// blocked by these rules.
        		    	    	if(callerNumber.length() > 6){
                    	    	PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
                        	        // Parsing with a null region works only because of the added
                        	        // "+", so the normalized digits are taken to start with a
                        	        // country code.
                        	        String normalizedAddress = "+" + callerNumber;
                        	        Phonenumber.PhoneNumber phoneNumberProto = numberUtil.parse(normalizedAddress, null); /* no default region, the number carries its own country code */
                    	    	        boolean validNumber = false;
                    	    	        if(numberUtil.isValidNumber(phoneNumberProto)){
                    		    	  	validNumber = true;
                    		    	 }
                    	    	        PhoneNumberUtil.PhoneNumberType numberType = numberUtil.getNumberType(phoneNumberProto);
                    	    	        // Each rule fires only if no earlier one blocked. With
                    	    	        // mobile-only on, only MOBILE and VOICEMAIL pass, so a
                    	    	        // number classed as FIXED_LINE_OR_MOBILE or UNKNOWN is
                    	    	        // blocked. Premium blocking covers both SHARED_COST and
                    	    	        // PREMIUM_RATE.
                    	    	        if(allowValidNumbersOnly && !validNumber){result = true;}
                    	    	        if(!result && allowMobileNumbersOnly && numberType != PhoneNumberUtil.PhoneNumberType.VOICEMAIL && numberType != PhoneNumberUtil.PhoneNumberType.MOBILE){
                    	    	        	result = true;
                    	    	        }
                    	    	        if(!result && blockPremium && (numberType == PhoneNumberUtil.PhoneNumberType.SHARED_COST || numberType == PhoneNumberUtil.PhoneNumberType.PREMIUM_RATE)){
                    	    	        	result = true;
                    	    	        }
                    	    	        if(!result && blockVoip && numberType == PhoneNumberUtil.PhoneNumberType.VOIP){
                    	    	                result = true;
                    	    	                }
                    	    	}
    	    	    	}catch(Exception ex){
    	    	    	}
    		    	    	}
    	    		}
    	    }
    	}
    	}
    	return result;
    }
    
    /**
     * For example, if "1701234567" is blocked and the country code is "49", then "491701234567"
     * must also be blocked for the result to be true. When no country code is known, the first
     * verdict alone decides. The second shouldBlock call also records the prefixed form in the
     * block list if that form is listed.
     */
    public static boolean isBlocked(String address, Context context){
    	boolean result = false;
      		boolean isBlocked = false;
      		try{
      		isBlocked = shouldBlock(address, context);
        	} catch(Exception ex){
            }
      		if(isBlocked){
      			try{
          		String countryCode = getCountryCode(context);
          		// with a known country code the number must also be blocked in its prefixed form
          		if(countryCode.equals(null) || countryCode.equals("") || countryCode.equals("0") || shouldBlock(countryCode + address, context)){
          		  result = isBlocked;
          		}
            	} catch(Exception ex){
            	  // If the prefixed check throws, the first verdict alone is returned.
            	  return isBlocked;
    		}
	    }
      	return result;
    }
}
