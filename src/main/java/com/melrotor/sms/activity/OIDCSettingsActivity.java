/*
 * Lets the user edit the email address, display name and security PIN kept in SmsHelper
 * preferences, and shows a row for entering the phone's own number when it cannot be read.
 * onCreate sets up the toolbar and banner ad, then fills the fields from stored values, configures
 * the own-number row and wires the save button; the layout must be set first because each step
 * looks views up. Saving writes accepted values back and restarts the app when any saved value
 * changed. The "securityPin" saved here is the default key OIDCPopupActivity uses to encrypt its
 * result messages.
 */
package com.melrotor.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import app.dialogs.OwnNumberDialog;
import app.dialogs.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import app.sms.SmsHelper;

import kotlin.text.StringsKt;

import phone.CountryCodeProvider;

import app.resource.ResourceIds;

public final class OIDCSettingsActivity extends BaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public RelativeLayout adViewBanner;
    private Toolbar toolbar;

    /**
     * Copies the stored values into the fields and skips empty ones, so the layout's text stays.
     * The email is shown only if it contains both "@" and ".", the same test the save path
     * applies.
     */
    private final void loadSavedValues() {
        String em = SmsHelper.getPreference(this, "emailaddress");
        String savedname = SmsHelper.getPreference(this, "displayname");
        String savedpin = SmsHelper.getPreference(this, "securityPin");
        if (em == null) {
            em = "";
        }
        if (savedname == null) {
            savedname = "";
        }
        if (savedpin == null) {
            savedpin = "";
        }
        if (!Intrinsics.areEqual(em, "") && StringsKt.contains(em, "@", false) && StringsKt.contains(em, ".", false)) {
            View emailView = findViewById(R.id.emailaddress);
            Intrinsics.checkNotNullExpressionValue(emailView, "findViewById<TextView>(R.id.emailaddress)");
            ((TextView) emailView).setText(em);
        }
        if (!Intrinsics.areEqual(savedname, "")) {
            View nameView = findViewById(R.id.displayname);
            Intrinsics.checkNotNullExpressionValue(nameView, "findViewById<TextView>(R.id.displayname)");
            ((TextView) nameView).setText(savedname);
        }
        if (!Intrinsics.areEqual(savedpin, "")) {
            View pinView = findViewById(R.id.securityPin);
            Intrinsics.checkNotNullExpressionValue(pinView, "findViewById<TextView>(R.id.securityPin)");
            ((TextView) pinView).setText(savedpin);
        }
    }

    /**
     * The save button is found through findCachedView with an id from ResourceIds rather than
     * R.id.
     */
    private final void setupSaveButton() {
        final OIDCSettingsActivity activity = this;
        ((LinearLayout) findCachedView(ResourceIds.saveButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OIDCSettingsActivity.onSaveClicked(activity, view);
            }
        });
    }

    /**
     * Reads the three fields trimmed and saves them under rules of differing strictness. The email
     * is saved only when non-empty and containing "@" and ".", and the display name only when
     * non-empty, so clearing either keeps the old stored value. The PIN is saved unconditionally,
     * so an empty field clears it.
     */
    private static final void onSaveClicked(OIDCSettingsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        View emailView = activity.findViewById(R.id.emailaddress);
        Intrinsics.checkNotNullExpressionValue(emailView, "findViewById<TextView>(R.id.emailaddress)");
        TextView emailText = (TextView) emailView;
        View nameView = activity.findViewById(R.id.displayname);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById<TextView>(R.id.displayname)");
        TextView displayText = (TextView) nameView;
        View pinView = activity.findViewById(R.id.securityPin);
        Intrinsics.checkNotNullExpressionValue(pinView, "findViewById<TextView>(R.id.securityPin)");
        TextView pinText = (TextView) pinView;
        String email = StringsKt.trim(emailText.getText().toString()).toString();
        String displayname = StringsKt.trim(displayText.getText().toString()).toString();
        String pinvalue = StringsKt.trim(pinText.getText().toString()).toString();
        // Once a stored value cannot be read, the values after it are treated as empty
        String oldPin = "";
        String oldDisplayName = "";
        String oldEmail = "";
        try {
            String savedPin = SmsHelper.getPreference(activity, "securityPin");
            Intrinsics.checkNotNullExpressionValue(savedPin, "getPreferenceValue(this, \"securityPin\")");
            oldPin = savedPin;
            String savedName = SmsHelper.getPreference(activity, "displayname");
            Intrinsics.checkNotNullExpressionValue(savedName, "getPreferenceValue(this, \"displayname\")");
            oldDisplayName = savedName;
            String savedEmail = SmsHelper.getPreference(activity, "emailaddress");
            Intrinsics.checkNotNullExpressionValue(savedEmail, "getPreferenceValue(this, \"emailaddress\")");
            oldEmail = savedEmail;
        } catch (Exception e) {
        }
        // Set when a value that was actually saved differs from its stored one. For example,
        // changing only the PIN from "1234" to "" triggers a restart, while typing an email
        // without "@" does not.
        boolean needrestart = false;
        if (!Intrinsics.areEqual(email, "") && StringsKt.contains(email, "@", false) && StringsKt.contains(email, ".", false)) {
            SmsHelper.savePreference(activity, "emailaddress", email);
            try {
                if (!Intrinsics.areEqual(email, oldEmail)) {
                    needrestart = true;
                }
            } catch (Exception e5) {
            }
        }
        if (!Intrinsics.areEqual(displayname, "")) {
            SmsHelper.savePreference(activity, "displayname", displayname);
            try {
                if (!Intrinsics.areEqual(displayname, oldDisplayName)) {
                    needrestart = true;
                }
            } catch (Exception e6) {
            }
        }
        SmsHelper.savePreference(activity, "securityPin", pinvalue);
        try {
            if (!Intrinsics.areEqual(pinvalue, oldPin)) {
                needrestart = true;
            }
        } catch (Exception e7) {
        }
        // A failing restart is ignored; the new values are already saved by this point.
        if (needrestart) {
            try {
                SmsHelper.restartApp(activity);
            } catch (Exception e9) {
            }
        }
    }

    /**
     * An empty number from CountryCodeProvider shows the own-number row so the user can enter it.
     * Otherwise the row is hidden and the number is stored as "OwnNumber". An exception leaves the
     * visibility as the layout sets it, and the click listener is attached in every case.
     */
    private final void setupPhoneRow() {
        try {
            String phonenumber = CountryCodeProvider.getMyPhoneNumber(this);
            Intrinsics.checkNotNullExpressionValue(phonenumber, "getMyPhoneNumber(this)");
            if (Intrinsics.areEqual(phonenumber, "")) {
                ((RelativeLayout) findCachedView(ResourceIds.ownNumberRow)).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout) findCachedView(ResourceIds.ownNumberRow)).setVisibility(View.GONE);
                SmsHelper.savePreference(this, "OwnNumber", phonenumber);
            }
        } catch (Exception e) {
        }
        final OIDCSettingsActivity activity = this;
        ((RelativeLayout) findCachedView(ResourceIds.ownNumberRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OIDCSettingsActivity.onPhoneRowClicked(activity, view);
            }
        });
    }

    private static final void onPhoneRowClicked(OIDCSettingsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Constructs an OwnNumberDialog for this activity; the result is not kept.
        new OwnNumberDialog(activity);
    }

    /**
     * Remembers findViewById results in viewCache keyed by id. A view that is not found is not
     * cached, so later calls search again and may return null.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        Integer key = Integer.valueOf(id);
        View view = map.get(key);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(key, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public final RelativeLayout getAdViewBanner() {
        RelativeLayout relativeLayout = this.adViewBanner;
        if (relativeLayout != null) {
            return relativeLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adViewBanner");
        return null;
    }

    public final void setAdViewBanner(RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(relativeLayout, "<set-?>");
        this.adViewBanner = relativeLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oidcsettings);
        Toolbar topToolbar = findViewById(R.id.appTopToolbar);
        this.toolbar = topToolbar;
        setSupportActionBar(topToolbar);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar homeActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(homeActionBar);
        homeActionBar.setDisplayShowHomeEnabled(true);
        ActionBar titleActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(titleActionBar);
        titleActionBar.setTitle(getResources().getString(R.string.mobile_identity_settings));
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        }
        RelativeLayout bannerView = findViewById(R.id.adViewBanner);
        Intrinsics.checkNotNullExpressionValue(bannerView, "findViewById(R.id.adViewBanner)");
        setAdViewBanner(bannerView);
        MainApp mainApp = MainApp.Companion.getInstance();
        Intrinsics.checkNotNull(mainApp);
        mainApp.loadBannerAd(getAdViewBanner(), this);
        // These steps run after setContentView because each one looks views up in the layout.
        loadSavedValues();
        setupPhoneRow();
        setupSaveButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
