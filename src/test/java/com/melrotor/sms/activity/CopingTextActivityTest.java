package com.melrotor.sms.activity;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.Intent;

import app.sms.SmsHelper;

import com.melrotor.authenticator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopingTextActivityTest {
    private static Activity show(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopingTextActivity.class).putExtra("thread_title", text);
        return Robolectric.buildActivity(CopingTextActivity.class, intent).setup().get();
    }

    @Test
    public void webMailAndPhoneAreLinkedUntilUrlsAreSwitchedOff() {
        String text = "Visit https://acme.example/help, mail help@acme.example or call +4917612345678";
        assertArrayEquals(new String[]{"https://acme.example/help", "mailto:help@acme.example", "tel:+4917612345678"},
                SelectTextActivityTest.links(show(text), R.id.threadText));
        SmsHelper.savePreferenceNow(RuntimeEnvironment.getApplication(), "disableurl", "1");
        assertArrayEquals(new String[0], SelectTextActivityTest.links(show(text), R.id.threadText));
    }
}
