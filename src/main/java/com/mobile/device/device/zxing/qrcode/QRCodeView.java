/*
 * Tie the camera to the surface: startCamera opens and configures it, and startPreview starts it
 * only once both the camera and the surface are ready, whichever comes last. Frames are pulled one
 * at a time through one-shot callbacks. requestFrame asks for a frame only while spotAble.
 * onPreviewFrame hands the frame to the single decode thread, and the result is posted back to the
 * main looper, where a miss requests the next frame. decoding is cleared only in that posted
 * callback, so at most one frame is being decoded at a time.
 */
package com.mobile.device.device.zxing.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview with a scan box. While spotting, preview frames of the platform's back camera go
 * one at a time to processData (on a worker thread); the first text found goes to the Delegate and
 * spotting stops until startSpot is called again. The Delegate also hears when the scene gets too
 * dark or light again, and when the camera cannot be opened.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "QRCodeView";
    /**
     * Average luminance (0-255) under which the scene counts as dark.
     */
    private static final int DARK_LUMINANCE = 60;
    /**
     * Milliseconds between two brightness checks.
     */
    private static final long BRIGHTNESS_INTERVAL = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final ScanBoxView scanBoxView;
    /**
     * One worker thread, so processData calls never overlap.
     */
    private ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private Camera camera;
    private Delegate delegate;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean spotAble;
    private boolean decoding;
    /**
     * Null until the first check, so the first result is always reported to the delegate.
     */
    private Boolean dark;
    private long lastBrightnessTime;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(INVISIBLE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /**
     * Opens the back camera and shows its preview; nothing is decoded until startSpot.
     */
    public void startCamera() {
        // A camera that is already open is kept; a second call does nothing.
        if (camera != null) {
            return;
        }
        try {
            // Stays 0 when no back-facing camera is found, so camera 0 is opened.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            // Any failure from here on, including this null check, reaches the catch, which leaves
            // camera null and tells the delegate.
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            setDisplayOrientation(cameraId);
            setFocusMode();
            // Does nothing while the surface is not yet created; surfaceCreated starts the preview
            // later.
            startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startCamera: " + e);
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        // Spotting stops first, so no new one-shot callback is requested while the camera is
        // released.
        stopSpotAndHiddenRect();
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                Log.e(TAG, "stopCamera: " + e);
            }
            camera = null;
            previewing = false;
        }
    }

    /**
     * Starts decoding preview frames.
     */
    public void startSpot() {
        spotAble = true;
        // Without an open camera the request does nothing; startPreview asks for a frame again
        // once the preview runs.
        requestFrame();
    }

    public void stopSpot() {
        spotAble = false;
        if (camera != null) {
            try {
                // This cancels only the pending frame request. A frame already in the decoder
                // still finishes, but the spotAble check in the posted callback drops its result.
                camera.setOneShotPreviewCallback(null);
            } catch (Exception e) {
                Log.e(TAG, "stopSpot: " + e);
            }
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        scanBoxView.setVisibility(INVISIBLE);
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Releases the camera and the decoding thread; the view is not used again afterwards.
     */
    public void onDestroy() {
        stopCamera();
        // With delegate null, results still posted after this reach nobody. shutdownNow makes the
        // isShutdown check in onPreviewFrame refuse new frames.
        delegate = null;
        decodeExecutor.shutdownNow();
    }

    /**
     * Decodes one preview frame (NV21, width x height); null when it holds no code.
     */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A format or size change restarts the preview, and startPreview asks for a fresh frame.
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.e(TAG, "surfaceChanged: " + e);
            }
            previewing = false;
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With surfaceReady false, startPreview waits for the next surfaceCreated; previewing is
        // cleared even when there is no camera.
        surfaceReady = false;
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.e(TAG, "surfaceDestroyed: " + e);
            }
        }
        previewing = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        // camera != frameCamera drops frames from a camera that has since been released or
        // replaced.
        if (!spotAble || data == null || frameCamera == null || camera != frameCamera) {
            return;
        }
        final Camera.Size size;
        try {
            size = frameCamera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // Brightness is checked on each delivered frame, even when the frame is then dropped
        // because a decode is running.
        checkBrightness(data, width, height);
        // A dropped frame asks for no new one; the posted result of the running decode requests
        // the next frame.
        if (decoding || decodeExecutor.isShutdown()) {
            return;
        }
        decoding = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = processData(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper. decoding is cleared before the spotAble check,
                        // so stopping during a decode cannot leave it stuck true.
                        decoding = false;
                        if (!spotAble) {
                            return;
                        }
                        if (!TextUtils.isEmpty(result)) {
                            // spotAble turns false before the delegate is called, so no more
                            // frames are requested until startSpot.
                            spotAble = false;
                            if (delegate != null) {
                                delegate.onScanQRCodeSuccess(result);
                            }
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    private void startPreview() {
        // Called from both startCamera and surfaceCreated; only the later of the two gets past
        // this check.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            previewing = true;
            // Asks for the first frame when spotting was turned on before the preview started.
            requestFrame();
        } catch (Exception e) {
            Log.e(TAG, "startPreview: " + e);
        }
    }

    private void requestFrame() {
        if (camera != null && spotAble) {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                Log.e(TAG, "requestFrame: " + e);
            }
        }
    }

    private void setDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        // Example: sensor orientation 90 with display rotation 0 gives 90; with rotation 90 it
        // gives (90 - 90 + 360) % 360 = 0.
        camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
    }

    private void setFocusMode() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when the camera lists it; otherwise the
            // camera's default focus mode stays.
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "setFocusMode: " + e);
        }
    }

    private void setFlashMode(String mode) {
        // Flash calls before startCamera or after stopCamera do nothing; a camera that rejects the
        // mode only logs the error.
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "setFlashMode: " + e);
        }
    }

    /**
     * At most once a second, the average of every 10th luminance byte tells whether it is dark; the
     * Delegate hears of each change.
     */
    private void checkBrightness(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        if (now - lastBrightnessTime < BRIGHTNESS_INTERVAL) {
            return;
        }
        lastBrightnessTime = now;
        // The Y plane fills the first width*height bytes of an NV21 frame, so capping the count
        // there reads only luminance.
        int count = Math.min(width * height, data.length);
        if (count <= 0) {
            return;
        }
        long sum = 0;
        int samples = 0;
        // Example: width*height = 100 samples indexes 0, 10, …, 90, which is 10 bytes; an average
        // below 60 counts as dark.
        for (int i = 0; i < count; i += 10) {
            sum += data[i] & 0xFF;
            samples++;
        }
        // samples is at least 1 here because count > 0.
        boolean isDark = sum / samples < DARK_LUMINANCE;
        if (dark == null || dark != isDark) {
            dark = isDark;
            if (delegate != null) {
                delegate.onCameraAmbientBrightnessChanged(isDark);
            }
        }
    }

    public interface Delegate {
        /**
         * The text of the code found.
         */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
