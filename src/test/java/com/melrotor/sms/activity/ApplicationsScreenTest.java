package com.melrotor.sms.activity;

import static com.melrotor.sms.activity.SettingsActivityTest.choose;
import static com.melrotor.sms.activity.SettingsActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.sms.OtpSettings;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.melrotor.authenticator.R;
import com.melrotor.sms.services.M2MService;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The applications screen: its rows, cards and the start-up checks on a phone and a tablet. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsScreenTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = application.getSharedPreferences("CodeB", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        SettingsActivityTest.freshProcess();
        standin.AndroidKeyStoreProvider.install();
    }

    private applications open() {
        return Robolectric.buildActivity(applications.class).setup().get();
    }

    @Test
    public void rowsStoreTheirSettingsThroughTheAppsFlagsAndOpenLinks() {
        applications a = open();
        a.findViewById(R.id.smsFilterRow).performClick();
        assertEquals("Sender and message", choose("Nothing"));
        assertEquals("Nothing", ((TextView) a.findViewById(R.id.smsFilterLabel)).getText().toString());
        assertEquals(3, prefs.getInt("replyMode", 0));
        a.findViewById(R.id.autoUpdateRow).performClick();
        a.findViewById(R.id.alwaysNfcRow).performClick();
        a.findViewById(R.id.nfcLoginRow).performClick();
        assertTrue(app.sms.AppSettings.isAutoUpdateEnabled(application));
        assertTrue(app.sms.AppSettings.isAlwaysNfc(application));
        assertTrue(app.sms.AppSettings.isNfcLoginEnabled(application));
        a.findViewById(R.id.alwaysNfcRow).performClick();
        assertFalse(app.sms.AppSettings.isAlwaysNfc(application));
        assertEquals(-1, prefs.getInt("alwaysnfc", 0));

        a.findViewById(R.id.totpGuideRow).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.product-site.example/totp-2fa-windows-logon/", link.getDataString());
        a.findViewById(R.id.shareAppRow).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.materialDialogMessage);
        assertEquals("https://play.google.com/store/apps/details?id=com.melrotor.authenticator", message.getText().toString());
    }

    @Test
    public void otpCardShowsOnlyWithEntriesAndTheQrCardAsksForTheCamera() throws Exception {
        applications a = open();
        assertEquals(View.GONE, a.findViewById(R.id.otpListCard).getVisibility());
        a.findViewById(R.id.otpListRow).performClick();
        assertEquals(OtpList.class.getName(), started(a));
        OtpSettings.saveOtpStore(application, new JSONObject().put("alice@acme.example",
                new JSONObject().put("secret", "JBSWY3DPEHPK3PXP").put("issuer", "Acme")));
        a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.otpListCard).getVisibility());
        a.findViewById(R.id.otpListCard).performClick();
        assertEquals(OtpList.class.getName(), started(a));

        a.findViewById(R.id.scanQrCard).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(a));
        shadowOf(application).grantPermissions("android.permission.CAMERA");
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(qrscan.class.getName(), started(a));
        a.findViewById(R.id.scanQrRow).performClick();
        assertEquals(qrscan.class.getName(), started(a));
    }

    @Test
    public void screenRowsOpenTheirScreensAndTheOwnNumberIsStored() {
        applications a = open();
        int[] rows = {R.id.cardReaderRow, R.id.oidcSettingsRow, R.id.rlVerifyNumber};
        Class<?>[] screens = {CardReaderActivity.class, OIDCSettingsActivity.class, ConfirmNumberActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(a));
        }
        a.findViewById(R.id.rlOwnNumber).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditOwnNumber)).setText("+49 171 2345678");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("491712345678", prefs.getString("OwnNumber", ""));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGetsTheReducedScreenWithABackArrowAndNoStartUpChecks() {
        prefs.edit().putString("accountMode", "1").commit();
        applications a = open();
        assertEquals(View.GONE, a.findViewById(R.id.oidcSettings).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.autoUpdateRow).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rlTheme).getVisibility());
        assertNotNull(((Toolbar) a.findViewById(R.id.appTopToolbar)).getNavigationIcon());
        assertEquals(a.getString(R.string.applicationstring), a.getSupportActionBar().getTitle().toString());
        assertNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void phoneStartOffersNotificationsOnceOpensAccountSetupAndStartsTheLink() throws Exception {
        shadowOf(application.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        prefs.edit().putString("accountMode", "1").putString("emailaddress", "bob@acme.example").commit();
        applications a = open();
        java.util.List<String> screens = new java.util.ArrayList<>();
        for (String next = started(a); next != null; next = started(a)) {
            screens.add(next);
        }
        assertTrue(screens.contains(ActivityNotificationPermissions.class.getName()));
        assertTrue(screens.contains(OIDCSettingsActivity.class.getName()));
        assertEquals(M2MService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        assertEquals("1", prefs.getString("notificationdialogshown", ""));
        assertEquals("Own phone number", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        prefs.edit().putString("displayname", "Bob").putString("securityPin", "1234").putString("OwnNumber", "4917100000").commit();
        int dialogs = ShadowDialog.getShownDialogs().size();
        a = open();
        assertNull(started(a));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void autoUpdateRunsPlaysUpdateCheckWhichStopsWithoutThePlayStore() throws Exception {
        app.sms.AppSettings.setAutoUpdateEnabled(application, true);
        applications a = open();
        Field field = applications.class.getDeclaredField("appUpdateManager");
        field.setAccessible(true);
        Task<?> info = ((AppUpdateManager) field.get(a)).getAppUpdateInfo();
        for (int i = 0; i < 100 && !info.isComplete(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(info.isSuccessful());
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, ((InstallException) info.getException()).getErrorCode());
    }
}
