package com.melrotor.sms.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.resource.ResourceIds;
import app.sms.AppSettings;
import app.sms.CryptoHelper;
import app.sms.SmsHelper;

import com.melrotor.authenticator.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.DocumentServer;
import standin.SignatureCard;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    private static final File PDF = new File("src/test/resources/standin/contract.pdf");
    private final Application app = RuntimeEnvironment.getApplication();
    private String link;

    @Before
    public void setUp() throws Exception {
        standin.AndroidKeyStoreProvider.install();
        DocumentServer.serve("7", PDF, "0");
        AppSettings.setAlwaysNfc(app, false);
        SmsHelper.savePreference(app, "emailaddress", "a+b@acme.example");
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(PDF.toPath()))) {
            hash.append(String.format("%02x", b));
        }
        link = "codebsign://sign.acme.example/doc?fileid=7&hash=" + hash;
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The document info is asked for before the PDF; its answer is handled by now.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the link and waits, as a user does, until the document shows. */
    private SignActivity open(Intent intent) throws InterruptedException {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent.setClass(app, SignActivity.class)).setup().get();
        View pdf = activity.findViewById(R.id.pdfView);
        waitFor("the document", () -> pdf.getVisibility() == View.VISIBLE);
        return activity;
    }

    private AlertDialog tapSign(Activity activity) {
        activity.findViewById(ResourceIds.signButton).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Map<String, String> awaitPost() throws InterruptedException {
        waitFor("the signed document", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertOk) != null);
        List<Map<String, String>> posts = DocumentServer.posts();
        assertEquals(1, posts.size());
        return posts.get(0);
    }

    private static X509CertificateHolder signer(String cms) throws Exception {
        CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(cms));
        return (X509CertificateHolder) signed.getCertificates().getMatches(signed.getSignerInfos().iterator().next().getSID())
                .iterator().next();
    }

    @Test
    public void openingALinkShowsTheDocument() throws Exception {
        SignActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        assertArrayEquals(Files.readAllBytes(PDF.toPath()), Files.readAllBytes(new File(activity.getCacheDir(), "document.pdf").toPath()));
    }

    @Test
    public void signingPostsTheSignatureAndSavesTheSignedDocument() throws Exception {
        // As qrscan opens it: the scanned link in the "data" extra.
        SignActivity activity = open(new Intent().putExtra("data", link));

        AlertDialog mail = tapSign(activity);
        EditText input = (EditText) shadowOf(mail).getView();
        assertEquals("a+b@acme.example", input.getText().toString());
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Map<String, String> post = awaitPost();

        assertEquals("7", post.get("fileid"));
        assertEquals("a+b@acme.example", post.get("mail"));
        assertArrayEquals(new CryptoHelper().getCertificate(app).getEncoded(), signer(post.get("sig")).getEncoded());
        try (PDDocument saved = Loader.loadPDF(new File(activity.getCacheDir(), "contract.pdf"))) {
            assertArrayEquals(Base64.getDecoder().decode(post.get("sig")), saved.getDocumentCatalog().getNames()
                    .getEmbeddedFiles().getNames().get("signature.p7s").getEmbeddedFile().toByteArray());
        }
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("contract.pdf", shadowOf(shown).getContentText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signingWithoutMailPostsNoMail() throws Exception {
        // A document whose name lacks ".pdf" is saved as docsigned.pdf.
        File unnamed = new File(app.getFilesDir(), "Contract 8");
        Files.copy(PDF.toPath(), unnamed.toPath());
        DocumentServer.serve("7", unnamed, "0");
        SignActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        tapSign(activity).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Map<String, String> post = awaitPost();

        assertFalse(post.containsKey("mail"));
        assertTrue(new File(activity.getCacheDir(), "docsigned.pdf").length() > PDF.length());
    }

    @Test
    public void aSecondTapWithinFiveSecondsIsIgnored() throws Exception {
        SignActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        Dialog first = tapSign(activity);
        Dialog second = tapSign(activity);

        assertTrue(first == second);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withNfcTheCardSignsAndItsSignatureIsPosted() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(app);
        shadowOf(nfc).setEnabled(true);
        DocumentServer.serve("7", PDF, "1");
        SignActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

        activity.findViewById(ResourceIds.signButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CardReaderActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(link.substring(link.indexOf("hash=") + 5), started.intent.getStringExtra("hash"));
        assertEquals(128, started.intent.getStringExtra("hash512").length());
        // A reader that comes back without a signature posts nothing.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertNull(ShadowDialog.getLatestDialog());

        CardReaderActivity reader = Robolectric.buildActivity(CardReaderActivity.class, started.intent).setup().get();
        SignatureCard card = new SignatureCard("Card Holder");
        shadowOf(nfc).dispatchTagDiscovered(card.tag());
        assertTrue(reader.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Map<String, String> post = awaitPost();

        assertEquals("CN=Card Holder", signer(post.get("sig")).getSubject().toString());
        assertTrue(new File(activity.getCacheDir(), "contract.pdf").length() > PDF.length());
    }

    @Test
    public void aLinkWhoseServerIsDownDownloadsAndSignsNothing() throws Exception {
        // Nothing listens on port 9 of this machine.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("example/", "example:9/")));
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent.setClass(app, SignActivity.class)).setup().get();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        tapSign(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(activity.getCacheDir(), "document.pdf").exists());
        assertFalse(new File(activity.getCacheDir(), "docsigned.pdf").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.pdfView).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
