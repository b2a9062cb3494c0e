/*
 * Exposes fixed keys of the shared preference store as static typed getter and setter pairs, plus
 * two instance methods reached through the instance singleton. Every method fetches the PrefsStore
 * singleton, fails fast through Intrinsics.checkNotNull if it is null, then reads or writes
 * exactly one key. Reads of a never-written key return a per-key default: "" for strings, 0 for
 * most ints, 3 for app_open_count, 10 for splash_time and true for isInSplash. PrefsStore commits
 * each write before the setter returns, so a following getter sees the new value. Because
 * PrefsStore is built on first use, the first call here needs the application instance to exist
 * already.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class AdPreferences {


    /**
     * The key written here must match getAdType exactly; keys are case-sensitive, and a mismatch
     * would make the getter return its default "" without any error.
     */
    public static final void setAdType(String value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putString("ad_type", value);
    }

    public static final void setAdsPerSession(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("ads_per_session", value);
    }

    public static final String getAdType() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        String str = "";
        // Returns "" rather than null for a never-written key. Passing null to setAdType removes
        // the key under the SharedPreferences editor contract, so this returns "" again
        // afterwards.
        return companion.getString("ad_type", str);
    }

    public static final String getAppOpenAd() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        String str = "";
        return companion.getString("app_open_ad", str);
    }

    public static final void setAppOpenAd(String value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putString("app_open_ad", value);
    }

    public static final int getAppOpenCount() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        // The default of 3 matches the AdConfig constructor default, so the count is the same
        // whether or not a remote value was ever stored here.
        return companion.getInt("app_open_count", 3);
    }

    public static final void setAppOpenCount(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("app_open_count", value);
    }

    /**
     * Stored under its own key, separate from app_open_count, and reads 0 until first written.
     */
    public static final int getAppOpenShowCount() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("app_open_show_count", 0);
    }

    public static final void setAppOpenShowCount(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("app_open_show_count", value);
    }

    /**
     * Reads 0 until first written. A caller that adds one must read, add and write back, since
     * PrefsStore has no increment of its own: a stored 2 is read, and 3 is passed to
     * setBackupRestoreOpenCount.
     */
    public static final int getBackupRestoreOpenCount() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("backup_restore_open_count", 0);
    }

    public static final void setBackupRestoreOpenCount(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("backup_restore_open_count", value);
    }

    public static final void setBannerAd(String value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putString("banner_ad", value);
    }

    public static final int getExitAdEnable() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("exit_ad_enable", 0);
    }

    public static final void setExitAdEnable(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("exit_ad_enable", value);
    }

    /**
     * The key is "Remote" with a capital R; because keys are case-sensitive, "remote" would be a
     * different entry.
     */
    public static final String getRemote() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        String str = "";
        return companion.getString("Remote", str);
    }

    public static final void setRemote(String value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putString("Remote", value);
    }

    /**
     * This class only writes interstitial_ad and offers no getter for it. The same holds for
     * setAdsPerSession, setBannerAd, setInterstitialAdsClick, setNativeAd1, setRateDialogCount,
     * setReviewPopupCount, setReview and setIsSplashOn.
     */
    public static final void setInterstitialAd(String value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putString("interstitial_ad", value);
    }

    public static final void setInterstitialAdsClick(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("interstitial_ads_click", value);
    }

    public static final void setNativeAd1(String value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putString("native_ad_1", value);
    }

    public static final void setRateDialogCount(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("rate_dialog_count", value);
    }

    public static final void setReviewPopupCount(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("review_popup_count", value);
    }

    public static final int getSettingOpenCount() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("setting_open_count", 0);
    }

    public static final void setSettingOpenCount(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("setting_open_count", value);
    }

    /**
     * The show_* flags default to 0, so an unset flag reads the same as one explicitly set to 0.
     */
    public static final int getShowAppOpen() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("show_app_open", 0);
    }

    public static final void setShowAppOpen(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("show_app_open", value);
    }

    public static final int getShowBanner() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("show_banner", 0);
    }

    public static final void setShowBanner(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("show_banner", value);
    }

    public static final int getShowInterstitial() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("show_interstitial", 0);
    }

    public static final void setShowInterstitial(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("show_interstitial", value);
    }

    public static final int getShowNative() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("show_native", 0);
    }

    public static final void setShowNative(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("show_native", value);
    }

    /**
     * The default of 10 applies only while the key has never been written; once setSplashTime
     * stores 0, this returns 0.
     */
    public static final int getSplashTime() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("splash_time", 10);
    }

    public static final void setSplashTime(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("splash_time", value);
    }

    /**
     * Reads 0 until setIsAdEnable stores a value, so with no stored value the flag is
     * indistinguishable from an explicit 0.
     */
    public static final int getIsAdEnable() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getInt("is_ad_enable", 0);
    }

    public static final void setIsAdEnable(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("is_ad_enable", value);
    }

    public static final void setReview(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("review", value);
    }

    public static final void setIsSplashOn(int value) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putInt("is_splash_on", value);
    }

    /**
     * The constructor is private; the only instance is the static instance field, which is needed
     * for calling isInSplash and setInSplash.
     */
    private AdPreferences() {
    }



    private static boolean initialized;

    public static final AdPreferences instance = new AdPreferences();



    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Unlike the static accessors, this is an instance method. It defaults to true, so before
     * setInSplash has ever run it reports being in splash.
     */
    public final boolean isInSplash() {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        return companion.getBoolean("isInSplash", true);
    }

    /**
     * The value is committed at once, so a later isInSplash call through any PrefsStore user sees
     * it.
     */
    public final void setInSplash(boolean isInSplash) {
        PrefsStore companion = PrefsStore.Companion.getInstance();
        Intrinsics.checkNotNull(companion);
        companion.putBoolean("isInSplash", isInSplash);
    }
}
