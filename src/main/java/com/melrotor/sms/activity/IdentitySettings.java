/*
 * Edits the stored account name, password and node host, which are kept as preferences through
 * SmsHelper. onCreate sets up the toolbar, loads a banner ad into adViewBanner, fills the inputs
 * from preferences and wires the save button, in that order. Saving reads and trims four inputs
 * and reduces the node entry to a bare host. It then stores what passes its checks and asks
 * ServerApi for the server configuration. On Android 12 and later it also asks for exact alarm
 * permission when that permission is missing.
 */
package com.melrotor.sms.activity;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.export.AlertDialog2;
import app.resource.ResourceIds;
import app.sms.ServerApi;
import app.sms.SmsHelper;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IdentitySettings extends BaseActivity {
    /**
     * Set in onCreate from the layout; getAdViewBanner throws if it is read before that.
     */
    public RelativeLayout adViewBanner;
    /**
     * Maps resource ids to views already found; getCachedView fills it lazily.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private Toolbar toolbar;

    /**
     * A node value without a dot, including a missing one, is replaced by the default_node string
     * and saved, so a stored "localhost" becomes the default host.
     */
    private final void populateFields() {
        String userName = SmsHelper.getPreference(this, "username");
        String nodeUrl = SmsHelper.getPreference(this, "nodeurl");
        if (nodeUrl == null) {
            nodeUrl = "";
        }
        if (!StringsKt.contains(nodeUrl, ".", false)) {
            nodeUrl = getString(R.string.default_node);
            SmsHelper.savePreference(this, "nodeurl", nodeUrl);
        }

        if (!Intrinsics.areEqual(nodeUrl, "")) {
            TextView nodeUrlView = findViewById(R.id.nodeurl);
            Intrinsics.checkNotNullExpressionValue(nodeUrlView, "findViewById<TextView>(R.id.nodeurl)");
            nodeUrlView.setText(nodeUrl);
        }
        // Password fields are filled only when a username is stored. Both fields get the same
        // value, so saving without edits passes the match check.
        if (userName != null && !Intrinsics.areEqual(userName, "")) {
            TextView userNameView = findViewById(R.id.busername);
            Intrinsics.checkNotNullExpressionValue(userNameView, "findViewById<TextView>(R.id.busername)");
            userNameView.setText(userName);
            String pass = SmsHelper.getPreference(this, "password");
            if (pass != null && !Intrinsics.areEqual(pass, "")) {
                TextView firstPasswordView = findViewById(R.id.firstpassword);
                Intrinsics.checkNotNullExpressionValue(firstPasswordView, "findViewById<TextView>(R.id.firstpassword)");
                TextView secondPasswordView = findViewById(R.id.secondpassword);
                Intrinsics.checkNotNullExpressionValue(secondPasswordView, "findViewById<TextView>(R.id.secondpassword)");

                firstPasswordView.setText(pass);
                secondPasswordView.setText(pass);
            }
        }
    }

    /**
     * The listener sits on the save layout row, which runs saveSettings.
     */
    private final void setupListeners() {
        final IdentitySettings self = this;
        ((LinearLayout) getCachedView(ResourceIds.saveButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                self.saveSettings(self, view);
            }
        });
    }

    /**
     * Reads all four inputs with surrounding whitespace trimmed, before any check.
     */
    private static final void saveSettings(IdentitySettings activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String userName = StringsKt.trim(((AutoCompleteTextView) activity.getCachedView(ResourceIds.userNameInput)).getText().toString()).toString();
        String nodeURL = StringsKt.trim(((AutoCompleteTextView) activity.getCachedView(ResourceIds.nodeUrlInput)).getText().toString()).toString();
        String pass1 = StringsKt.trim(((EditText) activity.getCachedView(ResourceIds.firstPasswordInput)).getText().toString()).toString();
        String pass2 = StringsKt.trim(((EditText) activity.getCachedView(ResourceIds.secondPasswordInput)).getText().toString()).toString();

        // The host is rewritten and saved only when the entry is non-empty and holds a dot;
        // otherwise the stored node is left as it was.
        if (!Intrinsics.areEqual(nodeURL, "") && StringsKt.contains(nodeURL, ".", false)) {
            // Reduce the entered address to a bare host: no spaces, protocol prefixes or slashes
            nodeURL = StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(nodeURL, " ", "", false)).toString(), ",", ".", false)).toString(), "\\", "/", false)).toString(), "http://", "", false)).toString(), "https://", "", false)).toString(), "Http://", "", false)).toString(), "Https://", "", false)).toString(), "http//", "", false)).toString(), "https//", "", false)).toString(), "Http//", "", false)).toString(), "Https//", "", false)).toString(), "/", "", false)).toString(), ";", ".", false)).toString(), ":", ".", false)).toString(), "..", ".", false)).toString(), "..", ".", false)).toString(), "..", ".", false)).toString();
            TextView nodeUrlView = activity.findViewById(R.id.nodeurl);
            Intrinsics.checkNotNullExpressionValue(nodeUrlView, "findViewById<TextView>(R.id.nodeurl)");
            nodeUrlView.setText(nodeURL);
            SmsHelper.savePreference(activity, "nodeurl", nodeURL);
        }
        // The username is stored only when it is non-empty. The password is stored only when both
        // entries are non-empty and equal, so a mismatch keeps the old password.
        if (!Intrinsics.areEqual(userName, "")) {
            SmsHelper.savePreference(activity, "username", userName);
            if (!Intrinsics.areEqual(pass1, "") &&
                    !Intrinsics.areEqual(pass2, "") &&
                            Intrinsics.areEqual(pass1, pass2)) {
                SmsHelper.savePreference(activity, "password", pass1);
            }
        }
        // None of the rewrites remove the last dot, so this holds exactly when a host was saved
        // above.
        if (!Intrinsics.areEqual(nodeURL, "") && StringsKt.contains(nodeURL, ".", false)) {
            ServerApi.fetchServerConfig(activity);
        }

        // Applies on Android 12 and later. When canScheduleExactAlarms is false, every save shows
        // a dialog; confirming it opens the system screen for the exact alarm permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = ContextCompat.getSystemService(activity, AlarmManager.class);
            if (alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                new AlertDialog2(activity, "", R.string.need_alarmpermissions, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        requestAlarmPermission();
                        return Unit.INSTANCE;
                    }

                    public final void requestAlarmPermission() {
                        Intent setAlarmPermissions = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                        activity.startActivity(setAlarmPermissions);
                    }
                });
            }
        }
    }

    /**
     * Returns the cached view or looks it up, caching only non-null results.
     */
    public View getCachedView(int id) {
        View found;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null && (found = findViewById(id)) != null) {
            map.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }

    /**
     * Throws UninitializedPropertyAccessException when the banner is unset; the final return is
     * never reached.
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
     * Rejects null through checkNotNullParameter.
     */
    public final void setAdViewBanner(RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(relativeLayout, "<set-?>");
        this.adViewBanner = relativeLayout;
    }

    /**
     * The layout must be set before any lookup, and the banner must be stored before loadBannerAd
     * reads it through the getter.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_identity_settings);
        this.toolbar = (Toolbar) findViewById(R.id.appTopToolbar);
        setSupportActionBar(this.toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Throws if getSupportActionBar returns null after the toolbar is installed.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.codeb_identity));

        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null)
            toolbar2.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        RelativeLayout bannerView = findViewById(R.id.adViewBanner);
        Intrinsics.checkNotNullExpressionValue(bannerView, "findViewById(R.id.adViewBanner)");
        setAdViewBanner(bannerView);

        // MainApp.getInstance() must be non-null here, or checkNotNull throws.
        MainApp app = MainApp.Companion.getInstance();
        Intrinsics.checkNotNull(app);
        app.loadBannerAd(getAdViewBanner(), this);

        // Fields are filled before the listeners are attached, so the inputs already show stored
        // values when a save can first run.
        populateFields();
        setupListeners();
    }

    /**
     * Only defers to the superclass; this screen saves or restores no state here.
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
