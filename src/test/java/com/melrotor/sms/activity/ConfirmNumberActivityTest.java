package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.ads.PrefsStore;
import app.sms.SmsHelper;

import com.melrotor.authenticator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AndroidKeyStoreProvider;
import standin.OtpServer;

/** Confirming the own number with a code by SMS, against the OTP service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmNumberActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Field instance = PrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AndroidKeyStoreProvider.install();
        OtpServer.start();
    }

    /** Runs the main looper while background requests go on, until the condition holds (10 s at most). */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The newest SMS the service sent to the number, "" if none. */
    private static String lastSmsTo(String number) {
        try {
            List<String> lines = Files.readAllLines(OtpServer.OUTBOX.toPath());
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (lines.get(i).startsWith(number + "\t")) return lines.get(i);
            }
        } catch (Exception e) {
            // no SMS yet
        }
        return "";
    }

    private String pref(String key) {
        return SmsHelper.getPreference(app, key);
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types the number, asks for a code and waits for the server's SMS; returns its code. */
    private String requestCode(ConfirmNumberActivity a, String typed, String number) throws Exception {
        field(a, R.id.EditOwnNumber).setText(typed);
        String before = lastSmsTo("+" + number);
        a.findViewById(R.id.requestOtpButton).performClick();
        assertTrue("SMS sent", await(() -> !lastSmsTo("+" + number).equals(before)
                && pref("authenticationMobileNumber").equals(number) && !pref("authenticationId").isEmpty()));
        String sms = lastSmsTo("+" + number);
        assertTrue(sms, sms.contains(app.getString(R.string.otp_message)));
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    @Test
    public void simNumberPrefillsTheScreenAndGetsTheCode() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+49 170 1112223");
        ConfirmNumberActivity a = Robolectric.buildActivity(ConfirmNumberActivity.class).setup().get();
        assertEquals("491701112223", field(a, R.id.EditOwnNumber).getText().toString());

        requestCode(a, "491701112223", "491701112223");
        assertEquals(View.VISIBLE, a.findViewById(R.id.validateOtpButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.requestOtpButton).getVisibility());
    }

    @Test
    public void storedNumberPrefillsTheScreenAndATooShortOneIsRefused() {
        SmsHelper.savePreference(app, "OwnNumber", "4915100011122");
        ConfirmNumberActivity a = Robolectric.buildActivity(ConfirmNumberActivity.class).setup().get();
        assertEquals("4915100011122", field(a, R.id.EditOwnNumber).getText().toString());

        field(a, R.id.EditOwnNumber).setText("+12 345");
        a.findViewById(R.id.requestOtpButton).performClick();
        assertEquals("12345", field(a, R.id.EditOwnNumber).getText().toString());
        assertEquals("4915100011122", pref("OwnNumber"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.requestOtpButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.validateOtpButton).getVisibility());
        assertFalse(a.isOtpRequested());
    }

    @Test
    public void theReceivedCodeValidatesTheNumberAndClosesTheScreen() throws Exception {
        ConfirmNumberActivity a = Robolectric.buildActivity(ConfirmNumberActivity.class).setup().get();
        String code = requestCode(a, "0049 (171) 222-3334", "491712223334");
        assertEquals("491712223334", pref("OwnNumber"));

        field(a, R.id.otpEditText).setText(code);
        a.findViewById(R.id.validateOtpButton).performClick();
        assertTrue("screen closed", await(a::isFinishing));
        assertEquals("1", pref("numbervalidated"));

        applications apps = Robolectric.buildActivity(applications.class).setup().get();
        assertEquals(View.GONE, apps.findViewById(R.id.rlVerifyNumber).getVisibility());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rowConfirmNumber).getVisibility());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() throws Exception {
        ConfirmNumberActivity a = Robolectric.buildActivity(ConfirmNumberActivity.class).setup().get();
        String code = requestCode(a, "+49 172 3334445", "491723334445");
        StringBuilder wrong = new StringBuilder();
        for (char c : code.toCharArray()) wrong.append((char) ('0' + (c - '0' + 1) % 10));

        field(a, R.id.otpEditText).setText(wrong.toString());
        a.findViewById(R.id.validateOtpButton).performClick();
        long end = System.currentTimeMillis() + 3000; // the server's answer comes back well within this
        await(() -> System.currentTimeMillis() > end);
        assertFalse(a.isFinishing());
        assertNotEquals("1", pref("numbervalidated"));
    }

    @Test
    public void ownNumberDialogStoresTheNumberTheScreenShows() {
        OIDCSettingsActivity settings = Robolectric.buildActivity(OIDCSettingsActivity.class).setup().get();
        settings.findViewById(R.id.ownNumberRow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditOwnNumber)).setText("+49 (160) 555 6667");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("491605556667", pref("OwnNumber"));

        ConfirmNumberActivity a = Robolectric.buildActivity(ConfirmNumberActivity.class).setup().get();
        assertEquals("491605556667", field(a, R.id.EditOwnNumber).getText().toString());
    }
}
