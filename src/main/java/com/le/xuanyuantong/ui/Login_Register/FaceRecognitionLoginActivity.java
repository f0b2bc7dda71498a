/*
 * Logs a user in by face verification for the phone number passed in the "cellPhone" extra.
 * onCreate binds the views, then initData builds a FidoUtils with the face verification type and
 * starts the avatar request, and initEvent hooks the container click. A tap needs a phone number
 * and a front camera before bindFido is called. The result comes back as a FaceLoginEvent to
 * goToView, which opens MainActivity on success or shows a retry toast.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.event.FaceLoginEvent;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.FidoUtils;
import com.le.xuanyuantong.util.L;
import com.le.xuanyuantong.util.StoreMember;

import org.greenrobot.eventbus.Subscribe;

public class FaceRecognitionLoginActivity extends BaseActivity {

    private String identification = null;
    private User user;
    private boolean stepup;
    private boolean transaction;
    private String transactionInfo;
    private FidoUtils fidoUtils;

    @Bind(R.id.ll_face_recognition)
    LinearLayout llFaceRecognition;

    /**
     * Verification type given to FidoUtils; the fingerprint screen passes "2" instead.
     */
    private String userVerifyType = "16";

    private String fidoBusinessType = "1";
    @Bind(R.id.iv_face_head)
    ImageView ivFaceHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition_login);
        // Binding must come before initData and initEvent, since both dereference the bound views.
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initEvent() {
        llFaceRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (identification == null) {
                    showShortToast("请输入电话号码");
                } else {
                    // Face verification needs a front camera; without one the user is pointed to
                    // another login method.
                    if (hasFrontFacingCamera()) {
                        fidoUtils.bindFido(identification, stepup, transaction, transactionInfo);
                    } else {
                        showShortToast("您的手机不支持此功能,请选择其他登录方式");
                    }
                }
            }
        });
    }

    /**
     * Cameras cannot be enumerated before Gingerbread, so it reports false there; otherwise it
     * scans every camera and returns true on the first whose facing matches, e.g. facing 1 on a
     * phone with back camera 0 and front camera 1 matches at index 1.
     */
    private static boolean checkCameraFacing(final int facing) {
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasBackFacingCamera() {
        // 0 and 1 equal Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
        final int CAMERA_FACING_BACK = 0;
        return checkCameraFacing(CAMERA_FACING_BACK);
    }

    public static boolean hasFrontFacingCamera() {
        final int CAMERA_FACING_FRONT = 1;
        return checkCameraFacing(CAMERA_FACING_FRONT);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private void initData() {
        fidoUtils = new FidoUtils(this, userVerifyType, fidoBusinessType);
        user = StoreMember.getInstance().getMember(this);
        identification = getIntent().getStringExtra("cellPhone");
        L.e("phone", identification);
        // Plain login: no step-up and no transaction confirmation
        stepup = false;
        transaction = false;
        transactionInfo = "";
        getUserAvatar(identification);
    }

    private void getUserAvatar(String phone) {
        showLodingDialog();
        Retrofit.getApi().getUserAvatar(phone).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity o, String msg) {
                closeLodingDialog();
                // The dialog closes on any outcome, but the avatar changes only on a successful,
                // non-null response; the view's background is removed so only the loaded bitmap,
                // or its placeholder, shows.
                if (o != null && success) {
                    ivFaceHead.setBackgroundResource(0);
                    Glide.with(context).load(o.getData()).asBitmap().placeholder(R.drawable.login_user_head).into(ivFaceHead);
                }
                return msg;
            }
        });
    }


    @Subscribe
    public void goToView(FaceLoginEvent event) {
        if (event.getStatus()) {
            Intent intent = new Intent(FaceRecognitionLoginActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so Back from MainActivity cannot return
            // to the login screens; on failure the user stays here and may tap again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            showShortToast("登录错误，请重试或者采用其他登录方式");
        }
    }

}
