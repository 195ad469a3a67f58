package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for BGAQRCode's camera scanner view (cn.bingoogolapple:bga-qrcode-core, not served by Maven Central),
 * with only the members the app calls. There is no camera here: the view keeps the camera, spotting and
 * flashlight states the calls ask for, and a code in front of the camera is handed in with
 * {@link #scanText(String)}. While the camera is open and spotting, that text reaches the Delegate's
 * onScanQRCodeSuccess on the main thread, once, as the library does with a decoded frame; spotting then stops
 * until startSpot() is called again. Opening the camera without the CAMERA permission reports
 * onScanQRCodeOpenCameraError, as the library does when the camera cannot be opened.
 */
public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * This stub never calls this, since it has no frames to measure; the library reports dark
         * and bright scenes here.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Delegate mDelegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean scanRectShown;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (cameraOpen) return;
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        closeFlashlight();
        cameraOpen = false;
    }

    /** Starts decoding frames; opens the camera first if it is closed. */
    public void startSpot() {
        startCamera();
        spotting = cameraOpen;
    }

    public void stopSpot() {
        spotting = false;
    }

    /**
     * Only a flag is set and no scan box is drawn, unlike the library's view, which shows its scan
     * frame.
     */
    public void showScanRect() {
        scanRectShown = true;
    }

    /**
     * Only the flag changes and no torch is switched on.
     */
    public void openFlashlight() {
        if (cameraOpen) flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * Stand-in only (the camera's part): a code holding {@code text} is in front of the camera. Returns whether
     * it will be decoded, which needs the camera open and spotting and a non-empty text.
     */
    public boolean scanText(final String text) {
        if (!cameraOpen || !spotting || TextUtils.isEmpty(text)) return false;
        spotting = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) mDelegate.onScanQRCodeSuccess(text);
            }
        });
        return true;
    }
}
