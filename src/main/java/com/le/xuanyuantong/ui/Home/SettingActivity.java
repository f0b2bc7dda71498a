/*
 * Settings screen for the push switch, cache clearing, version checking, password change, security
 * page and logout. On creation it restores the push switch from shared preferences, reads the
 * stored user to hide the password and logout rows when none exists, shows the installed version
 * name and asks the server for the latest version to toggle an update dot. Clicks from the
 * generated binder arrive in onClick and branch by id; logout confirms in a dialog, then calls the
 * server and, on success, wipes local login data and restarts the task at the login screen.
 */
package com.le.xuanyuantong.ui.Home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.MyApplication;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.CheckVersionBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.ui.Login_Register.UpdatePwdActivity;
import com.le.xuanyuantong.ui.SecurityActivity;
import com.le.xuanyuantong.util.CacheUtils;
import com.le.xuanyuantong.util.CheckVersionUtil;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    LinearLayout llPwd;
    Button btExit;
    TextView tvTitle;
    TextView tvNewVersion;
    CheckBox cbPush;
    ImageView ivUpdateDot;
    /**
     * Read from the package info in initData; versionCode stays 0 when that lookup fails, and 0 is
     * then sent to both version checks.
     */
    private String versionName;
    private int versionCode;
    private Dialog dialog;
    /**
     * Holds the last measured cache size; it keeps its previous value, or 0, when measuring
     * throws.
     */
    private long cacheSize;
    private ProgressDialog pdialog;
    private User user;
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("设置");
        // The stored flag defaults to true, so push counts as on until the user turns it off.
        Boolean isPush = (Boolean) SharedUtils.get(this, "isPush", true);
        if (isPush) {
            cbPush.setChecked(true);
        } else {
            cbPush.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state
        // neither writes it back nor calls JPush.
        cbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved before push is resumed or stopped, so the next visit shows
                // the new state.
                SharedUtils.put(SettingActivity.this, "isPush", isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(MyApplication.applicationContext);
                } else {
                    JPushInterface.stopPush(MyApplication.applicationContext);
                }
            }
        });
    }

    protected void initData() {
        user = StoreMember.getInstance().getMember(this);
        // Without a stored user the password and logout rows are hidden, which keeps exit from
        // reading a missing user.
        if (user == null) {
            llPwd.setVisibility(View.GONE);
            btExit.setVisibility(View.GONE);
        }
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            tvNewVersion.setText("当前版本号:v" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the package lookup so the local versionCode is known; the result only shows
        // or hides the update dot.
        checkVersions(versionCode);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear:
                clearCache();
                break;
            case R.id.ll_checkversion:
                new CheckVersionUtil(this, 1).checkVersions(versionCode);//更新版本
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_security:
                startActivity(new Intent(this, SecurityActivity.class));
                break;
            case R.id.ll_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.bt_exit:
                showExitDialog();
                break;
        }
    }

    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // The size is measured when the dialog is built, so the figure reflects the cache just
        // before any clearing.
        builder.setMessage("您确定清理缓存(" + getCacheSize() + ")");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletes the whole app cache directory returned by getCacheDir.
                CacheUtils.deleteDir(context.getCacheDir()); //删除缓存目录
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("清理完成");
                    }
                });
            }
        });
        builder.create().show();
    }

    /**
     * 获取缓存
     */
    private String getCacheSize() {
        try {
            cacheSize = CacheUtils.getFolderSize(context.getCacheDir());//计算缓存文件大小
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CacheUtils.getFormatSize(cacheSize);
    }

    /**
     * OK starts the server logout and closes the dialog; cancel only closes it.
     */
    public void showExitDialog() {
        dialog = new Dialog(SettingActivity.this, R.style.LodingDialog);
        LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
        View mView = inflater.inflate(R.layout.exit_alert_dialog, null);
        TextView title = (TextView) mView.findViewById(R.id.title);
        TextView message = (TextView) mView.findViewById(R.id.alert_message);
        Button btn_ok = (Button) mView.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
        title.setText("退出登录");
        message.setText("您确定退出登录？");
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void exit() {
        showLodingDialog();
        // Reachable only when initData found a user, since the logout button is hidden otherwise.
        Retrofit.getApi().exitLogin(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity data, String errorMsg) {
                closeLodingDialog();
                // On success the push alias is cleared, the stored user set to null and the saved
                // QR code emptied before the login screen starts; on failure nothing local
                // changes.
                if (success) {
                    showShortToast("退出登录成功");
                    JPushInterface.setAlias(SettingActivity.this, "", null);
                    StoreMember.getInstance().saveMember(SettingActivity.this, null);
                    SharedUtils.put(context, "qrcode", "");//清空二维码
                    Intent intent = new Intent(SettingActivity.this, AccountLoginActivity.class);
                    // CLEAR_TASK with NEW_TASK removes every activity of the task, so back from
                    // the login screen cannot return to a logged-in page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    showShortToast("退出登录失败");
                }
                return errorMsg;
            }
        });
    }

    //版本更新查询
    public void checkVersions(final int versionCode) {
        Retrofit.getApi().checkVersionCode("XYTAndroidAPP").enqueue(new ApiCallBack<CheckVersionBean>() {
            @Override
            public String onResult(boolean success, CheckVersionBean data, String errorMsg) {
                // The reply carries versions as strings, parsed to ints and compared with the
                // installed code.
                if (success && data != null) {
                    int latestVersion = Integer.parseInt(data.getLastestVersion());//服务器最新版本
                    int minVersion = Integer.parseInt(data.getMinVersion()); //能使用的最低版本
                    int selfVersion = versionCode;//手机版本

                    // Example: installed 5, minimum 3, latest 7 shows the dot through the third
                    // branch; installed 2 shows it through the second; installed 7 hides it. An
                    // installed code above latest matches no branch and leaves the dot as the
                    // layout set it.
                    if (selfVersion == latestVersion) {//最新版本
                        ivUpdateDot.setVisibility(View.GONE);

                    } else if (selfVersion < minVersion) {
                        ivUpdateDot.setVisibility(View.VISIBLE);

                    } else if (selfVersion >= minVersion && selfVersion < latestVersion) {
                        ivUpdateDot.setVisibility(View.VISIBLE);

                    }
                }

                return errorMsg;
            }
        });
    }
}
