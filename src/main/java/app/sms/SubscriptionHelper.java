/*
 * Manages ids, labels and switches for virtual SIM slots, all kept in preferences.
 * getSubscriptionId creates a random id for a slot on first use and stores it. isOwnSubscription
 * compares an id against the ids stored for slots 1 to 4. The beta switch gates the virtual SIM
 * switch, so isVirtualSimEnabled is true only when both preferences equal 1.
 */
package app.sms;

import android.content.Context;

import java.util.Random;

public class SubscriptionHelper {

	/**
	 * nextInt(9999) gives 0 to 9998, so new ids fall in 1000 to 10998, always above the 999
	 * threshold that isOwnSubscription requires. A stored value below 1 counts as missing. A
	 * failed preference read returns 0.
	 */
	public static Integer getSubscriptionId(Context context, Integer ownSubscriptionNumber){
		Integer result = 0;
		try{
			String slotNumber = Integer.toString(ownSubscriptionNumber);
			result = SmsHelper.getPreferenceInt(context, "SubscriptionId_" + slotNumber);
			if(result < 1){
				Random rng = new Random();
				result = rng.nextInt(9999) + 1000;
				SmsHelper.savePreferenceInt(context, "SubscriptionId_" + slotNumber, result);
			}
		} catch(Exception ex){
		}
		return result;
	}

	/**
	 * For example, cardId 2 with label "Work" gives getAppName() + " 2 (Work)"; an empty label
	 * drops the parentheses.
	 */
	public static String formatLabel(Integer cardId, String cardLabel){
		String result = "";
		if(cardLabel.equals(null)){cardLabel = result;}
		if(!cardLabel.equals(result)){
			result = getAppName() + " " + Integer.toString(cardId) + " (" + cardLabel + ")";
		} else {
			result = getAppName() + " " + Integer.toString(cardId);
		} 
		return result;
	}
	
	public static String getAppName(){
		String result = "CodeB vSIM";
		return result;
	}
	
	/**
	 * Ids of 999 or less are rejected at once. A slot whose stored id is 0 or less never matches.
	 * Slots are checked in order from 1 to 4.
	 */
	public static Boolean isOwnSubscription(Context context, Integer subscriptionId){
		if(subscriptionId > 999){
			Integer storedNumber = SmsHelper.getPreferenceInt(context, "SubscriptionId_1");
			if(storedNumber > 0 && storedNumber.equals(subscriptionId)){
				return true;
			} else {
				storedNumber = SmsHelper.getPreferenceInt(context, "SubscriptionId_2");
				if(storedNumber > 0 && storedNumber.equals(subscriptionId)){
					return true;
				} else {
					storedNumber = SmsHelper.getPreferenceInt(context, "SubscriptionId_3");
					if(storedNumber > 0 && storedNumber.equals(subscriptionId)){
						return true;
					} else {
						storedNumber = SmsHelper.getPreferenceInt(context, "SubscriptionId_4");
						if(storedNumber > 0 && storedNumber.equals(subscriptionId)){
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static Boolean isBetaEnabled(Context context){
		Integer betaFeatures = 0;
		try{
			betaFeatures = SmsHelper.getPreferenceInt(context, "useBetaFeatures");
		} catch(Exception ex){
		}
		if(betaFeatures==1){ return true; }
		return false;
	}

	public static Boolean isVirtualSimEnabled(Context context){
		Integer vSimEnabled = 0;
		if(!isBetaEnabled(context)){return false;}
		try{
			vSimEnabled = SmsHelper.getPreferenceInt(context, "useVirtualSIM");
		} catch(Exception ex){
		}
		if(vSimEnabled==1){ return true; }
		return false;
	}
}
