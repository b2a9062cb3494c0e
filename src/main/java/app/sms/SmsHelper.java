/*
 * Static helpers for an SMS feature: key-value storage through PrefsListStore and the private
 * SharedPreferences file "CodeB", phone-number cleanup, identifiers derived from the device's own
 * number, and outgoing messages. getOwnNumber resolves the number from saved preferences first,
 * then from the device and SIM slot lookups. Any number it finds that way is written back as
 * OwnNumber and ValidatedNumber, so later calls read it straight from preferences. getClientId and
 * getChannelId build on getOwnNumber and normalizePhone, and sendSms and sendReceipt combine all
 * three into a JSON payload handed to an MqttSender. Many methods swallow exceptions and return an
 * empty string, false, null or an empty array instead.
 */
package app.sms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.melrotor.authenticator.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import phone.CountryCodeProvider;
import org.json.JSONObject;

public class SmsHelper extends Object {

	public static final StringBuilder logBuffer = new StringBuilder();

	/**
	 * Writes through PrefsListStore rather than the "CodeB" file used by savePreference; read the
	 * value back with getStoredString. A null context or key does nothing.
	 */
	public static void storeValue(Context context, String keyname, String keyvalue) {
		if (context != null) {
			if (keyname != null) {
				if (keyname != "") {
					new PrefsListStore(context).putString(keyname, keyvalue);
				}
			}
		}
	}

	/**
	 * Starts from an empty list and replaces it only when the store reports a value for the key,
	 * so a missing context, a missing key or an unknown key all yield an empty list.
	 */
	public static ArrayList<Long> getStoredLongs(Context context, String keyname) {
		ArrayList<Long> retval = new ArrayList<>();
		if (context != null) {
			if (keyname != null) {
				if (keyname != "") {
					PrefsListStore plistStore = new PrefsListStore(context);
					if (plistStore.hasValue(keyname)) {
						retval = plistStore.getLongList(keyname);
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Counterpart of getStoredLongs; the list goes to PrefsListStore.putLongList under the same
	 * key.
	 */
	public static void saveStoredLongs(Context context, String keyname, ArrayList<Long> values) {
		if (context != null) {
			if (keyname != null) {
				if (keyname != "") {
					new PrefsListStore(context).putLongList(keyname, values);
				}
			}
		}
	}

	/**
	 * Returns "" when the context or key is missing or the store holds nothing under the key, so
	 * callers cannot tell a stored empty string from an absent one.
	 */
	public static String getStoredString(Context context, String keyname) {
		String retval = "";
		if (context != null) {
			if (keyname != null) {
				if (keyname != "") {
					PrefsListStore plistStore = new PrefsListStore(context);
					if (plistStore.hasValue(keyname)) {
						retval = plistStore.getString(keyname);
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Removes the key only after hasValue confirms it exists; the Void return type means every
	 * call returns null.
	 */
	public static Void removeStoredValue(Context context, String keyname) {
		if (context != null) {
			if (keyname != null) {
				if (keyname != "") {
					PrefsListStore plistStore = new PrefsListStore(context);
					if (plistStore.hasValue(keyname)) {
						plistStore.remove(keyname);
					}
				}
			}
		}
		return null;
	}

	/**
	 * apply() queues the write asynchronously and returns at once; use savePreferenceNow when the
	 * value must be on disk before continuing.
	 */
	public static void savePreference(Context context, String nameOfKey, String valOfKey) {
		if (context != null) {
			if (nameOfKey != null) {
				if (nameOfKey != "") {
					// Going through the application context makes every caller, whatever Context
					// it passes, share the same "CodeB" preferences file.
					SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(nameOfKey, valOfKey);
					editor.apply();
				}
			}
		}
	}

	/**
	 * Runs the lookup only when FeatureChecks.isEnabled() is true; its result is not used here,
	 * and any exception, including one from isEnabled, is discarded.
	 */
	public static void syncWithServer(Context context) {
		try {
			if (FeatureChecks.isEnabled()) {
				new DnsChecker().lookupJson(context, "sms.service.example");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null on failure: Base64.decode throws on malformed input (caught below), and
	 * BitmapFactory returns null for bytes that are no image.
	 */
	public static Bitmap decodeBase64Bitmap(String input) {
		Bitmap decodedByte = null;
		try {
			byte[] imageAsBytes = Base64.decode(input, Base64.DEFAULT);
			decodedByte = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
		} catch (Exception e) {
		}
		return decodedByte;
	}

	/**
	 * Stores an int in the same "CodeB" file as the string helpers; read it with getPreferenceInt,
	 * since getString on an int key throws ClassCastException.
	 */
	public static void savePreferenceInt(Context context, String nameOfKey, Integer valOfKey) {
		if (context != null) {
			if (nameOfKey != null) {
				if (nameOfKey != "") {
					SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(nameOfKey, valOfKey);
					editor.apply();
				}
			}
		}
	}

	/**
	 * commit() writes synchronously and blocks until the value is persisted, unlike apply() in
	 * savePreference.
	 */
	public static void savePreferenceNow(Context context, String nameOfKey, String valOfKey) {
		if (context != null) {
			if (nameOfKey != null) {
				if (nameOfKey != "") {
					SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(nameOfKey, valOfKey);
					editor.commit();
				}
			}
		}
	}

	/**
	 * Returns "" for a missing context, key or stored value. A key written by savePreferenceInt
	 * makes getString throw ClassCastException, so string and int keys must not share a name.
	 */
	public static String getPreference(final Context context, final String nameOfKey) {
		String retval = "";
		if (context != null) {
			if (nameOfKey != null) {
				if (nameOfKey != "") {
					SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
					String preference = prefs.getString(nameOfKey, "");
					retval = preference;
				}
			}
		}
		return retval;
	}

	private static final char[] HEX_DIGITS =
			"0123456789ABCDEF".toCharArray();

	/**
	 * Each byte becomes two upper-case hex characters, high nibble first: byte -1 is masked to
	 * 0xFF and gives "FF", byte 10 gives "0A". Without the 0xFF mask a negative byte would
	 * sign-extend and index past the table.
	 */
	public static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int byteVal = bytes[i] & 0xFF;
			chars[i * 2] = HEX_DIGITS[byteVal >>> 4];
			chars[i * 2 + 1] = HEX_DIGITS[byteVal & 0x0F];
		}
		return new String(chars);
	}

	/**
	 * Returns an empty array when writing fails, for example when the object graph holds a
	 * non-serializable field.
	 */
	public static byte[] serialize(Serializable obj) {
		byte[] retval = new byte[0];
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(obj);
			// Closing the stream before toByteArray flushes the buffered object data into bos;
			// reading earlier could return a truncated array.
			out.close();
			retval = bos.toByteArray();
		} catch (Exception e) {
		}
		return retval;
	}

	/**
	 * Returns null on any failure, such as truncated bytes, an unknown class or a result that is
	 * not Serializable.
	 */
	public static Serializable deserialize(byte[] bytes) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			ObjectInputStream in = new ObjectInputStream(bis);
			Serializable retval = (Serializable) in.readObject();
			in.close();
			return retval;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Draws len characters from the upper-case hex alphabet, e.g. len 4 gives something like
	 * "3FA0"; a len of zero or less gives "".
	 */
	public static String randomHex(int len) {
		Random random = new Random();
		char[] chars = "ABCDEF0123456789".toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Same scheme as randomHex over 62 letters and digits, so each character has 62 possible
	 * values.
	 */
	public static String randomAlphanumeric(int len) {
		Random random = new Random();
		char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Returns 0 both for a stored 0 and for a missing key, context or key name.
	 */
	public static Integer getPreferenceInt(final Context context, final String nameOfKey) {
		Integer retval = 0;
		if (context != null) {
			if (nameOfKey != null) {
				if (nameOfKey != "") {
					SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("CodeB", Context.MODE_PRIVATE);
					retval = prefs.getInt(nameOfKey, 0);
				}
			}
		}
		return retval;
	}

	/**
	 * matches() requires the whole string to be digits: "123" is true, "" and "12a" are false, and
	 * null throws NullPointerException. Without flags, \d matches only ASCII 0–9.
	 */
	public static boolean isNumeric(String strNum) {
		Pattern pattern = Pattern.compile("\\d+");
		return pattern.matcher(strNum).matches();
	}

	/**
	 * True only when an own number is known, from CountryCodeProvider or the OwnNumber preference,
	 * and either the emailaddress or the displayname preference contains "@". Nothing beyond the
	 * presence of "@" is checked.
	 */
	public static boolean hasEmailAddress(Context context) {
		boolean retval = false;
		String ownNumber = "";
		try {
			ownNumber = CountryCodeProvider.getPhoneNumber(context);
			if (ownNumber.equals(null)) {
				ownNumber = "";
			}
		} catch (Exception e) {
			ownNumber = "";
		}
		if (ownNumber.equals("")) {
			try {
				ownNumber = SmsHelper.getPreference(context, "OwnNumber");
				if (ownNumber.equals(null)) {
					ownNumber = "";
				}
			} catch (Exception e) {
				ownNumber = "";
			}
		}
		// only a device with a known number is checked for an address
		if (!ownNumber.equals("")) {
			String emailAddress = "";
			try {
				emailAddress = SmsHelper.getPreference(context, "emailaddress");
				if (emailAddress.equals(null)) {
					emailAddress = "";
				}
				if (emailAddress.contains("@")) {
					retval = true;
				}
			} catch (Exception e) {
			}
			if (!retval) {
				try {
					emailAddress = SmsHelper.getPreference(context, "displayname");
					if (emailAddress.equals(null)) {
						emailAddress = "";
					}
					if (emailAddress.contains("@")) {
						retval = true;
					}
				} catch (Exception e) {
				}
			}
		}
		return retval;
	}

	/**
	 * The cache is keyed by the raw msisdn while the hash is taken of its normalized lower-case
	 * form. For example "+49 123" and "0049123" are separate cache entries but both normalize to
	 * "49123" and so get the same hash.
	 */
	public static String hashOf(String msisdn) {
		String retval = AppSettings.getCachedHash(msisdn);
		if (retval.equals(null)) {
			retval = "";
		}
		if (retval.equals("")) {
			retval = HashUtils.hashShort(SmsHelper.normalizePhone(msisdn.trim()).trim().toLowerCase()).toLowerCase();
			AppSettings.putCachedHash(msisdn, retval);
		}
		// Writes both the number and its hash to logcat on every call, cache hit or not.
		Log.d("Hasher", "Hash of " + msisdn + " is: " + retval);
		return retval;
	}

	/**
	 * Sources are tried in order: ValidatedNumber, OwnNumber, the device number, SIM slot 1, SIM
	 * slot 2. Each later step runs only while the result is still "". Returns "" when every source
	 * is empty.
	 */
	public static String getOwnNumber(final Context context) {
		String retval = "";
		try {
			retval = SmsHelper.getPreference(context, "ValidatedNumber").trim();
			if (retval.equals(null)) {
				retval = "";
			}
			if (retval.trim().equals("")) {
				retval = SmsHelper.getPreference(context, "OwnNumber").trim();
			}
			// Stored numbers are stripped of spaces, parentheses and dashes before the empty
			// checks below.
			if (retval.contains(" ")) {
				retval = retval.replace(" ", "");
			}
			if (retval.contains("(")) {
				retval = retval.replace("(", "");
			}
			if (retval.contains(")")) {
				retval = retval.replace(")", "");
			}
			if (retval.contains("-")) {
				retval = retval.replace("-", "");
			}
		} catch (Exception e) {
		}
		// fall back to the number reported by the device, then by SIM slots 1 and 2
		try {
			if (retval.equals(null)) {
				retval = "";
			}
			if (retval.equals("")) {
				retval = CountryCodeProvider.getPhoneNumber(context);
				if (retval.equals(null)) {
					retval = "";
				}
				if (!retval.equals("")) {
					if (retval.contains(" ")) {
						retval = retval.replace(" ", "");
					}
					if (retval.contains("(")) {
						retval = retval.replace("(", "");
					}
					if (retval.contains(")")) {
						retval = retval.replace(")", "");
					}
					if (retval.contains("-")) {
						retval = retval.replace("-", "");
					}
					// Saving under both keys makes the next call stop at the first preference
					// lookup instead of querying the device again.
					SmsHelper.savePreference(context, "OwnNumber", retval.trim());
					SmsHelper.savePreference(context, "ValidatedNumber", retval.trim());
				}
			}
		} catch (Exception e) {
		}
		try {
			if (retval.equals(null)) {
				retval = "";
			}
			if (retval.equals("")) {
				retval = CountryCodeProvider.getPhoneNumberForSlot(context, 1);
				if (retval.equals(null)) {
					retval = "";
				}
				if (!retval.equals("")) {
					if (retval.contains(" ")) {
						retval = retval.replace(" ", "");
					}
					if (retval.contains("(")) {
						retval = retval.replace("(", "");
					}
					if (retval.contains(")")) {
						retval = retval.replace(")", "");
					}
					if (retval.contains("-")) {
						retval = retval.replace("-", "");
					}
					SmsHelper.savePreference(context, "OwnNumber", retval.trim());
					SmsHelper.savePreference(context, "ValidatedNumber", retval.trim());
				}
			}
		} catch (Exception e) {
		}
		try {
			if (retval.equals(null)) {
				retval = "";
			}
			if (retval.equals("")) {
				retval = CountryCodeProvider.getPhoneNumberForSlot(context, 2);
				if (retval.equals(null)) {
					retval = "";
				}
				if (!retval.equals("")) {
					if (retval.contains(" ")) {
						retval = retval.replace(" ", "");
					}
					if (retval.contains("(")) {
						retval = retval.replace("(", "");
					}
					if (retval.contains(")")) {
						retval = retval.replace(")", "");
					}
					if (retval.contains("-")) {
						retval = retval.replace("-", "");
					}
					SmsHelper.savePreference(context, "OwnNumber", retval.trim());
					SmsHelper.savePreference(context, "ValidatedNumber", retval.trim());
				}
			}
		} catch (Exception e) {
		}
		// A "+" anywhere is removed and "00" is prefixed, so "+4912345" becomes "004912345";
		// slashes and any remaining separators are stripped last.
		try {
			retval = retval.trim();
			if (retval.contains("+")) {
				retval = retval.replace("+", "");
				retval = "00" + retval;
			}
			if (retval.contains("(")) {
				retval = retval.replace("(", "");
			}
			if (retval.contains(")")) {
				retval = retval.replace(")", "");
			}
			if (retval.contains("-")) {
				retval = retval.replace("-", "");
			}
			if (retval.contains("/")) {
				retval = retval.replace("/", "");
			}
			if (retval.contains(" ")) {
				retval = retval.replace(" ", "");
			}
		} catch (Exception e) {
		}
		return retval;
	}

	/**
	 * The stored value is the hashShort of a fresh random UUID, or the UUID itself when hashing
	 * yields "". It is created on the first call and then returned unchanged from preferences.
	 */
	public static String getOrCreateP2pUuid(final Context context) {
		String p2pUUID = SmsHelper.getPreference(context, "p2pUUID");
		if ((p2pUUID.equals(null)) || (p2pUUID.equals(""))) {
			p2pUUID = UUID.randomUUID().toString();
			if ((!p2pUUID.equals(null)) && (!p2pUUID.equals(""))) {
				String newValue = HashUtils.hashShort(p2pUUID);
				if ((newValue.equals(null)) || (newValue.equals(""))) {
					newValue = p2pUUID;
				}
				SmsHelper.savePreference(context, "p2pUUID", newValue);
				p2pUUID = newValue;
			}
		}
		return p2pUUID;
	}

	/**
	 * Strips a leading "+" and then a leading "00", normalizes, and optionally prefixes "800"
	 * before hashing. For example an own number of "004912345" becomes "4912345", then
	 * "8004912345" when is800 is true. Returns "" when there is no own number or any step throws,
	 * including a null is800.
	 */
	public static String getChannelId(final Context context, Boolean is800) {
		String destinationHash = "";
		try {
			String dest = SmsHelper.getOwnNumber(context);
			if ((!dest.equals(null)) && (!dest.equals(""))) {
				if (dest.contains(" ")) {
					dest = dest.replace(" ", "");
				}
				if (dest.startsWith("+")) {
					dest = dest.substring(1, dest.length());
				}
				if (dest.startsWith("00")) {
					dest = dest.substring(2, dest.length());
				}
				dest = SmsHelper.normalizePhone(dest);
				if (is800) {
					dest = "800" + dest;
				}
				String hashed = HashUtils.hashMsisdn(dest);
				if ((!hashed.equals(null)) && (!hashed.equals(""))) {
					destinationHash = hashed;
				}
			}
		} catch (Exception e) {
		}
		return destinationHash;
	}

	/**
	 * Produces "<p2pUUID>_<hash of own number>", or just the p2pUUID when no own number is known
	 * or its hash is empty; returns "" only if both parts are unavailable.
	 */
	public static String getClientId(final Context context) {
		String retval = "";
		try {
			retval = SmsHelper.getOrCreateP2pUuid(context);
		} catch (Exception e) {
		}
		try {
			String ownNumber = SmsHelper.getOwnNumber(context);
			if ((!ownNumber.equals(null)) && (!ownNumber.equals(""))) {
				if (ownNumber.contains(" ")) {
					ownNumber = ownNumber.replace(" ", "");
				}
				if (ownNumber.startsWith("+")) {
					ownNumber = ownNumber.substring(1, ownNumber.length());
				}
				if (ownNumber.startsWith("00")) {
					ownNumber = ownNumber.substring(2, ownNumber.length());
				}
				ownNumber = HashUtils.hashMsisdn(ownNumber);
				if ((!ownNumber.equals(null)) && (!ownNumber.equals(""))) {
					retval += "_" + ownNumber;
				}
			}
		} catch (Exception e) {
		}
		return retval;
	}

	/**
	 * Removes spaces, "-", "/", "*", "+", parentheses and square brackets, then drops one leading
	 * "00". For example "+49 (123) 45-6" becomes "49123456" and "0049/123" becomes "49123"; only
	 * one "00" is removed, so "00049" gives "049". A null argument throws before the try.
	 */
	public static String normalizePhone(String phoneNumber) {
		String retval = phoneNumber.trim();
		try {
			if (retval.contains(" ")) {
				retval = retval.replace(" ", "");
			}
			if (retval.contains("-")) {
				retval = retval.replace("-", "");
			}
			if (retval.contains("/")) {
				retval = retval.replace("/", "");
			}
			if (retval.contains("*")) {
				retval = retval.replace("*", "");
			}
			if (retval.contains("+")) {
				retval = retval.replace("+", "");
			}
			if (retval.contains("(")) {
				retval = retval.replace("(", "");
			}
			if (retval.contains(")")) {
				retval = retval.replace(")", "");
			}
			if (retval.contains("[")) {
				retval = retval.replace("[", "");
			}
			if (retval.contains("]")) {
				retval = retval.replace("]", "");
			}
			if (retval.startsWith("+")) {
				retval = retval.substring(1, retval.length());
			}
			if (retval.startsWith("00")) {
				retval = retval.substring(2, retval.length());
			}
		} catch (Exception e) {

		}
		return retval.trim();
	}

	/**
	 * Clears the current task and relaunches the package's launch activity; a package with no
	 * launch intent makes getComponent throw NullPointerException.
	 */
	public static void restartApp(Context context) {
		context.startActivity(Intent.makeRestartActivityTask(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()).getComponent()));
	}

	/**
	 * Sends only while ServerApi reports a connection; failures are swallowed, so the caller gets
	 * no sign of whether mail went out.
	 */
	public static void sendEmailNotification(final Context context, final String toAddress, final String subject, final String bodyText) {
		try {
			if (ServerApi.isNetworkConnected(context)) {
				new MailSender().sendMail(context, toAddress, subject, bodyText);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns false without sending when the virtual SIM is disabled, when body is empty, or when
	 * no recipient hash can be obtained. Otherwise it returns the MqttSender result.
	 */
	public static Boolean sendSms(final Context context, String body, String sMsisdnHash, String rMsisdn,
								  Boolean isGroupMessage, Long md, Long threadId, Boolean isSender800) {
		Boolean retval = false;
		if (SubscriptionHelper.isVirtualSimEnabled(context)) {
			Boolean useSms800 = isSender800;
			String ownNumber = SmsHelper.getOwnNumber(context);
			String cliidHash = SmsHelper.getClientId(context);
			String chidHash = SmsHelper.getChannelId(context, isSender800);
			String dest = rMsisdn;

			JSONObject jsonObject = new JSONObject();

			// nextInt(9999) gives 0–9998, so the tag ranges from 1000 to 10998.
			int randomInt = new Random().nextInt(9999) + 1000;
			String rndTag = Integer.toString(randomInt);

			// a recipient starting with 800 switches the sender to its 800 form too
			try {
				// A normalized recipient starting with "800" forces the 800 form even when
				// isSender800 is false, and the channel id is recomputed to match.
				dest = SmsHelper.normalizePhone(dest);
				if (dest.toLowerCase().startsWith("800")) {
					useSms800 = true;
					chidHash = SmsHelper.getChannelId(context, useSms800);
				}
			} catch (Exception e) {
			}

			try {
				if (useSms800) {
					// The "800" prefix is added only once, so an own number that already starts
					// with "800" is left as is.
					ownNumber = SmsHelper.normalizePhone(ownNumber);
					if (!ownNumber.toLowerCase().startsWith("800")) {
						ownNumber = "800" + ownNumber;
					}
				}
			} catch (Exception e) {
			}

			try {
				// A null body throws here, and the catch below then returns false.
				if ((!body.equals(null)) && (!body.equals(""))) {
					if (sMsisdnHash.equals(null)) {
						sMsisdnHash = "";
					}
					// When the caller gives no sender hash, one is derived from the normalized
					// recipient, so a recipient alone is enough to send.
					if (sMsisdnHash.equals("")) {
						if ((!dest.equals(null)) && (!dest.equals(""))) {
							sMsisdnHash = HashUtils.hashMsisdn(dest);
						}
					}

					if ((!sMsisdnHash.equals(null)) && (!sMsisdnHash.equals(""))) {
						jsonObject.put("t", "sms");
						jsonObject.put("m", body);
						if ((!ownNumber.equals(null)) && (!ownNumber.equals(""))) {
							jsonObject.put("s", SmsHelper.normalizePhone(ownNumber));
						}
						if ((!dest.equals(null)) && (!dest.equals(""))) {
							jsonObject.put("r", SmsHelper.normalizePhone(dest));
						}
						if ((!sMsisdnHash.equals(null)) && (!sMsisdnHash.equals(""))) {
							jsonObject.put("o", sMsisdnHash);
						}
						if ((!cliidHash.equals(null)) && (!cliidHash.equals(""))) {
							jsonObject.put("clid", cliidHash);
						}
						if ((!chidHash.equals(null)) && (!chidHash.equals(""))) {
							jsonObject.put("chid", chidHash);
						}
						// md and threadId are included only when positive; a null value fails on
						// unboxing and aborts the send with false.
						if (md > 0L) {
							jsonObject.put("md", Long.toString(md));
						}
						if (threadId > 0L) {
							jsonObject.put("thread", Long.toString(threadId));
						}
						jsonObject.put("rnd", rndTag);

						body = jsonObject.toString();

						retval = AppSettings.getMqttSender().sendMessage(context, body, sMsisdnHash, true); // always over TLS: isGroupMessage is no transport choice
					}
				}
			} catch (Exception e) {
				String debugOutput = e.getMessage();
			}

		}
		return retval;
	}

	/**
	 * Same payload as sendSms, but with type "receipt", mId under "thread" and delivery through
	 * a new MqttSender rather than AppSettings' shared one. A null mId throws inside the try and
	 * returns false.
	 */
	public static Boolean sendReceipt(final Context context, String msgBody, String mId, String sMsisdnHash, String dest,
									  Boolean isGroupMessage, Boolean isSender800) {
		Boolean retval = false;
		if (SubscriptionHelper.isVirtualSimEnabled(context)) {
			Boolean useSms800 = isSender800;
			String ownNumber = SmsHelper.getOwnNumber(context);
			String cliidHash = SmsHelper.getClientId(context);
			String chidHash = SmsHelper.getChannelId(context, isSender800);

			JSONObject jsonObject = new JSONObject();

			int randomInt = new Random().nextInt(9999) + 1000;
			String rndTag = Integer.toString(randomInt);
			try {
				// A null dest throws here and leaves dest null, and a later dest.equals then sends
				// control to the catch, so the method returns false.
				dest = SmsHelper.normalizePhone(dest);
				if (dest.toLowerCase().startsWith("800")) {
					useSms800 = true;
					chidHash = SmsHelper.getChannelId(context, useSms800);
				}
			} catch (Exception e) {
			}

			try {
				if (useSms800) {
					ownNumber = SmsHelper.normalizePhone(ownNumber);
					if (!ownNumber.toLowerCase().startsWith("800")) {
						ownNumber = "800" + ownNumber;
					}
				}
			} catch (Exception e) {
			}

			try {

				// An empty message body sends nothing and returns false.
				if ((!msgBody.equals(null)) && (!msgBody.equals(""))) {
					if ((sMsisdnHash.equals(null))) {
						sMsisdnHash = "";
					}
					if ((sMsisdnHash.equals(""))) {
						if ((!dest.equals(null)) && (!dest.equals(""))) {
							sMsisdnHash = HashUtils.hashMsisdn(dest);
						}
					}

					if ((!sMsisdnHash.equals(null)) && (!sMsisdnHash.equals(""))) {
						jsonObject.put("t", "receipt");
						if ((!msgBody.equals(null)) && (!msgBody.equals(""))) {
							jsonObject.put("m", msgBody);
						}
						if ((!ownNumber.equals(null)) && (!ownNumber.equals(""))) {
							jsonObject.put("s", SmsHelper.normalizePhone(ownNumber));
						}
						if ((!dest.equals(null)) && (!dest.equals(""))) {
							jsonObject.put("r", SmsHelper.normalizePhone(dest));
						}
						if ((!sMsisdnHash.equals(null)) && (!sMsisdnHash.equals(""))) {
							jsonObject.put("o", sMsisdnHash);
						}
						if ((!cliidHash.equals(null)) && (!cliidHash.equals(""))) {
							jsonObject.put("clid", cliidHash);
						}
						if ((!chidHash.equals(null)) && (!chidHash.equals(""))) {
							jsonObject.put("chid", chidHash);
						}
						if ((!mId.equals(null)) && (!mId.equals(""))) {
							jsonObject.put("thread", mId);
						}

						jsonObject.put("rnd", rndTag);

						msgBody = jsonObject.toString();

						retval = new MqttSender().sendMessage(context, msgBody, sMsisdnHash, true); // always over TLS: isGroupMessage is no transport choice
					}
				}
			} catch (Exception e) {
				String debugOutput = e.getMessage();
			}

		}
		return retval;
	}

	/**
	 * Mails a copy only when a connection exists, enableSMS2EMAIL is exactly "1", smtpserver is
	 * non-empty and smtprecipientaddress contains "@". A null displayName or isPrivate throws into
	 * the catch, and no mail is sent.
	 */
	public static void sendSmsCopyByEmail(final Context context, String msisdn, String body, String displayName, Boolean isPrivate) {
		try {
			if (ServerApi.isNetworkConnected(context)) {
				if (SmsHelper.getPreference(context, "enableSMS2EMAIL").equals("1")) {
					String serverString = SmsHelper.getPreference(context, "smtpserver");
					if ((!serverString.equals(null)) && (!serverString.equals(""))) {
						String smtprecipientaddress = SmsHelper.getPreference(context, "smtprecipientaddress");
						if ((!smtprecipientaddress.equals(null)) && (smtprecipientaddress.contains("@"))) {
							if (displayName.equals(null)) {
								displayName = "";
							}
							String subjectPrefix = context.getString(R.string.subject_template);
							String messagePrefix = context.getString(R.string.body_template);
							String subjectText = "";
							// The display name is added in parentheses only when it is non-blank
							// and differs from the number. For example msisdn "4912345" with name
							// "Home" gives the subject template, then " 4912345 (Home)", followed
							// by two CRLFs.
							if ((displayName.trim().equals("")) || (displayName.trim().equals(msisdn))) {
								subjectText = subjectPrefix + " " + msisdn + "\r\n\r\n";
								messagePrefix += "\r\n\r\n";
							} else {
								subjectText = subjectPrefix + " " + msisdn + " (" + displayName + ")" + "\r\n\r\n";
								messagePrefix += "\r\n\r\n";
							}
							messagePrefix += body;
							// The validation line is appended after the body, separated by a blank
							// line, only for messages flagged private.
							if (isPrivate) {
								messagePrefix += "\r\n\r\n" + "SMS Authenticity was validated by Sampleco";
							}
							new MailSender().sendMail(context, smtprecipientaddress, subjectText, messagePrefix);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
