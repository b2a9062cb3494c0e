/*
 * Edits the outgoing mail settings that SmsHelper keeps as string preferences. The SSL, TLS and
 * SMS-to-mail flags are stored as "1" for on and "0" for off. onCreate builds the toolbar and
 * banner ad, then populateFields copies stored values into the inputs and switches, and
 * setupListeners wires the rows and the save button. Tapping a row writes the new flag at once and
 * flips its switch, which keeps SSL and TLS from both being on. Saving normalizes the server host,
 * stores all text fields and sends a test message to the recipient address.
 */
package com.melrotor.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.resource.ResourceIds;
import app.sms.SmsHelper;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MailSettingsActivity extends BaseActivity {
    /**
     * Set in onCreate from the layout; getAdViewBanner throws if it is read before that.
     */
    public RelativeLayout adViewBanner;
    /**
     * Maps resource ids to views already found; getCachedView fills it lazily, and the toggles and
     * the save step read their views through it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private Toolbar toolbar;

    /**
     * Any flag value other than "1", including a missing one, shows its switch as off.
     */
    private final void populateFields() {
        String serverAddress = SmsHelper.getPreference(this, "smtpserver");
        String senderAddress = SmsHelper.getPreference(this, "smtpsenderaddress");
        String recipientAddress = SmsHelper.getPreference(this, "smtprecipientaddress");
        // Read and written under the key "smptuser"; sendTestMail uses the same spelling, so both
        // must change together.
        String smtpUser = SmsHelper.getPreference(this, "smptuser");
        String smtpPass = SmsHelper.getPreference(this, "smtppass");
        String useSsl = SmsHelper.getPreference(this, "mailusessl");
        String useTls = SmsHelper.getPreference(this, "mailusetls");
        String sms2mail = SmsHelper.getPreference(this, "enableSMS2EMAIL");


        // When both flags are on, SSL is cleared in storage and in the local value before the
        // switches are set, so the SSL switch starts unchecked.
        if (Intrinsics.areEqual(useSsl, "1") && Intrinsics.areEqual(useTls, "1")) {
            useSsl = "0";
            SmsHelper.savePreferenceNow(this, "mailusessl", "0");
            //sms tls forcieren
        }

        ((SwitchCompat) getCachedView(ResourceIds.sms2EmailSwitch)).setChecked(Intrinsics.areEqual(sms2mail, "1"));
        ((SwitchCompat) getCachedView(ResourceIds.tlsSwitch)).setChecked(Intrinsics.areEqual(useTls, "1"));
        ((SwitchCompat) getCachedView(ResourceIds.sslSwitch)).setChecked(Intrinsics.areEqual(useSsl, "1"));

        // Each text field is set only for a non-empty stored value; otherwise it keeps its layout
        // default.
        if (serverAddress != null && !Intrinsics.areEqual(serverAddress, "")) {
            TextView serverAddressView = findViewById(R.id.smtpserveraddress);
            Intrinsics.checkNotNullExpressionValue(serverAddressView, "findViewById<TextView>(R.id.smtpserveraddress)");
            serverAddressView.setText(serverAddress);
        }
        if (senderAddress != null && !Intrinsics.areEqual(senderAddress, "")) {
            TextView senderAddressView = findViewById(R.id.senderaddress);
            Intrinsics.checkNotNullExpressionValue(senderAddressView, "findViewById<TextView>(R.id.senderaddress)");
            senderAddressView.setText(senderAddress);
        }
        if (recipientAddress != null && !Intrinsics.areEqual(recipientAddress, "")) {
            TextView recipientAddressView = findViewById(R.id.recipientaddress);
            Intrinsics.checkNotNullExpressionValue(recipientAddressView, "findViewById<TextView>(R.id.recipientaddress)");
            recipientAddressView.setText(recipientAddress);
        }
        if (smtpUser != null && !Intrinsics.areEqual(smtpUser, "")) {
            TextView userNameView = findViewById(R.id.smtpusername);
            Intrinsics.checkNotNullExpressionValue(userNameView, "findViewById<TextView>(R.id.smtpusername)");
            userNameView.setText(smtpUser);
        }
        // This early return skips only the password field, which is the last step.
        if (smtpPass == null || Intrinsics.areEqual(smtpPass, "")) {
            return;
        }
        TextView passwordView = findViewById(R.id.smtppassword);
        Intrinsics.checkNotNullExpressionValue(passwordView, "findViewById<TextView>(R.id.smtppassword)");
        passwordView.setText(smtpPass);
    }

    /**
     * The listeners sit on the rows, not on the switches, so each toggle method flips its switch
     * itself; the save row runs sendTestMail.
     */
    private final void setupListeners() {
        final MailSettingsActivity self = this;
        ((RelativeLayout) getCachedView(ResourceIds.sslRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                self.toggleSsl(self, view);
            }
        });
        ((RelativeLayout) getCachedView(ResourceIds.tlsRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                self.toggleTls(self, view);
            }
        });
        ((RelativeLayout) getCachedView(ResourceIds.sms2EmailRow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                self.toggleSms2Email(self, view);
            }
        });
        ((LinearLayout) getCachedView(ResourceIds.saveButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                self.sendTestMail(self, view);
            }
        });
    }

    /**
     * Reads the switch before toggling it, so the stored flag is the opposite of the old state and
     * matches the switch once toggle runs. Turning SSL on also clears TLS in storage and on
     * screen; turning it off leaves TLS alone. Example: with SSL off and TLS on, a tap stores
     * mailusessl "1" and mailusetls "0", unchecks TLS and checks SSL.
     */
    private static final void toggleSsl(MailSettingsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (((SwitchCompat) activity.getCachedView(ResourceIds.sslSwitch)).isChecked()) {
            SmsHelper.savePreferenceNow(activity, "mailusessl", "0");
        } else {
            SmsHelper.savePreferenceNow(activity, "mailusessl", "1");
            SmsHelper.savePreferenceNow(activity,"mailusetls", "0");
            ((SwitchCompat)activity.getCachedView(ResourceIds.tlsSwitch)).setChecked(false);
        }
        ((SwitchCompat) activity.getCachedView(ResourceIds.sslSwitch)).toggle();
    }

    /**
     * Mirror of toggleSsl: enabling TLS clears SSL in storage and on its switch, and disabling TLS
     * changes nothing else.
     */
    private static final void toggleTls(MailSettingsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (((SwitchCompat) activity.getCachedView(ResourceIds.tlsSwitch)).isChecked()) {
            SmsHelper.savePreferenceNow(activity, "mailusetls", "0");
        } else {
            SmsHelper.savePreferenceNow(activity, "mailusetls", "1");
            SmsHelper.savePreferenceNow(activity,"mailusessl", "0");
            ((SwitchCompat)activity.getCachedView(ResourceIds.sslSwitch)).setChecked(false);
        }
        ((SwitchCompat) activity.getCachedView(ResourceIds.tlsSwitch)).toggle();
    }

    /**
     * Stores "0" when the switch was checked and "1" when it was not, then toggles the switch so
     * the switch and the stored value agree.
     */
    private static final void toggleSms2Email(MailSettingsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SmsHelper.savePreferenceNow(activity, "enableSMS2EMAIL", ((SwitchCompat) activity.getCachedView(ResourceIds.sms2EmailSwitch)).isChecked() ? "0" : "1");
        ((SwitchCompat) activity.getCachedView(ResourceIds.sms2EmailSwitch)).toggle();
    }

    /**
     * Reads the five inputs trimmed. Unlike the node entry in the identity settings, the server
     * address is rewritten here with no emptiness or dot check.
     */
    private static final void sendTestMail(MailSettingsActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String serverAddress = StringsKt.trim(((AutoCompleteTextView) activity.getCachedView(ResourceIds.smtpServerInput)).getText().toString()).toString();
        String senderAddress = StringsKt.trim(((AutoCompleteTextView) activity.getCachedView(ResourceIds.senderAddressInput)).getText().toString()).toString();
        String recipientAddress = StringsKt.trim(((AutoCompleteTextView) activity.getCachedView(ResourceIds.recipientAddressInput)).getText().toString()).toString();
        String smtpUser = StringsKt.trim(((AutoCompleteTextView) activity.getCachedView(ResourceIds.smtpUserInput)).getText().toString()).toString();
        String smtpPass = StringsKt.trim(((EditText) activity.getCachedView(ResourceIds.smtpPasswordInput)).getText().toString()).toString();
        // Reduce the entered server address to a bare host: no spaces, protocol prefixes or slashes
        serverAddress = StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.trim(StringsKt.replace(serverAddress, " ", "", false)).toString(), ",", ".", false)).toString(), "\\", "/", false)).toString(), "http://", "", false)).toString(), "https://", "", false)).toString(), "Http://", "", false)).toString(), "Https://", "", false)).toString(), "http//", "", false)).toString(), "https//", "", false)).toString(), "Http//", "", false)).toString(), "Https//", "", false)).toString(), "/", "", false)).toString(), ";", ".", false)).toString(), ":", ".", false)).toString(), "..", ".", false)).toString(), "..", ".", false)).toString(), "..", ".", false)).toString();
        TextView serverAddressView = activity.findViewById(R.id.smtpserveraddress);
        Intrinsics.checkNotNullExpressionValue(serverAddressView, "findViewById<TextView>(R.id.smtpserveraddress)");
        serverAddressView.setText(serverAddress);
        // All five values are saved even when empty, overwriting earlier ones; the flags are not
        // touched here because the toggles already stored them.
        SmsHelper.savePreferenceNow(activity,"smtpserver", serverAddress);
        SmsHelper.savePreferenceNow(activity,"smtpsenderaddress", senderAddress);
        SmsHelper.savePreferenceNow(activity,"smtprecipientaddress", recipientAddress);
        SmsHelper.savePreferenceNow(activity,"smptuser", smtpUser);
        SmsHelper.savePreferenceNow(activity,"smtppass", smtpPass);
        // Sends a fixed subject and body through SmsHelper to the recipient typed on screen, which
        // was stored just above.
        SmsHelper.sendEmailNotification(activity, recipientAddress, "CodeB Test Mail", "Congratulations. Your email configuration works!");
    }

    /**
     * Returns the cached view or looks it up with findViewById, caching only non-null results, so
     * an id that is not found is looked up again on each call.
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
        setContentView(R.layout.activity_mail_settings);
        this.toolbar = (Toolbar) findViewById(R.id.appTopToolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Throws if getSupportActionBar returns null after the toolbar is installed.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.mail_settings));
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null)
            toolbar2.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        RelativeLayout bannerView = findViewById(R.id.adViewBanner);
        Intrinsics.checkNotNullExpressionValue(bannerView, "findViewById(R.id.adViewBanner)");
        setAdViewBanner(bannerView);
        // getInstance must return a non-null app here, or checkNotNull throws before the ad loads.
        MainApp app = MainApp.Companion.getInstance();
        Intrinsics.checkNotNull(app);
        app.loadBannerAd(getAdViewBanner(), this);
        // populateFields runs before setupListeners, so the SSL and TLS conflict is settled before
        // any row can be tapped.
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
