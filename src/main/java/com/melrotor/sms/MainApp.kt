/*
 * Holds process-wide app state and ad-display helpers for activities. onCreate applies an optional
 * English locale and the saved night mode, then records the instance in companion fields that
 * refreshCurrentApp and getInstance read back. Activities call the helpers to start or finish
 * screens, check connectivity, log the banner setting, and show a cached native ad. showNativeAd
 * takes the first entry of nativeAds through the static instance and fills an inflated
 * NativeAdView through populateNativeAdView. The static lookups return null until onCreate has
 * run.
 */
package com.melrotor.sms

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate

import app.ads.AdPreferences

import callback.Callback

import com.melrotor.authenticator.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import helpers.NotificationUtils

import java.util.Locale

import helpers.DisplayPrefs

import androidx.multidex.MultiDex

class MainApp : Application() {
    /**
     * Only index 0 is read, by showNativeAd through the static instance. An empty list hides the
     * placeholder instead of showing an ad.
     */
    private var nativeAds = mutableListOf<NativeAd>()
    private var appContext: Context? = null

    private var tags = ArrayList<String>()


    /**
     * Ends the app's own process by its pid. It runs as the last step of onCreate, after the
     * locale, static and theme steps.
     */
    private fun killIfNoResources() {
        if (resources == null) android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * The locale is switched only when DisplayPrefs reports English and
     * NotificationUtils.isEnabled() is false. The changed Configuration is passed to
     * updateConfiguration so later resource lookups resolve against Locale.ENGLISH.
     */
    private fun applyEnglishLocale() {
        if (DisplayPrefs.getInstance(this).isEnglishLocale() && !NotificationUtils.isEnabled()) {
            val configuration = resources.configuration
            configuration.locale = Locale.ENGLISH
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    /**
     * A null intent starts nothing, but finishAfter is still honoured. For example, (activity,
     * null, true) only closes the activity.
     */
    private fun startOrFinish(activity: Activity, intent: Intent?, finishAfter: Boolean) {
        if (intent != null) activity.startActivity(intent)
        if (finishAfter) {
            activity.finish()
        }
    }

    /**
     * MultiDex is installed right after the base context is attached, which happens before
     * onCreate runs.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        MultiDex.install(this)
    }

    fun launchActivity(activity: Activity, intent: Intent, finishAfter: Boolean) {
        startOrFinish(activity, intent, finishAfter)
    }

    /**
     * The callback runs at once on the calling thread.
     */
    fun runCallback(activity: Activity, callBack: Callback) {
        callBack.onCallback()
    }

    // Starts directly when no interstitial ad is configured for admob or adx.
    fun startIfAdsAllowed(activity: Activity, launchActivity: Intent?, finishAfter: Boolean) {
        // The adType match ignores case. With showInterstitial 0, it starts at once.
        if (AdPreferences.getExitAdEnable() != 1 ||
            (!AdPreferences.getAdType().equals("admob", true) || AdPreferences.getShowInterstitial() != 1) &&
            (!AdPreferences.getAdType().equals("adx", true) || AdPreferences.getShowInterstitial() != 1)
        ) {
            startOrFinish(activity, launchActivity, finishAfter)
        } else {
            // An interstitial is configured (exitAdEnable 1, adType "AdMob", showInterstitial 1),
            // but none is ever loaded to start the screen once it closes: it starts now.
            startOrFinish(activity, launchActivity, finishAfter)
        }
    }

    /**
     * The lint suppression covers the network-state permission check. The result is false when
     * there is no active network, and true only when that network reports it is connected.
     */
    @SuppressLint("MissingPermission")
    fun isNetworkConnected(activity: Activity): Boolean {
        val cm =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()!!.isConnected()
    }

    /**
     * Offline, it returns before any ad setting is read. Logging happens only when isAdEnable is
     * 1, and it shows whether showBanner is 1.
     */
    fun loadBannerAd(adContainerView: RelativeLayout, activity: Activity) {
        if (!isNetworkConnected(activity))
            return
        if (AdPreferences.getIsAdEnable() == 1) {
            if (AdPreferences.getShowBanner() != 1) {
                Log.e("Ads:", "BannerAd Ad ===> Disable")
            } else {
                Log.e("Ads:", "BannerAd Ad ===> Enable")
                // Neither network loads a banner here.
                if (AdPreferences.getAdType().equals("admob", true)) {
                } else if (AdPreferences.getAdType().equals("adx", true)) {
                }
            }
        }

    }

    /**
     * A fresh ads_native_list layout is inflated on every call, and anything already in the
     * placeholder is replaced. Any exception while inflating or binding hides the placeholder and
     * logs the message, so a bad layout never leaves a half-filled ad visible.
     */
    fun showNativeAd(fl_adplaceholder: FrameLayout, context: Context) {

        try {
            if (refreshCurrentApp()!!.nativeAds != null && refreshCurrentApp()!!.nativeAds.size > 0) {
                var nativeAd = refreshCurrentApp()!!.nativeAds[0]
                var adView = LayoutInflater.from(context)
                    .inflate(R.layout.ads_native_list, null) as NativeAdView
                populateNativeAdView(nativeAd, adView)
                fl_adplaceholder.visibility = View.VISIBLE
                fl_adplaceholder.removeAllViews()
                fl_adplaceholder.addView(adView)
                Log.e("Ads:", "NativeAds ID ==> Success to show")
            } else {
                fl_adplaceholder.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fl_adplaceholder.visibility = View.GONE
            Log.e("Ads:", "NativeAds ID ==> Fail " + e.message)
        }
    }

    /**
     * The locale is applied before the instance is stored in the statics. The theme is applied
     * before the resource check.
     */
    override fun onCreate() {
        super.onCreate()
        applyEnglishLocale()
        launchApp = this
        appContext = applicationContext
        currentApp = this



        val themeMode =
            DisplayPrefs.getInstance(this).getThemeMode()
        // themeMode 1 forces light mode and 2 forces dark mode. Any other value, for example 0,
        // leaves AppCompat's default night mode unchanged.
        if (themeMode != 1) {
            if (themeMode == 2) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        killIfNoResources()
    }


    /**
     * These static fields share the running Application and one dialog reference across
     * activities.
     */
    companion object {
        var currentApp: MainApp? = null
        private var launchApp: MainApp? = null
        var currentDialog: Dialog? = null


        fun getInstance(): MainApp? = refreshCurrentApp()

        /**
         * On each call it copies launchApp into currentApp under the class lock, so a value
         * assigned to currentApp from outside is overwritten. Before onCreate, both are null and
         * null is returned.
         */
        @Synchronized
        fun refreshCurrentApp(): MainApp? {
            synchronized(MainApp::class.java) {
                currentApp = launchApp
            }
            return currentApp
        }

        /**
         * The ids from ads_native_list are first registered as the asset views, and then each is
         * filled from the ad. A missing text asset is set INVISIBLE so it keeps its space, while a
         * missing icon is set GONE. A failed headline cast is only printed, so the rest of the
         * binding still runs.
         */
        fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
            // Set the ad asset views.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.priceView = adView.findViewById(R.id.ad_price)
            adView.starRatingView = adView.findViewById(R.id.ad_stars)
            adView.storeView = adView.findViewById(R.id.ad_store)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
            try {
                (adView.headlineView as TextView).text = nativeAd.headline
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (nativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }
            if (nativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAd.callToAction
            }
            if (nativeAd.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon!!.drawable
                )
                (adView.iconView as ImageView).visibility = View.VISIBLE
            }
            if (nativeAd.price == null) {
                adView.priceView!!.visibility = View.INVISIBLE
            } else {
                adView.priceView!!.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }
            if (nativeAd.store == null) {
                adView.storeView!!.visibility = View.INVISIBLE
            } else {
                adView.storeView!!.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }
            if (nativeAd.starRating == null) {
                adView.starRatingView!!.visibility = View.INVISIBLE
            } else {

                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView!!.visibility = View.VISIBLE
            }
            if (nativeAd.advertiser == null) {
                adView.advertiserView!!.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView!!.visibility = View.VISIBLE
            }
            // Store and price are always hidden here, which overrides the visibility set above for
            // those two views.
            adView.storeView!!.visibility = View.GONE
            adView.priceView!!.visibility = View.GONE
            // The ad is attached last, after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd)


        }
    }
}
