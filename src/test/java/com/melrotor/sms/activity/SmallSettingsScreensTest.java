package com.melrotor.sms.activity;

import static com.melrotor.sms.activity.SettingsActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.sms.CallBlocker;
import app.sms.OtpSettings;
import app.sms.UrlScanner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.melrotor.authenticator.R;

import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Advanced settings, SMS filter, anti-phishing, identity, mail and OIDC settings. */
@RunWith(RobolectricTestRunner.class)
public class SmallSettingsScreensTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = application.getSharedPreferences("CodeB", Context.MODE_PRIVATE);

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static boolean on(Activity a, int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    /** Lets the app's background request finish and its answer reach the main thread. */
    private boolean waitFor(String key) throws InterruptedException {
        for (int i = 0; i < 250 && prefs.getString(key, "").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return !prefs.getString(key, "").isEmpty();
    }

    @Test
    public void advancedSwitchesStoreZeroOrOneAndReadOtherValuesAsZero() {
        prefs.edit().putString("CheckAuth", "yes").putString("PubAuth", "1").commit();
        AdvancedSettings a = open(AdvancedSettings.class);
        assertEquals("0", prefs.getString("CheckAuth", ""));
        assertFalse(on(a, R.id.checkAuthSwitch));
        assertTrue(on(a, R.id.pubAuthSwitch));
        a.findViewById(R.id.checkAuthRow).performClick();
        a.findViewById(R.id.pubAuthRow).performClick();
        assertEquals("1", prefs.getString("CheckAuth", ""));
        assertEquals("0", prefs.getString("PubAuth", ""));
        assertTrue(on(a, R.id.checkAuthSwitch));
    }

    @Test
    public void smsFilterStoresItsDefaultsAndTheFiltersReadTheSwitches() {
        SMSFilter f = open(SMSFilter.class);
        for (String key : new String[]{"blockvoip", "blockhomograph", "invalidateshortener", "blockpremium"}) {
            assertEquals(key, "1", prefs.getString(key, ""));
        }
        for (String key : new String[]{"onlymobilenumbers", "onlyvalidnumbers", "disableurl", "invalidateurl"}) {
            assertEquals(key, "0", prefs.getString(key, ""));
        }
        assertTrue(UrlScanner.checkHomograph("pаypal", application)); // Cyrillic "а"
        assertEquals("https://acme.example", UrlScanner.cleanUrl("https://acme.example", application));
        assertFalse(CallBlocker.isBlocked("4930123456", application));
        f.findViewById(R.id.blockHomographRow).performClick();
        f.findViewById(R.id.invalidateUrlRow).performClick();
        f.findViewById(R.id.onlyMobileNumbersRow).performClick();
        assertFalse(on(f, R.id.blockHomographSwitch));
        assertFalse(UrlScanner.checkHomograph("pаypal", application));
        assertEquals("acme. example", UrlScanner.cleanUrl("https://acme.example", application));
        assertTrue(CallBlocker.isBlocked("4930123456", application)); // a fixed line, no longer let through
    }

    @Test
    public void antiPhishingStoresTheCleanedDomainWhenACheckIsTurnedOn() {
        AntiPhishing a = open(AntiPhishing.class);
        assertEquals(a.getString(R.string.dns_domain), prefs.getString("dnsdomain", ""));
        type(a, R.id.dnsdomain, " https://bl.example.org:53/ ");
        a.findViewById(R.id.checkLocalRow).performClick();
        assertEquals("1", prefs.getString("checklocal", ""));
        assertEquals("bl.example.org.53", prefs.getString("dnsdomain", ""));
        type(a, R.id.dnsdomain, "other.example");
        a.findViewById(R.id.checkLocalRow).performClick();
        assertEquals("0", prefs.getString("checklocal", ""));
        assertEquals("bl.example.org.53", prefs.getString("dnsdomain", ""));
        type(a, R.id.dnsdomain, "nodot");
        a.findViewById(R.id.checkGlobalRow).performClick();
        assertEquals("1", prefs.getString("checkglobal", ""));
        assertEquals("bl.example.org.53", prefs.getString("dnsdomain", ""));
    }

    @Test
    public void identityStoresTheAccountAndFetchesTheNodesConfig() throws Exception {
        standin.NodeServer.start();
        IdentitySettings s = open(IdentitySettings.class);
        type(s, R.id.busername, "alice");
        type(s, R.id.nodeurl, " https://node.acme.example/ ");
        type(s, R.id.firstpassword, "s3cret");
        type(s, R.id.secondpassword, "s3cret");
        s.findViewById(R.id.saveButton).performClick();
        assertEquals("node.acme.example", prefs.getString("nodeurl", ""));
        assertTrue(waitFor("mqttsslport"));
        assertEquals(standin.NodeServer.DEFAULT_TOPIC, OtpSettings.getDefaultTopic(application));
        assertEquals(String.valueOf(standin.NodeServer.MQTT_PORT), OtpSettings.getMqttPort(application));
        assertEquals(String.valueOf(standin.NodeServer.MQTT_SSL_PORT), OtpSettings.getMqttSslPort(application));
        assertEquals("alice", prefs.getString("username", ""));
        assertEquals("s3cret", prefs.getString("password", ""));
        // Android 12+ without the exact-alarm permission: the dialog offers the system screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertOk).performClick();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", started(s));
    }

    @Test
    public void identityKeepsThePasswordWhenTheTwoDifferAndTheNodeWhenItIsEmpty() {
        prefs.edit().putString("nodeurl", "node.acme.example").putString("password", "old").commit();
        IdentitySettings s = open(IdentitySettings.class);
        type(s, R.id.busername, "alice");
        type(s, R.id.nodeurl, "");
        type(s, R.id.firstpassword, "new1");
        type(s, R.id.secondpassword, "new2");
        s.findViewById(R.id.saveButton).performClick();
        assertEquals("alice", prefs.getString("username", ""));
        assertEquals("old", prefs.getString("password", ""));
        assertEquals("node.acme.example", prefs.getString("nodeurl", ""));
    }

    @Test
    public void mailSettingsKeepOneOfSslAndTlsAndSaveSendsTheTestMail() throws Exception {
        GreenMail server = standin.MailServer.start();
        MailSettingsActivity m = open(MailSettingsActivity.class);
        m.findViewById(R.id.sslRow).performClick();
        m.findViewById(R.id.tlsRow).performClick();
        assertEquals("0", prefs.getString("mailusessl", ""));
        assertEquals("1", prefs.getString("mailusetls", ""));
        assertFalse(on(m, R.id.sslSwitch));
        m.findViewById(R.id.tlsRow).performClick();
        m.findViewById(R.id.sms2EmailRow).performClick();
        assertEquals("1", prefs.getString("enableSMS2EMAIL", ""));
        type(m, R.id.smtpserveraddress, " http://localhost/ ");
        type(m, R.id.senderaddress, "phone@acme.example");
        type(m, R.id.recipientaddress, "me@acme.example");
        int before = server.getReceivedMessages().length;
        m.findViewById(R.id.saveButton).performClick();
        assertEquals("localhost", prefs.getString("smtpserver", ""));
        assertEquals("me@acme.example", prefs.getString("smtprecipientaddress", ""));
        assertTrue(server.waitForIncomingEmail(10000, before + 1));
        MimeMessage mail = server.getReceivedMessages()[before];
        assertEquals("CodeB Test Mail", mail.getSubject());
        assertEquals("Congratulations. Your email configuration works!", GreenMailUtil.getBody(mail).trim());
        assertEquals("me@acme.example", GreenMailUtil.getAddressList(mail.getAllRecipients()));
    }

    @Test
    public void oidcSettingsStoreTheIdentityAndRestartTheAppOnAChange() {
        OIDCSettingsActivity o = open(OIDCSettingsActivity.class);
        o.findViewById(R.id.ownNumberRow).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.EditOwnNumber) != null);
        type(o, R.id.emailaddress, "bob@acme");
        type(o, R.id.displayname, "Bob");
        type(o, R.id.securityPin, "1234");
        o.findViewById(R.id.saveButton).performClick();
        assertEquals("", prefs.getString("emailaddress", ""));
        assertEquals("Bob", prefs.getString("displayname", ""));
        assertEquals("1234", prefs.getString("securityPin", ""));
        Intent restart = shadowOf(o).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        type(o, R.id.emailaddress, "bob@acme.example");
        o.findViewById(R.id.saveButton).performClick();
        assertEquals("bob@acme.example", prefs.getString("emailaddress", ""));
        assertEquals(SplashActivity.class.getName(), started(o));
        o.findViewById(R.id.saveButton).performClick();
        assertEquals(null, started(o));
    }
}
