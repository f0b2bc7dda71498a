package com.ralvovan.phoneface.ui.camera.open;

import android.hardware.Camera;

/**
 * Opens a camera by number.
 */
public interface OpenCameraInterface {

    /** Used when the requested camera number is not on the device. */
    OpenCameraInterface DEFAULT = new DefaultOpenCameraInterface();

    Camera open(int cameranum);
}
