package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.authenticator.R;

import helpers.DisplayPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockedNumberActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() {
        standin.DeviceProviders.install();
    }

    private static List<String> shown(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's animations
        RecyclerView list = screen.findViewById(R.id.blockedNumbersList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.tvBlockedNumber)).getText().toString());
        }
        return numbers;
    }

    private static void enter(String number) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAddNumber)).setText(number);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
    }

    @Test
    public void numbersAreAddedEditedDeletedAndCopiedOnTheSystemList() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rlBlockedNumber).performClick();
        assertEquals(BlockedNumberActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(BlockedNumberActivity.class).setup().get();
        screen.findViewById(R.id.addBlockedNumber).performClick();
        enter("+4917612345678");
        screen.findViewById(R.id.addBlockedNumber).performClick();
        enter("+4915198765432");
        assertEquals(Arrays.asList("+4915198765432", "+4917612345678"), shown(screen));

        // A tap edits: the changed number takes the old one's place.
        RecyclerView list = screen.findViewById(R.id.blockedNumbersList);
        list.getChildAt(1).performClick();
        assertEquals("+4917612345678", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAddNumber)).getText().toString());
        enter("+4917600000001");
        assertEquals(Arrays.asList("+4915198765432", "+4917600000001"), shown(screen));

        // A long press selects; copy takes the selected number, delete takes it off the list.
        list.getChildAt(1).performLongClick();
        screen.findViewById(R.id.menu_menu_cab_copy_number).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+4917600000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.asList("+4915198765432", "+4917600000001"), shown(screen));
        list.getChildAt(0).performLongClick();
        screen.findViewById(R.id.menu_cab_delete).performClick();
        assertEquals(Arrays.asList("+4917600000001"), shown(screen));
        assertEquals(Arrays.asList("+4917600000001"), DisplayPrefs.getBlockedNumbers(app));
    }
}
