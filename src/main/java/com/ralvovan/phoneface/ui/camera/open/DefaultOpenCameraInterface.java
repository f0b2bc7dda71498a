package com.ralvovan.phoneface.ui.camera.open;

import android.hardware.Camera;

/**
 * Default implementation of {@link OpenCameraInterface} - just calls Camera.open()
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

    @Override
    public Camera open(int cameranum) {
        // The cameranum argument is ignored. Camera.open() opens the first back-facing camera.
        return Camera.open();
    }

}
