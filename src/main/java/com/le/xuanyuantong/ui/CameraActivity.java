/*
 * Shows a camera preview for photographing an ID card, with buttons to shoot, toggle the light and
 * go back. A shot is written to the caller's path, and the surface view's completion callback sets
 * RESULT_OK and closes the screen. Leaving by back returns Android's default canceled result.
 */
package com.le.xuanyuantong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.view.CameraSurfaceView;

/**
 * 拍摄身份证：预览后拍照，照片写入调用者给的 "path"，成功时返回 RESULT_OK。
 * "type" 为 0 是正面，1 是反面（只改提示文字）。
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {
    private CameraSurfaceView surfaceView;
    private String path;
    private boolean lightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        path = getIntent().getStringExtra("path");
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_camera_tip)).setText(type == 0 ? "请将身份证正面放入框内" : "请将身份证反面放入框内");
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surface);
        surfaceView.setIdcard(true);
        surfaceView.setPhotographListener(new CameraSurfaceView.PhotographListener() {
            @Override
            public void complete(String path) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_light).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // Passes the caller's path unchanged, including null when the extra is missing.
                surfaceView.takePicture(path);
                break;
            case R.id.tv_light:
                if (lightOn) {
                    surfaceView.offLight();
                } else {
                    surfaceView.openLight();
                }
                // lightOn tracks only the presses made here. It starts false, so the first tap
                // calls openLight.
                lightOn = !lightOn;
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
