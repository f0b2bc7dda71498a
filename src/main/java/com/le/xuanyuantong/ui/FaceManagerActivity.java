package com.le.xuanyuantong.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.event.FaceEvent;
import com.le.xuanyuantong.event.FaceStatusEvent;
import com.le.xuanyuantong.util.FidoUtils;
import com.le.xuanyuantong.util.StoreMember;

import org.greenrobot.eventbus.Subscribe;

/**
 * Face management, opened from the security settings: shows whether face (FIDO, verify type
 * "16") login is bound for the user, binds it when the box is checked and unbinds it after a
 * confirmation when unchecked.
 */
public class FaceManagerActivity extends BaseActivity {
    private static final String USER_VERIFY_TYPE = "16";

    private CheckBox cbFace;
    private FidoUtils fidoUtils;
    private String identification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_manager);
        ((TextView) findViewById(R.id.tv_title)).setText("人脸识别");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cbFace = (CheckBox) findViewById(R.id.cb_face);
        identification = StoreMember.getInstance().getMember(context).getCELLPHONENUMBER();
        // "1" queries the status; the answer comes as a FaceStatusEvent.
        fidoUtils = new FidoUtils(this, USER_VERIFY_TYPE, "1");
        fidoUtils.checkFido(identification, false, false, "");

        cbFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has toggled the box already; it shows the new state only when an
                // event reports it.
                if (cbFace.isChecked()) {
                    cbFace.setChecked(false);
                    fidoUtils = new FidoUtils(FaceManagerActivity.this, USER_VERIFY_TYPE, "0");
                    fidoUtils.bindFido(identification, false, false, "");
                } else {
                    cbFace.setChecked(true);
                    new AlertDialog.Builder(FaceManagerActivity.this)
                            .setTitle("提示")
                            .setMessage("确认关闭人脸识别功能")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    fidoUtils.deletFido(identification);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
    }

    @Subscribe
    public void faceStatus(FaceStatusEvent status) {
        cbFace.setChecked(status.getStatus());
    }

    @Subscribe
    public void changeFaceStatus(FaceEvent status) {
        cbFace.setChecked(status.getStatus());
    }
}
