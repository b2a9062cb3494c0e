package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part of a start, as Android does it: the application is created, the manifest's
 * launcher activity (or the given one) is started, each activity the app starts is started in
 * turn, permission requests are answered as the run says, and the screen the user lands on is
 * reported with its visible texts and saved as a PNG. Run through scripts/start.sh, which sets
 * the start.* system properties below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private final Map<Object, Boolean> answered = new IdentityHashMap<>();
    private final List<String> servers = new ArrayList<>();
    /** Activities started for a result: the one that asked for it. */
    private final Map<Activity, Activity> callers = new IdentityHashMap<>();
    /** Activities covered by one started later (paused and stopped, as Android does). */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final Set<String> grant = new HashSet<>(list("start.grant"));
    private final File out = new File(System.getProperty("start.out", "target/start"));
    private PrintStream report;

    private static List<String> list(String property) {
        String value = System.getProperty(property, "").trim();
        List<String> items = new ArrayList<>();
        for (String item : value.isEmpty() ? new String[0] : value.split(",")) {
            items.add(item.contains(".") ? item.trim() : "android.permission." + item.trim());
        }
        return items;
    }

    @Test
    public void start() throws Exception {
        out.mkdirs();
        report = new PrintStream(new FileOutputStream(new File(out, "report.txt")), true, "UTF-8");
        prepareDevice();
        System.setSecurityManager(new ExitWatch());
        try {
            follow(firstIntent());
            for (String step : System.getProperty("start.steps", "").split(";")) {
                if (!step.isBlank()) {
                    runStep(step.trim());
                    follow(null);
                }
            }
        } catch (ProcessExit e) {
            log("the app ends its process: System.exit(" + e.getMessage() + ")");
            live.clear();
        } finally {
            System.setSecurityManager(null);
        }
        // Lets running animations (fades of 1.5 s and the like) end before the screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("start.landMs", 1600L)));
        describeLanding();
        // What the started servers received (each server class may tell through report()).
        for (String server : servers) {
            try {
                log("server " + server + ": " + Class.forName("standin." + server).getMethod("report").invoke(null));
            } catch (NoSuchMethodException e) {
                // this server has nothing to tell
            }
        }
        report.close();
    }

    /** The app's System.exit ends the run as it ends the app's process (Java 17 security manager). */
    @SuppressWarnings("removal")
    private static final class ExitWatch extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new ProcessExit(status);
        }
    }

    private static final class ProcessExit extends SecurityException {
        ProcessExit(int status) {
            super(String.valueOf(status));
        }
    }

    private void prepareDevice() throws Exception {
        // The device's keystore, played by the stand-in provider.
        standin.AndroidKeyStoreProvider.install();
        // The system's SMS/MMS store and blocked-number list, played by stand-in providers.
        standin.DeviceProviders.install();
        // start.servers: stand-in servers (classes of package standin) started for this run.
        for (String server : System.getProperty("start.servers", "").split(",")) {
            if (!server.isBlank()) {
                Class.forName("standin." + server.trim()).getMethod("start").invoke(null);
                servers.add(server.trim());
                log("server " + server.trim() + " started");
            }
        }
        for (String permission : list("start.pregrant")) {
            shadowOf(app).grantPermissions(permission);
        }
        String role = System.getProperty("start.smsRole", "available");
        RoleManager roleManager = app.getSystemService(RoleManager.class);
        if (!role.equals("none")) {
            shadowOf(roleManager).addAvailableRole(RoleManager.ROLE_SMS);
        }
        if (role.equals("held")) {
            shadowOf(roleManager).addHeldRole(RoleManager.ROLE_SMS);
            ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        }
        String simNumber = System.getProperty("start.simNumber", "");
        if (!simNumber.isEmpty()) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(simNumber);
        }
        if (Boolean.getBoolean("start.nfc")) {
            // The phone has NFC, switched on; step "card" holds the stand-in card to it.
            ShadowNfcAdapter.setNfcHardwareExists(true);
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        }
        if (!System.getProperty("start.qualifiers", "").isEmpty()) {
            // The device: e.g. sw600dp (a tablet), de (a German device).
            RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        }
        if (Boolean.getBoolean("start.notificationsOff")) {
            // The app's notifications are off (on Android 13+ until POST_NOTIFICATIONS is granted).
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        }
        if (Boolean.getBoolean("start.offline")) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        // start.prefs: file:key=value;file:key=value (string values; int:N an int, bool:B a boolean)
        for (String pref : System.getProperty("start.prefs", "").split(";")) {
            if (pref.isBlank()) continue;
            String file = pref.substring(0, pref.indexOf(':'));
            String kv = pref.substring(pref.indexOf(':') + 1);
            String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
            SharedPreferences.Editor editor = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
            if (value.startsWith("int:")) { // an int preference (e.g. useBetaFeatures)
                editor.putInt(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("bool:")) { // a boolean preference
                editor.putBoolean(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                editor.putString(key, value);
            }
            editor.commit();
        }
        // The spam report's SMTP server is this machine unless the run names one: no run reaches
        // the address written in ReportSender.
        SharedPreferences codeB = app.getSharedPreferences("CodeB", Context.MODE_PRIVATE);
        if (!codeB.contains("reportsmtpserver")) {
            codeB.edit().putString("reportsmtpserver", "127.0.0.1").commit();
        }
        // The preferences were stored before this start: the application reads them as it is made
        // (theme mode, English locale), so it is made again with them in place.
        if (!System.getProperty("start.prefs", "").isBlank()) {
            app.onCreate();
        }
    }

    private Intent firstIntent() {
        String activity = System.getProperty("start.activity", "");
        String action = System.getProperty("start.action", "");
        Intent intent;
        if (!activity.isEmpty()) {
            intent = activityIntent(activity);
            if (!action.isEmpty()) intent.setAction(action);
        } else if (!action.isEmpty()) {
            intent = new Intent(action);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            if (!extra.isBlank()) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        return intent;
    }

    /** An intent for the activity: a simple name in com.melrotor.sms.activity, or a full one. */
    private Intent activityIntent(String name) {
        return new Intent().setClassName(app, name.contains(".") ? name : "com.melrotor.sms.activity." + name);
    }

    /** Starts the intent (if any), then every activity the app starts, until nothing moves. */
    private void follow(Intent first) {
        Intent next = first;
        for (int rounds = 0; rounds < 60; rounds++) {
            if (next != null) {
                launch(next);
            }
            settle();
            startServices();
            next = null;
            // Each start is recorded in both lists; the for-result one also carries the request code.
            ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
            shadowOf(app).getNextStartedActivity();
            if (started == null) {
                return;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                continue; // answered through the permission requests in settle()
            }
            if (resolve(started.intent) != null) {
                Activity caller = started.requestCode >= 0 ? top() : null;
                launch(started.intent);
                if (caller != null) callers.put(top(), caller);
            } else if (started.requestCode >= 0 && top() != null) {
                boolean ok = Boolean.getBoolean("start.systemOk");
                log("system screen for result: " + started.intent.getAction() + " -> " + (ok ? "OK" : "cancelled"));
                if (ok && RoleManager.ACTION_REQUEST_ROLE.equals(started.intent.getAction())) {
                    shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
                    ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
                }
                shadowOf(top()).receiveResult(started.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            } else {
                log("leaves the app: " + started.intent + describe(started.intent));
            }
        }
    }

    /** Creates and starts each service the app has asked to start, as Android does. */
    @SuppressWarnings("unchecked")
    private void startServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                log("service " + cls.getSimpleName() + " started");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) return null;
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName component = resolve(intent);
        if (component == null) {
            log("leaves the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent.setComponent(component));
            ActivityController<? extends Activity> below = live.isEmpty() ? null : live.get(live.size() - 1);
            boolean cover = below != null && !stopped.contains(below) && !below.get().isFinishing();
            if (cover) below.pause();
            live.add(controller);
            log("start " + cls.getSimpleName() + describe(intent));
            controller.setup();
            if (cover) {
                below.stop();
                stopped.add(below);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        if (intent.getAction() != null) b.append(" action=").append(intent.getAction());
        if (intent.getData() != null) b.append(" data=").append(intent.getData());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // A chooser's wrapped intent is shown with its own extras (e.g. the shared text).
                b.append(" ").append(key).append('=').append(value instanceof Intent ? "[" + value + describe((Intent) value) + "]" : value);
            }
        }
        return b.toString();
    }

    /** Runs the main looper, answers permission requests and closes finished activities. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("start.idleMs", 100L)));
            boolean moved = false;
            for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
                Activity a = c.get();
                ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
                if (request != null && !answered.containsKey(request)) {
                    answered.put(request, true);
                    int[] results = new int[request.requestedPermissions.length];
                    for (int k = 0; k < results.length; k++) {
                        boolean yes = grant.contains(request.requestedPermissions[k]);
                        if (yes) shadowOf(app).grantPermissions(request.requestedPermissions[k]);
                        results[k] = yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                        log("permission " + request.requestedPermissions[k] + " -> " + (yes ? "granted" : "refused"));
                    }
                    // Delivered as Android delivers it, which also ends the request in flight.
                    Intent data = new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                    shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
                    moved = true;
                }
                if (a.isFinishing() || a.isDestroyed()) {
                    if (!a.isDestroyed()) (stopped.remove(c) ? c : c.pause().stop()).destroy();
                    boolean wasTop = c == live.get(live.size() - 1);
                    live.remove(c);
                    log("finished " + a.getClass().getSimpleName());
                    Activity caller = callers.remove(a);
                    if (caller != null && !caller.isFinishing()) {
                        shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        Intent result = shadowOf(a).getResultIntent();
                        log("result to " + caller.getClass().getSimpleName() + ": " + shadowOf(a).getResultCode()
                                + (result == null || result.getExtras() == null ? "" : " extras " + String.join(",", result.getExtras().keySet())));
                    }
                    // The activity below comes back to the front.
                    if (wasTop && !live.isEmpty() && stopped.remove(live.get(live.size() - 1))) {
                        live.get(live.size() - 1).restart().resume();
                    }
                    moved = true;
                }
            }
            if (!moved) return;
        }
    }

    private Activity top() {
        return live.isEmpty() ? null : live.get(live.size() - 1).get();
    }

    private void runStep(String step) {
        Activity a = top();
        log("step " + step);
        if (step.equals("back")) {
            a.onBackPressed();
        } else if (step.startsWith("sleep:")) {
            // Real time for the app's background threads (lookups, mail, exports) to finish.
            long end = System.currentTimeMillis() + Long.parseLong(step.substring(6));
            while (System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } else if (step.startsWith("camera:")) {
            // What the camera stand-in (com.budiyev.android.codescanner) sees from now on; empty: nothing.
            System.setProperty(com.budiyev.android.codescanner.CodeScanner.CAMERA_SOURCE, step.substring(7));
        } else if (step.startsWith("pref:")) {
            // What the app stored: pref:file:key logs the value (any type).
            String[] fileKey = step.substring(5).split(":", 2);
            log("pref " + step.substring(5) + " = " + app.getSharedPreferences(fileKey[0], Context.MODE_PRIVATE).getAll().get(fileKey[1]));
        } else if (step.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
        } else if (step.equals("card")) {
            shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(newCard().tag());
        } else if (step.startsWith("start:")) {
            // Another way in (launcher shortcut, notification): the activity starts over the others.
            launch(activityIntent(step.substring(6)));
        } else if (step.startsWith("click:")) {
            // As a finger does, the tap goes to the nearest view (itself or a parent) that takes it.
            View v = find(a, step.substring(6));
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        } else if (step.startsWith("longclick:")) {
            View v = find(a, step.substring(10));
            while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performLongClick();
        } else if (step.startsWith("type:")) {
            String rest = step.substring(5);
            String text = rest.substring(rest.indexOf('=') + 1);
            ((EditText) find(a, rest.substring(0, rest.indexOf('=')))).setText(text.equals("@sms") ? smsCode() : text);
        } else if (step.startsWith("menu:")) {
            a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(id(step.substring(5))));
        } else if (step.startsWith("dialog:")) {
            Dialog d = ShadowDialog.getLatestDialog();
            String target = step.substring(7);
            View v = !target.startsWith("button") ? d.findViewById(id(target))
                    : d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(Integer.parseInt(target.substring(6)))
                    : ((android.app.AlertDialog) d).getButton(Integer.parseInt(target.substring(6)));
            v.performClick();
        } else if (step.startsWith("choose:")) {
            // Picks the entry with this text in the latest dialog's list (a single-choice dialog).
            Dialog d = ShadowDialog.getLatestDialog();
            android.widget.ListView list = d instanceof androidx.appcompat.app.AlertDialog
                    ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).equals(step.substring(7))) {
                    list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                    return;
                }
            }
            throw new IllegalArgumentException("no entry " + step.substring(7));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static standin.SignatureCard newCard() {
        try {
            return new standin.SignatureCard("Card Holder");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last word (the code) of the newest SMS a stand-in service sent to the phone; waits up to 10 s. */
    private String smsCode() {
        try {
            for (int i = 0; i < 100 && standin.OtpServer.OUTBOX.length() == 0; i++) {
                sleep(100);
            }
            List<String> lines = Files.readAllLines(standin.OtpServer.OUTBOX.toPath());
            String sms = lines.get(lines.size() - 1);
            log("sms received: " + sms);
            return sms.substring(sms.lastIndexOf(' ') + 1);
        } catch (Exception e) {
            throw new IllegalStateException("no SMS received", e);
        }
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    private View find(Activity a, String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id(name)) : null;
        if (v == null) v = a.findViewById(id(name));
        if (v == null) throw new IllegalArgumentException("no view " + name + " on " + a.getClass().getSimpleName());
        return v;
    }

    private void describeLanding() throws Exception {
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            log("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Activity a = top();
        if (a == null) {
            log("LANDED: nothing (the app closed)");
            return;
        }
        log("LANDED: " + a.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        log("texts: " + texts);
        save(a.getWindow().getDecorView(), a.getClass().getSimpleName());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collect(d.getWindow().getDecorView(), dialogTexts);
            log("dialog: " + dialogTexts);
            save(d.getWindow().getDecorView(), a.getClass().getSimpleName() + "-dialog");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) log("toast: " + ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) log("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }

    private void save(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A first frame starts view animations (they start on their first draw); the second
        // is taken once they have run.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("start.landMs", 1600L)));
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(new Canvas(bitmap));
        File png = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        log("screen saved: " + png.getPath());
    }

    private void log(String line) {
        report.println(line);
        System.out.println(line);
    }
}
