package phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

import app.sms.CallBlocker;

/**
 * The device's own numbers and country calling code, as far as the system reveals them. Reading
 * a number needs the phone-number or SMS permission; without it, or when the SIM does not carry
 * the number, "" is returned.
 */
public class CountryCodeProvider {

    /** The line number of the default SIM, e.g. "+4917012345678", or "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /** Same as getPhoneNumber. */
    public static String getMyPhoneNumber(Context context) {
        return getPhoneNumber(context);
    }

    /** Same as getPhoneNumber. */
    public static String getPrimaryNumber(Context context) {
        return getPhoneNumber(context);
    }

    /** The number of the SIM in slot 1 or 2, or "" when the slot is empty or hides it. */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumberForSlot(Context context, int slot) {
        try {
            SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = subscriptions.getActiveSubscriptionInfoForSimSlotIndex(slot - 1);
            if (info != null && info.getNumber() != null) {
                return info.getNumber();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** Same as getPhoneNumberForSlot. */
    public static String getSimNumber(Context context, int slot) {
        return getPhoneNumberForSlot(context, slot);
    }

    /**
     * The country calling code without "+", e.g. "49": that of the own number, else that of the
     * SIM's country. null when neither is known.
     */
    public static String getCountryCode(Context context) {
        String code = CallBlocker.getCountryCode(context);
        if (code != null && !code.equals("")) {
            return code;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String region = telephony.getSimCountryIso();
            if (region != null && !region.equals("")) {
                int callingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.toUpperCase(Locale.ROOT));
                if (callingCode > 0) {
                    return Integer.toString(callingCode);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
