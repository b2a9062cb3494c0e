package com.melrotor.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.BaseActivity;
import app.sms.EncryptedOtpImporter;
import app.sms.ServerApi;
import app.sms.TotpHelper;

import helpers.DisplayPrefs;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.melrotor.authenticator.R;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.google.zxing.Result;

import org.json.JSONObject;

public final class qrscan extends BaseActivity {
    /**
     * Created in onCreate; onPause, onResume and the tap listener all assume it exists.
     */
    private CodeScanner scanner;
    private Toolbar toolbar;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    // Handles a scanned JSON payload: either "uri" with "hash", or an "oidcreq" with "rnd", "e" and "qr"
    private final boolean handleJsonPayload(String input) {
        // Null or empty input, and text without both braces, is rejected before parsing, so plain
        // strings never reach JSONObject.
        if (input == null || input.equals("")) {
            return false;
        }
        if (!(input.contains("{") && input.contains("}"))) {
            return false;
        }
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(input);
            // An empty object {} counts as not handled, and a parse failure does too.
            if (!(jSONObject.length() > 0)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        String uri;
        String hash;
        // A missing key makes getString throw; the catch turns that into an empty value, so each
        // key below is optional on its own.
        try {
            uri = jSONObject.getString("uri");
        } catch (Exception e) {
            uri = "";
        }
        try {
            hash = jSONObject.getString("hash");
        } catch (Exception e) {
            hash = "";
        }
        // When both values are present the payload is an OIDC link. A slash is added only when it
        // is missing: uri "a/b" with hash "c" and uri "a/b/" with hash "c" both give "a/b/c".
        if (!hash.equals("") && !uri.equals("")) {
            try {
                if (!uri.endsWith("/")) {
                    uri = uri + '/';
                }
                ServerApi.handleOidcRequest(this, uri + hash);
            } catch (Exception e) {
                DisplayPrefs.showError(this, e, 0, 2, null);
            }
            // Returns true even if the request threw (its error is shown), so no raw-text toast
            // follows a handled payload.
            return true;
        }
        String rnd;
        String qr;
        String type;
        String eValue;
        try {
            rnd = jSONObject.getString("rnd");
        } catch (Exception e) {
            rnd = "";
        }
        try {
            qr = jSONObject.getString("qr");
        } catch (Exception e) {
            qr = "";
        }
        try {
            type = jSONObject.getString("t");
        } catch (Exception e) {
            type = "";
        }
        try {
            eValue = jSONObject.getString("e");
        } catch (Exception e) {
            eValue = "";
        }
        // The second form needs t equal to oidcreq plus a non-empty e and rnd; qr may be empty.
        // Import errors are dropped, but the payload still counts as handled.
        if (type.equals("oidcreq") && !eValue.equals("") && !rnd.equals("")) {
            try {
                EncryptedOtpImporter.restoreEncryptedOtp(this, rnd, eValue, qr);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * The decode callback lands here. Result handling starts activities and shows toasts, so it is
     * moved to the UI thread.
     */
    private static final void onDecoded(qrscan activity, Result result) {
        activity.runOnUiThread(() -> handleScanResult(result, activity));
    }

    private static final void handleScanResult(Result result, qrscan activity) {
        String text = result.getText();
        String lowerText = text.toLowerCase();
        if (lowerText.startsWith("codebsign://")) {
            Intent intent = new Intent(activity, SignActivity.class);
            intent.putExtra("data", result.getText());
            activity.startActivity(intent);
        } else {
            // Every text that is not a codebsign link goes through importOtpUri first, including
            // JSON and plain text. The checks below only decide which screen follows.
            TotpHelper.importOtpUri(activity, result.getText());
            Locale locale = Locale.getDefault();
            lowerText = text.toLowerCase(locale);
            if (lowerText.startsWith("otpauth://")) {
                activity.startActivity(new Intent(activity, OtpList.class));
            } else {
                // The toast appears only when the JSON handler declines, for example plain text or
                // JSON without the expected keys.
                if (!activity.handleJsonPayload(text)) {
                    Toast.makeText(activity, "Scan result: " + result.getText(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The same UI-thread hop for camera errors; the toast shows the throwable's message.
     */
    private static final void onScanError(qrscan activity, Throwable th) {
        activity.runOnUiThread(() -> showCameraError(activity, th));
    }

    private static final void showCameraError(qrscan activity, Throwable th) {
        Toast.makeText(activity, "Camera initialization error: " + th.getMessage(), Toast.LENGTH_LONG).show();
    }

    private static final void onScannerClick(qrscan activity, View view) {
        // Tapping the view starts the preview again, as onResume does.
        activity.scanner.startPreview();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qrscan);
        this.toolbar = findViewById(R.id.appTopToolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a missing action bar fail here with a NullPointerException, instead
        // of at the first setter.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.qrscannertitle));
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        }
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        // The scanner is bound to the view from activity_qrscan and configured here, before
        // onResume first starts the preview.
        this.scanner = new CodeScanner(this, scannerView);
        this.scanner.setCamera(CodeScanner.CAMERA_BACK);
        this.scanner.setFormats(CodeScanner.ALL_FORMATS);
        this.scanner.setAutoFocusMode(AutoFocusMode.SAFE);
        // SINGLE stops decoding after one result. The preview must be restarted, by a tap on the
        // view or by onResume, before another code can be scanned.
        this.scanner.setScanMode(ScanMode.SINGLE);
        this.scanner.setAutoFocusEnabled(true);
        this.scanner.setFlashEnabled(false);
        this.scanner.setDecodeCallback(result -> onDecoded(this, result));
        this.scanner.setErrorCallback(error -> onScanError(this, error));
        scannerView.setOnClickListener(view -> onScannerClick(this, view));
    }

    @Override
    protected void onPause() {
        // Called before super.onPause. It is paired with startPreview in onResume.
        this.scanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.scanner.startPreview();
    }
}
