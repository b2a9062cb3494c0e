package com.melrotor.sms.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import app.sms.SmsHelper;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectTextActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent message(String text, String number) {
        return new Intent(RuntimeEnvironment.getApplication(), SelectTextActivity.class)
                .putExtra("thread_title", text).putExtra("thread_number", number).putExtra("show_report", "1");
    }

    static String[] links(Activity activity, int textId) {
        CharSequence text = ((TextView) activity.findViewById(textId)).getText();
        List<String> urls = new ArrayList<>();
        if (text instanceof Spanned) {
            for (URLSpan span : ((Spanned) text).getSpans(0, text.length(), URLSpan.class)) {
                urls.add(span.getURL());
            }
        }
        return urls.toArray(new String[0]);
    }

    @Test
    public void confirmedReportMailsSenderAndTextToTheSetServer() throws Exception {
        GreenMail mail = standin.MailServer.start();
        mail.purgeEmailFromAllMailboxes();
        SmsHelper.savePreferenceNow(app, "reportsmtpserver", "127.0.0.1");
        Activity screen = Robolectric.buildActivity(SelectTextActivity.class, message("You won! Call now", "+4917600000001")).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llReport).getVisibility());

        screen.findViewById(R.id.reportButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertOk).performClick();

        assertTrue(mail.waitForIncomingEmail(5000, 1));
        MimeMessage report = mail.getReceivedMessages()[0];
        assertEquals("spam@acme.example", GreenMailUtil.getAddressList(report.getFrom()));
        assertEquals("sms@acme.example", GreenMailUtil.getAddressList(report.getAllRecipients()));
        assertEquals("[Acme] SPAM Report", report.getSubject());
        assertEquals("Sender: +4917600000001\r\n\r\nSMS: You won! Call now", GreenMailUtil.getBody(report));
    }

    @Test
    public void textIsLinkedAsTheUrlSettingsAllowAndCopied() {
        String otp = "otpauth://totp/Acme:ann?secret=JBSWY3DPEHPK3PXP&issuer=Acme";
        Activity screen = Robolectric.buildActivity(SelectTextActivity.class, message("Add " + otp + " now", "Acme")).setup().get();
        assertArrayEquals(new String[]{otp}, links(screen, R.id.messageText));

        String sign = "codebsign://docs.acme.example/sign?fileid=7&hash=ab12";
        screen = Robolectric.buildActivity(SelectTextActivity.class, message("Sign " + sign + " or https://acme.example", "Acme")).setup().get();
        assertArrayEquals(new String[]{sign}, links(screen, R.id.messageText));

        screen = Robolectric.buildActivity(SelectTextActivity.class, message("See https://acme.example/x", "Acme")).setup().get();
        assertArrayEquals(new String[]{"https://acme.example/x"}, links(screen, R.id.messageText));
        screen.findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("See https://acme.example/x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SmsHelper.savePreferenceNow(app, "disableurl", "1");
        screen = Robolectric.buildActivity(SelectTextActivity.class, message("See https://acme.example/x", "Acme")).setup().get();
        assertArrayEquals(new String[0], links(screen, R.id.messageText));
    }
}
