/*
 * Shows three grids of service entries and decides, for each tapped entry, which screen to open.
 * onCreate binds the views, sets the title and loads each grid's list, which serves both as
 * adapter data and as the lookup for the tapped position. The user kept in a field gates the first
 * two grids: without a user every tap there opens the login screen, and some entries also require
 * identity verification first. A scan-to-ride tap asks the server whether the bus service is
 * opened and picks the next screen from its reply; the third grid only shows a not-yet-available
 * notice.
 */
package com.le.xuanyuantong.ui.Home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.ClassifyAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.base.ClassifyProject;
import com.le.xuanyuantong.base.ProjectBean;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Bus.BusInitQrcodeActivity;
import com.le.xuanyuantong.ui.Bus.BusOpenActivity;
import com.le.xuanyuantong.ui.CaptureActivity;
import com.le.xuanyuantong.ui.Login_Register.NoAccountLoginActivity;
import com.le.xuanyuantong.ui.Main.NFCRechargeActivity;
import com.le.xuanyuantong.ui.Payment.IdCardActivity;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.NoScrollGridView;
import com.le.xuanyuantong.view.TipsDialog;

import java.util.List;

/**
 * 更多服务界面
 */
public class MoreServicesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Left package-visible so the generated binder can assign them; they are null until
     * ButterKnife.bind runs and again after unbind.
     */
    NoScrollGridView gvFirst;
    NoScrollGridView gvSecond;
    NoScrollGridView gvThird;
    TextView tvTitle;

    /**
     * Each list is both the adapter's data and the source read by position in the click handlers,
     * so the two must hold the same items in the same order.
     */
    private List<ProjectBean> firstList;
    private List<ProjectBean> secondList;
    private List<ProjectBean> thirdList;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreservices);
        // Binding must come before initView and initData, which use tvTitle and the grids at once.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = StoreMember.getInstance().getMember(context);
    }

    private void initView() {
        tvTitle.setText("更多服务");
        // The user is read here and read again in onResume, so a login made on another screen
        // is seen on return.
        user = StoreMember.getInstance().getMember(context);
    }

    private void initData() {
        firstList = ClassifyProject.getFirstProject();
        gvFirst.setAdapter(new ClassifyAdapter(context, firstList));
        gvFirst.setOnItemClickListener(this);
        secondList = ClassifyProject.getSecondProject();
        gvSecond.setAdapter(new ClassifyAdapter(context, secondList));
        gvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectBean projectBean = secondList.get(position);
                // Checks run in order: no stored user leads to login, an entry with no target
                // class only gets a notice, and the scan-to-ride entry, matched by its display
                // name rather than its class, needs certification status 2 before the server
                // lookup; any other entry opens its class with the bean as extra.
                if (user != null) {
                    if (projectBean.getCls() != null) {
                        if ("扫码乘车".equals(projectBean.getName())) {
                            if (2 == user.getCERTIFICATIONSTATUS()) {
                                judgeBusService();
                            } else {
                                showShortToast("请先进行实名认证");
                                startActivity(new Intent(context, IdCardActivity.class));
                            }
                        } else {
                            Intent intent = new Intent(context, projectBean.getCls());
                            intent.putExtra("projectBean", projectBean);
                            startActivity(intent);
                        }
                    } else {
                        showShortToast("规划中，敬请期待");
                    }
                } else {
                    startActivity(new Intent(context, NoAccountLoginActivity.class));
                }
            }
        });
        thirdList = ClassifyProject.getThirdProject();
        gvThird.setAdapter(new ClassifyAdapter(context, thirdList));
        gvThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry of the third grid ends here, whatever its class.
                showShortToast("规划中，敬请期待");
            }
        });
    }

    /**
     * Handles taps on the first grid only, since initData registers this activity there; the other
     * grids have their own listeners.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ProjectBean projectBean = firstList.get(position);
        if (user != null) {
            if (projectBean.getCls() != null) {
                if (projectBean.getCls() == NFCRechargeActivity.class) {
                    if (projectBean.getCls() == CaptureActivity.class) {
                        startActivity(new Intent(MoreServicesActivity.this, CaptureActivity.class));
                    } else {
                        // Status 2 is the one value this screen accepts as verified; any other
                        // value sends the user to the ID card screen first.
                        int status = user.getCERTIFICATIONSTATUS();
                        if (2 != status) {
                            showShortToast("请先进行实名认证");
                            startActivity(new Intent(MoreServicesActivity.this, IdCardActivity.class));
                        } else {
                            // With NFC the recharge screen for the tapped entry opens directly;
                            // without it the user must confirm in a dialog that the top-up is
                            // finished later at a nearby loading machine, and only then
                            // RechargeActivity opens with from set to 1.
                            boolean b = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
                            if (b) {
                                Intent intent = new Intent(MoreServicesActivity.this, projectBean.getCls());
                                intent.putExtra("projectBean", projectBean);
                                startActivity(intent);
                            } else {
                                final TipsDialog dialog = new TipsDialog(MoreServicesActivity.this);
                                dialog.showCallBack("该设备不支持NFC功能，在应用内充值扣款成功后需要到附近圈存机进行圈存，充值流程结束。是否确认充值？", new TipsDialog.OnConfirmListner() {
                                    @Override
                                    public void onConfirm(boolean isdeter) {
                                        // For a false isdeter this callback neither dismisses the
                                        // dialog nor opens a screen.
                                        if (isdeter) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(MoreServicesActivity.this, RechargeActivity.class);
                                            intent.putExtra("from", 1);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Entries other than the NFC recharge one open their own class with the bean,
                    // after only the user and class checks.
                    Intent intent = new Intent(MoreServicesActivity.this, projectBean.getCls());
                    intent.putExtra("projectBean", projectBean);
                    startActivity(intent);
                }
            } else {
                showShortToast("完善开发中，敬请期待");
            }
        } else {
            startActivity(new Intent(context, NoAccountLoginActivity.class));
        }
    }

    /**
     * Target of the binder's back-view listener; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    //判断是否开通扫码乘车
    private void judgeBusService() {
        // The loading dialog is closed at the start of the callback, before the null check, so it
        // closes on every result that reaches onResult.
        showLodingDialog();
        Retrofit.getApi().judgeBusServerice(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER()).enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
            @Override
            public String onResult(boolean success, BaseEntity<BusDredgeBean> data, String errorMsg) {
                closeLodingDialog();
                if (data == null) {
                    return errorMsg;
                }
                if (success) {
                    // Only the opened and cancelled states lead anywhere: opened goes to the ride
                    // QR code screen, cancelled to the opening screen, and any other state or a
                    // failed call leaves the user here.
                    if ("已开通".equals(data.getData().getProductSate())) {
                        startActivity(new Intent(MoreServicesActivity.this, BusInitQrcodeActivity.class));
                    }
                    if ("已注销".equals(data.getData().getProductSate())) {//注销
                        startActivity(new Intent(MoreServicesActivity.this, BusOpenActivity.class));
                    }
                }
                return errorMsg;
            }
        });
    }
}
