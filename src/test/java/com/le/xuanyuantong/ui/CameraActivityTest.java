/*
 * Checks that CameraActivity saves a photo to the path given in its intent and finishes with
 * RESULT_OK. A back-facing camera is registered with ShadowCamera, and the view's surfaceCreated
 * is called by hand to open it. The shutter click is followed by firing the autofocus callback on
 * the camera the view holds; only after that is the file expected to be non-empty.
 */
package com.le.xuanyuantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.view.CameraSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID-card photo screen on Robolectric's camera (ShadowCamera). */
public class CameraActivityTest extends TestBase {
    @Test
    public void pictureIsWrittenToThePathAndReturned() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 must be registered, or there is no camera for the view to open.
        ShadowCamera.addCameraInfo(0, info);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("path", out.getPath()).putExtra("type", 0);
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class, i).setup().get();
        CameraSurfaceView surface = (CameraSurfaceView) a.findViewById(R.id.camera_surface);
        // Robolectric creates no real surface, so the callback that opens the camera is called
        // directly.
        surface.surfaceCreated(surface.getHolder());
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.btn_take_photo).performClick();
        // mCamera is private, so ReflectionHelpers reads it to reach the same Camera the view
        // opened.
        Camera camera = ReflectionHelpers.getField(surface, "mCamera");
        // Reporting a successful focus is what lets the capture go ahead after the click.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(out.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
