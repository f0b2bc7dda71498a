/*
 * Security settings screen with a fingerprint switch and a link to face management. On creation it
 * asks FidoUtils for the fingerprint status of the member identified by phone number. The checkbox
 * then follows the status carried by FingerStatusEvent and FingerEvent. A tap never leaves the box
 * in its new state: it is reset at once and changes only when a later event reports the result.
 */
package com.le.xuanyuantong.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.event.FingerEvent;
import com.le.xuanyuantong.event.FingerStatusEvent;
import com.le.xuanyuantong.util.FidoUtils;
import com.le.xuanyuantong.util.L;
import com.le.xuanyuantong.util.StoreMember;

import org.greenrobot.eventbus.Subscribe;

public class SecurityActivity extends BaseActivity {
    CheckBox cbFingerPrint;
    TextView tvTitle;
    TextView tvBack;
    LinearLayout llFaceRecognition;
    private FidoUtils fidoUtils;
    private User user;
    //认证标识，使用手机号
    private String userName, identification;
    private boolean stepup;
    private boolean transaction;
    private String transactionInfo;

    String UserVerifyType = "2";
    String FidoBusinessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        ButterKnife.bind(this);
        tvTitle.setText("安全设置");
        initData();
        initEvent();
    }

    /**
     * 查询状态的时候也是传1
     */
    private void initData() {
        // Type 1 queries the status; the enable path switches to 0 and builds a new FidoUtils with
        // it.
        FidoBusinessType = "1";//1表示查询认证状态
        fidoUtils = new FidoUtils(this, UserVerifyType, FidoBusinessType);
        user = StoreMember.getInstance().getMember(context);
        // The member's phone number is the identification passed to every FIDO call.
        identification = user.getCELLPHONENUMBER();
        //查询FIDO认证状态
        stepup = false;
        transaction = false;
        transactionInfo = "";
        fidoUtils.checkFido(identification, false, false, "");
    }

    private void initEvent() {

        //监听返回键
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //判断当前手机版本
        cbFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fingerprint support needs API 23 or higher, so on older systems the box is
                // forced off and nothing is started.
                if (Build.VERSION.SDK_INT < 23) {
                    showShortToast("您的手机不支持此功能");
                    cbFingerPrint.setChecked(false);
                    return;
                }
                // isChecked already reflects the tap, so true means the user is turning it on. The
                // box goes back to off, and binding starts with the same flags as the status
                // query.
                if (cbFingerPrint.isChecked()) {
                    cbFingerPrint.setChecked(false);
                    FidoBusinessType = "0";
                    fidoUtils = new FidoUtils(SecurityActivity.this, UserVerifyType, FidoBusinessType);
                    fidoUtils.bindFido(identification, stepup, transaction, transactionInfo);
                } else {
                    //弹出确定关闭指纹功能dialog
                    showCloseDialog();
                }

            }
        });

        //面容识别
        llFaceRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecurityActivity.this, FaceManagerActivity.class));
            }
        });

    }

    private void showCloseDialog() {

        // Keeps the box on while the dialog is open. Only confirming calls deletFido, and
        // cancelling leaves it on.
        cbFingerPrint.setChecked(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认关闭指纹功能");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                fidoUtils.deletFido(identification);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cbFingerPrint.setChecked(true);
            }
        });
        builder.show();
    }

    /**
     * Sets the box to the status the event carries, for example the answer to the query started in
     * initData.
     */
    @Subscribe
    public void startFido(FingerStatusEvent status) {
        boolean b = status.getStatus();
        cbFingerPrint.setChecked(b);
    }

    @Subscribe
    public void changeFingerStatus(FingerEvent status) {
        // Same as startFido, but for FingerEvent, with the value logged first.
        boolean b = status.getStatus();
        L.e("status1",b+"");
        cbFingerPrint.setChecked(b);
    }


}
