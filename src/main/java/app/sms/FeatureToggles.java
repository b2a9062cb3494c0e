/*
 * Holds one switch, and it always reports the feature as inactive.
 */
package app.sms;

public class FeatureToggles {

	public static boolean isFeatureActive(){
		return false;
	}
}
