/*
 * Opens the camera once the surface exists and the activity is resumed, and feeds every preview
 * frame to a QR reader. On the first decoded frame it stops the camera, returns the text and opens
 * the recharge screen with it as the order number. startScan is called from both onResume and
 * surfaceCreated, since either may come last.
 */
package com.le.xuanyuantong.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;

/**
 * 扫一扫: decodes the QR code in the camera's preview frames with zxing, shows its text, hands it
 * back as the "result" extra and opens 扫码充值 (RechargeActivity, from 3) with it. The camera part
 * (android.hardware.Camera preview on a SurfaceView) is a plain stand-in for a camera scanning view.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    TextView tvResult;
    Camera camera;
    private SurfaceHolder holder;
    /**
     * Set by the surface callbacks; a preview cannot be shown before the surface is ready.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tvResult = (TextView) findViewById(R.id.tv_result);
        holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
        holder.addCallback(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startScan();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        stopScan();
    }

    private void startScan() {
        // These guards make repeated calls harmless: an open camera, a missing surface or a false
        // getPermiss for CAMERA all return without opening.
        if (camera != null || !hasSurface || !getPermiss(Manifest.permission.CAMERA)) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a camera that opened but failed later, for example in setPreviewDisplay, so
            // it is not left held.
            stopScan();
            showShortToast("无法打开相机");
        }
    }

    private void stopScan() {
        if (camera != null) {
            // The callback is cleared before stopping, so no further frame reaches onPreviewFrame
            // after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field lets startScan open the camera again on the next resume.
            camera = null;
        }
    }

    /** Decodes one NV21 frame; a frame without a readable code waits for the next. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The luminance source spans the whole frame, reading the first width*height brightness
        // bytes of the NV21 data, so a code anywhere in view can be found.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The camera is stopped first so later frames cannot decode again and start a second
            // recharge screen.
            stopScan();
            tvResult.setText(text);
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            // The scanned text goes out as ORDERNO with from set to 3. The result set above still
            // reaches the caller.
            startActivity(new Intent(this, RechargeActivity.class).putExtra("from", 3).putExtra("ORDERNO", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame
        }
    }
}
