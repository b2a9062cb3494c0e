package com.melrotor.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sms.AppSettings;
import app.sms.OtpSettings;
import app.sms.TotpHelper;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melrotor.authenticator.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

/** The one-time-password jobs: scan, link import, list, share/copy/delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "app.sms") // TotpHelper reads the test's clock
public class OtpScreensTest {
    // RFC 6238's SHA-1 seed "12345678901234567890" in Base32; at 59 s its 8-digit code is 94287082.
    private static final String RFC_SHA1 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    private static final String ACME = "otpauth://totp/Acme:alice@example.com?secret=" + RFC_SHA1 + "&issuer=Acme&digits=8";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        standin.AndroidKeyStoreProvider.install();
        // The encrypted-store cache is process-wide; each test has new preferences.
        Field cache = AppSettings.class.getDeclaredField("otpStoreCache");
        cache.setAccessible(true);
        cache.set(null, "");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SystemClock.setCurrentTimeMillis(59_000L);
    }

    @After
    public void cameraOff() {
        System.clearProperty(CodeScanner.CAMERA_SOURCE);
    }

    /** qrscan (started by the intent) with the camera on a QR code of the text; what it started. */
    private Intent scan(Intent start, String text) throws Exception {
        File png = File.createTempFile("camera", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            TotpHelper.createQrCode(text, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CodeScanner.CAMERA_SOURCE, png.getPath());
        qrscan screen = Robolectric.buildActivity(qrscan.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String decodeQr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static String text(View root, int row, int id) {
        return ((TextView) ((RecyclerView) root.findViewById(R.id.otpRecyclerView)).getChildAt(row).findViewById(id)).getText().toString();
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void scanningOtpauthCodesFromTheQrRowStoresThemEncryptedAndOpensTheList() throws Exception {
        ActivityController<applications> controller = Robolectric.buildActivity(applications.class).setup();
        applications home = controller.get();
        assertEquals(View.GONE, home.findViewById(R.id.otpListCard).getVisibility());
        home.findViewById(R.id.scanQrRow).performClick();
        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertEquals(qrscan.class.getName(), scanner.getComponent().getClassName());

        Intent list = scan(scanner, "otpauth://totp/Acme:alice@example.com?secret=JBSWY3DPEHPK3PXP&issuer=Acme&algorithm=SHA512&digits=8&period=60");
        assertEquals(OtpList.class.getName(), list.getComponent().getClassName());
        scan(scanner, "otpauth://totp/bob@example.com?secret=GEZDGNBVGY3TQOJQ");

        JSONObject store = OtpSettings.loadOtpStore(app);
        assertEquals(2, store.length());
        JSONObject acme = new JSONObject(store.getString("Acme:alice@example.com"));
        assertEquals("JBSWY3DPEHPK3PXP Acme SHA512 8 60", acme.getString("secret") + " " + acme.getString("issuer")
                + " " + acme.getString("algorithm") + " " + acme.getString("digits") + " " + acme.getString("period"));
        assertEquals("GEZDGNBVGY3TQOJQ", new JSONObject(store.getString("bob@example.com")).getString("secret"));
        String saved = app.getSharedPreferences("CodeB", Context.MODE_PRIVATE).getString("otpstore", "");
        assertFalse(saved.isEmpty() || saved.contains("JBSWY3DPEHPK3PXP") || saved.contains("alice"));
        // Back on the home screen, the card of the list shows now that there are entries.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.otpListCard).getVisibility());
    }

    @Test
    public void otherCodesShowTheTextOrGoToSigningAndOidc() throws Exception {
        assertNull(scan(null, "Meeting room 4B"));
        assertEquals("Scan result: Meeting room 4B", ShadowToast.getTextOfLatestToast());

        String sign = "codebsign://docs.example/sign?fileid=42&hash=abc";
        Intent signing = scan(null, sign);
        assertEquals(SignActivity.class.getName(), signing.getComponent().getClassName());
        assertEquals(sign, signing.getStringExtra("data"));

        // Handed to the OIDC flow (EncryptedOtpImporter), so no raw-text toast.
        assertNull(scan(null, "{\"t\":\"oidcreq\",\"rnd\":\"a1b2c3\",\"e\":\"U29tZQ==\",\"qr\":\"\"}"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, OtpSettings.loadOtpStore(app).length());
    }

    @Test
    public void anOtpauthLinkShowsItsQrAndImportsIt() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ACME));
        assertEquals(Deeplink.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Deeplink link = Robolectric.buildActivity(Deeplink.class, view).setup().get();
        assertEquals(ACME, decodeQr(link.findViewById(R.id.imageQR)));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.importer_action), ((TextView) dialog.findViewById(R.id.tvAlertDesc)).getText().toString());
        dialog.findViewById(R.id.tvAlertOk).performClick();
        assertTrue(OtpSettings.loadOtpStore(app).has("Acme:alice@example.com"));
        assertEquals(OtpList.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertTrue(link.isFinishing());
    }

    @Test
    public void theListShowsEachEntryWithItsCodeCopiesCodesAndOpensTheShareScreen() throws Exception {
        TotpHelper.importOtpUri(app, ACME);
        // RFC 6238's SHA-256 and SHA-512 seeds; at 59 s: 46119246 and 90693936.
        TotpHelper.importOtpUri(app, "otpauth://totp/bob@example.com?secret=" + RFC_SHA1 + "GEZDGNBVGY3TQOJQGEZA&algorithm=SHA256");
        TotpHelper.importOtpUri(app, "otpauth://totp/Plain?secret=" + RFC_SHA1 + RFC_SHA1 + RFC_SHA1 + "GEZDGNA&algorithm=SHA512&digits=8");
        OtpList list = Robolectric.buildActivity(OtpList.class).setup().get();
        View root = list.getWindow().getDecorView();
        assertEquals("Acme alice@example.com 94287082", text(root, 0, R.id.content) + " " + text(root, 0, R.id.email) + " " + text(root, 0, R.id.otp));
        assertEquals(" bob@example.com 119246", text(root, 1, R.id.content) + " " + text(root, 1, R.id.email) + " " + text(root, 1, R.id.otp));
        assertEquals("Plain  90693936", text(root, 2, R.id.content) + " " + text(root, 2, R.id.email) + " " + text(root, 2, R.id.otp));

        RecyclerView rows = list.findViewById(R.id.otpRecyclerView);
        rows.getChildAt(0).findViewById(R.id.otp).performClick();
        assertEquals("94287082", clipboard());
        rows.getChildAt(0).findViewById(R.id.content).performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareOTP.class.getName(), share.getComponent().getClassName());
        assertEquals("Acme:alice@example.com Acme 8 " + RFC_SHA1, share.getStringExtra("key") + " "
                + share.getStringExtra("issuer") + " " + share.getStringExtra("digits") + " " + share.getStringExtra("secret"));
    }

    @Test
    public void theShareScreenShowsRefreshesSharesCopiesAndDeletes() throws Exception {
        TotpHelper.importOtpUri(app, ACME);
        TotpHelper.importOtpUri(app, "otpauth://totp/bob@example.com?secret=JBSWY3DPEHPK3PXP");
        ActivityController<OtpList> list = Robolectric.buildActivity(OtpList.class).setup();
        ((RecyclerView) list.get().findViewById(R.id.otpRecyclerView)).getChildAt(0).findViewById(R.id.email).performClick();
        list.pause();
        ActivityController<ShareOTP> shareScreen = Robolectric.buildActivity(ShareOTP.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        ShareOTP share = shareScreen.get();
        View root = share.getWindow().getDecorView();
        assertEquals("Acme alice@example.com 94287082", ((TextView) root.findViewById(R.id.content)).getText() + " "
                + ((TextView) root.findViewById(R.id.email)).getText() + " " + ((TextView) root.findViewById(R.id.otp)).getText());
        String uri = "otpauth://totp/Acme:alice@example.com?secret=" + RFC_SHA1 + "&digits=8&issuer=Acme";
        assertEquals(uri, decodeQr(share.findViewById(R.id.topImage)));

        // The refresh runs on the executor's thread and reaches the screen through the UI thread.
        SystemClock.setCurrentTimeMillis(1111111109_000L);
        Field task = ShareOTP.class.getDeclaredField("refreshTask");
        task.setAccessible(true);
        Thread refresh = new Thread((Runnable) task.get(share));
        refresh.start();
        refresh.join();
        assertEquals("94287082", ((TextView) root.findViewById(R.id.otp)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07081804", ((TextView) root.findViewById(R.id.otp)).getText().toString());

        share.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals("07081804", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        share.findViewById(R.id.copyButton).performClick();
        assertEquals(uri, clipboard());

        share.findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertOk).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertFalse(OtpSettings.loadOtpStore(app).has("Acme:alice@example.com"));
        // The refresh thread ends with the screen.
        shareScreen.destroy();
        Field executor = ShareOTP.class.getDeclaredField("executor");
        executor.setAccessible(true);
        assertTrue(((ExecutorService) executor.get(share)).isShutdown());
        list.resume();
        RecyclerView rows = list.get().findViewById(R.id.otpRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("bob@example.com", text(list.get().getWindow().getDecorView(), 0, R.id.email));
    }

    @Test
    public void aLabelAndIssuerWithSpacesArePercentEncodedInTheSharedUri() throws Exception {
        TotpHelper.importOtpUri(app, "otpauth://totp/Big%20Bank:bob@example.com?secret=" + RFC_SHA1 + "&issuer=Big%20Bank");
        OtpList list = Robolectric.buildActivity(OtpList.class).setup().get();
        ((RecyclerView) list.findViewById(R.id.otpRecyclerView)).getChildAt(0).findViewById(R.id.content).performClick();
        ShareOTP share = Robolectric.buildActivity(ShareOTP.class, shadowOf(list).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.copyButton).performClick();
        assertEquals("otpauth://totp/Big%20Bank:bob@example.com?secret=" + RFC_SHA1 + "&issuer=Big%20Bank", clipboard());
    }

    @Test
    public void aReusedRowShrinksALongLabelFromTheLayoutSizeAndAShortOneNot() throws Exception {
        TotpHelper.importOtpUri(app, "otpauth://totp/Acme:a.rather.long.mail.address@example.com?secret=" + RFC_SHA1);
        TotpHelper.importOtpUri(app, "otpauth://totp/bob@example.com?secret=" + RFC_SHA1);
        RecyclerView rows = Robolectric.buildActivity(OtpList.class).setup().get().findViewById(R.id.otpRecyclerView);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        TextView email = row.itemView.findViewById(R.id.email);
        float layoutSize = email.getTextSize();
        rows.getAdapter().bindViewHolder(row, 0);
        float shrunk = email.getTextSize();
        assertEquals(layoutSize * 30 / 38, shrunk, 0.01f);
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals(shrunk, email.getTextSize(), 0.01f);
        rows.getAdapter().bindViewHolder(row, 1);
        assertEquals(layoutSize, email.getTextSize(), 0.01f);
    }

    @Test
    public void anOtpauthCodeWithoutSecretImportsNothingAndTheListSaysSo() throws Exception {
        Intent list = scan(null, "otpauth://totp/Acme:alice@example.com?issuer=Acme");
        assertEquals(0, OtpSettings.loadOtpStore(app).length());
        OtpList screen = Robolectric.buildActivity(OtpList.class, list).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otpEmptyText).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.otpRecyclerView).getVisibility());
    }
}
