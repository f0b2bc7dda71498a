package com.le.xuanyuantong.ui;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends TestBase {

    @Test
    public void scanOfMadeQrFrameDecodesItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity a = c.get();
        SurfaceHolder holder = ((SurfaceView) a.findViewById(R.id.sv_preview)).getHolder();
        for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) a.findViewById(R.id.sv_preview)).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera camera = a.camera;

        // a 640x480 NV21 preview frame: the QR code in the luminance plane, neutral chroma
        BitMatrix m = new QRCodeWriter().encode("http://127.0.0.1/line/K12", BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean dark = x >= 170 && x < 470 && y >= 90 && y < 390 && m.get(x - 170, y - 90);
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);

        assertEquals("http://127.0.0.1/line/K12", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("http://127.0.0.1/line/K12", shadowOf(a).getResultIntent().getStringExtra("result"));
    }
}
