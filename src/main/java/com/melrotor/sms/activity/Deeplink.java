/*
 * Takes the URI from the launching intent, draws it as a QR code in the imageQR view and asks
 * through a dialog whether to import it. Confirming sets RESULT_OK, hands the URI to
 * TotpHelper.importOtpUri, opens OtpList and closes this screen. The QR code is redrawn whenever
 * the screen resumes or regains focus, and it is drawn only while url is non-empty.
 */
package com.melrotor.sms.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.dialogs.BaseActivity;
import app.export.AlertDialog2;
import app.resource.ResourceIds;
import app.sms.TotpHelper;

import com.melrotor.authenticator.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Deeplink extends BaseActivity {
    private Bitmap qrBitmap;
    /**
     * Stays empty until onCreate copies the intent data into it; showQrCode draws nothing while it
     * is empty.
     */
    private String url = "";
    /**
     * Maps resource ids to views already found; getCachedView fills it lazily.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * The QR code is drawn before the dialog opens; any exception from drawing is ignored, so the
     * dialog still appears.
     */
    private final void showImporterDialog() {
        try {
            showQrCode();
        } catch (Exception e) {
        }

        new AlertDialog2(this, "", R.string.importer_action, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                importAndFinish();
                return Unit.INSTANCE;
            }

            // Sets the result before importing, then starts OtpList and finishes, so this screen
            // is closed once the list is shown.
            public final void importAndFinish() {
                Deeplink.this.setResult(RESULT_OK);
                TotpHelper.importOtpUri(Deeplink.this, Deeplink.this.getUrl());
                Deeplink.refreshQrCode(Deeplink.this);
                Intent intent = new Intent(Deeplink.this, OtpList.class);
                Deeplink.this.startActivity(intent);
                Deeplink.this.finish();
            }
        });
    }

    /**
     * Static wrapper that the dialog callback uses to reach the private showQrCode.
     */
    public static void refreshQrCode(Deeplink deeplink) {
        deeplink.showQrCode();
    }

    /**
     * Returns early on a null or empty url; otherwise it renders a 500 by 500 pixel code, keeps it
     * in qrBitmap and shows it.
     */
    private final void showQrCode() {
        String str = this.url;
        if (str == null || Intrinsics.areEqual(str, ""))
            return;
        ImageView imageView = findViewById(R.id.imageQR);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById<ImageView>(R.id.imageQR)");

        Bitmap bitmap = TotpHelper.createQrCode(this.url, 500, 500);
        this.qrBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    private static final void goBack(Deeplink activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_deeplink);

        ImageView imageView = findViewById(R.id.imageQR);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById<ImageView>(R.id.imageQR)");

        Intent intent = getIntent();

        // Without intent data, url stays empty, so no dialog opens and no code is drawn.
        if (intent != null && intent.getData() != null) {
            this.url = String.valueOf(intent.getData());
            showImporterDialog();
        }

        final Deeplink self = this;
        ((ImageView) getCachedView(ResourceIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                self.goBack(self, view);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showQrCode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            showQrCode();
        }
    }

    /**
     * On a cache miss it calls findViewById and stores only non-null results, so an id that is not
     * found is looked up again on each call.
     */
    public View getCachedView(int id) {
        View found;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null && (found = findViewById(id)) != null) {
            map.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }

    public final String getUrl() {
        return this.url;
    }
}
