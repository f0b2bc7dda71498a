/*
 * Runs the launch screen: it requests runtime permissions, makes sure the user has agreed to the
 * terms, and after a delay opens the guide, login or main screen. Agreement is kept under
 * is_agreement. Without it, a non-cancelable dialog links to the two policy pages, exits on
 * refusal and continues on consent. initData and the consent handler both load isFirst and the
 * stored member and post mRunnable, which picks the destination from them. Returning to the screen
 * or getting permissions can post mRunnable again, with a shorter delay, but only once ISAGREEMENT
 * is true.
 */
package com.le.xuanyuantong.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.CommonConfirmDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    /**
     * Preference key that records acceptance of the terms across launches.
     */
    private static final String IS_AGREEMENT = "is_agreement";

    private Handler handler = new Handler();
    private boolean isFirst;
    private boolean isFirstResume = true;
    /**
     * This in-memory flag is set when consent is given or is already stored. The restart and
     * permission callbacks check it before scheduling navigation.
     */
    private boolean ISAGREEMENT = false; //未同意用户协议
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission request is made before the relaunch check, so it is issued even when the
        // activity then finishes at once.
        getPermission();


        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward, for example
        // by tapping the launcher icon while the app is running. This extra copy then closes
        // without showing anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);

        // SDK_INT above 19 means API 20 and later get a translucent status bar.
        if (Build.VERSION.SDK_INT > 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initView();
    }

    private void initView() {
        // A missing key reads as false, so a fresh install always shows the dialog.
        boolean isAgreement = (boolean) SharedUtils.get(this,IS_AGREEMENT,false);
        if (!isAgreement) {
            //显示用户协议和隐私政策的对话框
            showAgreementDialog();
        } else {
            initData();
        }
    }

    protected void initData() {
        ISAGREEMENT = true;
        // isFirst defaults to true when it was never stored, which routes to the guide.
        isFirst = (boolean) SharedUtils.get(this, "isFirst", true);
        user = StoreMember.getInstance().getMember(this);
        // Two seconds of splash pass before mRunnable chooses the next screen.
        handler.postDelayed(mRunnable, 2000);
    }

    /**
     * 从权限设置页返回到application重新执行
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning from another screen such as settings, navigation is scheduled only once the
        // terms are agreed and every permission in Constant.permission is held.
        if(ISAGREEMENT && getPermiss()) {
            handler.postDelayed(mRunnable, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A second posting, or one that comes after the user left with back, opens nothing.
            if (isFinishing()) {
                return;
            }
            Intent intent;
            // 判断是不是第一次进入app，如果是第一次进入app则跳到引导页面
            if (isFirst) {
                intent = new Intent(WelcomeActivity.this, GuideActivity.class);
            } else if (user == null) {
                // Not a first launch and no stored member, so the user is sent to account login.
                intent = new Intent(WelcomeActivity.this, AccountLoginActivity.class);
            } else {
                intent = new Intent(WelcomeActivity.this, MainActivity.class);
            }
            startActivity(intent);
            // Finishing here removes the splash from the back stack, and any later posting stops
            // at the isFinishing check.
            WelcomeActivity.this.finish();
        }
    };

    public boolean getPermiss() {
        // True only when every permission in Constant.permission is held.
        if (EasyPermissions.hasPermissions(this, Constant.permission)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Proceeds only after the terms are agreed and when the full set is held, not just the
        // permissions granted in this callback.
        if (ISAGREEMENT && EasyPermissions.hasPermissions(this, Constant.permission)) {
            handler.postDelayed(mRunnable, 500);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    private void getPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the camera permission is checked, but when it is missing the whole set of six
            // is requested under code 1001.
            if (ContextCompat.checkSelfPermission(WelcomeActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(WelcomeActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,//读取
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储
                                Manifest.permission.CAMERA,//相机
                                Manifest.permission.ACCESS_COARSE_LOCATION,//定位
                                Manifest.permission.ACCESS_FINE_LOCATION,//定位
                                Manifest.permission.REQUEST_INSTALL_PACKAGES,//安装包
                        }, 1001);
            }
        }
    }

    private void showAgreementDialog() {
        SpannableStringBuilder builder = new SpannableStringBuilder("请您务必审慎阅读，充分理解" +
                "“用户协议”和“隐私政策”各条款，包括但不限于：为了向您提供公交乘车、公交查询等" +
                "应用服务，我们需要获取您的位置、设备及存储等个人信息。你可阅读《用户协议》和《" +
                "隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // These offsets are fixed character positions in the text above, so editing the wording
        // means updating 126, 84–90 and 91–97. An end beyond the text length makes setSpan throw.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_black)),0,126, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping this range opens the user agreement page in SimpleWebActivity, and
        // updateDrawState colours the range blue.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, SimpleWebActivity.class);
                intent.putExtra("loadUrl", Constant.SERVER_URL + "userAgreementNew.html");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.tv_blue));
            }
        },84,90,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same pattern is used for the privacy policy page.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, SimpleWebActivity.class);
                intent.putExtra("loadUrl", Constant.SERVER_URL + "privacyPolicy.html");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.tv_blue));
            }
        },91,97,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonConfirmDialog dialog = new CommonConfirmDialog(WelcomeActivity.this);
        dialog.setData("温馨提示",builder);
        dialog.setBtnText("暂不使用","同意");
        // Refusing closes the splash without storing anything, so the dialog appears again on the
        // next launch.
        dialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 不同意协议则退出app
                finish();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //同意协议，跳转到引导页面（第一次）或者登录界面
                SharedUtils.put(WelcomeActivity.this, IS_AGREEMENT, true);
                // Repeats the loading done in initData but posts mRunnable with no delay.
                ISAGREEMENT = true;
                isFirst = (boolean) SharedUtils.get(WelcomeActivity.this, "isFirst", true);
                user = StoreMember.getInstance().getMember(WelcomeActivity.this);
                handler.postDelayed(mRunnable,0);
            }
        });
        dialog.show();
        // With both calls, back and outside taps cannot dismiss the dialog before a choice is
        // made.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

}
