/*
 * Keeps one Camera and the preview flag under the object's lock. openDriver opens the camera and
 * binds it to the surface with a display rotation, and startPreview and stopPreview toggle the
 * preview. requestPreviewFrame arms a one-shot callback that sends a single frame to a handler, so
 * each further frame needs another request. closeDriver releases the camera so openDriver can open
 * it again.
 */
package com.ralvovan.phoneface.ui.camera;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.ralvovan.phoneface.ui.camera.open.OpenCameraInterface;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;
import com.ralvovan.utils.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera: opens it onto the preview surface, starts and stops the preview, and hands
 * single preview frames (NV21, with the preview width and height) to the handler that asks.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final Context context;
    private Camera camera;
    private int cameraId;
    /**
     * Tracks whether startPreview has run, so repeated start or stop calls are ignored and frames
     * are only requested while the preview runs.
     */
    private boolean previewing;
    /** The orientation the fragment asks for; -1 means "from the display and the camera". */
    private int requestedOrientation = -1;
    /**
     * The rotation last passed to the camera by openDriver.
     */
    private int orientation;
    private final PreviewCallback previewCallback = new PreviewCallback();

    /**
     * Only the context is kept; it is used to read the display rotation.
     */
    public CameraManager(Application context, View view) {
        this.context = context;
    }

    public void setDisplayOrientation(int orientation) {
        this.requestedOrientation = orientation;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder, int cameraId) throws IOException {
        Camera theCamera = camera;
        // When a camera is already open, the cameraId argument is ignored and only the surface and
        // the rotation are set again.
        if (theCamera == null) {
            if (cameraId >= 0 && cameraId < Camera.getNumberOfCameras()) {
                theCamera = Camera.open(cameraId);
            } else {
                // An id outside 0 to the camera count falls back to camera 0 through the default
                // opener.
                cameraId = 0;
                theCamera = OpenCameraInterface.DEFAULT.open(cameraId);
            }
            if (theCamera == null) {
                throw new IOException("camera " + cameraId + " can't be opened");
            }
            camera = theCamera;
            this.cameraId = cameraId;
        }
        theCamera.setPreviewDisplay(holder);
        // A requested orientation of 0 or more wins; the default -1 has one computed instead.
        orientation = requestedOrientation >= 0 ? requestedOrientation : computeOrientation();
        theCamera.setDisplayOrientation(orientation);
    }

    /** The camera's rotation against the display, in degrees (0, 90, 180 or 270). */
    public int getOrientation() {
        return orientation;
    }

    private int computeOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated: a sensor at 270 with display
            // rotation 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // A back camera with its sensor at 90 and the display turned 90 gives (90 - 90 + 360) %
        // 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing the handler drops a frame request that is still pending when the preview
            // stops.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message {@code message}: obj the NV21 bytes,
     * arg1 and arg2 the frame's width and height.
     */
    public synchronized void requestPreviewFrame(CameraFragment fragment, Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // A one-shot callback delivers a single frame and then unregisters itself.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Modes the device does not list are only logged, so a camera without a flash keeps its
        // parameters unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } else {
            LogUtil.D(TAG, "flash mode not supported: " + mode);
        }
    }

    private static final class PreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int message;

        void setHandler(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target = handler;
            if (target != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                target.obtainMessage(message, size.width, size.height, data).sendToTarget();
                // Clearing the handler makes each request yield one message even if another frame
                // arrives.
                handler = null;
            } else {
                LogUtil.D(TAG, "preview frame with no handler");
            }
        }
    }
}
