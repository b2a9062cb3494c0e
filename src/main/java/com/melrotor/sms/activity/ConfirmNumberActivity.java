/*
 * Runs a two-step phone check with one-time codes. The first step takes the user's own number and
 * a request pin and asks OtpSmsService to send a code. The second step takes the code the user
 * types and passes it on for validation. onCreate sets up the toolbar, the banner ad and a local
 * broadcast receiver that closes the screen, then pre-fills the number and wires the code views.
 * The otpRequested flag records which step is active, and the text watcher reads it to decide
 * which button to enable.
 */
package com.melrotor.sms.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialogs.BaseActivity;
import app.resource.ResourceIds;
import app.sms.OtpSmsService;
import utils.PermissionUtil;
import app.sms.SmsHelper;

import com.melrotor.sms.MainApp;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfirmNumberActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Starts false and is set true only by a request click that passes the number checks. No shown
     * code sets it back to false, so the screen stays in the validate step after that.
     */
    private boolean otpRequested;
    public RelativeLayout adViewBanner;
    /**
     * Maps resource ids to views found by getCachedView. An id whose lookup returns null is never
     * stored, so later calls look it up again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Closes this screen when a "CLOSE_ACTIVITY_A" local broadcast arrives.
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Fills the number field from the saved "OwnNumber" preference. If that is empty, it tries the
     * SIM, but only when PermissionUtil allows reading it. If both give an empty string, the field
     * is left as it is.
     */
    private void loadOwnNumber() {
        String ownNumber = SmsHelper.getPreference(this, "OwnNumber");
        Intrinsics.checkNotNullExpressionValue(ownNumber, "getPreferenceValue(this,\"OwnNumber\")");
        if (Intrinsics.areEqual(ownNumber, "")) {
            if (!PermissionUtil.canReadSimNumbers()) {
                return;
            }
            ownNumber = OtpSmsService.detectPhoneNumber(this);
            Intrinsics.checkNotNullExpressionValue(ownNumber, "verifySIMNumbers(this)");
            if (Intrinsics.areEqual(ownNumber, "")) {
                return;
            }
        }
        ((EditText)findViewById(com.melrotor.authenticator.R.id.EditOwnNumber)).setText(ownNumber);
    }

    /**
     * Starts in the request phase: the validate button is GONE and the request button is VISIBLE.
     */
    private void setupOtpViews() {
        LinearLayout validateButton = (LinearLayout)findViewById(com.melrotor.authenticator.R.id.validateOtpButton);
        EditText otpEditText = (EditText)findViewById(com.melrotor.authenticator.R.id.otpEditText);
        TextView otpInfoView = (TextView)findViewById(com.melrotor.authenticator.R.id.otpinfo);
        String otpRequestHint = getString(com.melrotor.authenticator.R.string.enter_requestpin);
        Intrinsics.checkNotNullExpressionValue(otpRequestHint, "getString(R.string.enter_requestpin)");
        String otpRequestInfo = getString(com.melrotor.authenticator.R.string.otpinfotext);
        Intrinsics.checkNotNullExpressionValue(otpRequestInfo, "getString(R.string.otpinfotext)");
        String otpVerifyInfo = getString(com.melrotor.authenticator.R.string.otpinfotext1);
        Intrinsics.checkNotNullExpressionValue(otpVerifyInfo, "getString(R.string.otpinfotext1)");
        otpEditText.setHint(otpRequestHint);
        validateButton.setVisibility(View.GONE);
        ((LinearLayout)getCachedView(ResourceIds.requestOtpButton)).setVisibility(View.VISIBLE);
        otpInfoView.setText(otpRequestInfo);
        // In the request step, any edit enables the request button. In the validate step, the
        // validate button is enabled only while the field is non-empty. For example, after a
        // request click the field is cleared and the button disabled, and typing "4" enables it
        // again.
        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                if (isOtpRequested()) {
                    validateButton.setEnabled(s.toString().length() > 0);
                } else {
                    ((LinearLayout)getCachedView(ResourceIds.requestOtpButton)).setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        });

        ConfirmNumberActivity activity = this;
        ((LinearLayout)getCachedView(ResourceIds.requestOtpButton)).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(otpVerifyInfo, "$otpinfotext1");
            EditText ownNumberField = (EditText)activity.findViewById(com.melrotor.authenticator.R.id.EditOwnNumber);
            String number = ownNumberField.getText().toString();
            if (number == null) {
                number = "";
            }
            if (Intrinsics.areEqual(number, "")) {
                return;
            }
            // The normalized number is written back to the field before the length check, so the
            // user sees it even when the request stops. A result of six characters or fewer, such
            // as "12345", ends the click here with the flag still false.
            String normalizedNumber = SmsHelper.normalizePhone(number);
            Intrinsics.checkNotNullExpressionValue(normalizedNumber, "PhoneNumberNormalizer(ownumbertext)");
            ownNumberField.setText(normalizedNumber);
            if (normalizedNumber.length() <= 6) {
                return;
            }
            activity.otpRequested = true;
            ((LinearLayout)activity.getCachedView(ResourceIds.requestOtpButton)).setEnabled(false);
            String otpEnterHint = activity.getString(com.melrotor.authenticator.R.string.enter_otp);
            Intrinsics.checkNotNullExpressionValue(otpEnterHint, "getString(R.string.enter_otp)");
            // The request pin is read before the field is cleared and reused for the code, because
            // otherwise it would be lost before it is sent.
            String requestPin = otpEditText.getText().toString();
            otpEditText.setText("");
            otpEditText.setHint(otpEnterHint);
            validateButton.setVisibility(View.VISIBLE);
            ((LinearLayout)activity.getCachedView(ResourceIds.requestOtpButton)).setVisibility(View.GONE);
            validateButton.setEnabled(false);
            otpInfoView.setText(otpVerifyInfo);
            // Saving the normalized number lets loadOwnNumber pre-fill it the next time this
            // screen opens.
            SmsHelper.savePreference(activity, "OwnNumber", normalizedNumber);
            OtpSmsService.requestOtp(activity, requestPin);
        });

        validateButton.setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            String pin = otpEditText.getText().toString();
            if (Intrinsics.areEqual(pin, "")) {
                return;
            }
            String authId = SmsHelper.getPreference(activity, "authenticationId");
            Intrinsics.checkNotNullExpressionValue(authId, "getPreferenceValue(this, \"authenticationId\")");
            String phoneNumber = SmsHelper.getPreference(activity, "authenticationMobileNumber");
            Intrinsics.checkNotNullExpressionValue(phoneNumber, "getPreferenceValue(this,…henticationMobileNumber\")");
            // If either stored preference is empty, the click does nothing and shows no message.
            if (!Intrinsics.areEqual(phoneNumber, "") && !Intrinsics.areEqual(authId, "")) {
                OtpSmsService.validateOtp(activity, authId, pin, phoneNumber);
            }
        });
    }

    // Looks up a view by id, caching found views.
    public View getCachedView(int resId) {
        Map<Integer, View> map = viewCache;
        View view = map.get(resId);
        // A cache miss falls back to findViewById. A view that is found is stored so later calls
        // skip the lookup.
        if (view == null) {
            view = findViewById(resId);
            if (view != null) {
                map.put(resId, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * Throws if called before setAdViewBanner. onCreate sets the banner before its only call here.
     */
    public final RelativeLayout getAdViewBanner() {
        RelativeLayout layout = adViewBanner;
        if (layout != null) {
            return layout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adViewBanner");
        return null;
    }


    public final void setAdViewBanner(RelativeLayout layout) {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        adViewBanner = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melrotor.authenticator.R.layout.activity_confirm_number);

        toolbar = (Toolbar) findViewById(com.melrotor.authenticator.R.id.appTopToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Throws if setSupportActionBar did not give an action bar, so the toolbar must be in the
        // layout.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getResources().getString(com.melrotor.authenticator.R.string.verify_phone_number));
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, com.melrotor.authenticator.R.drawable.icon_back));
        }
        // The banner must be stored before getAdViewBanner is called on the next lines.
        RelativeLayout bannerView = findViewById(com.melrotor.authenticator.R.id.adViewBanner);
        Intrinsics.checkNotNullExpressionValue(bannerView, "findViewById(R.id.adViewBanner)");
        setAdViewBanner(bannerView);
        MainApp mainApp = MainApp.Companion.getInstance();
        Intrinsics.checkNotNull(mainApp);
        mainApp.loadBannerAd(getAdViewBanner(), this);
        // Registered here and removed in onDestroy, so a close broadcast only reaches live
        // instances. Keep both calls if the lifecycle changes.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("CLOSE_ACTIVITY_A"));
        // Both calls use findViewById, so they must run after setContentView.
        loadOwnNumber();
        setupOtpViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The text watcher calls this to choose which button an edit enables.
     */
    public final boolean isOtpRequested() {
        return otpRequested;
    }

}
