/*
 * Logs a user in by fingerprint for the phone number passed in the "cellPhone" extra. onCreate
 * binds the views, then initData builds a FidoUtils with the fingerprint verification type and
 * requests the user's avatar. Tapping the container goes through the generated binder to OnClick,
 * which checks for a phone number and an Android version of at least 6.0 before calling bindFido.
 * The outcome arrives as a FingerLoginEvent in goToView, which opens MainActivity on success or
 * asks the user to retry.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.event.FingerLoginEvent;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.FidoUtils;
import com.le.xuanyuantong.util.L;
import com.le.xuanyuantong.util.StoreMember;

import org.greenrobot.eventbus.Subscribe;

public class FingerPrintLoginActivity extends BaseActivity {

    private User user;
    private boolean stepup;
    private boolean transaction;
    private String transactionInfo;
    private FidoUtils fidoUtils;
    /**
     * Verification type given to FidoUtils; the face screen passes "16".
     */
    String UserVerifyType = "2";
    String FidoBusinessType = "1";
    private String identification = null;

    @Bind(R.id.ll_finger_print)
    LinearLayout llFingerPrint;
    @Bind(R.id.iv_finger_head)
    ImageView ivFingerHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_login);
        // Binding precedes initData because the avatar callback writes into ivFingerHead.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        fidoUtils = new FidoUtils(this, UserVerifyType, FidoBusinessType);
        user = StoreMember.getInstance().getMember(this);
        identification = getIntent().getStringExtra("cellPhone");
        L.e("phone", identification);
        // Plain login: no step-up and no transaction confirmation
        stepup = false;
        transaction = false;
        transactionInfo = "";
        getUserAvatar(identification);
    }

    @OnClick(R.id.ll_finger_print)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finger_print:
                if (identification == null) {
                    showShortToast("请输入电话号码");
                } else {
                    // API level 23 is Android 6.0, the first with the platform fingerprint API;
                    // earlier devices are sent to another login method.
                    if (Build.VERSION.SDK_INT >= 23) {
                        fidoUtils.bindFido(identification, stepup, transaction, transactionInfo);
                    } else {
                        showShortToast("您的手机不支持此功能，请选择其他登录方式");
                    }
                }
                break;
        }
    }

    private void getUserAvatar(String phone) {
        showLodingDialog();
        Retrofit.getApi().getUserAvatar(phone).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity o, String msg) {
                closeLodingDialog();
                // The dialog closes on any outcome; only a successful, non-null response replaces
                // the avatar, with the background cleared so just the bitmap or its placeholder
                // shows.
                if (o != null && success) {
                    ivFingerHead.setBackgroundResource(0);
                    Glide.with(context).load(o.getData()).asBitmap().placeholder(R.drawable.login_user_head).into(ivFingerHead);
                }
                return msg;
            }
        });
    }


    @Subscribe
    public void goToView(FingerLoginEvent event) {
        if (event.getStatus()) {
            Intent intent = new Intent(FingerPrintLoginActivity.this, MainActivity.class);
            // Clearing the task keeps Back from returning to login; after a failure the screen
            // stays open for another try.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            showShortToast("登录错误，请重试或者采用其他登录方式");
        }
    }

}
