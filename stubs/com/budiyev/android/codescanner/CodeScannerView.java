// Stand-in for com.budiyev:code-scanner's CodeScannerView (the library is not served). It shows the
// frame the CodeScanner stand-in's camera sees.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The view a CodeScanner shows its camera preview in.
 */
public class CodeScannerView extends FrameLayout {
    private final ImageView preview;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void showFrame(Bitmap frame) {
        preview.setImageBitmap(frame);
    }
}
