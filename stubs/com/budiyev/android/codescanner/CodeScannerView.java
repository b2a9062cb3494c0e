// Stand-in for com.budiyev:code-scanner's CodeScannerView (the library is not served). It holds
// the camera preview of zxing-android-embedded (com.journeyapps.barcodescanner.BarcodeView), which
// CodeScanner drives.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.journeyapps.barcodescanner.BarcodeView;

/**
 * The view a CodeScanner shows its camera preview in.
 */
public class CodeScannerView extends FrameLayout {
    private final BarcodeView barcodeView;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new BarcodeView(context);
        addView(barcodeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    BarcodeView getBarcodeView() {
        return barcodeView;
    }
}
