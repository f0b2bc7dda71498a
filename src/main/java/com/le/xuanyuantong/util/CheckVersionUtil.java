package com.le.xuanyuantong.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.le.xuanyuantong.bean.CheckVersionBean;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.view.UpVersionDialog;

/**
 * 版本检查: asks the server for the latest and the lowest usable version and offers the update
 * in UpVersionDialog. Below MinVersion (or with Constraint "1") the update is forced and cancel
 * leaves the app. from 1 is the user's own check in the settings: it always shows the dialog and
 * tells when there is nothing newer; from 0 (start of the main screen) heeds "不再提醒".
 */
public class CheckVersionUtil {
    private Activity activity;
    private int from;

    public CheckVersionUtil(Activity activity, int from) {
        this.activity = activity;
        this.from = from;
    }

    public void checkVersions(final int versionCode) {
        Retrofit.getApi().checkVersionCode("XYTAndroidAPP").enqueue(new ApiCallBack<CheckVersionBean>() {
            @Override
            public String onResult(boolean success, CheckVersionBean data, String errorMsg) {
                if (activity.isFinishing()) {
                    return errorMsg;
                }
                if (success && data != null) {
                    int latestVersion = Integer.parseInt(data.getLastestVersion());//服务器最新版本
                    int minVersion = Integer.parseInt(data.getMinVersion()); //能使用的最低版本
                    if (versionCode < minVersion) {
                        showUpdate(data, true);
                    } else if (versionCode < latestVersion) {
                        showUpdate(data, "1".equals(data.getConstraint()));
                    } else if (from == 1) {
                        ToastUtil.show(activity, "当前已是最新版本");
                    }
                } else if (from == 1) {
                    ToastUtil.show(activity, errorMsg);
                }
                return errorMsg;
            }
        });
    }

    private void showUpdate(final CheckVersionBean data, boolean forceUp) {
        UpVersionDialog dialog = new UpVersionDialog(activity);
        dialog.setContent(data.getContent() == null ? "" : data.getContent(), forceUp, from);
        dialog.setConfimListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getDownLoadUrl())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownLoadUrl())));
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        dialog.show();
    }
}
