package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sms.SmsSender;

import com.melrotor.authenticator.R;

import helpers.AppSettings;
import helpers.MessagesDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() throws Exception {
        standin.DeviceProviders.install();
        // The app's database helper is a process-wide singleton; each test has a new application.
        Field instance = MessagesDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the app's background threads work, running what they hand to the main thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("background work did not finish", done.getAsBoolean());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sentMessagesShowNewestFirstAndTheDeleteAnswerRemovesOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyText).getVisibility());

        new SmsSender().sendMessage(app, "+4917612345678", "", "Your code is 123456");
        RecyclerView list = home.findViewById(R.id.conversationsList);
        await(() -> list.getAdapter().getItemCount() == 1);
        Thread.sleep(1100); // the app stamps messages with the real clock, in seconds
        new SmsSender().sendMessage(app, "TipSender", "", "A tip");
        await(() -> list.getAdapter().getItemCount() == 2);

        // The SMS store holds both in their threads, unread; the badge counts two conversations.
        long thread = Telephony.Threads.getOrCreateThreadId(app, "+4917612345678");
        try (Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"body", "type", "read"},
                "thread_id = ?", new String[]{String.valueOf(thread)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Your code is 123456", c.getString(0));
            assertEquals(1, c.getInt(1));
            assertEquals(0, c.getInt(2));
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(2, shadowOf(notifications).getAllNotifications().get(0).number);

        assertEquals(View.GONE, home.findViewById(R.id.emptyText).getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View newest = list.getChildAt(0);
        assertEquals("TipSender", text(newest, R.id.tvConversationTitle));
        assertEquals("A tip", text(newest, R.id.tvConversationDesc));
        assertEquals("+4917612345678", text(list.getChildAt(1), R.id.tvConversationTitle));

        // Tapping the older conversation opens its message; its delete answer removes it.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("Your code is 123456", opened.getStringExtra("thread_title"));
        assertEquals("+4917612345678", opened.getStringExtra("thread_number"));
        assertEquals("1", opened.getStringExtra("show_report"));
        SelectTextActivity select = Robolectric.buildActivity(SelectTextActivity.class, opened).setup().get();
        select.findViewById(R.id.deleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvAlertOk).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(home).receiveResult(opened, shadowOf(select).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, AppSettings.getConversationsDao(app).getConversations().size());
        assertEquals(1, shadowOf(notifications).getAllNotifications().get(0).number); // the badge follows
        try (Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
