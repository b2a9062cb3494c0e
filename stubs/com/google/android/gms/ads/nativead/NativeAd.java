// Stand-in for the ad SDK's NativeAd (play-services-ads is not served). Nothing in the app loads
// ads, so no instance is ever made; the members are those MainApp calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** Advertiser. */
    public abstract String getAdvertiser();

    /** Body text. */
    public abstract String getBody();

    /** Call to action. */
    public abstract String getCallToAction();

    /** Headline. */
    public abstract String getHeadline();

    /** Icon. */
    public abstract Image getIcon();

    /** Price. */
    public abstract String getPrice();

    /** Star rating. */
    public abstract Double getStarRating();

    /** Store. */
    public abstract String getStore();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
