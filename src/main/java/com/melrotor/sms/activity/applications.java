/*
 * Builds the settings and links screen of an SMS and authenticator app, shows phone-only sections
 * depending on device type, and wires each row to a stored preference, a dialog, another screen or
 * a web page. onCreate picks the layout and, on phones, requests notification permission, starts
 * the Play Core update check and starts M2MService. onResume re-applies the shown state of every
 * row, because the other screens it opens may have changed the stored preferences. Two pieces of
 * state are shared across methods: viewCache, which every row lookup goes through, and
 * appUpdateManager, which exists only after checkForAppUpdate has run. Most handlers read a
 * preference, show it, and write it back when the user picks a new value.
 */
package com.melrotor.sms.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.dialogs.OwnNumberDialog;
import app.export.SingleChoiceDialog;
import models.ChoiceItem;
import phone.CountryCodeProvider;
import app.resource.MaterialDialog;
import app.resource.ResourceIds;
import helpers.AppSettings;
import helpers.NotificationUtils;
import app.sms.FeatureChecks;
import app.sms.OtpSettings;
import app.sms.OtpSmsService;
import app.sms.SmsHelper;
import helpers.DisplayPrefs;
import helpers.ViewUtils;

import com.melrotor.authenticator.R;
import com.melrotor.sms.services.M2MService;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class applications extends BaseActivity {
    /**
     * Maps layout ids to views that findCachedView has already found. It is filled lazily and
     * lives as long as this activity instance.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Request code passed to requestCameraPermission and checked in onRequestPermissionsResult. It
     * has the same value as updateRequestCode, but the two arrive through different callbacks.
     */
    private final int cameraRequestCode = 1;
    /**
     * Stays null until checkForAppUpdate creates it. Every user of this field either null-checks
     * it or runs inside a try block.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Compared in onActivityResult. The update flows in this class start with request code 11, not
     * with this value.
     */
    private final int updateRequestCode = 1;
    // Offers the install once a downloaded update is ready, and stops listening after it is installed
    private InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // DOWNLOADED means the flexible download has finished, so the user is offered an
            // install. INSTALLED ends the listener's job. Any other status is only logged.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                applications.this.showUpdateReadySnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (applications.this.appUpdateManager != null) {
                    applications.this.appUpdateManager.unregisterListener(this);
                }
            } else {
                Log.i("AppUpdate", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    };
    private Toolbar toolbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == updateRequestCode) {
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                Log.e("Event: ", "askPermissions RESULT_OK");
            }
        } else if (requestCode == 11) {
            if (resultCode != RESULT_OK) {
                Log.e("AppUpdate", "onActivityResult: app download failed");
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_applications);
        toolbar = this.findViewById(R.id.appTopToolbar);
        this.setSupportActionBar(this.toolbar);
        RelativeLayout oidcSection = this.findViewById(R.id.oidcSettings);
        View startUpHeader = this.findViewById(R.id.launchsettings1);
        RelativeLayout startUpSection = this.findViewById(R.id.launchsettings2);
        RelativeLayout ownNumberRow = this.findViewById(R.id.rlOwnNumber);
        RelativeLayout verifyNumberRow = this.findViewById(R.id.rlVerifyNumber);
        RelativeLayout customNotificationsRow = this.findViewById(R.id.rlCustomNotifications);
        RelativeLayout lockScreenSection = this.findViewById(R.id.rlLockScreen);
        RelativeLayout themeSection = this.findViewById(R.id.rlTheme);
        RelativeLayout fontSizeSection = this.findViewById(R.id.rlFontSize);
        // getSupportActionBar is used without a null check, so this code depends on
        // setSupportActionBar having been given a toolbar on the line above.
        if (FeatureChecks.isTablet()) {
            ActionBar supportActionBar = this.getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(this.getResources().getString(R.string.applicationstring));
            Toolbar currentToolbar = this.toolbar;
            if (currentToolbar != null) {
                currentToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
            }

            oidcSection.setVisibility(View.GONE);
            startUpHeader.setVisibility(View.GONE);
            startUpSection.setVisibility(View.GONE);
            this.findCachedView(ResourceIds.autoUpdateRow).setVisibility(View.GONE);
            this.findCachedView(ResourceIds.autoUpdateSwitch).setVisibility(View.GONE);
            ownNumberRow.setVisibility(View.GONE);
            customNotificationsRow.setVisibility(View.GONE);
            lockScreenSection.setVisibility(View.GONE);
            themeSection.setVisibility(View.GONE);
            fontSizeSection.setVisibility(View.GONE);
            verifyNumberRow.setVisibility(View.GONE);
        } else {
            ActionBar supportActionBar = this.getSupportActionBar();
            supportActionBar.setTitle(this.getResources().getString(R.string.app_name));

            // Hides the toolbar's navigation icon on phones. Any failure here is ignored, so the
            // title setup above still stands.
            try {
                Toolbar currentToolbar = this.toolbar;
                if (currentToolbar != null) {
                    Drawable iconDrawable = currentToolbar.getNavigationIcon();
                    if (iconDrawable != null) {
                        iconDrawable.setVisible(false, false);
                    }
                }

            } catch (Exception e) {
            }

            oidcSection.setVisibility(View.VISIBLE);
            startUpHeader.setVisibility(View.VISIBLE);
            startUpSection.setVisibility(View.VISIBLE);
            ownNumberRow.setVisibility(View.VISIBLE);
            customNotificationsRow.setVisibility(View.VISIBLE);
            // The lock screen section stays hidden on both layouts.
            lockScreenSection.setVisibility(View.GONE);
            themeSection.setVisibility(View.VISIBLE);
            fontSizeSection.setVisibility(View.VISIBLE);
            verifyNumberRow.setVisibility(View.VISIBLE);

            try {
                // The permission screen is offered at most once. showNotificationPermissions
                // stores "1" under this key before it opens the screen, so this check fails on
                // every later start. It also fails while notifications are already enabled.
                String dialogShown = SmsHelper.getPreference(this, "notificationdialogshown");
                if (!Intrinsics.areEqual(dialogShown, "1") && !this.areNotificationsEnabled()) {
                    this.checkNotificationPermission();
                }
            } catch (Exception e) {
            }

            // The update check runs only when the user has left auto-update on, and only on
            // phones. Without this call appUpdateManager stays null, and the update lookups in
            // onResume throw inside their try block and do nothing.
            if (app.sms.AppSettings.isAutoUpdateEnabled(this)) {
                this.checkForAppUpdate();
            }

            // checkAccountSetup also runs from onResume, so on a fresh start it runs twice.
            this.checkAccountSetup();

            try {
                // Any exception from starting the service is swallowed, so the screen still opens
                // if the service cannot be started.
                this.startService(new Intent(this.getApplicationContext(), M2MService.class));
            } catch (Exception e) {
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was cancelled. The scanner opens only once the
        // camera permission is actually granted.
        if (requestCode == this.cameraRequestCode && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.startActivity(new Intent(this, qrscan.class));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // If checkForAppUpdate never ran, appUpdateManager is null, and the first call below
        // throws. The catch then skips both lookups.
        try {
            // Resume an immediate update that is already in progress
            this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // The immediate flow is started again with the same request code 11 that
                // onActivityResult checks.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 11);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Offer the install if an update has already been downloaded
            this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    this.showUpdateReadySnackbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setupDarkModeSwitch();
        this.setupFontSizeRow();
        this.checkAccountSetup();
        // checkOwnPhoneNumber runs before loadSimNumbers. Both set the visibility of the
        // own-number row, so the later call wins. loadSimNumbers hides that row unless it throws
        // before reaching that step.
        this.checkOwnPhoneNumber();
        this.setupScanQrRows();
        this.setupOtpRows();
        this.setupPdfEditorLink();
        this.setupShareAppClick();
        this.setupBlogLink();
        this.setupHomeLink();
        this.setupAutoUpdateSwitch();
        this.setupAlwaysNfcSwitch();
        this.setupLockScreenSwitch();
        this.setupMobileSignatureClick();
        this.setupTotpGuideLink();
        this.setupLinkedInLink();
        this.setupForumLink();
        this.setupOpenIdConnectLink();
        this.setupOidcRow();
        this.setupCustomNotifications();
        this.setupSmsFilterRow();
        this.setupPromoLinks();
        this.loadSimNumbers();
        this.setupCardReaderRow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The install listener registered in onCreate goes with this screen.
        if (this.appUpdateManager != null) {
            this.appUpdateManager.unregisterListener(this.installStateListener);
        }
        super.onDestroy();
    }

    /**
     * The switch shows the theme preference: mode 1 leaves it off, and any other stored mode turns
     * it on. Each row click flips between mode 1 and mode 2 and applies the matching night mode
     * straight away.
     */
    private void setupDarkModeSwitch() {
        SwitchCompat darkModeSwitch = (SwitchCompat)this.findCachedView(ResourceIds.darkModeSwitch);
        int themeMode = DisplayPrefs.getThemeSettings(this).getThemeMode();
        darkModeSwitch.setChecked(themeMode != 1);
        RelativeLayout darkModeRow = (RelativeLayout)this.findCachedView(ResourceIds.darkModeRow);
        darkModeRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Example: stored mode 1 becomes 2 with night mode YES, and the switch flips from
                // off to on. A stored value other than 1 or 2 leaves the mode unchanged, but the
                // switch is still toggled below, so it can fall out of step with the preference.
                switch(DisplayPrefs.getThemeSettings(applications.this).getThemeMode()) {
                    case 1:
                        DisplayPrefs.getThemeSettings(applications.this).setThemeMode(2);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                    case 2:
                        DisplayPrefs.getThemeSettings(applications.this).setThemeMode(1);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }

                SwitchCompat switchView = (SwitchCompat)applications.this.findCachedView(ResourceIds.darkModeSwitch);
                switchView.toggle();
            }
        });
    }

    /**
     * Shows the current font size label and opens a single-choice dialog on click. The dialog's
     * callback stores the picked id and refreshes the label.
     */
    private void setupFontSizeRow() {
        ((TextView)this.findCachedView(ResourceIds.fontSizeLabel)).setText(DisplayPrefs.getFontSizeLabel(this));
        ((RelativeLayout)this.findCachedView(ResourceIds.fontSizeRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                final class FontSizeSelected extends Lambda implements Function1 {

                    FontSizeSelected() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object selectedId) {
                        // The selected id arrives as an Object and is cast to Integer. It is one
                        // of the ids 0 to 3 given to the ChoiceItems below.
                        AppSettings.getInstance(applications.this).setFontSize((Integer)selectedId);
                        ((TextView)applications.this.findCachedView(ResourceIds.fontSizeLabel)).setText(DisplayPrefs.getFontSizeLabel(applications.this));
                        return Unit.INSTANCE;
                    }

                }

                // The first argument of each item is the id stored by setFontSize: 0 for small, 1
                // for medium, 2 for large and 3 for extra large.
                ArrayList<ChoiceItem> fontSizes = CollectionsKt.arrayListOf(new ChoiceItem[]{
                        new ChoiceItem(0, applications.this.getString(R.string.small), null, 4, null),
                        new ChoiceItem(1, applications.this.getString(R.string.medium), null, 4, null),
                        new ChoiceItem(2, applications.this.getString(R.string.large), null, 4, null),
                        new ChoiceItem(3, applications.this.getString(R.string.extra_large), null, 4, null)});
                int currentFontSize = AppSettings.getInstance(applications.this).getFontSize();
                Function1 callBackFontSizeSetting = new FontSizeSelected();
                // The dialog is built with the current size preselected. The constructor is relied
                // on to show it, because no show call follows.
                new SingleChoiceDialog(applications.this, fontSizes, currentFontSize, 0, false, null, callBackFontSizeSetting, 56, null);
            }

        });
    }

    /**
     * Same pattern as the font size row. The label comes from getSmsFilterLabel, and a picked id
     * of 1, 2 or 3 is stored with setSmsFilterMode before the label is refreshed.
     */
    private void setupSmsFilterRow() {
        ((TextView)this.findCachedView(ResourceIds.smsFilterLabel)).setText(this.getSmsFilterLabel());
        ((RelativeLayout)this.findCachedView(ResourceIds.smsFilterRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                final class SmsFilterSelected extends Lambda implements Function1 {

                    SmsFilterSelected() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object selectedId) {
                        AppSettings.getInstance(applications.this).setSmsFilterMode((Integer)selectedId);
                        ((TextView)applications.this.findCachedView(ResourceIds.smsFilterLabel)).setText(applications.this.getSmsFilterLabel());
                        return Unit.INSTANCE;
                    }

                }

                ArrayList<ChoiceItem> filterOptions = CollectionsKt.arrayListOf(new ChoiceItem[]{
                        new ChoiceItem(1, applications.this.getString(R.string.sender_and_message), null, 4, null),
                        new ChoiceItem(2, applications.this.getString(R.string.sender_only), null, 4, null),
                        new ChoiceItem(3, applications.this.getString(R.string.nothing), null, 4, null)});
                int currentFilterMode = AppSettings.getInstance(applications.this).getSmsFilterMode();
                Function1 callbackSmsFilter = new SmsFilterSelected();
                new SingleChoiceDialog(applications.this, filterOptions, currentFilterMode, 0, false, null, callbackSmsFilter, 56, null);
            }
        });
    }

    /**
     * Maps the stored filter mode to its label. Mode 1 gives sender and message, and mode 2 gives
     * sender only. Mode 3, or any other value such as 0, falls to the default label for nothing.
     */
    private final String getSmsFilterLabel() {
        int smsFilterMode = AppSettings.getInstance(this).getSmsFilterMode();
        String label;
        switch(smsFilterMode) {
            case 1:
                label = this.getString(R.string.sender_and_message);
                break;
            case 2:
                label = this.getString(R.string.sender_only);
                break;
            default:
                label = this.getString(R.string.nothing);
        }

        return label;
    }

    /**
     * This method and the link setups that follow each open one fixed web address with an
     * ACTION_VIEW intent. A handler for that intent must exist on the device, because
     * startActivity is called without a check.
     */
    private final void setupBlogLink() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.blogRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.product-site.example/blog/")));
            }
        });
    }

    private final void setupPdfEditorLink() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.pdfEditorRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://signing-service.example/pdfedit")));
            }
        });
    }

    private final void setupForumLink() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.forumRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.company-site.example/forum")));
            }
        });
    }

    private final void setupHomeLink() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.homeRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.product-site.example/")));
            }
        });
    }

    private final void setupLinkedInLink() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.linkedInRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.linkedin.com/company/example-company/")));
            }
        });
    }

    private final void setupOpenIdConnectLink() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.openIdConnectRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.product-site.example/windows-mobile-openid-connect/")));
            }
        });
    }

    private final void setupMobileSignatureClick() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.mobileSignatureRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.product-site.example/mobile-digital-signature/")));
            }
        });
    }

    private final void setupTotpGuideLink() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.totpGuideRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.product-site.example/totp-2fa-windows-logon/")));
            }
        });
    }

    /**
     * Shows the app's store listing address, built from the store details prefix plus this app's
     * package name. It is shown as the message of a dialog, not sent through a share intent.
     */
    private final void setupShareAppClick() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.shareAppRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MaterialDialog sharePopUp = new MaterialDialog.Builder(applications.this)
                        .icon(ContextCompat.getDrawable(applications.this, R.mipmap.ic_launcher))
                        .backgroundColor(R.color.md_black_1000)
                        .textColor(R.color.text_link)
                        .message("https://play.google.com/store/apps/details?id=" + applications.this.getPackageName())
                        .positiveText(null)
                        .build();
                // The cancel listener is empty, so dismissing the dialog has no effect beyond
                // closing it.
                sharePopUp.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public final void onCancel(DialogInterface dialog) {
                    }
                });
                sharePopUp.show();
            }
        });
    }

    /**
     * Loads the stored auto-update flag into the switch. A click on the row toggles the switch and
     * then writes its new checked state back. The change only takes effect at the next onCreate,
     * because the update check runs there.
     */
    private final void setupAutoUpdateSwitch() {
        boolean autoUpdate = app.sms.AppSettings.isAutoUpdateEnabled(this);
        ((SwitchCompat)this.findCachedView(ResourceIds.autoUpdateSwitch)).setChecked(autoUpdate);
        ((RelativeLayout)this.findCachedView(ResourceIds.autoUpdateRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SwitchCompat switchView = (SwitchCompat)applications.this.findCachedView(ResourceIds.autoUpdateSwitch);
                // The toggle must come before isChecked, so the value saved is the state after the
                // click.
                switchView.toggle();
                boolean enabled = switchView.isChecked();
                app.sms.AppSettings.setAutoUpdateEnabled(applications.this, enabled);
            }
        });
    }

    /**
     * Same toggle-then-save pattern as the auto-update row, stored with setAlwaysNfc.
     */
    private final void setupAlwaysNfcSwitch() {
        boolean alwaysNfc = app.sms.AppSettings.isAlwaysNfc(this);
        ((SwitchCompat)this.findCachedView(ResourceIds.alwaysNfcSwitch)).setChecked(alwaysNfc);
        ((RelativeLayout)this.findCachedView(ResourceIds.alwaysNfcRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SwitchCompat switchView = (SwitchCompat)applications.this.findCachedView(ResourceIds.alwaysNfcSwitch);
                switchView.toggle();
                boolean enabled = switchView.isChecked();
                app.sms.AppSettings.setAlwaysNfc(applications.this, enabled);
            }
        });
    }

    /**
     * Despite the method name, this reads and writes the NFC login preference through the
     * nfcLoginSwitch and nfcLoginRow views, using the same toggle-then-save pattern.
     */
    private final void setupLockScreenSwitch() {
        boolean lockScreen = app.sms.AppSettings.isNfcLoginEnabled(this);
        ((SwitchCompat)this.findCachedView(ResourceIds.nfcLoginSwitch)).setChecked(lockScreen);
        ((RelativeLayout)this.findCachedView(ResourceIds.nfcLoginRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SwitchCompat switchView = (SwitchCompat)applications.this.findCachedView(ResourceIds.nfcLoginSwitch);
                switchView.toggle();
                boolean enabled = switchView.isChecked();
                app.sms.AppSettings.setNfcLoginEnabled(applications.this, enabled);
            }
        });
    }

    /**
     * The permission screen is opened only on Android 13 (TIRAMISU) and later. On older versions
     * nothing happens and the shown-once key is not written.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.showNotificationPermissions();
        }

    }

    private void showNotificationPermissions() {
        // Writing the key before opening the screen means that leaving the screen without granting
        // permission still counts as shown.
        SmsHelper.savePreference(this, "notificationdialogshown", "1");
        this.startActivity(new Intent(this, ActivityNotificationPermissions.class));
    }

    /**
     * Opens the OIDC settings screen, the same screen checkAccountSetup opens when account details
     * are incomplete.
     */
    private final void setupOidcRow() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.oidcSettingsRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent(applications.this, OIDCSettingsActivity.class));
            }
        });
    }

    /**
     * Creates the update manager, registers the install listener, then asks Play Core for update
     * info. If an update is available and the immediate type is allowed, the immediate flow starts
     * with request code 11. If a download has already finished, the install snackbar is shown
     * instead. Every other case is only logged.
     */
    private void checkForAppUpdate() {
        // Each call replaces the manager, so the listener registered here belongs to the newest
        // one.
        this.appUpdateManager = AppUpdateManagerFactory.create(this);
        this.appUpdateManager.registerListener(this.installStateListener);
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Log.e("AppUpdate", "OnSuccess");
            // An update is available and may be installed as an immediate update
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 11);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                this.showUpdateReadySnackbar();
            } else {
                Log.e("AppUpdate", "checkForAppUpdateAvailability: something else");
            }
        });
    }

    /**
     * The bar stays until Install is tapped or it is dismissed.
     */
    private final void showUpdateReadySnackbar() {
        RelativeLayout relParent = (RelativeLayout)this.findCachedView(ResourceIds.relParent);
        Snackbar snackbar = Snackbar.make(relParent, "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            public final void onClick(View it) {
                // The install runs only if a manager exists. This is always true when the bar came
                // from the update code in this class.
                if (applications.this.appUpdateManager != null) {
                    applications.this.appUpdateManager.completeUpdate();
                }

            }
        });
        snackbar.setActionTextColor(this.getResources().getColor(R.color.whiteColor));
        snackbar.show();
    }

    /**
     * All three promotion rows are hidden on every resume. Their click handlers each open the
     * store listing for one fixed package.
     */
    private final void setupPromoLinks() {
        ((RelativeLayout)this.findCachedView(ResourceIds.signatorAppRow)).setVisibility(View.GONE);
        ((RelativeLayout)this.findCachedView(ResourceIds.authenticatorAppRow)).setVisibility(View.GONE);
        ((RelativeLayout)this.findCachedView(ResourceIds.smsAppRow)).setVisibility(View.GONE);
        ((RelativeLayout)this.findCachedView(ResourceIds.signatorAppRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.melrotor.signator")));
            }
        });
        ((RelativeLayout)this.findCachedView(ResourceIds.authenticatorAppRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.melrotor.authenticator")));
            }
        });
        ((RelativeLayout)this.findCachedView(ResourceIds.smsAppRow)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.melrotor.sms")));
            }
        });
    }

    /**
     * The row is visible only when NotificationUtils.isSupported() returns true. When it is
     * visible, the SMS filter row gets a background with all corners rounded.
     */
    private final void setupCustomNotifications() {
        RelativeLayout customNotificationsRow = (RelativeLayout)this.findCachedView(ResourceIds.rlCustomNotifications);
        ViewUtils.setVisible(customNotificationsRow, NotificationUtils.isSupported());
        if (ViewUtils.isVisible(customNotificationsRow)) {
            RelativeLayout smsFilterRow = (RelativeLayout)this.findCachedView(ResourceIds.smsFilterRow);
            smsFilterRow.setBackground(this.getResources().getDrawable(R.drawable.ripple_all_corners, this.getTheme()));
        }

        customNotificationsRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.openAppNotificationSettings();
            }
        });
    }

    /**
     * Opens the system notification settings page for this package. The package name is passed as
     * the standard extra that selects the app.
     */
    private void openAppNotificationSettings() {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
        this.startActivity(intent);
    }

    /**
     * Asks NotificationManagerCompat whether this app may post notifications. onCreate uses the
     * answer to decide whether to offer the permission screen.
     */
    private boolean areNotificationsEnabled() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Opens the card reader screen without any permission or feature check.
     */
    private final void setupCardReaderRow() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.cardReaderRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent(applications.this, CardReaderActivity.class));
            }
        });
    }

    /**
     * Does anything only in account mode. Missing email, display name or PIN values are treated as
     * empty, and if any one of them is empty the OIDC settings screen opens. Separately, an
     * OwnNumber equal to "" opens the own-number dialog. Any exception is swallowed.
     */
    private void checkAccountSetup() {
        try {
            if (FeatureChecks.isAccountMode()) {
                if (!Intrinsics.areEqual("", "")) {
                    this.findCachedView(ResourceIds.rlOwnNumber).setVisibility(View.GONE);
                    SmsHelper.savePreference(this, "OwnNumber", "");
                }

                String storedEmail = SmsHelper.getPreference(this, "emailaddress");
                String storedDisplayName = SmsHelper.getPreference(this, "displayname");
                String storedPin = SmsHelper.getPreference(this, "securityPin");
                String emailAddress;
                String displayName;
                String securityPasscode;
                // A null preference becomes "", so the completeness check below covers both
                // missing and empty values. Example: email set, display name null and PIN set
                // gives displayName "", and the settings screen opens.
                if (storedEmail != null) {
                    emailAddress = storedEmail;
                } else {
                    emailAddress = "";
                }

                if (storedDisplayName != null) {
                    displayName = storedDisplayName;
                } else {
                    displayName = "";
                }

                if (storedPin != null) {
                    securityPasscode = storedPin;
                } else {
                    securityPasscode = "";
                }

                if (Intrinsics.areEqual(emailAddress, "") || Intrinsics.areEqual(displayName, "")
                    || Intrinsics.areEqual(securityPasscode, "")) {
                    this.startActivity(new Intent(this, OIDCSettingsActivity.class));
                }

                String ownNumber = SmsHelper.getPreference(this, "OwnNumber");
                // Only an exact "" matches here. A null OwnNumber does not match, so no dialog is
                // shown for it.
                if (Intrinsics.areEqual(ownNumber, "")) {
                    new OwnNumberDialog(this);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * The OTP card is shown only when the stored JSON object has at least one key. Both the card
     * and the row open the OTP list.
     */
    private final void setupOtpRows() {
        JSONObject jsonObject = OtpSettings.loadOtpStore(this);
        int storedCount = jsonObject.length();
        if (storedCount <= 0) {
            ((LinearLayout)this.findCachedView(ResourceIds.otpListCard)).setVisibility(View.GONE);
        } else {
            ((LinearLayout)this.findCachedView(ResourceIds.otpListCard)).setVisibility(View.VISIBLE);
        }

        LinearLayout otpListCard = (LinearLayout)this.findCachedView(ResourceIds.otpListCard);
        otpListCard.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent(applications.this, OtpList.class));
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout)this.findCachedView(ResourceIds.otpListRow);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent(applications.this, OtpList.class));
            }
        });
    }

    /**
     * Both the row and the card open the scanner directly when camera permission is held.
     * Otherwise they request the permission, and onRequestPermissionsResult opens the scanner once
     * it is granted.
     */
    private final void setupScanQrRows() {
        RelativeLayout row = (RelativeLayout)this.findCachedView(ResourceIds.scanQrRow);
        row.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (applications.this.hasCameraPermission()) {
                    applications.this.startActivity(new Intent(applications.this, qrscan.class));
                } else {
                    applications.this.requestCameraPermission();
                }

            }
        });
        LinearLayout linearLayout = (LinearLayout)this.findCachedView(ResourceIds.scanQrCard);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (applications.this.hasCameraPermission()) {
                    applications.this.startActivity(new Intent(applications.this, qrscan.class));
                } else {
                    applications.this.requestCameraPermission();
                }

            }
        });
    }

    /**
     * Stores the phone number detected by OtpSmsService under both OwnNumber and ValidatedNumber.
     * If none is detected, it falls back to a non-empty ValidatedNumber. It then hides the
     * own-number row and, when numbervalidated is "1", the verify row.
     */
    private void loadSimNumbers() {
        try {
            String phoneNumber = OtpSmsService.detectPhoneNumber(this);
            if (!Intrinsics.areEqual(phoneNumber, "")) {
                SmsHelper.savePreference(this, "OwnNumber", phoneNumber);
                SmsHelper.savePreference(this, "ValidatedNumber", phoneNumber);
            } else {
                String validatedNumber = SmsHelper.getPreference(this, "ValidatedNumber");
                if (!Intrinsics.areEqual(validatedNumber, "")) {
                    SmsHelper.savePreference(this, "OwnNumber", validatedNumber);
                }
            }

            // Reached on every path that does not throw, so after onResume the own-number row
            // stays hidden, whatever checkOwnPhoneNumber decided.
            this.findCachedView(ResourceIds.rlOwnNumber).setVisibility(View.GONE);

            String numberValidated = SmsHelper.getPreference(this, "numbervalidated");
            if (Intrinsics.areEqual(numberValidated, "1")) {
                this.findCachedView(ResourceIds.rlVerifyNumber).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // The click handler is attached even when an exception skipped the steps above, so the
        // verify row still opens the confirmation screen.
        RelativeLayout verifyNumberRow = (RelativeLayout)this.findCachedView(ResourceIds.rlVerifyNumber);
        verifyNumberRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                applications.this.startActivity(new Intent(applications.this, ConfirmNumberActivity.class));
            }
        });
    }

    /**
     * Returns true only when camera permission is currently granted. It is checked again on every
     * click, so a permission revoked in system settings is requested again.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Has three cases: a number from CountryCodeProvider hides the row and saves it under both
     * keys; otherwise a non-empty ValidatedNumber hides the row and is copied into OwnNumber;
     * otherwise the row is shown so the user can enter a number.
     */
    private final void checkOwnPhoneNumber() {
        try {
            String phoneNumber = CountryCodeProvider.getMyPhoneNumber(this);
            if (!Intrinsics.areEqual(phoneNumber, "")) {
                this.findCachedView(ResourceIds.rlOwnNumber).setVisibility(View.GONE);
                SmsHelper.savePreference(this, "OwnNumber", phoneNumber);
                SmsHelper.savePreference(this, "ValidatedNumber", phoneNumber);
            } else {
                String validatedNumber = SmsHelper.getPreference(this, "ValidatedNumber");
                if (!Intrinsics.areEqual(validatedNumber, "")) {
                    this.findCachedView(ResourceIds.rlOwnNumber).setVisibility(View.GONE);
                    SmsHelper.savePreference(this, "OwnNumber", validatedNumber);
                } else {
                    this.findCachedView(ResourceIds.rlOwnNumber).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        RelativeLayout relativeLayout = (RelativeLayout)this.findCachedView(ResourceIds.rlOwnNumber);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                new OwnNumberDialog(applications.this);
            }
        });
    }

    /**
     * The result arrives in onRequestPermissionsResult with cameraRequestCode, and the scanner
     * opens there only if permission was granted.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, this.cameraRequestCode);
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedView(int id) {
        // A view that findViewById cannot find is not cached and comes back as null. Callers cast
        // and use the result straight away, so an id missing from the layout throws at the caller.
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }

        return view;
    }

}
