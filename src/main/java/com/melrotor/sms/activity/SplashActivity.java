/*
 * Runs the launch screen. onCreate resets per-launch counters and, when online, passes an inline
 * JSON config to applyRemoteConfig. applyRemoteConfig stores the config in AdPreferences through
 * saveAdConfig, then either continues at once or waits out an open-app delay. Continuing goes
 * through checkAppsAndContinue, which may open the applications screen, or else askPermissions,
 * which checks that this is the default SMS app before requestNeededPermissions chains the
 * READ_SMS, SEND_SMS and READ_CONTACTS requests through callbacks that end at HomeActivity. The
 * two flags are shared with the delayed timeouts, so a timeout that fires after the flow has moved
 * on does nothing.
 */
package com.melrotor.sms.activity;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ads.AdConfig;
import app.ads.AdPreferences;
import app.dialogs.BaseActivity;
import app.resource.MaterialDialog;
import app.sms.FeatureChecks;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import helpers.DisplayPrefs;
import helpers.NotificationUtils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SplashActivity extends BaseActivity {
    /**
     * A single static parser shared by every SplashActivity; it holds no state.
     */
    public static final AdConfigParser CONFIG_PARSER = new AdConfigParser();
    /**
     * Set only by checkAppsAndContinue; once it is true, onConfigTimeout does nothing.
     */
    private boolean continueProcess;
    /**
     * Also set by checkAppsAndContinue; onOpenAdTimeout skips its work when this is true.
     */
    private boolean isTimerCanceled;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final class AdConfigParser {
        private AdConfigParser() {
        }

        /**
         * Returns null instead of throwing when Gson fails on malformed JSON or a type mismatch,
         * after printing the stack trace. saveAdConfig deals with that null through its catch.
         */
        public AdConfig parseAdConfig(String jsonString) {
            try {
                return new Gson().fromJson(jsonString, new AdConfigTypeToken().getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies each AdConfig value into AdPreferences in a fixed order under one try. A null config,
     * or the first null Integer, stops the copy: values written before it stay stored, and later
     * preferences keep whatever they held before. Example: if getInterstitial() returns null, the
     * banner id, the banner flag and the interstitial id are written, and everything from
     * ads-per-click onward is skipped.
     */
    private final void saveAdConfig(AdConfig adConfig) {
        try {
            Objects.requireNonNull(adConfig);
            // String.valueOf turns a null id into the text "null" instead of throwing, so a
            // missing id never stops the copy.
            AdPreferences.setBannerAd(String.valueOf(adConfig.getBannerId()));
            Integer banner = adConfig.getBanner();
            Objects.requireNonNull(banner);
            AdPreferences.setShowBanner(banner.intValue());
            AdPreferences.setInterstitialAd(String.valueOf(adConfig.getInterstitialId()));
            Integer interstitial = adConfig.getInterstitial();
            Objects.requireNonNull(interstitial);
            AdPreferences.setShowInterstitial(interstitial.intValue());
            Integer adsPerClick = adConfig.getAdsPerClick();
            Objects.requireNonNull(adsPerClick);
            AdPreferences.setInterstitialAdsClick(adsPerClick.intValue());
            AdPreferences.setNativeAd1(String.valueOf(adConfig.getNativeId()));
            Integer nativeAd = adConfig.getNative();
            Objects.requireNonNull(nativeAd);
            AdPreferences.setShowNative(nativeAd.intValue());
            AdPreferences.setAppOpenAd(String.valueOf(adConfig.getOpenAdId()));
            Integer openAd = adConfig.getOpenAd();
            Objects.requireNonNull(openAd);
            AdPreferences.setShowAppOpen(openAd.intValue());
            AdPreferences.setAdType(String.valueOf(adConfig.getAdType()));
            Integer isAdEnable = adConfig.isAdEnable();
            Objects.requireNonNull(isAdEnable);
            AdPreferences.setIsAdEnable(isAdEnable.intValue());
            Integer exitAdEnable = adConfig.getExitAdEnable();
            Objects.requireNonNull(exitAdEnable);
            AdPreferences.setExitAdEnable(exitAdEnable.intValue());
            Integer adsPerSession = adConfig.getAdsPerSession();
            Objects.requireNonNull(adsPerSession);
            AdPreferences.setAdsPerSession(adsPerSession.intValue());
            AdPreferences.setIsSplashOn(adConfig.isSplashOn());
            AdPreferences.setSplashTime(adConfig.getSplashTime());
            AdPreferences.setAppOpenCount(adConfig.getAppOpenCount());
            Integer review = adConfig.getReview();
            Objects.requireNonNull(review);
            AdPreferences.setReview(review.intValue());
            AdPreferences.setReviewPopupCount(adConfig.getReviewPopupCount());
        } catch (Exception e) {
            // requireNonNull's exception has no message: "null" is logged for it.
            String message = String.valueOf(e.getMessage());
            Objects.requireNonNull(message);
            Log.e("Exception", message);
        }
    }

    // Opens the permissions screen unless the app already is the default SMS app
    private final void askPermissions() {
        Intent intent;
        // When isQPlus() is true the role is checked through RoleManager, which exists from API
        // 29. Otherwise the default SMS package is compared with this package.
        if (NotificationUtils.isQPlus()) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            Objects.requireNonNull(roleManager);
            // If the SMS role is not available at all, nothing is started and the activity just
            // finishes below.
            if (roleManager.isRoleAvailable("android.app.role.SMS")) {
                if (roleManager.isRoleHeld("android.app.role.SMS")) {
                    Log.e("Event: ", "askPermissions isQPlus");
                    requestNeededPermissions();
                    return;
                }
                intent = new Intent(this, ActivityPermissions.class);
                startActivity(intent);
            }
        } else {
            if (Objects.equals(Telephony.Sms.getDefaultSmsPackage(this), getPackageName())) {
                Log.e("Event: ", "askPermissions isQPlus else");
                requestNeededPermissions();
                return;
            }
            intent = new Intent(this, ActivityPermissions.class);
            startActivity(intent);
        }
        // This is reached after ActivityPermissions is launched, or when the role is unavailable.
        // The paths where the role is held return earlier, so the splash stays open while
        // permissions are requested.
        finish();
    }

    // Shows the applications screen when required, otherwise continues with the SMS role check
    private final void checkAppsAndContinue() {
        // The start goes on now: neither timer may start it again.
        this.continueProcess = true;
        this.isTimerCanceled = true;
        // Unless the list is disabled, a requested or due app list opens the applications screen
        // and finishes the splash, and askPermissions is then never called.
        if (!FeatureChecks.isAppListDisabled()) {
            if (FeatureChecks.isAppListRequested()) {
                startActivity(new Intent(this, applications.class));
                finish();
                return;
            } else if (FeatureChecks.isAppListDue()) {
                startActivity(new Intent(this, applications.class));
                finish();
                return;
            }
        }
        askPermissions();
    }

    /**
     * Starts the chain: READ_SMS first, then SEND_SMS through PermissionResultCallback, then
     * READ_CONTACTS through HomeNavigationCallback. A READ_SMS denial just finishes the splash.
     */
    private final void requestNeededPermissions() {
        // A local class, so it can reach SplashActivity.this. The boolean overload holds the
        // logic, and the Object overload is the Function1 entry point that unboxes the result and
        // returns Unit.
        class InitialPermissionCallback extends Lambda implements Function1 {
            InitialPermissionCallback() {
                super(1);
            }

            public final void invoke(boolean granted) {
                if (granted) {
                    SplashActivity splashActivity = SplashActivity.this;
                    splashActivity.handlePermission(PERMISSION_SEND_SMS, new PermissionResultCallback(splashActivity));
                    return;
                }
                SplashActivity.this.finish();
            }

            @Override
            public Object invoke(Object o) {
                invoke(((Boolean) o).booleanValue());
                return Unit.INSTANCE;
            }
        }

        handlePermission(PERMISSION_READ_SMS, new InitialPermissionCallback());
    }

    // Continues without waiting for the open-app ad once the splash delay has passed
    private static final void onOpenAdTimeout(SplashActivity splashActivity) {
        // This runs on the looper the timer was posted from, getSplashTime() seconds after
        // applyRemoteConfig armed it.
        if (!splashActivity.isTimerCanceled) {
            Log.e("Ads:", "From OpenApp Time Out");
            splashActivity.checkAppsAndContinue();
        }
    }

    // Applies the stored config again if the splash is still showing after the delay
    private static final void onConfigTimeout(SplashActivity splashActivity) {
        // In the flow shown, continueProcess is still false only while the open-app timer has not
        // fired. isFinishing skips a splash that is already closing.
        if (!splashActivity.continueProcess && !splashActivity.isFinishing()) {
            CharSequence storedConfig = AdPreferences.getRemote();
            Objects.requireNonNull(storedConfig);
            // An empty stored config is skipped. Applying it again reruns all of
            // applyRemoteConfig, which can post another open-app timer.
            if (storedConfig.length() != 0) {
                Log.e("From: ", "TimeOut");
                String remote = AdPreferences.getRemote();
                Objects.requireNonNull(remote);
                splashActivity.applyRemoteConfig(remote);
            }
        }
    }

    /**
     * Stores the raw JSON first so that onConfigTimeout can apply it again, then parses and saves
     * it. When AdPreferences reads ads as enabled (1) and the open-app flag as 1, continuing waits
     * getSplashTime() seconds; in every other case checkAppsAndContinue runs at once. The other
     * flags only change what is logged.
     */
    public final void applyRemoteConfig(String jsonString) {
        AdPreferences.setRemote(jsonString);
        AdConfig adConfig = CONFIG_PARSER.parseAdConfig(jsonString);
        saveAdConfig(adConfig);
        if (AdPreferences.getIsAdEnable() == 1) {
            String adType = AdPreferences.getAdType();
            if ("admob".equalsIgnoreCase(adType)) {
                Log.e("Ads:", "Ad Type ===> Admob");
            } else {
                Log.e("Ads:", "Ad Type ===> Adx");
            }
            Log.e("Ads:", "All Ads ===> Enable");
            if (AdPreferences.getShowInterstitial() == 1) {
                Log.e("Ads:", "FullScreen Ads ===> Enable");
            } else {
                Log.e("Ads:", "FullScreen Ads ===> Disable");
            }
            if (AdPreferences.getShowNative() != 1) {
                Log.e("Ads:", "Native Ads ===> Disable");
            }
            if (AdPreferences.getShowAppOpen() == 1) {
                Looper looper = Looper.myLooper();
                Objects.requireNonNull(looper);
                // Seconds become milliseconds in long arithmetic, so a splash time of 3 posts
                // after 3000 ms. The return leaves continueProcess false, so onConfigTimeout can
                // still act at 10 s.
                new Handler(looper).postDelayed(() -> onOpenAdTimeout(this), AdPreferences.getSplashTime() * 1000L);
                return;
            }
            checkAppsAndContinue();
            Log.e("Ads:", "OpenApps Ads ===> Disable");
            return;
        }
        setVisible(false);
        checkAppsAndContinue();
        Log.e("Ads:", "All Ads ===> Disable");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        String remote;
        super.onCreate(bundle);
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        setVisible(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Per-launch counters are reset before any config is applied.
        AdPreferences.setAppOpenShowCount(0);
        AdPreferences.setRateDialogCount(0);
        DisplayPrefs.getInstance(this).setDateFormat("MMMM d yyyy");
        // commit writes synchronously, so show_later is already false before anything later reads
        // it.
        SharedPreferences.Editor edit = getSharedPreferences(MaterialDialog.SHARED_PREF_CUSTOM_RATE_DIALOG, Context.MODE_PRIVATE).edit();
        edit.putBoolean("show_later", false);
        edit.commit();
        AdPreferences.instance.setInSplash(true);
        MainApp app = MainApp.Companion.getInstance();
        Objects.requireNonNull(app);
        if (app.isNetworkConnected(this)) {
            // As written, the inline config sets is_ad_enable and openad to 0. If those values
            // reach AdPreferences unchanged, applyRemoteConfig hides the splash and continues at
            // once, without arming the open-app timer.
            remote = "{\"bannerid\":\"ca-app-pub-xxx/xxx\",\"banner\":0,\"nativeid\":\"ca-app-pub-xxx/xxx\",\"native\":0,\"interstitialid\":\"ca-app-pub-xxx/xxx\",\"interstitial\":0,\"openadid\":\"ca-app-pub-xxx/xxx\",\"openad\":0,\"adtype\":\"admob\",\"is_ad_enable\":0,\"review\":0,\"ads_per_click\":0,\"ads_per_session\":0,\"exit_ad_enable\":0,\"app_open_count\":0,\"is_splash_on\":1,\"splash_time\":0,\"review_popup_count\":1}";
            applyRemoteConfig(remote);
            Looper looper = Looper.myLooper();
            Objects.requireNonNull(looper);
            // Posted after applyRemoteConfig returns, so it matters only when that call deferred
            // through the open-app timer. In onCreate, myLooper() is the main looper.
            new Handler(looper).postDelayed(() -> onConfigTimeout(this), 10000L);
            return;
        }
        // Offline, ads are switched off and the flow continues without any config or timers.
        AdPreferences.setIsAdEnable(0);
        checkAppsAndContinue();
    }
}
