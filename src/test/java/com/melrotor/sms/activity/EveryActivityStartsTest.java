package com.melrotor.sms.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Every activity of the manifest starts, with what its callers hand it, and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class EveryActivityStartsTest {
    @Test
    @SuppressWarnings("unchecked")
    public void everyManifestActivityStartsAndShowsItsLayout() throws Exception {
        standin.AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Intent> given = new HashMap<>();
        given.put("ShareOTP", new Intent().putExtra("key", "Acme:alice@example.com").putExtra("issuer", "Acme")
                .putExtra("digits", "6").putExtra("period", "30").putExtra("secret", "JBSWY3DPEHPK3PXP")
                .putExtra("id", "1").putExtra("algorithm", "SHA1"));
        given.put("SelectTextActivity", new Intent().putExtra("thread_title", "Hello https://example.com")
                .putExtra("thread_number", "+4512345678").putExtra("show_report", "1"));
        given.put("CopingTextActivity", new Intent().putExtra("thread_title", "Hello"));
        given.put("OIDCPopupActivity", new Intent().putExtra("client_id", "client").putExtra("redirect_uri", "https://rp.example/cb")
                .putExtra("at", "token"));
        given.put("Deeplink", new Intent(Intent.ACTION_VIEW, Uri.parse("otpauth://totp/Acme:alice?secret=JBSWY3DPEHPK3PXP&issuer=Acme")));
        given.put("CardReaderActivity", new Intent().putExtra("hash", "00"));
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            Intent intent = given.getOrDefault(cls.getSimpleName(), new Intent()).setClassName(app, info.name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(info.name + " shows its layout", activity.isFinishing() || content.getChildCount() > 0);
        }
    }
}
