/*
 * Holds ad settings read from a JSON payload, with each field bound to a JSON key by
 * @SerializedName and returned by a getter of the same type. Boxed Integer and String fields stay
 * null when their key is absent, so callers must null-check them before unboxing. Primitive int
 * fields instead keep the value the no-argument constructor set, or 0.
 */
package app.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdConfig {

    public final int getAppOpenCount() {
        return this.appOpenCount;
    }

    public final Integer getInterstitial() {
        return this.interstitial;
    }

    public final String getInterstitialId() {
        return this.interstitialId;
    }

    public final Integer getNative() {
        return this.nativeAd;
    }

    public final int getReviewPopupCount() {
        return this.reviewPopupCount;
    }

    /**
     * Returns the raw int flag despite the is- prefix; 1 is the constructor default, and any other
     * value comes from the payload.
     */
    public final int isSplashOn() {
        return this.isSplashOn;
    }

    public final Integer isAdEnable() {
        return this.isAdEnable;
    }

    public final String getBannerId() {
        return this.bannerId;
    }

    public final String getAdType() {
        return this.adType;
    }

    public final String getOpenAdId() {
        return this.openAdId;
    }

    public final Integer getOpenAd() {
        return this.openAd;
    }

    public final Integer getAdsPerClick() {
        return this.adsPerClick;
    }

    public final Integer getAdsPerSession() {
        return this.adsPerSession;
    }

    public final Integer getExitAdEnable() {
        return this.exitAdEnable;
    }

    public final Integer getBanner() {
        return this.banner;
    }

    public final Integer getReview() {
        return this.review;
    }

    public final int getSplashTime() {
        return this.splashTime;
    }

    public final String getNativeId() {
        return this.nativeId;
    }

    @Expose
    @SerializedName("is_ad_enable")
    private Integer isAdEnable;

    @Expose
    @SerializedName("is_splash_on")
    private final int isSplashOn;

    /**
     * A primitive with no constructor default, so a payload without splash_time leaves it at 0,
     * whereas AdPreferences.getSplashTime falls back to 10 for an unset preference.
     */
    @Expose
    @SerializedName("splash_time")
    private int splashTime;

    @Expose
    @SerializedName("app_open_count")
    private final int appOpenCount;

    @Expose
    @SerializedName("review_popup_count")
    private final int reviewPopupCount;

    @Expose
    @SerializedName("ads_per_session")
    private Integer adsPerSession;

    @Expose
    @SerializedName("ads_per_click")
    private Integer adsPerClick;

    @Expose
    @SerializedName("interstitialid")
    private String interstitialId;

    @Expose
    @SerializedName("nativeid")
    private String nativeId;

    @Expose
    @SerializedName("review")
    private Integer review;

    @Expose
    @SerializedName("exit_ad_enable")
    private Integer exitAdEnable;

    @Expose
    @SerializedName("bannerid")
    private String bannerId;

    @Expose
    @SerializedName("banner")
    private Integer banner;

    @Expose
    @SerializedName("interstitial")
    private Integer interstitial;

    /**
     * Named nativeAd because native is a Java keyword; the JSON key stays "native", and getNative
     * returns this field.
     */
    @Expose
    @SerializedName("native")
    private Integer nativeAd;


    @Expose
    @SerializedName("adtype")
    private String adType;

    @Expose
    @SerializedName("openadid")
    private String openAdId;

    @Expose
    @SerializedName("openad")
    private Integer openAd;

    /**
     * Gson calls this no-argument constructor when one exists, so these three values survive when
     * the payload omits their keys and are overwritten when it includes them. For example, a
     * payload without app_open_count yields 3, which matches the default in
     * AdPreferences.getAppOpenCount.
     */
    public AdConfig() {
        this.appOpenCount = 3;
        this.isSplashOn = 1;
        this.reviewPopupCount = 1;
    }
}
