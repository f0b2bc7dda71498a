/*
 * Feeds CaptureActivity a made-up camera frame holding a QR code and follows where the decoded
 * text leads. scan grants the camera permission and registers a back camera. It then creates the
 * preview surface through the fake holder's callbacks and pushes one NV21 frame through the
 * preview callback. It expects the activity to finish and returns the intent it started. The test
 * runs RechargeActivity on that intent, pays 20 yuan from a 50-yuan wallet, and reads the server's
 * wallet flow to see which card was topped up. A code of the wrong form must be refused.
 */
package com.le.xuanyuantong.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.PayRecordBean;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.view.TipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends TestBase {

    /** Shows the scan screen a 640x480 NV21 camera frame holding the text as a QR code; returns what it started. */
    private static Intent scan(String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) a.findViewById(R.id.sv_preview);
        // No real surface exists, so every callback registered on the fake holder is told the
        // surface was created, as a device would do.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        // the QR code in the luminance plane, neutral chroma
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds 640×480 luminance bytes followed by half as many chroma bytes: 307200 +
        // 153600 = 460800.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 128 is neutral chroma. The luminance plane is overwritten below, so only the chroma
        // keeps this value.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 300×300 code is centred: (640 − 300) / 2 = 170 across and (480 − 300) / 2 =
                // 90 down. Dark modules become luminance 0 and everything else 255.
                boolean dark = x >= 170 && x < 470 && y >= 90 && y < 390 && m.get(x - 170, y - 90);
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(a.camera).invokePreviewCallback(frame);
        // A successful decode ends the scan screen, so a still-running activity means the frame
        // was not read.
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    /** A scanned code opens 扫码充值: paying from the account tops up the card number cut from the code; a malformed code is refused. */
    @Test
    public void scannedCodeOpensScanRechargeWhichPaysItsCard() throws Exception {
        signIn("13700880001");
        credit("13700880001", "50");
        Intent next = scan("XYT202612170310400010000000001");
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        // from = 3 and ORDERNO carrying the raw text are what RechargeActivity receives for a
        // scanned code.
        assertEquals(3, next.getIntExtra("from", 0));
        assertEquals("XYT202612170310400010000000001", next.getStringExtra("ORDERNO"));

        final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        // 50.00 appears once the wallet balance has loaded, so the payment starts with funds known
        // to the screen.
        waitFor(() -> ((TextView) recharge.findViewById(R.id.tv_account)).getText().toString().contains("50.00"));
        ((TextView) recharge.findViewById(R.id.et_money)).setText("20");
        recharge.findViewById(R.id.btn_confirm).performClick();
        // The TipsDialog shows after the payment reply, so the wallet flow read next already holds
        // this top-up.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing());
        PayRecordBean flow = Retrofit.getApi().getWalletFlowRecords("13700880001", 1, 10).execute().body().getData().get(0);
        // The card number in the remark is the text after its first 12 characters. The newest flow
        // entry comes first on page 1.
        assertEquals("卡充值 310400010000000001", flow.getREMARK());
        assertEquals("20.00", flow.getAMT());

        // The intent from scanning a plain URL is handed to RechargeActivity.
        RechargeActivity refused = Robolectric.buildActivity(RechargeActivity.class, scan("http://127.0.0.1/line/K12")).setup().get();
        ((TextView) refused.findViewById(R.id.et_money)).setText("20");
        refused.findViewById(R.id.btn_confirm).performClick();
        // The rejection happens on the confirm click, as a toast, without a payment dialog.
        assertEquals("充值卡号格式异常", ShadowToast.getTextOfLatestToast());
    }
}
