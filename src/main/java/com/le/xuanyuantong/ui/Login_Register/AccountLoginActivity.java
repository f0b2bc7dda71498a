/*
 * Runs the account login screen. It prefills the last saved phone number, loads that user's avatar
 * whenever the number is exactly 11 characters, and offers password, face, SMS and registration
 * paths. Password login chains two requests: it fetches a public key for the number, stores the
 * Base64-encoded encrypted password in passwd, and only then sends the login request with the
 * device id. Face login passes the number to FidoUtils, while the @Subscribe goToView handlers act
 * on FaceLoginEvent and FingerLoginEvent results. Each successful path saves the number under
 * "userPhone", starts MainActivity in a cleared task and finishes this screen.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.event.FaceLoginEvent;
import com.le.xuanyuantong.event.FingerLoginEvent;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.Base64Utils;
import com.le.xuanyuantong.util.DeviceIdUtil;
import com.le.xuanyuantong.util.FidoUtils;
import com.le.xuanyuantong.util.KeysUtil;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.ActionSheetDialog;
import com.le.xuanyuantong.view.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

public class AccountLoginActivity extends BaseActivity {

    // 由 AccountLoginActivity$$ViewBinder 绑定
    CircleImageView ivLoginHead;
    EditText etPhone;
    LinearLayout llPwdLogin;
    EditText etPwd;
    Button btnPwdLogin;
    TextView tvSmsLogin;
    TextView tvForgetPwd;
    LinearLayout llFaceLogin;
    Button btnFaceLogin;
    TextView tvPwdLogin;
    TextView tvRegister;
    TextView tvMore;

    /**
     * A new FidoUtils is built on every face-login tap, replacing the previous one.
     */
    private FidoUtils fidoUtils;
    private String userVerifyType;//生物认证类型
    private String fidoBusinessType; //业务类型，1为登录
    /**
     * stepup, transaction and transactionInfo are set to false, false and "" in initData, and are
     * passed unchanged to bindFido.
     */
    private boolean stepup;//是否重认证
    private boolean transaction;//是否交易
    private String transactionInfo;//交易信息
    /**
     * Holds the encrypted, Base64-encoded password between dealPassWordWithPublicKey and
     * sendLoging. It keeps the last value across attempts.
     */
    String passwd="";
    /**
     * The trimmed phone captured by login. The sendLoging callback reads it again to send the
     * request and to save "userPhone".
     */
    private String name;
    private String pwd;
    /**
     * The saved number read in initData. The text watcher uses its own local variable of the same
     * name instead.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind looks up views in it, and binding must
        // come before initData and initEvent, which both use etPhone.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        showMenu();
        ButterKnife.bind(this);
        // initData sets the prefilled text before initEvent adds the watcher, so the prefill does
        // not fire the watcher. That is why initData requests the avatar itself.
        initData();
        initEvent();
    }

    private void initEvent() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, but only an exact length of 11 fetches the avatar. For
                // example, typing up to 11 digits sends one request, and deleting to 10 then
                // typing back to 11 sends another.
                if(11 == etPhone.getText().length()){
                    String phone = etPhone.getText().toString();
                    getUserAvatar(phone);
                }
            }
        });
    }

    private void getUserAvatar(String phone) {
        // The loading dialog opens before the request, and the callback closes it first on both
        // success and failure.
        showLodingDialog();
        Retrofit.getApi().getUserAvatar(phone).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity response, String message) {
                closeLodingDialog();
                if(isSuccess){
                    if(null == response){
                        showShortToast(context.getString(R.string.no_data));
                    }else{
                        // Removes the background drawable, then Glide loads the response data as a
                        // bitmap into the avatar view, showing the default head image while it
                        // loads.
                        ivLoginHead.setBackgroundResource(0);
                        Glide.with(context).load(response.getData()).asBitmap().placeholder(R.drawable.login_user_head).into(ivLoginHead);
                    }
                }else{
                    showShortToast(message);
                }
                return message;
            }
        });

    }

    private void initData() {
        phone = (String) SharedUtils.get(context, "userPhone", "");
        etPhone.setText(phone);
        // Puts the cursor after the prefilled number. For the empty default this is position 0.
        etPhone.setSelection(phone.length());
        // Only an 11-character saved number fetches the avatar, so the empty default sends no
        // request.
        if(11 == phone.length()){
            getUserAvatar(phone);
        }
        //交易参数
        stepup = false;
        transaction = false;
        transactionInfo = "";
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_face_login:
                //脸部登录
                if(etPhone.getText().toString().trim().equals("")){
                    showShortToast("手机号不能为空");
                }else {
                    // Face login needs a front camera. Without one, a message is shown and FIDO is
                    // never called.
                    if(hasFrontFacingCamera()){
                        userVerifyType = "16";
                        fidoBusinessType = "1";//登录
                        fidoUtils = new FidoUtils(this, userVerifyType, fidoBusinessType);
                        // The result of this call is handled later in goToView, not here.
                        fidoUtils.bindFido(etPhone.getText().toString(), stepup, transaction, transactionInfo);
                    }else{
                        showShortToast("您的手机不支持此功能,请选择其他登录方式");
                    }
                }
                break;
            case R.id.btn_pwd_login:
                //密码登录
                login();
                break;
            case R.id.tv_forget_pwd:
                //忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more:
                // Back presses and outside touches do not dismiss this sheet. Its only item opens
                // registration.
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("注册", ActionSheetDialog.SheetItemColor.Cyan, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //注册
                                startActivity(new Intent(AccountLoginActivity.this,
                                        AccountRegisterActivity.class));
                            }
                        }).show();
                break;
            case R.id.tv_pwd_login:
                // Hides the face panel and the register link and shows the password panel and the
                // more link, so registration is then reached through the tv_more sheet.
                changeView();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, AccountRegisterActivity.class));
                break;
            case R.id.tv_sms_login:
                startActivity(new Intent(this, SmsLoginActivity.class));
                break;
        }
    }

    private void changeView() {
        llFaceLogin.setVisibility(View.GONE);
        tvRegister.setVisibility(View.GONE);
        llPwdLogin.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.VISIBLE);
    }

    /**
     * 登录
     */
    public void login() {
        // 账号密码 不为空判断
        name = etPhone.getText().toString().trim();
        // name and pwd are kept in fields because the asynchronous callbacks read them later.
        pwd = etPwd.getText().toString().trim();

        // Both checks run after trimming, so "  " becomes "" and is rejected before any request is
        // sent.
        if (TextUtils.isEmpty(name)) {
            showShortToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showShortToast("密码不能为空");
            return;
        }
        // The request is asynchronous, so hideKeyboard runs immediately, before the key arrives.
        dealPassWordWithPublicKey(name, pwd);
        hideKeyboard();
    }

    /**
     * 获取公钥并加密密码
     * @param name
     * @param pwd
     */
    private void dealPassWordWithPublicKey(String name, final String pwd) {
        Retrofit.getApi().getPublicKey(name).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity response, String message) {
                // When the key request fails, no message is shown and no login request follows. No
                // loading dialog was opened for this step.
                if (isSuccess) {
                    // The key string from the response is passed to encryptByPublicKey together
                    // with the password bytes in the platform default charset, which is UTF-8 on
                    // Android.
                    String data = (String) response.getData();
                    try {
                        // passwd must hold the ciphertext before sendLoging reads it. If
                        // encryption throws, no login request is sent and a message is shown.
                        passwd = Base64Utils.encode(KeysUtil.encryptByPublicKey(pwd.getBytes(), (data)));
                        sendLoging();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("登录失败，请重试");
                    }
                }
                return message;
            }
        });
    }

    /**
     * 登录
     */
    private void sendLoging() {
        // The loading dialog is opened here because the key step shows none.
        showLodingDialog();
        // Sends the trimmed phone, the encrypted passwd, a fixed "0" and the device UUID.
        Retrofit.getApi().newLogin(name, passwd, "0", DeviceIdUtil.getDevUUid(this)).enqueue(new ApiCallBack<BaseEntity<User>>() {
            @Override
        public String onResult(boolean isSuccess, BaseEntity<User> response, String message) {
                closeLodingDialog();
                if (isSuccess) {
                    if (null == response) { //返回数据为空
                        showShortToast(context.getString(R.string.no_data));
                    } else {
                        // The number is saved only after a successful login, so initData prefills
                        // it on the next visit.
                        SharedUtils.put(context, "userPhone", name);
                        StoreMember.getInstance().saveMember(context, response.getData());
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing
                        // Back in MainActivity does not return to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showShortToast(message);
                }
                return message;
            }
        });
    }

    /**
     * Returns true at the first camera whose facing matches. It returns false below API 9, where
     * getNumberOfCameras does not exist, and when the device reports zero cameras, because the
     * loop then never runs.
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

    /** 
    * 是否有后置摄像头
    */ 
    public static boolean hasBackFacingCamera() {
        // 0 and 1 are the values of Camera.CameraInfo.CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
        final int CAMERA_FACING_BACK = 0;
        return checkCameraFacing(CAMERA_FACING_BACK);
    }

    /** 
    * 是否有前置摄像头
    */ 
    public static boolean hasFrontFacingCamera() {
        final int CAMERA_FACING_FRONT = 1;
        return checkCameraFacing(CAMERA_FACING_FRONT);
    }

    /** 
    * 获取api版本
    */ 
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 脸部登录验证返回
     * @param event
     */
    @Subscribe
    public void goToView(FaceLoginEvent event){
        // On success this saves the current phone text and opens MainActivity the same way
        // password login does, but it stores no member data.
        if(event.getStatus()){
            SharedUtils.put(context, "userPhone", etPhone.getText().toString());
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else{
            showShortToast("登录错误，请重试或者采用其他登录方式");
        }
    }

    /**
     * 指纹登录验证返回
     * @param event
     */
    @Subscribe
    public void goToView(FingerLoginEvent event){
        // Fingerprint results follow the same success and failure steps as the face handler above.
        if(event.getStatus()){
            SharedUtils.put(context, "userPhone", etPhone.getText().toString());
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else{
            showShortToast("登录错误，请重试或者采用其他登录方式");
        }
    }
}
