// Stand-in for com.budiyev:code-scanner's CodeScanner (the library is not served). The camera is an
// image file the run names in the system property "standin.camera" (scripts/start.sh --camera FILE):
// when the preview starts, the scanner reads that frame, shows it in the CodeScannerView and
// decodes it with zxing; a code found goes to the decode callback, a source that cannot be read
// (or a missing camera permission) to the error callback, and no image or no code to neither.
package com.budiyev.android.codescanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Scans codes with the camera into a CodeScannerView.
 */
public final class CodeScanner {
    /** The system property naming the image the camera sees. */
    public static final String CAMERA_SOURCE = "standin.camera";
    /** The back camera. */
    public static final int CAMERA_BACK = -1;
    /** Every format zxing decodes. */
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final Activity activity;
    private final CodeScannerView view;
    /** Frames arrive after the preview has started, as a camera's do. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::readFrame;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;

    public CodeScanner(Activity activity, CodeScannerView view) {
        this.activity = activity;
        this.view = view;
    }

    /** There is one camera. */
    public void setCamera(int cameraId) {
    }

    /** The formats decoded. */
    public void setFormats(List<BarcodeFormat> barcodeFormats) {
        formats = barcodeFormats;
    }

    /** A still frame is always in focus. */
    public void setAutoFocusEnabled(boolean enabled) {
    }

    /** The torch does not change a still frame. */
    public void setFlashEnabled(boolean enabled) {
    }

    public void setAutoFocusMode(AutoFocusMode mode) {
    }

    /** SINGLE: one decode per start of the preview. */
    public void setScanMode(ScanMode mode) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    /** The next frame is read and decoded once. */
    public void startPreview() {
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    /** The camera is closed; a pending frame is dropped. */
    public void releaseResources() {
        handler.removeCallbacks(frame);
    }

    private void readFrame() {
        String source = System.getProperty(CAMERA_SOURCE, "");
        if (source.isEmpty()) {
            return;
        }
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            error(new SecurityException("Camera permission not granted"));
            return;
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            error(new RuntimeException("Failed to read camera frame " + source));
            return;
        }
        view.showFrame(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return;
        }
        if (decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
    }

    private void error(Exception e) {
        if (errorCallback != null) {
            errorCallback.onError(e);
        }
    }
}
