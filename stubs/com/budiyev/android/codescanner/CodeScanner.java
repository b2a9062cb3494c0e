// Stand-in for com.budiyev:code-scanner's CodeScanner (the library is not served). Its members keep
// the names qrscan calls them by (b0 = setCamera, g0 = setFormats, Y = setAutoFocusEnabled,
// e0 = setFlashEnabled, i0 = startPreview, U = releaseResources, K = ALL_FORMATS), and it hands
// the camera and the decoding on to zxing-android-embedded's BarcodeView.
package com.budiyev.android.codescanner;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Scans codes with the camera into a CodeScannerView.
 */
public final class CodeScanner {
    /** The first back-facing camera. */
    private static final int CAMERA_BACK = -1;
    /** The first front-facing camera. */
    private static final int CAMERA_FRONT = -2;
    /** Every format zxing decodes (ALL_FORMATS). */
    public static final List<BarcodeFormat> K = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final BarcodeView barcodeView;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = K;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled = false;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewActive;

    /** The activity is the one showing the view; the view holds the camera preview. */
    public CodeScanner(Activity activity, CodeScannerView view) {
        this.barcodeView = view.getBarcodeView();
        this.barcodeView.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
                barcodeView.setTorch(flashEnabled);
            }

            @Override
            public void previewStopped() {
            }

            @Override
            public void cameraError(Exception error) {
                previewActive = false;
                ErrorCallback callback = errorCallback;
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void cameraClosed() {
            }
        });
    }

    /** setCamera: CAMERA_BACK, CAMERA_FRONT or a camera id. */
    public void b0(int cameraId) {
        camera = cameraId;
        restartIfActive();
    }

    /** setFormats: the formats decoded. */
    public void g0(List<BarcodeFormat> barcodeFormats) {
        formats = barcodeFormats;
        restartIfActive();
    }

    /** setAutoFocusEnabled. */
    public void Y(boolean enabled) {
        autoFocusEnabled = enabled;
        restartIfActive();
    }

    /** setFlashEnabled: the torch, switched while the preview runs. */
    public void e0(boolean enabled) {
        flashEnabled = enabled;
        if (previewActive) {
            barcodeView.setTorch(enabled);
        }
    }

    public void setAutoFocusMode(AutoFocusMode mode) {
        autoFocusMode = mode;
        restartIfActive();
    }

    public void setScanMode(ScanMode mode) {
        scanMode = mode;
        if (previewActive) {
            startDecoding();
        }
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    /**
     * startPreview: opens the camera when it is not open yet and decodes according to the scan
     * mode. In SINGLE mode a call after a result decodes the next code.
     */
    public void i0() {
        if (!previewActive) {
            barcodeView.setCameraSettings(buildSettings());
            barcodeView.setDecoderFactory(new DefaultDecoderFactory(formats));
            barcodeView.resume();
            previewActive = true;
        }
        startDecoding();
    }

    /** releaseResources: stops decoding and closes the camera. */
    public void U() {
        barcodeView.stopDecoding();
        barcodeView.pause();
        previewActive = false;
    }

    private void startDecoding() {
        BarcodeCallback callback = new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                DecodeCallback target = decodeCallback;
                if (target != null) {
                    target.onDecoded(result.getResult());
                }
            }
        };
        switch (scanMode) {
            case SINGLE:
                barcodeView.decodeSingle(callback);
                break;
            case CONTINUOUS:
                barcodeView.decodeContinuous(callback);
                break;
            default:
                barcodeView.stopDecoding();
                break;
        }
    }

    private void restartIfActive() {
        if (previewActive) {
            U();
            i0();
        }
    }

    private CameraSettings buildSettings() {
        CameraSettings settings = new CameraSettings();
        settings.setRequestedCameraId(resolveCameraId());
        settings.setAutoFocusEnabled(autoFocusEnabled);
        settings.setContinuousFocusEnabled(autoFocusEnabled && autoFocusMode == AutoFocusMode.CONTINUOUS);
        settings.setFocusMode(autoFocusMode == AutoFocusMode.CONTINUOUS
                ? CameraSettings.FocusMode.CONTINUOUS : CameraSettings.FocusMode.AUTO);
        return settings;
    }

    /** BarcodeView takes -1 for the back camera and otherwise a camera id. */
    @SuppressWarnings("deprecation")
    private int resolveCameraId() {
        if (camera != CAMERA_FRONT) {
            return camera;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return CAMERA_BACK;
    }
}
