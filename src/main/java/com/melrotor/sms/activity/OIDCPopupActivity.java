/*
 * Shows a consent popup for an OpenID Connect style login request that arrives as intent extras,
 * and sends the outcome through the MQTT sender from AppSettings. onCreate copies the extras into
 * fields, shows the client id and the origin of the redirect URI, and arms an idle timer that
 * closes the popup; each user interaction restarts the timer and onDestroy cancels it. Pressing
 * yes takes one of two paths. Without NFC it builds a JWT locally with SmsApi.CreateJWT and sends
 * it at once. In NFC mode it hands the same fields to CardReaderActivity and sends the card's JWT
 * from onActivityResult. Both paths wrap the result the same way: a JSON message, encrypted with
 * the chosen PIN when one exists, sent only when the "at" token is non-empty.
 */
package com.melrotor.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import app.dialogs.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.sms.AesCrypto;
import app.sms.AppSettings;
import app.sms.SmsApi;
import app.sms.SmsHelper;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class OIDCPopupActivity extends BaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public RelativeLayout adViewBanner;
    /**
     * Request code that onActivityResult matches to recognise the reply from CardReaderActivity
     * launched by launchCardReader.
     */
    private final int cardRequestCode = 134533523;
    private String phone = "";
    private String state = "";
    private String clientId = "";
    private String code = "";
    private String nonce = "";
    private String accessToken = "";
    private String scope = "";
    private String redirectUri = "";
    /**
     * Token from the "at" extra. It is copied into each result message and passed to the MQTT
     * sender, and an empty value stops anything from being sent.
     */
    private String serverAccessToken = "";
    private String topic = "";
    /**
     * The PINs from the "qrpin" and "answerpin" extras override the stored security PIN as the
     * encryption key when they are non-empty, and answerPin takes priority over qrPin.
     */
    private String qrPin = "";
    private String answerPin = "";
    /**
     * Set only by onYesClicked and never cleared, so once NFC mode is chosen it stays chosen for
     * this activity.
     */
    private boolean nfcMode;
    private Handler idleHandler;
    private Runnable idleRunnable;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_oidcpopup);
        Toolbar topToolbar = findViewById(R.id.appTopToolbar);
        this.toolbar = topToolbar;
        setSupportActionBar(topToolbar);
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar above installs the toolbar as the action bar, so these checks expect
        // getSupportActionBar to be non-null.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar homeActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(homeActionBar);
        homeActionBar.setDisplayShowHomeEnabled(true);
        ActionBar titleActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(titleActionBar);
        titleActionBar.setTitle(getResources().getString(R.string.mobile_identity_authenticator));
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
        String origin = "";
        // Objects.toString turns a missing extra into "", so these fields are never null and the
        // no-token guard below holds for an absent "at".
        this.phone = Objects.toString(getIntent().getStringExtra("phone"), "");
        this.state = Objects.toString(getIntent().getStringExtra("state"), "");
        this.clientId = Objects.toString(getIntent().getStringExtra("client_id"), "");
        this.code = Objects.toString(getIntent().getStringExtra("code"), "");
        this.nonce = Objects.toString(getIntent().getStringExtra("nonce"), "");
        this.accessToken = Objects.toString(getIntent().getStringExtra("access_token"), "");
        this.scope = Objects.toString(getIntent().getStringExtra("scope"), "");
        this.redirectUri = Objects.toString(getIntent().getStringExtra("redirect_uri"), "");
        this.serverAccessToken = Objects.toString(getIntent().getStringExtra("at"), "");
        this.topic = Objects.toString(getIntent().getStringExtra("topic"), "");
        // These two are read without a default and set to "" just below, because the PIN choice
        // later compares them with "".
        this.qrPin = getIntent().getStringExtra("qrpin");
        this.answerPin = getIntent().getStringExtra("answerpin");
        try {
            if (this.qrPin == null) {
                this.qrPin = "";
            }
        } catch (Exception e) {
        }
        try {
            if (this.answerPin == null) {
                this.answerPin = "";
            }
        } catch (Exception e2) {
        }
        try {
            TextView clientIdView = findViewById(R.id.clientid);
            if (this.clientId == null) {
                this.clientId = "";
            }
            if (Intrinsics.areEqual(this.clientId, "")) {
                clientIdView.setText("");
            } else {
                clientIdView.setText(this.clientId);
            }
        } catch (Exception e3) {
        }
        try {
            TextView forwardAddressView = findViewById(R.id.forwardaddr);
            if (this.redirectUri == null) {
                this.redirectUri = "";
            }
            // Only the scheme and authority of the redirect URI are shown. If parsing throws,
            // setText is skipped and the view keeps its layout text.
            if (!Intrinsics.areEqual(this.redirectUri, "")) {
                origin = extractOrigin(this.redirectUri);
            }
            forwardAddressView.setText(origin);
        } catch (Exception e4) {
        }
        final OIDCPopupActivity activity = this;
        findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OIDCPopupActivity.onYesClicked(activity, view);
            }
        });
        // Bound to the main looper so the timeout runs on the UI thread, where finish is called.
        this.idleHandler = new Handler(Looper.getMainLooper());
        this.idleRunnable = new Runnable() {
            @Override
            public final void run() {
                OIDCPopupActivity.onIdleTimeout(activity);
            }
        };
        // First arming of the idle timeout; onUserInteraction re-arms it from here on.
        startIdleTimer();
    }

    /**
     * Chooses between the NFC and local-JWT paths. NFC mode is on when the app setting enables NFC
     * login or the lowercased scope contains "nfc " or " nfc". For example "openid nfc" matches
     * through " nfc". In NFC mode the popup stays open until onActivityResult finishes it;
     * otherwise the result is sent and the popup closes immediately.
     */
    private static final void onYesClicked(OIDCPopupActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (AppSettings.isNfcLoginEnabled(activity)) {
            activity.nfcMode = true;
        }
        try {
            String scope = activity.scope;
            if (scope != null) {
                String lowerCase = scope.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                if (StringsKt.contains(lowerCase, "nfc ", false)) {
                    activity.nfcMode = true;
                }
                String lowerCase2 = activity.scope.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase()");
                if (StringsKt.contains(lowerCase2, " nfc", false)) {
                    activity.nfcMode = true;
                }
            }
        } catch (Exception e) {
        }
        if (activity.nfcMode) {
            activity.launchCardReader();
            return;
        }
        activity.submitOidcResult();
        activity.finish();
    }

    /**
     * Forwards the request fields under keys prefixed "oidc", plus "dojwt" set to "1". The "at"
     * token and the PINs stay here because onActivityResult adds them when building the message.
     */
    private final void launchCardReader() {
        Intent intent = new Intent(this, CardReaderActivity.class);
        intent.putExtra("oidcphone", this.phone);
        intent.putExtra("oidcstate", this.state);
        intent.putExtra("oidcclient_id", this.clientId);
        intent.putExtra("oidccode", this.code);
        intent.putExtra("oidcnonce", this.nonce);
        intent.putExtra("oidcaccess_token", this.accessToken);
        intent.putExtra("oidcscope", this.scope);
        intent.putExtra("oidcredirect_uri", this.redirectUri);
        intent.putExtra("dojwt", "1");
        startActivityForResult(intent, this.cardRequestCode);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key event pushes the three-minute timeout back.
        restartIdleTimer();
    }

    // Closes the popup after three minutes without user interaction
    private final void startIdleTimer() {
        Handler handler = this.idleHandler;
        Runnable runnable = null;
        if (handler != null) {
            Runnable runnable2 = this.idleRunnable;
            if (runnable2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("idleRunnable");
            } else {
                runnable = runnable2;
            }
            // Each call queues one more timeout. Apart from the first call in onCreate, calls come
            // through restartIdleTimer, which removes the pending one first.
            handler.postDelayed(runnable, 180000L);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("idleHandler");
    }

    /**
     * The pending timeout is removed first, so at most one is ever queued.
     */
    private final void restartIdleTimer() {
        Handler handler = this.idleHandler;
        Runnable runnable = null;
        if (handler != null) {
            Runnable runnable2 = this.idleRunnable;
            if (runnable2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("idleRunnable");
            } else {
                runnable = runnable2;
            }
            handler.removeCallbacks(runnable);
            startIdleTimer();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("idleHandler");
    }

    /**
     * The isFinishing check avoids a second finish when the popup is already closing, for example
     * after the yes path.
     */
    private static final void onIdleTimeout(OIDCPopupActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String cardJwt = null;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.cardRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                cardJwt = data.getStringExtra("cardjwt");
            }
            if (cardJwt != null) {
                JSONObject oidcresult = new JSONObject();
                try {
                    oidcresult.put("t", "oidcresult");
                } catch (Exception e) {
                }
                try {
                    oidcresult.put("phone", this.phone);
                } catch (Exception e2) {
                }
                try {
                    oidcresult.put("nonce", this.nonce);
                } catch (Exception e3) {
                }
                try {
                    oidcresult.put("at", this.serverAccessToken);
                } catch (Exception e4) {
                }
                try {
                    oidcresult.put("jwt", cardJwt);
                } catch (Exception e5) {
                }
                String token = this.serverAccessToken;
                if (!(token == null || Intrinsics.areEqual(token, ""))) {
                    String outboundSlug = oidcresult.toString();
                    Intrinsics.checkNotNullExpressionValue(outboundSlug, "oidcresult.toString()");
                    String pinvalue = SmsHelper.getPreference(this, "securityPin");
                    if (pinvalue == null) {
                        pinvalue = "";
                    }
                    // Later checks win. With stored PIN "1111", qrpin "2222" and answerpin "", the
                    // key is "2222"; a non-empty answerpin would replace both.
                    if (!Intrinsics.areEqual(this.qrPin, "")) {
                        pinvalue = this.qrPin;
                    }
                    if (!Intrinsics.areEqual(this.answerPin, "")) {
                        pinvalue = this.answerPin;
                    }
                    boolean readyToSend = true;
                    // With a PIN present, sending is held back until encryption yields non-empty
                    // text, so an exception or an empty ciphertext means nothing is sent. With no
                    // PIN, the plain JSON is sent.
                    if (!Intrinsics.areEqual(pinvalue, "")) {
                        readyToSend = false;
                        try {
                            AesCrypto enc = new AesCrypto();
                            String encRelayHashed = enc.encryptBase64(outboundSlug, pinvalue);
                            if (encRelayHashed == null) {
                                encRelayHashed = "";
                            }
                            if (!Intrinsics.areEqual(encRelayHashed, "")) {
                                // The encrypted form replaces the whole plain message with a
                                // single object holding the Base64 text under "encrypted".
                                JSONObject newoidcresult = new JSONObject();
                                newoidcresult.put("encrypted", encRelayHashed);
                                String newoutboundSlug = newoidcresult.toString();
                                Intrinsics.checkNotNullExpressionValue(newoutboundSlug, "newoidcresult.toString()");
                                if (!Intrinsics.areEqual(newoutboundSlug, "")) {
                                    outboundSlug = newoutboundSlug;
                                    readyToSend = true;
                                }
                            }
                        } catch (Exception e7) {
                        }
                    }
                    if (readyToSend) {
                        AppSettings.getMqttSender().sendMessage(this, outboundSlug, this.serverAccessToken, true);
                    }
                }
            }
        }
        // Runs for every result, so the popup never stays open after the card reader returns.
        finish();
    }

    /**
     * Builds the JWT locally from all the request fields and sends an object with t, phone, nonce,
     * at and jwt, using the same token guard, PIN priority and encryption rules as
     * onActivityResult. It does not finish the activity; onYesClicked does that after it returns.
     */
    private final void submitOidcResult() {
        String jwt = SmsApi.CreateJWT(this, this.phone, this.state, this.clientId, this.code, this.nonce, this.accessToken, this.scope, this.redirectUri);
        Intrinsics.checkNotNullExpressionValue(jwt, "CreateJWT(this, phone, s…ken, scope, redirect_uri)");
        JSONObject oidcresult = new JSONObject();
        try {
            oidcresult.put("t", "oidcresult");
        } catch (Exception e) {
        }
        try {
            oidcresult.put("phone", this.phone);
        } catch (Exception e2) {
        }
        try {
            oidcresult.put("nonce", this.nonce);
        } catch (Exception e3) {
        }
        try {
            oidcresult.put("at", this.serverAccessToken);
        } catch (Exception e4) {
        }
        try {
            oidcresult.put("jwt", jwt);
        } catch (Exception e5) {
        }
        String token = this.serverAccessToken;
        // No "at" token means no message at all, whether or not a PIN is set.
        if (!(token == null || Intrinsics.areEqual(token, ""))) {
            String outboundSlug = oidcresult.toString();
            Intrinsics.checkNotNullExpressionValue(outboundSlug, "oidcresult.toString()");
            String pinvalue = SmsHelper.getPreference(this, "securityPin");
            if (pinvalue == null) {
                pinvalue = "";
            }
            if (!Intrinsics.areEqual(this.qrPin, "")) {
                pinvalue = this.qrPin;
            }
            if (!Intrinsics.areEqual(this.answerPin, "")) {
                pinvalue = this.answerPin;
            }
            boolean readyToSend = true;
            if (!Intrinsics.areEqual(pinvalue, "")) {
                readyToSend = false;
                try {
                    AesCrypto enc = new AesCrypto();
                    String encRelayHashed = enc.encryptBase64(outboundSlug, pinvalue);
                    if (encRelayHashed == null) {
                        encRelayHashed = "";
                    }
                    if (!Intrinsics.areEqual(encRelayHashed, "")) {
                        JSONObject newoidcresult = new JSONObject();
                        newoidcresult.put("encrypted", encRelayHashed);
                        String newoutboundSlug = newoidcresult.toString();
                        Intrinsics.checkNotNullExpressionValue(newoutboundSlug, "newoidcresult.toString()");
                        if (!Intrinsics.areEqual(newoutboundSlug, "")) {
                            outboundSlug = newoutboundSlug;
                            readyToSend = true;
                        }
                    }
                } catch (Exception e7) {
                }
            }
            if (readyToSend) {
                AppSettings.getMqttSender().sendMessage(this, outboundSlug, this.serverAccessToken, true);
            }
        }
    }

    private final String extractOrigin(String redirectUri) throws URISyntaxException {
        URI uri = new URI(redirectUri);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * Throws if called before setAdViewBanner; onCreate sets the banner before it loads the ad.
     */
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout ensures the runnable cannot call finish after the activity
        // is destroyed.
        Handler handler = this.idleHandler;
        Runnable runnable = null;
        if (handler != null) {
            Runnable runnable2 = this.idleRunnable;
            if (runnable2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("idleRunnable");
            } else {
                runnable = runnable2;
            }
            handler.removeCallbacks(runnable);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("idleHandler");
        }
        super.onDestroy();
    }
}
