package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.melrotor.authenticator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    @Test
    public void notificationScreenSkipGoesHome() {
        ActivityController<ActivityNotificationPermissions> c = Robolectric.buildActivity(ActivityNotificationPermissions.class).setup();
        ActivityNotificationPermissions a = c.get();
        ((TextView) a.findViewById(R.id.tvSkip)).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
