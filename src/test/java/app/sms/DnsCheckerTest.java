package app.sms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.melrotor.authenticator.R;
import com.melrotor.sms.activity.HomeActivityTest;
import com.melrotor.sms.activity.SettingsActivity;

import models.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.DnsServer;

@RunWith(RobolectricTestRunner.class)
public class DnsCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() throws Exception {
        new HomeActivityTest().freshDevice();
        DnsServer.start();
    }

    @Test
    public void turningTipOfTheDayOnAppliesTheTxtConfigAndShowsTheTip() throws Exception {
        DnsServer.put("lookup.example", "TXT", "{'b':'1','v':'1','t':'Say /'hi/'/nto Ann','ti':'t-42'}");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rowTipOfDay).performClick(); // on by default: off
        settings.findViewById(R.id.rowTipOfDay).performClick(); // on again: the lookup
        HomeActivityTest.await(() -> !helpers.AppSettings.getConversationsDao(app).getConversations().isEmpty());

        List<Conversation> conversations = helpers.AppSettings.getConversationsDao(app).getConversations();
        assertEquals("TipSender", conversations.get(0).getTitle());
        assertEquals("Say \"hi\"\nto Ann", conversations.get(0).getSnippet());
        assertEquals(1, (int) SmsHelper.getPreferenceInt(app, "useBetaFeatures"));
        assertEquals(1, (int) SmsHelper.getPreferenceInt(app, "useVirtualSIM"));
        assertEquals("t-42", SmsHelper.getPreference(app, "tipofthedayid"));
    }

    @Test
    public void blacklistAnswersAListedNumberAndCachesIt() throws Exception {
        DnsServer.put("4917600000002.smsbl.bl.acme.example", "A", "127.0.0.2");
        DnsServer.put("4917600000003.49.smsbl.bl.acme.example", "A", "127.0.0.4");
        SmsHelper.savePreference(app, "dnsdomain", "bl.acme.example");
        SmsHelper.savePreference(app, "checkglobal", "1");
        new DnsChecker().checkRemoteBlacklist(app, "4917612345678", 1000, true);
        new DnsChecker().checkRemoteBlacklist(app, "4917600000002", 1000, true);
        HomeActivityTest.await(() -> SmsHelper.getStoredString(app, "dns:4917600000002").equals("127.0.0.2"));
        assertEquals("127.0.0.2", AppSettings.lookupAddress("4917600000002", ""));
        assertEquals("", SmsHelper.getStoredString(app, "dns:4917612345678"));
        assertEquals("", AppSettings.lookupAddress("4917612345678", ""));

        // With the own number's country known, the country's list is asked.
        SmsHelper.savePreference(app, "OwnNumber", "+4915112345678");
        SmsHelper.savePreference(app, "checklocal", "1");
        new DnsChecker().checkRemoteBlacklist(app, "4917600000003", 1000, true);
        HomeActivityTest.await(() -> SmsHelper.getStoredString(app, "49dns:4917600000003").equals("127.0.0.4"));
        assertEquals("127.0.0.4", AppSettings.lookupAddress("4917600000003", "49"));
    }
}
