package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melrotor.authenticator.R;
import com.melrotor.sms.MainApp;

import helpers.NotificationUtils;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, reached from the home screen's menu: each row as the user uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * app.sms.AppSettings keeps its switches in statics, and AppCompatDelegate every activity's delegate (a night mode
     * change recreates each one); each test starts as a new process, without the earlier tests' activities.
     */
    static void freshProcess() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        for (String name : new String[]{"autoUpdateFlag", "tipOfDayFlag", "alwaysNfcFlag", "nfcLoginFlag"}) {
            Field f = app.sms.AppSettings.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(null, 0);
        }
        Field store = app.sms.AppSettings.class.getDeclaredField("otpStoreCache");
        store.setAccessible(true);
        store.set(null, "");
    }

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** Picks the entry titled title in the single-choice dialog on screen; returns the one checked before. */
    static String choose(String title) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String checked = String.valueOf(list.getAdapter().getItem(list.getCheckedItemPosition()));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return checked;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean on(Activity a, int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    @Test
    public void homeMenuOpensSettingsAndTheSplashOpensTheAppListWhenAsked() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.appTopToolbar)).getMenu();
        assertEquals(home.getString(R.string.settings), menu.findItem(R.id.menuSettings).getTitle().toString());
        menu.performIdentifierAction(R.id.menuSettings, 0);
        assertEquals(SettingsActivity.class.getName(), started(home));

        application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putString("appListRequested", "1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertEquals(applications.class.getName(), started(splash));
    }

    @Test
    public void darkModeRowSwapsTheThemeModeAndTheNightMode() {
        SettingsActivity s = open();
        assertFalse(on(s, R.id.switchDarkMode));
        s.findViewById(R.id.rowDarkMode).performClick();
        assertEquals(2, application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).getInt("themeMode", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        s = open();
        assertTrue(on(s, R.id.switchDarkMode));
        s.findViewById(R.id.rowDarkMode).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).getInt("themeMode", 0));
    }

    @Test
    public void choiceRowsOpenWithTheStoredChoiceAndStoreThePick() {
        application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putLong("mmsLimit", 614400L).commit();
        SettingsActivity s = open();
        s.findViewById(R.id.rowFontSize).performClick();
        assertEquals("Medium", choose("Large"));
        assertEquals("Large", text(s, R.id.textFontSize));
        s.findViewById(R.id.rowMmsLimit).performClick();
        assertEquals("600 KB", choose("No limit"));
        assertEquals(-1L, application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).getLong("mmsLimit", 0));
        assertEquals("No limit", text(s, R.id.textMmsLimit));
        s.findViewById(R.id.rowReplyMode).performClick();
        assertEquals("Sender and message", choose("Nothing"));
        assertEquals("Nothing", text(s, R.id.textReplyMode));
        s = open();
        assertEquals("Large", text(s, R.id.textFontSize));
        assertEquals("Nothing", text(s, R.id.textReplyMode));
    }

    /** System.exit ends the test's process unless it is stopped (Java 17 security manager). */
    @SuppressWarnings("removal")
    static int exitStatusOf(Runnable action) {
        SecurityManager watch = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new IllegalStateException("exit " + status);
            }
        };
        System.setSecurityManager(watch);
        try {
            action.run();
            return -1;
        } catch (IllegalStateException e) {
            return Integer.parseInt(e.getMessage().substring(5));
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void languageRowStoresTheSwitchExitsAndMainAppForcesEnglish() {
        SettingsActivity s = open();
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals(View.VISIBLE, s.findViewById(R.id.rlLanguage).getVisibility());
        assertEquals(0, exitStatusOf(() -> s.findViewById(R.id.rlLanguage).performClick()));
        assertTrue(application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).getBoolean("languageSwitch", false));
        // The next start: English is forced while the app's notifications are off.
        shadowOf(application.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("de", application.getResources().getConfiguration().locale.getLanguage());
        ((MainApp) application).onCreate();
        assertEquals("en", application.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void switchesStoreTheirValueAndKeepItWhenTheScreenIsOpenedAgain() {
        SettingsActivity s = open();
        assertTrue(on(s, R.id.switchTipOfDay));
        assertFalse(on(s, R.id.switchAutoUpdate));
        s.findViewById(R.id.switchDateTimeFormat).performClick();
        for (int row : new int[]{R.id.rowSecond, R.id.rowThird, R.id.rowTipOfDay, R.id.rowAutoUpdate}) {
            s.findViewById(row).performClick();
        }
        assertFalse(app.sms.AppSettings.isTipOfDayEnabled(application));
        assertTrue(app.sms.AppSettings.isAutoUpdateEnabled(application));
        s = open();
        assertTrue(on(s, R.id.switchDateTimeFormat));
        assertTrue(on(s, R.id.switchSecond));
        assertTrue(on(s, R.id.switchThird));
        assertFalse(on(s, R.id.switchTipOfDay));
        assertTrue(on(s, R.id.switchAutoUpdate));
    }

    @Test
    public void rowsOpenTheirScreensIdentityAndAdvancedOnlyWithBetaFeatures() {
        SettingsActivity s = open();
        assertEquals(View.GONE, s.findViewById(R.id.rowIdentity).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.rowAdvancedSettings).getVisibility());
        application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putInt("useBetaFeatures", 1).commit();
        s = open();
        int[] rows = {R.id.rowMail, R.id.rowAntiPhishing, R.id.rowSmsFilter, R.id.rowApplications, R.id.rowOidcSettings,
                R.id.rowBackupRestore, R.id.rowConfirmNumber, R.id.rowIdentity, R.id.rowAdvancedSettings, R.id.rlBlockedNumber};
        Class<?>[] screens = {MailSettingsActivity.class, AntiPhishing.class, SMSFilter.class, applications.class,
                OIDCSettingsActivity.class, BackupRestoreActivity.class, ConfirmNumberActivity.class, IdentitySettings.class,
                AdvancedSettings.class, BlockedNumberActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, s.findViewById(rows[i]).getVisibility());
            s.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(s));
        }
        s.findViewById(R.id.rlCustomNotifications).performClick();
        Intent system = shadowOf(s).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        assertEquals(application.getPackageName(), system.getStringExtra("android.provider.extra.APP_PACKAGE"));
        s.findViewById(R.id.rowRateApp).performClick();
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.materialDialogUrl);
        assertEquals("https://play.google.com/store/apps/details?id=com.melrotor.authenticator", link.getText().toString());
        link.performClick();
        assertEquals(link.getText().toString(), shadowOf(s).getNextStartedActivity().getDataString());
    }

    @Test
    public void blockedNumbersChangedWhileAwayRefreshTheNotificationsOnResume() {
        application.getSharedPreferences("CodeB", Context.MODE_PRIVATE).edit().putString("featuresEnabled", "1").commit();
        int[] refreshes = {0};
        LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes[0]++;
            }
        }, new IntentFilter(NotificationUtils.ACTION_REFRESH_MESSAGES));
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, refreshes[0]);
        // Blocked meanwhile (BlockedNumberActivity): the system's list now holds a number.
        BaseCursor list = new BaseCursor() {
            private boolean read;

            @Override
            public boolean moveToNext() {
                return !read && (read = true);
            }

            @Override
            public String getString(int column) {
                return "+4915112345678";
            }

            @Override
            public void close() {
            }
        };
        shadowOf(application.getContentResolver()).setCursor(BlockedNumberContract.BlockedNumbers.CONTENT_URI, list);
        settings.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes[0]);
    }
}
