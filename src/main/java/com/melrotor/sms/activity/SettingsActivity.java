/*
 * Drives a settings screen in which onResume wires each row of activity_settings to a stored
 * preference, a choice dialog or another activity, and re-reads every stored value so the screen
 * is current after returning from a sub-screen. All setup methods and click handlers look views up
 * through findCachedView, which memoizes findViewById results in viewCache, so they share the same
 * view instances. Most toggle rows follow one pattern: setup seeds the switch from a preference,
 * and the click handler flips the switch and writes its new checked state back. Choice rows open a
 * SingleChoiceDialog preselected from the stored value; on selection the callback stores the value
 * and refreshes the row's label. onPause records a hash of the blocked-number list so the next
 * onResume can refresh notifications if that list changed in the meantime.
 */
package com.melrotor.sms.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melrotor.authenticator.R;

import app.ads.AdPreferences;
import app.dialogs.BaseActivity;
import app.dialogs.OwnNumberDialog;
import helpers.DisplayPrefs;
import helpers.ViewUtils;
import helpers.AppSettings;
import helpers.NotificationUtils;
import models.ChoiceItem;
import phone.CountryCodeProvider;
import app.resource.MaterialDialog;
import app.resource.ResourceIds;
import app.export.SingleChoiceDialog;
import app.sms.FeatureChecks;
import app.sms.FeatureToggles;
import app.sms.OtpSmsService;
import app.sms.SmsHelper;
import app.sms.SubscriptionHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Rows are not wired in onCreate; nothing is clickable until the first onResume has run every
 * setup method.
 */
public final class SettingsActivity extends BaseActivity {
    /**
     * Hash of the blocked-number list taken at the last onPause; -1 means no pause has happened
     * yet, so the first onResume skips the comparison. A real hash that happens to equal -1 is
     * treated the same way.
     */
    private int pausedBlockedNumbersHash = -1;
    /**
     * Filled lazily by findCachedView; only non-null lookups are stored, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private Toolbar toolbar;
    /**
     * Launcher used by launchBackupRestore to start BackupRestoreActivity; its result goes to
     * onBackupResult.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    public SettingsActivity() {
        // Registration happens in the constructor because AndroidX allows
        // registerForActivityResult only before the activity reaches STARTED; registering later
        // from a click handler would throw.
        ActivityResultLauncher<Intent> launcher =
                        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onBackupResult(result));
        // Throws NullPointerException if registration returned null; the message string is only
        // diagnostic text.
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026)\n            }\n        }");
        this.activityLauncher = launcher;
    }

    private static final void onBackupResult(ActivityResult result) {
        int i = AdPreferences.getBackupRestoreOpenCount() % 2;
    }

    /**
     * The row is shown only when NotificationUtils reports blocked-number support; the annotation
     * affects lint only, so the runtime gate is the visibility call below.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private final void setupBlockedNumber() {
        RelativeLayout blockedNumberRow = (RelativeLayout) findCachedView(ResourceIds.rlBlockedNumber);
        Intrinsics.checkNotNullExpressionValue(blockedNumberRow, "rlBlockedNumber");
        ViewUtils.setVisible(blockedNumberRow, NotificationUtils.isBlockedNumbersSupported());
        ((RelativeLayout) findCachedView(ResourceIds.rlBlockedNumber)).setOnClickListener((v) -> {
            openBlockedNumbers(SettingsActivity.this, v);
        });
    }

    /**
     * Like the other static on*Click helpers, it receives the activity explicitly from the lambda,
     * and checkNotNullParameter throws before any work if that reference is null.
     */
    private static final void openBlockedNumbers(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, BlockedNumberActivity.class));
    }

    /**
     * Unlike the row-based toggles, the listener sits on the switch itself, so by the time the
     * handler runs the switch has already flipped its own checked state.
     */
    private final void setupChangeDateTimeFormat() {
        ((SwitchCompat) findCachedView(ResourceIds.switchDateTimeFormat)).setChecked(DisplayPrefs.getInstance(this).isDateTimeFormat());
        ((SwitchCompat) findCachedView(ResourceIds.switchDateTimeFormat)).setOnClickListener((v) -> {
            onDateTimeFormatClick(SettingsActivity.this, v);
        });
    }

    private static final void onDateTimeFormatClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // Stores the switch's current state, which already reflects the tap, so no toggle() call
        // is needed here.
        DisplayPrefs.getInstance(settingsActivity).setDateTimeFormat(((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchDateTimeFormat)).isChecked());
        Log.e("Event: ", " setupChangeDateTimeFormat");
        // Existing notifications are refreshed only when FeatureChecks.isEnabled() is true;
        // otherwise the change is just stored.
        if (FeatureChecks.isEnabled()) {
            NotificationUtils.refreshNotifications();
        }
    }

    /**
     * The row is shown only when NotificationUtils reports support, and a click opens the system
     * notification settings for this app.
     */
    private final void setupCustomNotifications() {
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ResourceIds.rlCustomNotifications);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rlCustomNotifications");
        ViewUtils.setVisible(relativeLayout, NotificationUtils.isCustomNotificationsSupported());
        RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(ResourceIds.rlCustomNotifications);
        Intrinsics.checkNotNullExpressionValue(relativeLayout2, "rlCustomNotifications");
        // Visibility is read back from the view; when the custom-notifications row is showing, the
        // reply-mode row gets the all-corners ripple background.
        if (ViewUtils.isVisible(relativeLayout2)) {
            ((RelativeLayout) findCachedView(ResourceIds.rowReplyMode)).setBackground(getResources().getDrawable(R.drawable.ripple_all_corners, getTheme()));
        }
        ((RelativeLayout) findCachedView(ResourceIds.rlCustomNotifications)).setOnClickListener((v) -> {
            onCustomNotificationsClick(SettingsActivity.this, v);
        });
    }

    private static final void onCustomNotificationsClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.openAppNotificationSettings();
    }

    /**
     * Goes through launchBackupRestore so the open counter is bumped before the screen starts.
     */
    private final void setupBackupRestore() {
        ((RelativeLayout) findCachedView(ResourceIds.rowBackupRestore)).setOnClickListener((v) -> {
            onBackupRestoreClick(SettingsActivity.this, v);
        });
    }

    private static final void onBackupRestoreClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.launchBackupRestore();
    }

    /**
     * The switch is checked for any stored mode other than 1; the click handler maps 1 to night
     * mode off and 2 to night mode on.
     */
    private final void setupDarkMode() {
        ((SwitchCompat) findCachedView(ResourceIds.switchDarkMode)).setChecked(DisplayPrefs.getInstance(this).getDarkMode() != 1);
        ((RelativeLayout) findCachedView(ResourceIds.rowDarkMode)).setOnClickListener((v) -> {
            onDarkModeClick(SettingsActivity.this, v);
        });
    }

    /**
     * Flips between the two stored modes: 1 becomes 2 with AppCompat night mode forced on, and 2
     * becomes 1 with it forced off. Any other stored value leaves both the preference and the
     * night mode unchanged, yet the switch is still toggled after the if, so the switch can
     * disagree with the stored mode until the next onResume re-reads it.
     */
    private static final void onDarkModeClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        int darkMode = DisplayPrefs.getInstance(settingsActivity).getDarkMode();
        if (darkMode != 1) {
            if (darkMode == 2) {
                DisplayPrefs.getInstance(settingsActivity).setDarkMode(1);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else {
            DisplayPrefs.getInstance(settingsActivity).setDarkMode(2);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchDarkMode)).toggle();
    }

    /**
     * Auto-update is read from app.sms.AppSettings, a different class from the helpers.AppSettings
     * singleton used by most other rows.
     */
    private final void setupAutoUpdate() {
        ((SwitchCompat) findCachedView(ResourceIds.switchAutoUpdate)).setChecked(app.sms.AppSettings.isAutoUpdateEnabled(this));
        ((RelativeLayout) findCachedView(ResourceIds.rowAutoUpdate)).setOnClickListener((v) -> {
            onAutoUpdateClick(SettingsActivity.this, v);
        });
    }

    /**
     * Row-based toggle: the row click flips the switch first, and the new checked state is what
     * gets stored, so these two calls must stay in this order.
     */
    private static final void onAutoUpdateClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchAutoUpdate)).toggle();
        app.sms.AppSettings.setAutoUpdateEnabled(settingsActivity, ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchAutoUpdate)).isChecked());
    }

    /**
     * Same row-toggle pattern, backed by the tip-of-day flag in app.sms.AppSettings.
     */
    private final void setupTipOfDay() {
        ((SwitchCompat) findCachedView(ResourceIds.switchTipOfDay)).setChecked(app.sms.AppSettings.isTipOfDayEnabled(this));
        ((RelativeLayout) findCachedView(ResourceIds.rowTipOfDay)).setOnClickListener((v) -> {
            onTipOfDayClick(SettingsActivity.this, v);
        });
    }

    private static final void onTipOfDayClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchTipOfDay)).toggle();
        app.sms.AppSettings.setTipOfDayEnabled(settingsActivity, ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchTipOfDay)).isChecked());
    }

    private final void setupLanguage() {
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(ResourceIds.rlLanguage);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rlLanguage");
        // The row is visible when the language is locked or the device's default language is
        // anything but English; for example a default locale of fr_FR shows it, while en_US with
        // no lock hides it.
        ViewUtils.setVisible(relativeLayout, AppSettings.getInstance(this).isLanguageLocked() || !Intrinsics.areEqual(Locale.getDefault().getLanguage(), "en"));
        ((SwitchCompat) findCachedView(ResourceIds.switchLanguage)).setChecked(AppSettings.getInstance(this).isLanguageSwitchOn());
        ((RelativeLayout) findCachedView(ResourceIds.rlLanguage)).setOnClickListener((v) -> {
            onLanguageClick(SettingsActivity.this, v);
        });
    }

    /**
     * Flips and stores the language flag, then ends the whole process.
     */
    private static final void onLanguageClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchLanguage)).toggle();
        AppSettings.getInstance(settingsActivity).setLanguageSwitchOn(((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchLanguage)).isChecked());
        // System.exit(0) terminates the process at once, so the preference write must come before
        // it; nothing placed after this line would run, and the app has to be launched again.
        System.exit(0);
    }

    /**
     * The rate row opens an in-app dialog pointing to this package's Play Store page.
     */
    private final void setupRateApp() {
        ((RelativeLayout) findCachedView(ResourceIds.rowRateApp)).setOnClickListener((v) -> {
            onRateAppClick(SettingsActivity.this, v);
        });
    }

    private static final void onRateAppClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // The store URL is built from getPackageName(), so it follows the installed application
        // id; the title is passed as null.
        MaterialDialog dialog = new MaterialDialog.Builder(settingsActivity).icon(ContextCompat.getDrawable(settingsActivity, R.mipmap.ic_launcher)).backgroundColor(R.color.md_black_1000).linkColor(R.color.text_link).url("https://play.google.com/store/apps/details?id=" + settingsActivity.getPackageName()).title(null).build();
        Intrinsics.checkNotNullExpressionValue(dialog, "Builder(this)\n          \u2026\n                .build()");
        // Cancelling the dialog calls onRateDialogCancel, which does nothing.
        dialog.setOnCancelListener(dialogInterface -> onRateDialogCancel(dialogInterface));
        dialog.show();
    }

    private static final void onRateDialogCancel(DialogInterface dialogInterface) {
    }

    /**
     * The label comes from DisplayPrefs.getFontSizeLabel, the same call the selection callback
     * uses, so the row and the stored size stay in step.
     */
    private final void setupFontSize() {
        ((TextView) findCachedView(ResourceIds.textFontSize)).setText(DisplayPrefs.getFontSizeLabel(this));
        ((RelativeLayout) findCachedView(ResourceIds.rowFontSize)).setOnClickListener((v) -> {
            onFontSizeClick(SettingsActivity.this, v);
        });
    }

    private static final void onFontSizeClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        String small = settingsActivity.getString(R.string.small);
        Intrinsics.checkNotNullExpressionValue(small, "getString(R.string.small)");
        String medium = settingsActivity.getString(R.string.medium);
        Intrinsics.checkNotNullExpressionValue(medium, "getString(R.string.medium)");
        String large = settingsActivity.getString(R.string.large);
        Intrinsics.checkNotNullExpressionValue(large, "getString(R.string.large)");
        String extraLarge = settingsActivity.getString(R.string.extra_large);
        Intrinsics.checkNotNullExpressionValue(extraLarge, "getString(R.string.extra_large)");
        // Choice ids 0 to 3 run from small to extra large. The stored font size is passed as the
        // preselected id, so a stored value outside 0 to 3 matches none of them.
        ArrayList choices = CollectionsKt.arrayListOf(new ChoiceItem(0, small, null, 4, null), new ChoiceItem(1, medium, null, 4, null), new ChoiceItem(2, large, null, 4, null), new ChoiceItem(3, extraLarge, null, 4, null));
        int fontSize = AppSettings.getInstance(settingsActivity).getFontSize();
        // A local Function1 whose invoke forwards to onSelected and returns Unit, which is the
        // callback form SingleChoiceDialog takes; it captures settingsActivity from the enclosing
        // method.
        final class FontSizeSelected extends Lambda implements Function1 {
            FontSizeSelected() {
                super(1);
            }

            public final void onSelected(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // The selected value is cast to Integer, so anything else from the dialog throws
                // ClassCastException; the label is refreshed right after the store.
                AppSettings.getInstance(settingsActivity).setFontSize((Integer) it);
                ((TextView) settingsActivity.findCachedView(ResourceIds.textFontSize)).setText(DisplayPrefs.getFontSizeLabel(settingsActivity));
            }

            @Override
            public Object invoke(Object o) {
                onSelected(o);
                return Unit.INSTANCE;
            }
        }
        // The instance is neither stored nor shown here; everything after construction is handled
        // by SingleChoiceDialog.
        new SingleChoiceDialog(settingsActivity, choices, fontSize, 0, false, null, new FontSizeSelected(), 56, null);
    }

    /**
     * Identity and advanced settings are wired only from the branch of onResume where the beta
     * check does not return false.
     */
    private final void setupIdentity() {
        ((RelativeLayout) findCachedView(ResourceIds.rowIdentity)).setOnClickListener((v) -> {
            onIdentityClick(SettingsActivity.this, v);
        });
    }

    private static final void onIdentityClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, IdentitySettings.class));
    }

    /**
     * Plain navigation row that starts MailSettingsActivity with no extras.
     */
    private final void setupMail() {
        ((RelativeLayout) findCachedView(ResourceIds.rowMail)).setOnClickListener((v) -> {
            onMailClick(SettingsActivity.this, v);
        });
    }

    private static final void onMailClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, MailSettingsActivity.class));
    }

    /**
     * Plain navigation row that starts OIDCSettingsActivity.
     */
    private final void setupOidcSettings() {
        ((RelativeLayout) findCachedView(ResourceIds.rowOidcSettings)).setOnClickListener((v) -> {
            onOidcSettingsClick(SettingsActivity.this, v);
        });
    }

    private static final void onOidcSettingsClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, OIDCSettingsActivity.class));
    }

    /**
     * Mirrors the device's own number into SmsHelper preferences. Any exception in the lookup or
     * the writes is swallowed, so the click listener below is still attached. After either branch
     * the row is hidden, so a normal pass always leaves it gone; only an exception thrown before
     * that point leaves its visibility unchanged.
     */
    private final void setupOwnNumber() {
        try {
            String myPhoneNumber = CountryCodeProvider.getMyPhoneNumber(this);
            Intrinsics.checkNotNullExpressionValue(myPhoneNumber, "getMyPhoneNumber(this)");
            // A non-empty number from the device is stored under both OwnNumber and
            // ValidatedNumber.
            if (!Intrinsics.areEqual(myPhoneNumber, "")) {
                ((RelativeLayout) findCachedView(ResourceIds.rowOwnNumber)).setVisibility(View.GONE);
                SmsHelper.savePreference(this, "OwnNumber", myPhoneNumber);
                SmsHelper.savePreference(this, "ValidatedNumber", myPhoneNumber);
            } else {
                // With no device number, a non-empty previously validated number is copied into
                // OwnNumber so that both keys hold the same number.
                String preference = SmsHelper.getPreference(this, "ValidatedNumber");
                Intrinsics.checkNotNullExpressionValue(preference, "getPreferenceValue(this, \"ValidatedNumber\")");
                if (!Intrinsics.areEqual(preference, "")) {
                    ((RelativeLayout) findCachedView(ResourceIds.rowOwnNumber)).setVisibility(View.GONE);
                    SmsHelper.savePreference(this, "OwnNumber", preference);
                }
            }
            ((RelativeLayout) findCachedView(ResourceIds.rowOwnNumber)).setVisibility(View.GONE);
        } catch (Exception unused) {
        }
        ((RelativeLayout) findCachedView(ResourceIds.rowOwnNumber)).setOnClickListener((v) -> {
            onOwnNumberClick(SettingsActivity.this, v);
        });
    }

    /**
     * Constructs OwnNumberDialog with the activity; the instance is not kept.
     */
    private static final void onOwnNumberClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        new OwnNumberDialog(settingsActivity);
    }

    /**
     * When the feature toggle is active, the confirm-number row is simply shown. Otherwise the
     * number is detected and stored as in setupOwnNumber, the own-number row is hidden, and the
     * confirm row is hidden once numbervalidated equals "1". The click listener is attached in
     * both cases.
     */
    private final void setupNumberValidation() {
        if (FeatureToggles.isFeatureActive()) {
            ((RelativeLayout) findCachedView(ResourceIds.rowConfirmNumber)).setVisibility(View.VISIBLE);
        } else {
            try {
                // Detection here goes through OtpSmsService rather than CountryCodeProvider;
                // failures inside the try are ignored so the visibility steps after it still run.
                String detectedNumber = OtpSmsService.detectPhoneNumber(this);
                Intrinsics.checkNotNullExpressionValue(detectedNumber, "verifySIMNumbers(this)");
                if (!Intrinsics.areEqual(detectedNumber, "")) {
                    SmsHelper.savePreference(this, "OwnNumber", detectedNumber);
                    SmsHelper.savePreference(this, "ValidatedNumber", detectedNumber);
                } else {
                    String preference = SmsHelper.getPreference(this, "ValidatedNumber");
                    Intrinsics.checkNotNullExpressionValue(preference, "getPreferenceValue(this, \"ValidatedNumber\")");
                    if (!Intrinsics.areEqual(preference, "")) {
                        SmsHelper.savePreference(this, "OwnNumber", preference);
                    }
                }
            } catch (Exception unused) {
            }
            ((RelativeLayout) findCachedView(ResourceIds.rowOwnNumber)).setVisibility(View.GONE);
            // Only the exact string "1" counts as validated; any other value leaves the confirm
            // row at its current visibility.
            if (Intrinsics.areEqual(SmsHelper.getPreference(this, "numbervalidated"), "1")) {
                ((RelativeLayout) findCachedView(ResourceIds.rowConfirmNumber)).setVisibility(View.GONE);
            }
        }
        ((RelativeLayout) findCachedView(ResourceIds.rowConfirmNumber)).setOnClickListener((v) -> {
            onConfirmNumberClick(SettingsActivity.this, v);
        });
    }

    private static final void onConfirmNumberClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, ConfirmNumberActivity.class));
    }

    /**
     * The label is derived from the stored byte limit by getMmsLimitLabel.
     */
    private final void setupMmsLimit() {
        ((TextView) findCachedView(ResourceIds.textMmsLimit)).setText(getMmsLimitLabel());
        ((RelativeLayout) findCachedView(ResourceIds.rowMmsLimit)).setOnClickListener((v) -> {
            onMmsLimitClick(SettingsActivity.this, v);
        });
    }

    /**
     * Offers seven size caps, each carrying its byte limit as the value: 100 KB is 100 × 1024 =
     * 102400 and 1 MB is 1024 × 1024 = 1048576, with -1 for no limit.
     */
    private static final void onMmsLimitClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        String string = settingsActivity.getString(R.string.mms_file_size_limit_100kb);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.mms_file_size_limit_100kb)");
        ChoiceItem choiceItem = new ChoiceItem(1, string, Long.valueOf(102400L));
        String string2 = settingsActivity.getString(R.string.mms_file_size_limit_200kb);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.mms_file_size_limit_200kb)");
        ChoiceItem choiceItem2 = new ChoiceItem(2, string2, Long.valueOf(204800L));
        String string3 = settingsActivity.getString(R.string.mms_file_size_limit_300kb);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.mms_file_size_limit_300kb)");
        ChoiceItem choiceItem3 = new ChoiceItem(3, string3, Long.valueOf(307200L));
        String string4 = settingsActivity.getString(R.string.mms_file_size_limit_600kb);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.mms_file_size_limit_600kb)");
        ChoiceItem choiceItem4 = new ChoiceItem(4, string4, Long.valueOf(614400L));
        String string5 = settingsActivity.getString(R.string.mms_file_size_limit_1mb);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.mms_file_size_limit_1mb)");
        ChoiceItem choiceItem5 = new ChoiceItem(5, string5, Long.valueOf(1048576L));
        String string6 = settingsActivity.getString(R.string.mms_file_size_limit_2mb);
        Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.mms_file_size_limit_2mb)");
        ChoiceItem choiceItem6 = new ChoiceItem(6, string6, Long.valueOf(2097152L));
        String string7 = settingsActivity.getString(R.string.mms_file_size_limit_none);
        Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.mms_file_size_limit_none)");
        ArrayList choices = CollectionsKt.arrayListOf(choiceItem, choiceItem2, choiceItem3, choiceItem4, choiceItem5, choiceItem6, new ChoiceItem(7, string7, Long.valueOf(-1L)));
        // Preselect the entry matching the stored limit, falling back to "none".
        Iterator it = choices.iterator();
        Object next;
        // A linear search for the first item whose Long value equals the stored limit; areEqual
        // boxes the long, and Long.equals compares values. A stored 204800 stops on id 2, while a
        // value that matches no item leaves next null.
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (Intrinsics.areEqual(((ChoiceItem) next).getValue(), AppSettings.getInstance(settingsActivity).getMmsLimit())) {
                break;
            }
        }
        ChoiceItem choiceItem7 = (ChoiceItem) next;
        // No match falls back to id 7, the no-limit entry, just as getMmsLimitLabel shows the
        // no-limit label for unknown values.
        int id = choiceItem7 != null ? choiceItem7.getId() : 7;
        final class MmsLimitSelected extends Lambda implements Function1 {
            MmsLimitSelected() {
                super(1);
            }

            public final void onSelected(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // The cast to Long means the dialog must return the chosen item's Long value here,
                // unlike the Integer expected by the font-size and reply-mode callbacks; any other
                // type throws ClassCastException.
                AppSettings.getInstance(settingsActivity).setMmsLimit((Long) it);
                ((TextView) settingsActivity.findCachedView(ResourceIds.textMmsLimit)).setText(SettingsActivity.mmsLimitLabelOf(settingsActivity));
            }

            @Override
            public Object invoke(Object o) {
                onSelected(o);
                return Unit.INSTANCE;
            }
        }
        // Preselects the matched id; the callback stores the new limit and re-reads the label
        // through mmsLimitLabelOf.
        new SingleChoiceDialog(settingsActivity, choices, id, 0, false, null, new MmsLimitSelected(), 56, null);
    }

    /**
     * Maps only the exact byte counts offered in the dialog to their labels; anything else, such
     * as -1 or 150000, gets the no-limit label.
     */
    private final String getMmsLimitLabel() {
        int labelId;
        long mmsLimit = AppSettings.getInstance(this).getMmsLimit();
        if (mmsLimit == 102400) {
            labelId = R.string.mms_file_size_limit_100kb;
        } else if (mmsLimit == 204800) {
            labelId = R.string.mms_file_size_limit_200kb;
        } else if (mmsLimit == 307200) {
            labelId = R.string.mms_file_size_limit_300kb;
        } else if (mmsLimit == 614400) {
            labelId = R.string.mms_file_size_limit_600kb;
        } else {
            labelId = mmsLimit == 1048576 ? R.string.mms_file_size_limit_1mb : mmsLimit == 2097152 ? R.string.mms_file_size_limit_2mb : R.string.mms_file_size_limit_none;
        }
        String label = getString(labelId);
        Intrinsics.checkNotNullExpressionValue(label, "getString(\n        when \u2026imit_none\n        }\n    )");
        return label;
    }

    /**
     * A static bridge that lets the local callback class reach the private label method through
     * the activity it captured.
     */
    public static final String mmsLimitLabelOf(SettingsActivity activity) {
        return activity.getMmsLimitLabel();
    }

    /**
     * The label comes from getReplyModeLabel and is refreshed again after each selection.
     */
    private final void setupReplyMode() {
        ((TextView) findCachedView(ResourceIds.textReplyMode)).setText(getReplyModeLabel());
        ((RelativeLayout) findCachedView(ResourceIds.rowReplyMode)).setOnClickListener((v) -> {
            onReplyModeClick(SettingsActivity.this, v);
        });
    }

    /**
     * Ids 1 to 3 are sender and message, sender only, and nothing; the stored reply mode is passed
     * as the preselected id.
     */
    private static final void onReplyModeClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        String string = settingsActivity.getString(R.string.sender_and_message);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.sender_and_message)");
        ChoiceItem choiceItem = new ChoiceItem(1, string, null, 4, null);
        String string2 = settingsActivity.getString(R.string.sender_only);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.sender_only)");
        String string3 = settingsActivity.getString(R.string.nothing);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.nothing)");
        ArrayList choices = CollectionsKt.arrayListOf(choiceItem, new ChoiceItem(2, string2, null, 4, null), new ChoiceItem(3, string3, null, 4, null));
        int replyMode = AppSettings.getInstance(settingsActivity).getReplyMode();
        // Same callback shape as the font-size dialog, with the value cast to Integer and the
        // label re-read through replyModeLabelOf.
        final class ReplyModeSelected extends Lambda implements Function1 {
            ReplyModeSelected() {
                super(1);
            }

            public final void onSelected(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                AppSettings.getInstance(settingsActivity).setReplyMode((Integer) it);
                ((TextView) settingsActivity.findCachedView(ResourceIds.textReplyMode)).setText(SettingsActivity.replyModeLabelOf(settingsActivity));
            }

            @Override
            public Object invoke(Object o) {
                onSelected(o);
                return Unit.INSTANCE;
            }
        }
        new SingleChoiceDialog(settingsActivity, choices, replyMode, 0, false, null, new ReplyModeSelected(), 56, null);
    }

    /**
     * 1 gives sender and message and 2 gives sender only; every other value, 3 or not, gives the
     * nothing label.
     */
    private final String getReplyModeLabel() {
        int labelId;
        int replyMode = AppSettings.getInstance(this).getReplyMode();
        if (replyMode == 1) {
            labelId = R.string.sender_and_message;
        } else if (replyMode != 2) {
            labelId = R.string.nothing;
        } else {
            labelId = R.string.sender_only;
        }
        String label = getString(labelId);
        Intrinsics.checkNotNullExpressionValue(label, "getString(\n        when \u2026g.nothing\n        }\n    )");
        return label;
    }

    /**
     * A static bridge for the local callback class, like mmsLimitLabelOf.
     */
    public static final String replyModeLabelOf(SettingsActivity activity) {
        return activity.getReplyModeLabel();
    }

    /**
     * Plain navigation row that starts the applications activity with no extras.
     */
    private final void setupApplications() {
        ((RelativeLayout) findCachedView(ResourceIds.rowApplications)).setOnClickListener((v) -> {
            onApplicationsClick(SettingsActivity.this, v);
        });
    }

    private static final void onApplicationsClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, applications.class));
    }

    /**
     * Starts AdvancedSettings; it is bound only when the beta check in onResume does not return
     * false.
     */
    private final void setupAdvancedSettings() {
        ((RelativeLayout) findCachedView(ResourceIds.rowAdvancedSettings)).setOnClickListener((v) -> {
            onAdvancedSettingsClick(SettingsActivity.this, v);
        });
    }

    private static final void onAdvancedSettingsClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, AdvancedSettings.class));
    }

    /**
     * Plain navigation row that starts AntiPhishing.
     */
    private final void setupAntiPhishing() {
        ((RelativeLayout) findCachedView(ResourceIds.rowAntiPhishing)).setOnClickListener((v) -> {
            onAntiPhishingClick(SettingsActivity.this, v);
        });
    }

    private static final void onAntiPhishingClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, AntiPhishing.class));
    }

    /**
     * Plain navigation row that starts SMSFilter.
     */
    private final void setupSmsFilter() {
        ((RelativeLayout) findCachedView(ResourceIds.rowSmsFilter)).setOnClickListener((v) -> {
            onSmsFilterClick(SettingsActivity.this, v);
        });
    }

    private static final void onSmsFilterClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        settingsActivity.startActivity(new Intent(settingsActivity, SMSFilter.class));
    }

    /**
     * Gives the language row the top-corners ripple; onResume runs this before setupLanguage
     * decides that row's visibility.
     */
    private final void setupLanguageBackground() {
        ((RelativeLayout) findCachedView(ResourceIds.rlLanguage)).setBackground(getResources().getDrawable(R.drawable.ripple_top_corners, getTheme()));
    }

    /**
     * Same row-toggle pattern, backed by the second-switch flag in helpers.AppSettings.
     */
    private final void setupSecondSwitch() {
        ((SwitchCompat) findCachedView(ResourceIds.switchSecond)).setChecked(AppSettings.getInstance(this).isSecondSwitchOn());
        ((RelativeLayout) findCachedView(ResourceIds.rowSecond)).setOnClickListener((v) -> {
            onSecondSwitchClick(SettingsActivity.this, v);
        });
    }

    private static final void onSecondSwitchClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchSecond)).toggle();
        AppSettings.getInstance(settingsActivity).setSecondSwitchOn(((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchSecond)).isChecked());
    }

    /**
     * Same row-toggle pattern, backed by the third-switch flag in helpers.AppSettings.
     */
    private final void setupThirdSwitch() {
        ((SwitchCompat) findCachedView(ResourceIds.switchThird)).setChecked(AppSettings.getInstance(this).isThirdSwitchOn());
        ((RelativeLayout) findCachedView(ResourceIds.rowThird)).setOnClickListener((v) -> {
            onThirdSwitchClick(SettingsActivity.this, v);
        });
    }

    private static final void onThirdSwitchClick(SettingsActivity settingsActivity, View view) {
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        ((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchThird)).toggle();
        AppSettings.getInstance(settingsActivity).setThirdSwitchOn(((SwitchCompat) settingsActivity.findCachedView(ResourceIds.switchThird)).isChecked());
    }

    /**
     * Opens the system's per-app notification settings; the package extra tells Settings which app
     * to show. The intent action exists from API 26.
     */
    private final void openAppNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * Increments the stored open count before launching, so the count is already updated when the
     * result callback later reads it.
     */
    private final void launchBackupRestore() {
        AdPreferences.setBackupRestoreOpenCount(AdPreferences.getBackupRestoreOpenCount() + 1);
        Intent intent = new Intent(this, BackupRestoreActivity.class);
        this.activityLauncher.launch(intent);
    }

    /**
     * Only installs the toolbar and action bar; the rows are bound in onResume, which always
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        // Assigns the toolbar field and makes it the action bar in one step; the checkNotNull
        // calls below throw if no action bar was set.
        setSupportActionBar(this.toolbar = (Toolbar) findViewById(R.id.appTopToolbar));
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar2 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar2);
        actionBar2.setDisplayShowHomeEnabled(true);
        ActionBar actionBar3 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar3);
        actionBar3.setTitle(getResources().getString(R.string.settings));
        Toolbar toolbar = this.toolbar;
        // findViewById returns null when the layout lacks that id, so the navigation icon is set
        // only if the toolbar was found.
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        }
    }

    /**
     * Re-runs every setup method on each resume, so values changed in sub-screens appear on
     * return. setOnClickListener replaces any existing listener rather than adding one, so
     * repeated binding does not stack handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Compares the boxed result with false, so only an explicit false hides the identity and
        // advanced rows; true or null shows them and binds their listeners.
        if (Intrinsics.areEqual((Object) SubscriptionHelper.isBetaEnabled(this), (Object) false)) {
            ((RelativeLayout) findCachedView(ResourceIds.rowAdvancedSettings)).setVisibility(View.GONE);
            ((RelativeLayout) findCachedView(ResourceIds.rowIdentity)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) findCachedView(ResourceIds.rowAdvancedSettings)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findCachedView(ResourceIds.rowIdentity)).setVisibility(View.VISIBLE);
            setupIdentity();
            setupAdvancedSettings();
        }
        // The language background is set before setupLanguage runs, and setupNumberValidation runs
        // after setupOwnNumber, so when the feature toggle is off its changes to the own-number
        // row come last.
        setupLanguageBackground();
        setupCustomNotifications();
        setupBackupRestore();
        setupDarkMode();
        setupLanguage();
        setupBlockedNumber();
        setupChangeDateTimeFormat();
        setupFontSize();
        setupOwnNumber();
        setupThirdSwitch();
        setupSecondSwitch();
        setupReplyMode();
        setupMmsLimit();
        setupTipOfDay();
        setupAutoUpdate();
        setupMail();
        setupAntiPhishing();
        setupSmsFilter();
        setupApplications();
        setupRateApp();
        setupOidcSettings();
        setupNumberValidation();
        // Refreshes notifications when the blocked-number list's hash differs from the one taken
        // at pause, and only when FeatureChecks allows it; a change that keeps the same hash goes
        // undetected.
        if (this.pausedBlockedNumbersHash != -1 && this.pausedBlockedNumbersHash != DisplayPrefs.getBlockedNumbers(this).hashCode()) {
            Log.e("Event: ", " onResume blockedNumbersAtPause not -1");
            if (FeatureChecks.isEnabled()) {
                NotificationUtils.refreshNotifications();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The snapshot is taken on every pause so the next onResume can detect changes made while
        // this screen was not in front.
        this.pausedBlockedNumbersHash = DisplayPrefs.getBlockedNumbers(this).hashCode();
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int id) {
        // Only non-null results are cached, so an id missing from the layout is looked up again on
        // every call and returns null; callers that cast and dereference it would then throw
        // NullPointerException.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(Integer.valueOf(id), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
