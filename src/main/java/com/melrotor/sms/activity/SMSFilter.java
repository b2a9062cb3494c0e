/*
 * Shows a settings screen of eight on/off SMS filter options, each stored as a "0" or "1" string
 * preference through SmsHelper. On creation it inflates the layout, makes the toolbar an
 * up-navigating action bar and hands the banner container to MainApp for an ad. It then sets every
 * switch from the stored preferences and attaches a click handler to each row. Views are looked up
 * through a per-activity cache keyed by resource id. A row click saves the opposite of its
 * switch's current state and then toggles the switch, so the stored value and the switch move
 * together.
 */
package com.melrotor.sms.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.resource.ResourceIds;
import app.sms.SmsHelper;

import com.melrotor.sms.MainApp;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SMSFilter extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Maps resource ids to views already found, in insertion order. It is filled lazily by
     * findCachedView and never cleared here.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Returns the cached view for resId, or calls findViewById on a miss. The result is stored
     * only when it is non-null, so an id absent from the layout is looked up again on every call
     * and yields null.
     */
    public View findCachedView(int resId) {
        View view = this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            if (view != null) {
                this.viewCache.put(Integer.valueOf(resId), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * Container for the banner ad. It is assigned in onCreate through setAdViewBanner before any
     * read.
     */
    public RelativeLayout adViewBanner;

    /**
     * Reading before assignment throws through the Kotlin runtime's uninitialized-property check.
     * The trailing return is never reached, because that call always throws.
     */
    public final RelativeLayout getAdViewBanner() {
        RelativeLayout relativeLayout = this.adViewBanner;
        if (relativeLayout != null) {
            return relativeLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adViewBanner");
        return null;
    }

    /**
     * The Kotlin runtime's parameter check throws on a null argument, so the field only ever holds
     * a real view.
     */
    public final void setAdViewBanner(RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(relativeLayout, "<set-?>");
        this.adViewBanner = relativeLayout;
    }

    /**
     * Normalises each of the eight flags: any stored value other than exactly "0" or "1" is
     * overwritten with a per-flag default and saved back. Each switch is then checked only when
     * the final value is "1".
     */
    private final void syncPreferenceSwitches() {
        // Each returned string must be non-null; otherwise the runtime check throws with the given
        // message.
        String disableUrl = SmsHelper.getPreference(this, "disableurl");
        Intrinsics.checkNotNullExpressionValue(disableUrl, "getPreferenceValue(this,\"disableurl\")");
        String invalidateUrl = SmsHelper.getPreference(this, "invalidateurl");
        Intrinsics.checkNotNullExpressionValue(invalidateUrl, "getPreferenceValue(this,\"invalidateurl\")");
        String onlyValidNumbers = SmsHelper.getPreference(this, "onlyvalidnumbers");
        Intrinsics.checkNotNullExpressionValue(onlyValidNumbers, "getPreferenceValue(this,\"onlyvalidnumbers\")");
        String onlyMobileNumbers = SmsHelper.getPreference(this, "onlymobilenumbers");
        Intrinsics.checkNotNullExpressionValue(onlyMobileNumbers, "getPreferenceValue(this,\"onlymobilenumbers\")");
        String blockPremium = SmsHelper.getPreference(this, "blockpremium");
        Intrinsics.checkNotNullExpressionValue(blockPremium, "getPreferenceValue(this,\"blockpremium\")");
        String blockVoip = SmsHelper.getPreference(this, "blockvoip");
        Intrinsics.checkNotNullExpressionValue(blockVoip, "getPreferenceValue(this,\"blockvoip\")");
        String blockHomograph = SmsHelper.getPreference(this, "blockhomograph");
        Intrinsics.checkNotNullExpressionValue(blockHomograph, "getPreferenceValue(this,\"blockhomograph\")");
        String invalidateShortener = SmsHelper.getPreference(this, "invalidateshortener");
        Intrinsics.checkNotNullExpressionValue(invalidateShortener, "getPreferenceValue(this,\"invalidateshortener\")");
        // blockvoip defaults to "1". A stored value such as "true" is replaced by "1" and
        // persisted, and the later setChecked call leaves the switch checked.
        if (!Intrinsics.areEqual(blockVoip, "0") && !Intrinsics.areEqual(blockVoip, "1")) {
            SmsHelper.savePreference(this, "blockvoip", "1");
            ((SwitchCompat)findCachedView(ResourceIds.blockVoipSwitch)).setChecked(false);
            blockVoip = "1";
        }
        ((SwitchCompat)findCachedView(ResourceIds.blockVoipSwitch)).setChecked(Intrinsics.areEqual(blockVoip, "1"));
        // blockhomograph, invalidateshortener and blockpremium likewise default to "1", so any
        // unrecognised stored value turns these filters on.
        if (!Intrinsics.areEqual(blockHomograph, "0") && !Intrinsics.areEqual(blockHomograph, "1")) {
            SmsHelper.savePreference(this, "blockhomograph", "1");
            ((SwitchCompat)findCachedView(ResourceIds.blockHomographSwitch)).setChecked(false);
            blockHomograph = "1";
        }
        ((SwitchCompat)findCachedView(ResourceIds.blockHomographSwitch)).setChecked(Intrinsics.areEqual(blockHomograph, "1"));
        if (!Intrinsics.areEqual(invalidateShortener, "0") && !Intrinsics.areEqual(invalidateShortener, "1")) {
            SmsHelper.savePreference(this, "invalidateshortener", "1");
            ((SwitchCompat)findCachedView(ResourceIds.invalidateShortenerSwitch)).setChecked(false);
            invalidateShortener = "1";
        }
        ((SwitchCompat)findCachedView(ResourceIds.invalidateShortenerSwitch)).setChecked(Intrinsics.areEqual(invalidateShortener, "1"));
        if (!Intrinsics.areEqual(blockPremium, "0") && !Intrinsics.areEqual(blockPremium, "1")) {
            SmsHelper.savePreference(this, "blockpremium", "1");
            ((SwitchCompat)findCachedView(ResourceIds.blockPremiumSwitch)).setChecked(false);
            blockPremium = "1";
        }
        ((SwitchCompat)findCachedView(ResourceIds.blockPremiumSwitch)).setChecked(Intrinsics.areEqual(blockPremium, "1"));
        // onlymobilenumbers, onlyvalidnumbers, disableurl and invalidateurl default to "0"
        // instead. An unrecognised value such as "2" is saved as "0" and leaves the switch
        // unchecked.
        if (!Intrinsics.areEqual(onlyMobileNumbers, "0") && !Intrinsics.areEqual(onlyMobileNumbers, "1")) {
            SmsHelper.savePreference(this, "onlymobilenumbers", "0");
            ((SwitchCompat)findCachedView(ResourceIds.onlyMobileNumbersSwitch)).setChecked(false);
            onlyMobileNumbers = "0";
        }
        ((SwitchCompat)findCachedView(ResourceIds.onlyMobileNumbersSwitch)).setChecked(Intrinsics.areEqual(onlyMobileNumbers, "1"));
        if (!Intrinsics.areEqual(onlyValidNumbers, "0") && !Intrinsics.areEqual(onlyValidNumbers, "1")) {
            SmsHelper.savePreference(this, "onlyvalidnumbers", "0");
            ((SwitchCompat)findCachedView(ResourceIds.onlyValidNumbersSwitch)).setChecked(false);
            onlyValidNumbers = "0";
        }
        ((SwitchCompat)findCachedView(ResourceIds.onlyValidNumbersSwitch)).setChecked(Intrinsics.areEqual(onlyValidNumbers, "1"));
        if (!Intrinsics.areEqual(disableUrl, "0") && !Intrinsics.areEqual(disableUrl, "1")) {
            SmsHelper.savePreference(this, "disableurl", "0");
            ((SwitchCompat)findCachedView(ResourceIds.disableUrlSwitch)).setChecked(false);
            disableUrl = "0";
        }
        ((SwitchCompat)findCachedView(ResourceIds.disableUrlSwitch)).setChecked(Intrinsics.areEqual(disableUrl, "1"));
        if (!Intrinsics.areEqual(invalidateUrl, "0") && !Intrinsics.areEqual(invalidateUrl, "1")) {
            SmsHelper.savePreference(this, "invalidateurl", "0");
            ((SwitchCompat)findCachedView(ResourceIds.invalidateUrlSwitch)).setChecked(false);
            invalidateUrl = "0";
        }
        ((SwitchCompat)findCachedView(ResourceIds.invalidateUrlSwitch)).setChecked(Intrinsics.areEqual(invalidateUrl, "1"));
    }

    /**
     * Attaches a click handler to each of the eight rows, so the whole row, not just the switch,
     * acts as the toggle target. Each handler computes the new value from the switch state before
     * toggling. A checked switch saves "0" and then toggles to unchecked; an unchecked one saves
     * "1" and then toggles to checked. Swapping the two steps would store the inverse of what the
     * switch shows.
     */
    private final void bindClickListeners() {
        // The lambdas capture this to reach the activity's view cache and to supply the Context
        // for saving.
        final SMSFilter activity = this;

        ((RelativeLayout) this.findCachedView(ResourceIds.invalidateShortenerRow)).setOnClickListener(v -> {
            SmsHelper.savePreference(activity, "invalidateshortener", ((SwitchCompat) activity.findCachedView(ResourceIds.invalidateShortenerSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.invalidateShortenerSwitch)).toggle();
        });

        ((RelativeLayout) this.findCachedView(ResourceIds.blockHomographRow)).setOnClickListener(v -> {
            SmsHelper.savePreference(activity, "blockhomograph", ((SwitchCompat) activity.findCachedView(ResourceIds.blockHomographSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.blockHomographSwitch)).toggle();
        });

        ((RelativeLayout) this.findCachedView(ResourceIds.blockVoipRow)).setOnClickListener(v -> {
            SmsHelper.savePreference(activity, "blockvoip", ((SwitchCompat) activity.findCachedView(ResourceIds.blockVoipSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.blockVoipSwitch)).toggle();
        });

        ((RelativeLayout) this.findCachedView(ResourceIds.blockPremiumRow)).setOnClickListener(v -> {
            SmsHelper.savePreference(activity, "blockpremium", ((SwitchCompat) activity.findCachedView(ResourceIds.blockPremiumSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.blockPremiumSwitch)).toggle();
        });

        ((RelativeLayout) this.findCachedView(ResourceIds.onlyMobileNumbersRow)).setOnClickListener(v -> {
            // Writes the same key that syncPreferenceSwitches reads, so the choice is restored the
            // next time the screen is created.
            SmsHelper.savePreference(activity, "onlymobilenumbers", ((SwitchCompat) activity.findCachedView(ResourceIds.onlyMobileNumbersSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.onlyMobileNumbersSwitch)).toggle();
        });

        ((RelativeLayout) this.findCachedView(ResourceIds.onlyValidNumbersRow)).setOnClickListener(v -> {
            SmsHelper.savePreference(activity, "onlyvalidnumbers", ((SwitchCompat) activity.findCachedView(ResourceIds.onlyValidNumbersSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.onlyValidNumbersSwitch)).toggle();
        });

        ((RelativeLayout) this.findCachedView(ResourceIds.disableUrlRow)).setOnClickListener(v -> {
            SmsHelper.savePreference(activity, "disableurl", ((SwitchCompat) activity.findCachedView(ResourceIds.disableUrlSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.disableUrlSwitch)).toggle();
        });

        ((RelativeLayout) this.findCachedView(ResourceIds.invalidateUrlRow)).setOnClickListener(v -> {
            // The handler on the last row follows the same read-save-toggle order as the others.
            SmsHelper.savePreference(activity, "invalidateurl", ((SwitchCompat) activity.findCachedView(ResourceIds.invalidateUrlSwitch)).isChecked() ? "0" : "1");
            ((SwitchCompat) activity.findCachedView(ResourceIds.invalidateUrlSwitch)).toggle();
        });
    }

    /**
     * Order matters here: layout first, then toolbar, then the ad banner, then preference sync,
     * then listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById or findCachedView call, or those lookups
        // return null.
        setContentView(com.melrotor.authenticator.R.layout.activity_smsfilter);
        toolbar = findViewById(com.melrotor.authenticator.R.id.appTopToolbar);
        // Installing the toolbar as the support action bar is what makes getSupportActionBar
        // non-null. The checks below throw if it is null.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar2 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar2);
        actionBar2.setDisplayShowHomeEnabled(true);
        ActionBar actionBar3 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar3);
        actionBar3.setTitle(this.getResources().getString(com.melrotor.authenticator.R.string.sms_filter_title));
        // The toolbar is null if the layout lacks appTopToolbar, so the custom back icon is
        // applied only when the toolbar exists.
        if (toolbar != null) {
            Drawable upArrow = ContextCompat.getDrawable(this, com.melrotor.authenticator.R.drawable.icon_back);
            toolbar.setNavigationIcon(upArrow);
        }
        // The banner must be assigned before getAdViewBanner is read on the following lines, or
        // that getter throws.
        RelativeLayout bannerView = findViewById(com.melrotor.authenticator.R.id.adViewBanner);
        Intrinsics.checkNotNullExpressionValue(bannerView, "findViewById(R.id.adViewBanner)");
        setAdViewBanner(bannerView);
        // MainApp's shared instance must exist by now; a null instance fails the check rather than
        // reaching loadBannerAd.
        MainApp mainApp = MainApp.Companion.getInstance();
        Intrinsics.checkNotNull(mainApp);
        mainApp.loadBannerAd(getAdViewBanner(), this);
        // Switches are synced from stored preferences before listeners are bound, since each
        // handler derives the value it saves from its switch's current state.
        syncPreferenceSwitches();
        bindClickListeners();
    }

    /**
     * onPause and onResume only delegate to the superclass; no preference or ad state is touched
     * here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
