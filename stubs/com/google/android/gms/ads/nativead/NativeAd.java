// Stand-in for the ad SDK's NativeAd (play-services-ads is not served). Nothing in the app loads
// ads, so no instance is ever made; the members are those MainApp calls, under the names it uses.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** Advertiser. */
    public abstract String a();

    /** Body text. */
    public abstract String b();

    /** Call to action. */
    public abstract String c();

    /** Headline. */
    public abstract String d();

    /** Icon. */
    public abstract Image e();

    /** Price. */
    public abstract String f();

    /** Star rating. */
    public abstract Double h();

    /** Store. */
    public abstract String i();

    public abstract static class Image {
        public abstract Drawable a();
    }
}
