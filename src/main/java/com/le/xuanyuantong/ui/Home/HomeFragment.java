/*
 * Drives the home screen: a city label, an ad banner, a grid of service shortcuts, the wallet
 * balance and recent wallet and bus records. onCreateView inflates and binds the layout, registers
 * with EventBus, fills the grid and starts location. Each onResume then reloads the stored user
 * and starts the network requests. The record, status and balance callbacks post Messages to a
 * main-thread Handler, keyed 0 to 3 by what, and cases 2 and 3 chain into the unpaid-fare query
 * and the first-run dialog. Click handlers gate most actions on certification status and the
 * shared static busService flag.
 */
package com.le.xuanyuantong.ui.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.ClassifyAdapter;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.base.BaseFragment;
import com.le.xuanyuantong.base.ClassifyProject;
import com.le.xuanyuantong.base.ProjectBean;
import com.le.xuanyuantong.bean.AdvertiseBean;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.PayRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Bus.BusInitQrcodeActivity;
import com.le.xuanyuantong.ui.Bus.BusOpenActivity;
import com.le.xuanyuantong.ui.CaptureActivity;
import com.le.xuanyuantong.ui.Login_Register.NoAccountLoginActivity;
import com.le.xuanyuantong.ui.Main.NFCRechargeActivity;
import com.le.xuanyuantong.ui.Payment.IdCardActivity;
import com.le.xuanyuantong.ui.Payment.MoneyActivity;
import com.le.xuanyuantong.ui.Payment.NoPayActivity;
import com.le.xuanyuantong.ui.Payment.PayRecordActivity;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.ui.SimpleWebActivity;
import com.le.xuanyuantong.ui.Traffic.TrafficSearchActivity;
import com.le.xuanyuantong.ui.VerifiedActivity;
import com.le.xuanyuantong.util.AmountUtils;
import com.le.xuanyuantong.util.ScreenTool;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.NoScrollGridView;
import com.le.xuanyuantong.view.OpenQrcodeDialog;
import com.le.xuanyuantong.view.TipsDialog;
import com.le.xuanyuantong.view.TrueNameDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements AMapLocationListener, AdapterView.OnItemClickListener {
    /**
     * The fields below are written by HomeFragment$$ViewBinder, which is why they are
     * package-private rather than private. They become null again after onDestroyView unbinds.
     */
    TextView tvLocation;
    NoScrollGridView classifyGridView;
    TextView tvBlance;
    TextView tvBusCodeStatus;
    TextView tvAccountStatus;
    ConvenientBanner banner_home;
    LinearLayout llConsumeNotAvailable;
    LinearLayout llConsumeRecent;
    TextView tvConsumeRecentMoney;
    TextView tvConsumeRecentTime;

    LinearLayout llConsume;
    TextView tvConsumeInfo;
    TextView tvConsumeMoney;
    TextView tvConsumeTime;

    TextView tvConsumeAgainInfo;
    TextView tvConsumeAgainMoney;
    TextView tvConsumeAgainTime;

    TextView tvStatus;

    TextView tvConsumeType;

    LinearLayout layoutPayRecordTwo;

    LinearLayout layoutPayRecordDateTwo;

    View payCenterLine;


    /**
     * The banner holds this same list, so getAd refills it in place instead of replacing it.
     */
    private List<AdvertiseBean> imgbannerUrl = new ArrayList<>();
    /**
     * Indexed by grid position in onItemClick, so it must stay the same list that was handed to
     * the grid's adapter.
     */
    private List<ProjectBean> classifylist;
    /**
     * Reloaded from StoreMember on each onResume. Null means no member is stored, and in that case
     * no per-user request is made.
     */
    private User user;
    /*乘车码开通状态：0 未开通/已注销，1 已开通*/
    public static int busService = 0;
    /**
     * Static, so a located or selected city outlives this fragment instance. It starts as
     * placeholder text until a location fix or a city selection replaces it.
     */
    public static String city = "正在定位";
    /**
     * Local copy of the isFirst preference, read and written by showDialog.
     */
    private boolean isFirst;
    /**
     * Root of the inflated layout, kept so the handler can look tv_blance up again if the bound
     * field is null.
     */
    View view;

    /**
     * Holds the most recent open-code dialog; showOpenQrcodeDialog creates a new one on each call.
     */
    private OpenQrcodeDialog openQrcodeDialog;

    /**
     * Created with the no-argument constructor while the fragment is built on the main thread.
     * handleMessage therefore runs on that thread and can update the views for results that the
     * network callbacks post.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<PayRecordBean> payRecordBeanList;
            // After onDestroyView the bound fields are null, so messages that arrive late are
            // dropped rather than applied.
            if (getView() == null) {
                return;
            }
            // Each what value belongs to one kind of request; values other than 0 to 3 are
            // ignored.
            switch (msg.what) {
                case 0:
                    llConsume.setVisibility(View.VISIBLE);
                    payRecordBeanList = (List<PayRecordBean>) msg.obj;

                    // getMoneyRecord only posts non-empty lists, so this branch means exactly one
                    // record and hides the second row. The else branch covers two or more records
                    // and shows only elements 0 and 1.
                    if (payRecordBeanList.size() > 0 && payRecordBeanList.size() < 2) {
                        payCenterLine.setVisibility(View.GONE);
                        layoutPayRecordTwo.setVisibility(View.GONE);
                        layoutPayRecordDateTwo.setVisibility(View.GONE);
                        // OPERATIONTYPE picks the label and the sign: 10 and 14 get a plus, and
                        // 11, 12 and 13 get a minus. Any other code leaves the label and amount
                        // text from the previous update unchanged.
                        if ("10".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("充值");
                            tvConsumeMoney.setText("+" + payRecordBeanList.get(0).getAMT());
                        } else if ("11".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            // For type 11, a CONSUMEWAY of "0" selects the ride label and any
                            // other value selects the card label. For example, OPERATIONTYPE "11",
                            // CONSUMEWAY "0" and AMT "2.00" show the ride label and "-2.00".
                            if (payRecordBeanList.get(0).getCONSUMEWAY().equals("0")) {
                                tvConsumeInfo.setText("乘车消费");
                            } else {
                                tvConsumeInfo.setText("卡充值");
                            }
                            tvConsumeMoney.setText("-" + payRecordBeanList.get(0).getAMT());
                        } else if ("12".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("提现");
                            tvConsumeMoney.setText("-" + payRecordBeanList.get(0).getAMT());
                        } else if ("13".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("冻结");
                            tvConsumeMoney.setText("-" + payRecordBeanList.get(0).getAMT());
                        } else if ("14".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("解冻");
                            tvConsumeMoney.setText("+" + payRecordBeanList.get(0).getAMT());
                        }
                        // The time is set whatever the type, so it is refreshed even when the
                        // label is not.
                        tvConsumeTime.setText(payRecordBeanList.get(0).getADDTIME());
                    } else {
                        payCenterLine.setVisibility(View.VISIBLE);
                        layoutPayRecordTwo.setVisibility(View.VISIBLE);
                        layoutPayRecordDateTwo.setVisibility(View.VISIBLE);
                        // Same mapping as the single-record branch, applied to element 0 for the
                        // first row.
                        if ("10".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("充值");
                            tvConsumeMoney.setText("+" + payRecordBeanList.get(0).getAMT());
                        } else if ("11".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            if (payRecordBeanList.get(0).getCONSUMEWAY().equals("0")) {
                                tvConsumeInfo.setText("乘车消费");
                            } else {
                                tvConsumeInfo.setText("卡充值");
                            }
                            tvConsumeMoney.setText("-" + payRecordBeanList.get(0).getAMT());
                        } else if ("12".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("提现");
                            tvConsumeMoney.setText("-" + payRecordBeanList.get(0).getAMT());
                        } else if ("13".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("冻结");
                            tvConsumeMoney.setText("-" + payRecordBeanList.get(0).getAMT());
                        } else if ("14".equals(payRecordBeanList.get(0).getOPERATIONTYPE())) {
                            tvConsumeInfo.setText("解冻");
                            tvConsumeMoney.setText("+" + payRecordBeanList.get(0).getAMT());
                        }
                        tvConsumeTime.setText(payRecordBeanList.get(0).getADDTIME());

                        // The second row repeats the mapping for element 1 and writes into the
                        // "again" views.
                        if ("10".equals(payRecordBeanList.get(1).getOPERATIONTYPE())) {
                            tvConsumeAgainInfo.setText("充值");
                            tvConsumeAgainMoney.setText("+" + payRecordBeanList.get(1).getAMT());
                        } else if ("11".equals(payRecordBeanList.get(1).getOPERATIONTYPE())) {
                            if (payRecordBeanList.get(1).getCONSUMEWAY().equals("0")) {
                                tvConsumeAgainInfo.setText("乘车消费");
                            } else {
                                tvConsumeAgainInfo.setText("卡充值");
                            }
                            tvConsumeAgainMoney.setText("-" + payRecordBeanList.get(1).getAMT());
                        } else if ("12".equals(payRecordBeanList.get(1).getOPERATIONTYPE())) {
                            tvConsumeAgainInfo.setText("提现");
                            tvConsumeAgainMoney.setText("-" + payRecordBeanList.get(1).getAMT());
                        } else if ("13".equals(payRecordBeanList.get(1).getOPERATIONTYPE())) {
                            tvConsumeAgainInfo.setText("冻结");
                            tvConsumeAgainMoney.setText("-" + payRecordBeanList.get(1).getAMT());
                        } else if ("14".equals(payRecordBeanList.get(1).getOPERATIONTYPE())) {
                            tvConsumeAgainInfo.setText("解冻");
                            tvConsumeAgainMoney.setText("+" + payRecordBeanList.get(1).getAMT());
                        }
                        tvConsumeAgainTime.setText(payRecordBeanList.get(1).getADDTIME());
                    }
                    break;
                case 1:
                    // getBusRecord only posts non-empty lists, so element 0 exists. Only that
                    // first record is displayed.
                    List<BusRecordBean> busRecordBeanList = (List<BusRecordBean>) msg.obj;
                    llConsumeRecent.setVisibility(View.VISIBLE);
                    // Showing the record row and hiding the not-available row together keeps
                    // exactly one of them visible.
                    llConsumeNotAvailable.setVisibility(View.GONE);
                    tvConsumeRecentMoney.setText(busRecordBeanList.get(0).getTRADEFARE());
                    tvConsumeRecentTime.setText(busRecordBeanList.get(0).getPAYTIME());
                    tvStatus.setText(busRecordBeanList.get(0).getPAYSTATE());
                    // A JTCODE of "JT00" is labelled as a bus ride; every other code gets the
                    // metro label.
                    if (busRecordBeanList.get(0).getJTCODE().equals("JT00")) {
                        tvConsumeType.setText("公交乘车");
                    } else {
                        tvConsumeType.setText("地铁支付");
                    }
                    break;
                case 2:
                    // Falls back to a fresh lookup in the stored root view when the bound field is
                    // null.
                    if (tvBlance == null) {
                        tvBlance = (TextView) view.findViewById(R.id.tv_blance);
                    }
                    // getPrice or getMyPrice has just saved the balance onto user; a null balance
                    // is shown as "0.00".
                    if (user.getAvailableBalance() == null) {
                        tvBlance.setText("0.00");
                    } else {
                        tvBlance.setText(user.getAvailableBalance());
                    }
                    // Started only after the balance has been stored, because getBusNoPayRecord
                    // subtracts unpaid fares from user's available balance.
                    getBusNoPayRecord();
                    break;
                case 3:
                    // Only the two status texts checked below change busService and the label; any
                    // other text leaves both as they were.
                    String statusCode = (String) msg.obj;
                    if ("已注销".equals(statusCode)) {//0 未开通/已注销 1 已开通
                        tvBusCodeStatus.setVisibility(View.VISIBLE);
                        busService = 0;
                    }
                    if ("已开通".equals(statusCode)) {
                        tvBusCodeStatus.setVisibility(View.GONE);
                        busService = 1;
                    }
                    // Runs after busService is updated, so the first-run check sees the current
                    // status.
                    showDialog();
                    break;


            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initData, which uses classifyGridView. Registering with
        // EventBus lets the @Subscribe method onLocationChanged receive events, and onDestroyView
        // undoes both steps.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    private void initAD() {
        // Banner height is half the screen width. For example, a width of 1080 px gives a height
        // of 540 px, a 2:1 ratio.
        int height = ScreenTool.getScreenWidth(context) / 2;
        banner_home.getLayoutParams().height = height;
        // Pages come from imgbannerUrl through ImageHolderView and turn every 5000 ms, with one
        // drawable for the normal dot and one for the focused dot. This runs on each ad response,
        // so the banner is set up again on every resume.
        banner_home.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, imgbannerUrl).startTurning(5000).setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focus}).
                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Duration, in milliseconds, of the animation between pages.
        banner_home.setScrollDuration(1000);

    }

    protected void initData() {
        // The same shortcut list backs both the adapter and the position lookup in onItemClick.
        classifylist = ClassifyProject.getHomeProject();
        classifyGridView.setAdapter(new ClassifyAdapter(context, classifylist));
        classifyGridView.setOnItemClickListener(this);
        LocationService.startLocation(context);
    }

    /**
     * Shows at most one prompt, and only while the isFirst preference, which defaults to true, is
     * still true. An uncertified user gets the real-name dialog, and a certified user without an
     * opened bus code gets the open-code dialog. The flag is then cleared whether or not a dialog
     * appeared. For example, a certified user with busService 1 sees nothing and is never asked
     * again.
     */
    private void showDialog() {
        isFirst = (boolean) SharedUtils.get(context, "isFirst", true);
        if (isFirst) {
            if (2 != user.getCERTIFICATIONSTATUS()) {//判断是否实名认证
                showTrueNameDialog();
            } else if (1 != busService) {//判断是否开通乘车码
                showOpenQrcodeDialog();
            }

            SharedUtils.put(context, "isFirst", false);
        }
    }

    private void showOpenQrcodeDialog() {
        // Confirming opens BusOpenActivity; this listener does not dismiss the dialog itself.
        openQrcodeDialog = new OpenQrcodeDialog(context);
        openQrcodeDialog.setConfimListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BusOpenActivity.class);
                startActivity(intent);

            }
        });
        openQrcodeDialog.show();
    }

    private void showTrueNameDialog() {
        final TrueNameDialog dialog = new TrueNameDialog(context);
        // Routes to verification by PAYCHANNEL: 2 goes to IdCardActivity and 1 goes to
        // VerifiedActivity. For any other channel, confirm does nothing here.
        dialog.setConfimListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getPAYCHANNEL() == 2) {
                    startActivity(new Intent(context, IdCardActivity.class));
                }else if (user.getPAYCHANNEL() == 1) {
                    startActivity(new Intent(context, VerifiedActivity.class));
                }
            }
        });

        dialog.show();
    }

    /**
     * Works from the tapped item's target class. With no stored user it opens
     * NoAccountLoginActivity, and an item without a class is ignored. Any class other than
     * NFCRechargeActivity is opened with the item passed as the projectBean extra. NFC recharge
     * additionally requires certification status 2 and an NFC-capable device.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ProjectBean bean = classifylist.get(position);
        if (user != null) {
            if (bean.getCls() != null) {
                // 非实名认证不可以点击
                if (bean.getCls() != NFCRechargeActivity.class) {
                    Intent intent = new Intent(context, bean.getCls());
                    intent.putExtra("projectBean", bean);
                    startActivity(intent);
                } else {
                    if (bean.getCls() == CaptureActivity.class) {
                        startActivity(new Intent(context, CaptureActivity.class));
                    } else {
                        // Uncertified users are prompted and sent to verification, using the same
                        // PAYCHANNEL routing as the real-name dialog.
                        if (2 == user.getCERTIFICATIONSTATUS()) {
                            // FEATURE_NFC reports whether the hardware exists, not whether NFC is
                            // switched on.
                            if (getActivity().getPackageManager().
                                    hasSystemFeature(PackageManager.FEATURE_NFC)) {
                                Intent intent = new Intent(context, bean.getCls());
                                intent.putExtra("projectBean", bean);
                                startActivity(intent);
                            } else {//设备不支持NFC时提示
                                // Without NFC the user can still go ahead: confirming dismisses
                                // the dialog and opens RechargeActivity with the extra from set to
                                // 1, while declining starts nothing here.
                                final TipsDialog dialog = new TipsDialog(getActivity());
                                dialog.showCallBack("该设备不支持NFC功能，在应用内充值扣款成功后需要到附近圈存机进行圈存，充值流程结束。是否确认充值？",
                                        new TipsDialog.OnConfirmListner() {
                                            @Override
                                            public void onConfirm(boolean confirm) {
                                                if (confirm) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(context, RechargeActivity.class);
                                                    intent.putExtra("from", 1);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                            }
                        } else {
                            showShortToast("请先进行实名认证");
                            if (user.getPAYCHANNEL() == 2) {
                                startActivity(new Intent(context, IdCardActivity.class));
                            }else if (user.getPAYCHANNEL() == 1) {
                                startActivity(new Intent(context, VerifiedActivity.class));
                            }
                        }
                    }
                }
            }
        } else {
            startActivity(new Intent(context, NoAccountLoginActivity.class));
        }

    }


    /**
     * Handles the IDs that the binder routes to onPublicClick; any other ID falls through the
     * switch with no action.
     */
    public void onPublicClick(View view) {
        switch (view.getId()) {
            case R.id.tv_traffic_search:
                startActivity(new Intent(context, TrafficSearchActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.ll_see_more:
                startActivity(new Intent(context, PayRecordActivity.class));
                break;
            case R.id.tv_location:
                // The chosen city comes back through onActivityResult under
                // REQUEST_CODE_CITY_SELECT.
                startActivityForResult(new Intent(context, CitySelectActivity.class), REQUEST_CODE_CITY_SELECT);
                break;
            case R.id.ll_consume_not_available://乘车码未开通时
                // Makes the same decision as the bus-code entry in onClick. A certified user with
                // an opened code gets the QR screen on channel 1 or an unavailability toast on
                // channel 2. A certified user without one goes to BusOpenActivity, and an
                // uncertified user is prompted and routed to verification.
                if (2 == user.getCERTIFICATIONSTATUS()) {
                    if (1 == busService) {
                        if (user.getPAYCHANNEL() == 2) {
                            showShortToast("因业务调整，该功能暂不可用。");
                        } else if (user.getPAYCHANNEL() == 1) {
                            startActivity(new Intent(context, BusInitQrcodeActivity.class));
                        }
                    } else {
                        startActivity(new Intent(context, BusOpenActivity.class));
                    }
                } else {
                    showShortToast("请先进行实名认证");
                    if (user.getPAYCHANNEL() == 2) {
                        startActivity(new Intent(context, IdCardActivity.class));
                    }else if (user.getPAYCHANNEL() == 1) {
                        startActivity(new Intent(context, VerifiedActivity.class));
                    }
                }
                break;
        }

    }

    /**
     * Handles the entries that require certification before anything opens.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_buscode:
                if (2 == user.getCERTIFICATIONSTATUS()) {//2 已实名
                    if (1 == busService) {//0  未开通/已注销，1 已开通
                        if (user.getPAYCHANNEL() == 2) {
                            showShortToast("因业务调整，该功能暂不可用。");
                        }else if (user.getPAYCHANNEL() == 1) {
                            startActivity(new Intent(context, BusInitQrcodeActivity.class));
                        }
                    } else {
                        startActivity(new Intent(context, BusOpenActivity.class));
                    }
                } else {
                    showShortToast("请先进行实名认证");
                    if (user.getPAYCHANNEL() == 2) {
                        startActivity(new Intent(context, IdCardActivity.class));
                    }else if (user.getPAYCHANNEL() == 1) {
                        startActivity(new Intent(context, VerifiedActivity.class));
                    }
                }

                break;
            case R.id.ll_money_bag:
                // The wallet requires only certification, not an opened bus code.
                if (2 == user.getCERTIFICATIONSTATUS()) {//2已认证
                    Intent intent = new Intent(context, MoneyActivity.class);
                    startActivity(intent);
                } else {
                    showShortToast("请先进行实名认证");
                    if (user.getPAYCHANNEL() == 2) {
                        startActivity(new Intent(context, IdCardActivity.class));
                    }else if (user.getPAYCHANNEL() == 1) {
                        startActivity(new Intent(context, VerifiedActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Any value works, as long as startActivityForResult and onActivityResult use the same one.
     */
    private static final int REQUEST_CODE_CITY_SELECT = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection, or a result without data, keeps the current city. A successful
        // selection updates the shared static city as well as the label.
        if (requestCode == REQUEST_CODE_CITY_SELECT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                city = data.getStringExtra("city");
                tvLocation.setText(city);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so a login, logout or certification done in another screen shows
        // up here.
        user = StoreMember.getInstance().getMember(context);
        // Ads load even without a stored user; every step after the null check needs one.
        getAd();
        if (user == null) {
            return;
        }
        // The balance source depends on PAYCHANNEL: 2 uses getPrice and 1 uses getMyPrice. Any
        // other value skips the balance request and leaves only the stored balance that initView
        // shows.
        if (user.getPAYCHANNEL() == 2) {
            getPrice();
        }else if (user.getPAYCHANNEL() == 1) {
            getMyPrice();
        }
        // initView shows the stored balance right away; the network balance replaces it when
        // message 2 arrives.
        initView();
        judgeBusService();
        getBusRecord();
        getMoneyRecord();
    }

    private void getMoneyRecord() {
        // Posts a non-empty record list to the handler as message 0. A false flag, a null entity
        // or an empty list leaves the wallet rows as they were.
        Retrofit.getApi().getWalletFlowRecords(user.getCELLPHONENUMBER(), 1, 2).enqueue(new ApiCallBack<BaseEntity<List<PayRecordBean>>>() {
            @Override
            public String onResult(boolean flag, BaseEntity<List<PayRecordBean>> entity, String msg) {
                if (flag) {
                    if (null == entity) {
                        return msg;
                    }
                    List<PayRecordBean> payRecordBeanList = entity.getData();
                    if (!payRecordBeanList.isEmpty()) {
                        if (payRecordBeanList.size() < 1) {
                            return msg;
                        }
                        Message message = new Message();
                        message.obj = payRecordBeanList;
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                }
                return msg;
            }
        });
    }

    private void getBusRecord() {
        // Posts a non-empty bus record list as message 1; when the flag is false, the loading
        // dialog is closed instead.
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER(), "0", 1, 10)
                .enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
                    @Override
                    public String onResult(boolean flag, BaseEntity<List<BusRecordBean>> entity, String msg) {
                        if (null == entity) {
                            return msg;
                        }
                        if (flag) {
                            List<BusRecordBean> busRecordList = entity.getData();
                            if (!busRecordList.isEmpty()) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = busRecordList;
                                handler.sendMessage(message);
                            }
                        } else {
                            closeLodingDialog();
                        }
                        return msg;
                    }
                });
    }

    private void getBusNoPayRecord() {
        // Requests bus records with "1" where getBusRecord passes "0", and 999 where it passes 10,
        // then adds up their fares. Each TRADEFARE goes through AmountUtils.changeY2F into an
        // integer, the available balance is converted the same way, and the label shows the
        // difference through changeF2Y. For example, converted fares of 200 and 150 give money
        // 350, and a converted balance of 1000 shows changeF2Y("650").
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER(), "1", 1, 999)
                .enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
                    @Override
                    public String onResult(boolean flag, BaseEntity<List<BusRecordBean>> entity, String msg) {
                        if (null == entity) {
                            return msg;
                        }
                        if (flag) {
                            List<BusRecordBean> busRecordList = entity.getData();
                            if (!busRecordList.isEmpty()) {
                                int money = 0;
                                for (int i = 0; i < busRecordList.size(); i++) {
                                    money = money + Integer.parseInt(AmountUtils.changeY2F(busRecordList.get(i).getTRADEFARE()));
                                }
                                Log.e("----money----",""+money);
                                // An empty or null balance counts as "0.0" before conversion.
                                int total = Integer.parseInt(AmountUtils.changeY2F(TextUtils.isEmpty(user.getAvailableBalance())
                                        ? "0.0" : user.getAvailableBalance()));
                                if (tvBlance != null) tvBlance.setText(AmountUtils.changeF2Y(String.valueOf(total - money)));
                                // The fragment may be detached when the response arrives. Without
                                // an activity the dialog is skipped, and without its view the label.
                                if (null != getActivity()) {
                                    final TipsDialog dialog = new TipsDialog(getActivity());
                                    // The dialog shows the unpaid total converted back with
                                    // changeF2Y; confirming dismisses it and opens NoPayActivity.
                                    dialog.showCallBack("您有未支付订单，待支付 " + AmountUtils.changeF2Y(String.valueOf(money)) + " 元",
                                            new TipsDialog.OnConfirmListner() {
                                                @Override
                                                public void onConfirm(boolean confirm) {
                                                    if (confirm) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent(context, NoPayActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                }
                            }
                        } else {
                            closeLodingDialog();
                        }
                        return msg;
                    }
                });
    }

    private void judgeBusService() {
        // Posts the product state text as message 3 for the handler to interpret. A false flag or
        // a null entity posts nothing, so busService keeps its previous value.
        Retrofit.getApi().judgeBusServerice(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER())
                .enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
                    @Override
                    public String onResult(boolean flag, BaseEntity<BusDredgeBean> entity, String msg) {
                        if (flag) {
                            if (null == entity) {
                                return msg;
                            }
                            Message message = new Message();
                            message.what = 3;
                            BusDredgeBean busDredgeBean = entity.getData();
                            message.obj = busDredgeBean.getProductSate();
                            handler.sendMessage(message);
                        }
                        return msg;
                    }
                });
    }

    private void getPrice() {
        // Copies the account fields of the BalanceBean onto user and saves it through StoreMember,
        // so later resumes and handler case 2 read the new balance. The message carries no object
        // because the handler reads user directly.
        Retrofit.getApi().getBalance(user.getIDCARDNUMBER(), user.getCELLPHONENUMBER(), user.getTOKEN())
                .enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
                    @Override
                    public String onResult(boolean flag, BaseEntity<BalanceBean> entity, String msg) {
                        if (flag) {
                            if (null == entity) {
                                return msg;
                            }
                            BalanceBean price = entity.getData();
                            user.setAccNo(price.getAccNo());
                            user.setAccName(price.getAccName());
                            user.setBalance(price.getBalance());
                            user.setAvailableBalance(price.getAvailableBalance());
                            StoreMember.getInstance().saveMember(context, user);
                            Message messge = new Message();
                            messge.what = 2;
                            handler.sendMessage(messge);
                        }
                        return msg;
                    }
                });
    }

    private void getMyPrice() {
        // Used for channel 1: the response data is a bare balance string, which is cast and stored
        // as the available balance, followed by the same save and message 2 as in getPrice. A null
        // entity shows the no-data toast instead.
        Retrofit.getApi().getBalance(user.getCELLPHONENUMBER())
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean flag, BaseEntity entity, String msg) {
                        if (flag) {
                            if (null == entity) {
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }
                            String price = (String) entity.getData();
                            user.setAvailableBalance(price);
                            StoreMember.getInstance().saveMember(context, user);
                            Message messge = new Message();
                            messge.what = 2;
                            handler.sendMessage(messge);
                        }
                        return msg;
                    }
                });
    }

    private void initView() {
        // An empty or null balance shows "0.0" until the network value arrives.
        String blance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
        tvBlance.setText(blance);
        // INVISIBLE hides the certification prompt but keeps its space in the layout.
        if (2 == user.getCERTIFICATIONSTATUS()) {//已实名认证时隐藏提示
            tvAccountStatus.setVisibility(View.INVISIBLE);
        } else {
            tvAccountStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only forwards to the base class; hiding or showing the fragment does not refresh any data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Serves both as the AMap listener callback and as an EventBus subscriber. Only an error code
     * of 0 updates the static city and the label, so a failed fix keeps the last located or
     * selected city.
     */
    @Subscribe
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            city = aMapLocation.getCity();
            tvLocation.setText(city);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the handler checks getView first.
        // Unregistering pairs with the registration in onCreateView, so each created view holds
        // one registration.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void getAd() {
        // A successful response with data replaces the banner list and rebuilds the banner. Null
        // data leaves the previous ads showing, and a null entity shows the no-data toast.
        Retrofit.getApi().getAdvertisements("0", "0").enqueue(new ApiCallBack<BaseEntity<List<AdvertiseBean>>>() {
            @Override
            public String onResult(boolean flag, BaseEntity<List<AdvertiseBean>> entity, String msg) {
                if (flag) {
                    if (null == entity) {
                        showShortToast(context.getString(R.string.no_data));
                        return msg;
                    }
                    List<AdvertiseBean> temp = entity.getData();
                    if (null != temp) {
                        imgbannerUrl.clear();
                        imgbannerUrl.addAll(temp);
                        initAD();
                    }
                }
                return msg;
            }
        });
    }

    /**
     * An inner rather than static class, so it can reach banner_home and the fragment's
     * startActivity. Each holder keeps the ImageView it created and reuses it for every UpdateUI
     * call.
     */
    public class ImageHolderView implements Holder<AdvertiseBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // The root of item_banner is cast to ImageView. Passing banner_home with attach set to
            // false gives the view the banner's layout params without adding it to the banner.
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, banner_home,
                    false);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, int position, final AdvertiseBean data) {

            // The image address is Constant.ROOT_URL followed by the ad's URL, and ab_banner is
            // shown while the image loads.
            Glide.with(context).load(Constant.ROOT_URL + data.getURL()).placeholder(R.drawable.ab_banner).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ad with a null or empty LINK does nothing when tapped; otherwise the link
                    // opens in SimpleWebActivity as the loadUrl extra.
                    if (data.getLINK() != null && !"".equals(data.getLINK())) {
                        Intent intent = new Intent(context, SimpleWebActivity.class);
                        intent.putExtra("loadUrl", data.getLINK());
                        startActivity(intent);
                    }
                }
            });
        }
    }

}
