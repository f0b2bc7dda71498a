/*
 * Shows whether the user's QR-code bus-ride service is open, lets them open or close it, shows
 * agreement and help texts, and displays their balance. On each resume it reloads the stored user,
 * fetches the balance through one of two calls chosen by PAYCHANNEL (2 or 1), and queries the
 * service status. That status query sets the button label, which OnClick then reads to choose
 * between opening and closing. Open and close requests also branch on PAYCHANNEL, and on success
 * they re-fetch balance and status so the screen is redrawn from the server's reply.
 */
package com.le.xuanyuantong.ui.Bus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.NoPayActivity;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.BusActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus开通二维码
 */
public class BusOpenActivity extends BaseActivity {

    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate. They are package-private
     * so that binder, in the same package, can assign them; they are null before bind and after
     * unbind.
     */
    TextView tvTitle;
    TextView tvRight;
    ImageView ivImage;
    TextView tvName;
    TextView tvDetail;
    TextView tvMark;
    Button btnOpen;
    CheckBox openCheckBox;
    LinearLayout llProtocol;
    LinearLayout llProtocol1;
    TextView tvAccountMoney;

    /**
     * Reloaded from StoreMember on each onResume. Every request reads phone number, token and ID
     * card number from it, and the balance callbacks write values into it and save it back.
     */
    private User user;
    private List<InfoBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_open);
        // Must follow setContentView, because the binder looks up views in the layout just
        // inflated; initView then relies on the bound fields being set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("轩辕通二维码");

        tvRight.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without setBounds the icon would have empty bounds and not show.
        Drawable drawable=getResources().getDrawable(R.drawable.more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvRight.setCompoundDrawables(drawable, null, null, null);

        // Hidden until judgeBusService gets a successful reply, so the user cannot tap it before
        // its label says whether it opens or closes the service.
        btnOpen.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume rather than once in onCreate, so values saved to StoreMember
        // while this screen was in the background are picked up.
        user = StoreMember.getInstance().getMember(this);

        // PAYCHANNEL selects the backend: 2 uses the account balance call and 1 the wallet balance
        // call. Any other value skips the balance fetch but still queries the service status.
        if(user.getPAYCHANNEL() == 2){
            getMyPrice();
        }else if(user.getPAYCHANNEL() == 1){
            getMoneyPackagePrice();
        }

        judgeBusService();
    }

    /**
     * 点击事件
     */
    public void OnClick(View view) {
        // Called by the binder for btn_open, tv_back, tv_protocol, tv_protocol1 and tv_right; the
        // view ID picks the branch.
        switch (view.getId()) {
            case R.id.btn_open:      //开通服务
                // The label is set by judgeBusService and serves as the service state: the open
                // label means the service is not open, and any other text leads to the close
                // confirmation.
                if (("开通服务".equals(btnOpen.getText().toString()))) {
                    // For example, with PAYCHANNEL 2 and the box checked, a tap calls
                    // openBusService; with PAYCHANNEL 1 it calls openBusQrcodeService; with the
                    // box unchecked it only shows a toast asking the user to accept the agreement.
                    if (openCheckBox.isChecked()) {

                        if(user.getPAYCHANNEL() == 2){
                            openBusService();
                        }else if(user.getPAYCHANNEL() == 1){
                            openBusQrcodeService();
                        }

                    }else {
                        showShortToast( "请同意协议");
                    }
                } else {
                    //关闭服务
                    showCloseService();
                }
                break;
            case R.id.tv_back:      //返回
                finish();
                break;
            case R.id.tv_protocol:      //协议
                // The loading dialog is closed at the start of the callback, before the success
                // check, so it goes away on both success and failure.
                showLodingDialog();
                Retrofit.getApi().getHelpInfo(0,"BusPayment").enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>> entity, String msg) {
                        closeLodingDialog();
                        if (isSuccess) {
                            // A successful reply with no entity, no data or an empty list counts
                            // as no data; otherwise only the first InfoBean is passed to
                            // ShowWebActivity.
                            if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                                showShortToast( context.getString(R.string.no_data));
                                return msg;
                            }
                            Intent intent = new Intent(context, ShowWebActivity.class);
                            intent.putExtra("infoBean", entity.getData().get(0));
                            startActivity(intent);
                        } else {
                            showShortToast( msg);
                        }
                        return msg;
                    }
                });
                break;
            case R.id.tv_protocol1:      //协议
                showLodingDialog();
                // Same flow as tv_protocol, with a different help key.
                Retrofit.getApi().getHelpInfo(0,"AvoidDeductions").enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>> entity, String msg) {
                        closeLodingDialog();
                        if (isSuccess) {
                            if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                                showShortToast( context.getString(R.string.no_data));
                                return msg;
                            }
                            Intent intent = new Intent(context, ShowWebActivity.class);
                            intent.putExtra("infoBean", entity.getData().get(0));
                            startActivity(intent);
                        } else {
                            showShortToast( msg);
                        }
                        return msg;
                    }
                });
                break;
            case R.id.tv_right:     //说明
                // Both sheet items repeat the tv_protocol flow with their own help keys.
                new BusActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("押金说明", BusActionSheetDialog.SheetItemColor.Cyan,
                                new BusActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        showLodingDialog();
                                        Retrofit.getApi().getHelpInfo(0,"CashPledge").enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
                                            @Override
                                            public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>> entity, String msg) {
                                                closeLodingDialog();
                                                if (isSuccess) {
                                                    if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                                                        showShortToast( context.getString(R.string.no_data));
                                                        return msg;
                                                    }
                                                    Intent intent = new Intent(context, ShowWebActivity.class);
                                                    intent.putExtra("infoBean", entity.getData().get(0));
                                                    startActivity(intent);
                                                } else {
                                                    showShortToast( msg);
                                                }
                                                return msg;
                                            }
                                        });
                                    }
                                })
                        .addSheetItem("使用说明", BusActionSheetDialog.SheetItemColor.Cyan,
                                new BusActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        showLodingDialog();
                                        Retrofit.getApi().getHelpInfo(0,"QrCodeRides").enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
                                            @Override
                                            public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>> entity, String msg) {
                                                closeLodingDialog();
                                                if (isSuccess) {
                                                    if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                                                        showShortToast( context.getString(R.string.no_data));
                                                        return msg;
                                                    }
                                                    Intent intent = new Intent(context, ShowWebActivity.class);
                                                    intent.putExtra("infoBean", entity.getData().get(0));
                                                    startActivity(intent);
                                                } else {
                                                    showShortToast( msg);
                                                }
                                                return msg;
                                            }
                                        });
                                    }
                                })
                        .show();
                break;
        }
    }

    /**
     * 查询二维码是否已开通
     */
    private void judgeBusService() {
        // Called on each resume and after each successful open or close, so the button label and
        // agreement rows follow the latest server reply. The loading dialog closes at the start of
        // the callback whatever the outcome.
        showLodingDialog();
        Retrofit.getApi().judgeBusServerice(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER()).enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BusDredgeBean> entity, String msg) {
                closeLodingDialog();
                if (isSuccess) {
                    if (entity == null) {
                        showShortToast( context.getString(R.string.no_data));
                        return msg;
                    }
                    btnOpen.setVisibility(View.VISIBLE);
                    // The branch is chosen by comparing msg text, not a result code. The
                    // not-opened state shows both agreement rows, the balance note and the open
                    // label that OnClick checks.
                    if ("未开通公交服务".equals(msg)) {
                        tvName.setText("扫码乘车,移动支付");
                        tvDetail.setText("免密付车费,单次乘车最多刷卡十次");
                        tvMark.setText("请确保账户余额大于20元");
                        tvMark.setVisibility(View.VISIBLE);
                        btnOpen.setText("开通服务");
                        llProtocol.setVisibility(View.VISIBLE);
                        llProtocol1.setVisibility(View.VISIBLE);
                    }
                    // Requires both the success message and a product state of opened. A
                    // successful reply that matches neither branch only makes the button visible,
                    // keeping its previous label and rows.
                    if ("成功".equals(msg) && "已开通".equals(entity.getData().getProductSate())) {
                        tvName.setText("扫码乘车,移动支付");
                        tvDetail.setText("服务已开通");
                        btnOpen.setText("关闭服务");
                        llProtocol.setVisibility(View.INVISIBLE);
                        llProtocol1.setVisibility(View.INVISIBLE);
                        tvMark.setVisibility(View.INVISIBLE);
                    }
                }
                return msg;
            }
        });
    }

    /**
     * 获取账户余额
     */
    private void getMyPrice() {
        showLodingDialog();
        // Used for PAYCHANNEL 2 and after a successful channel-2 open or close. It copies account
        // number, name, balance and available balance into user, saves it through StoreMember, and
        // then shows the available balance. A successful reply with a null entity is dropped
        // without a toast, unlike the other calls here.
        Retrofit.getApi().getBalance(user.getIDCARDNUMBER(),user.getCELLPHONENUMBER(),user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BalanceBean> entity, String msg) {
                closeLodingDialog();
                if (isSuccess) {
                    if (entity == null) {
                        return msg;
                    }
                    BalanceBean balanceBean = entity.getData();
                    user.setAccNo(balanceBean.getAccNo());
                    user.setAccName(balanceBean.getAccName());
                    user.setBalance(balanceBean.getBalance());
                    user.setAvailableBalance(balanceBean.getAvailableBalance());
                    StoreMember.getInstance().saveMember(context, user);

                    tvAccountMoney.setText(balanceBean.getAvailableBalance());

                }
                return msg;
            }
        });
    }

    /**
     * 钱包余额
     */

    private void getMoneyPackagePrice() {
        // Wallet balance for PAYCHANNEL 1, requested with the phone number only and without a
        // loading dialog. The untyped entity's data is cast to String, so the reply's data must be
        // a string; only the available balance is updated and saved.
        Retrofit.getApi().getBalance(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity entity, String msg) {
                if (isSuccess) {
                    if (entity == null) {
                        showShortToast( context.getString(R.string.no_data));
                        return msg;
                    }
                    String balance = (String) entity.getData();
                    user.setAvailableBalance(balance);
                    StoreMember.getInstance().saveMember(context, user);
                    tvAccountMoney.setText(balance);
                }
                return msg;
            }
        });
    }

    /**
     * 关闭服务二次确定
     */
    private void showCloseService() {
        // Asks for confirmation before closing. Only the positive button continues, dispatching on
        // PAYCHANNEL the same way opening does, while cancel just dismisses. setCancelable(false)
        // keeps a back press or an outside tap from closing it without a choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("退押金后，扫码乘车服务将关闭，是否继续退款");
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
                if(user.getPAYCHANNEL() == 2){
                    closeBusService();
                }else if(user.getPAYCHANNEL() == 1){
                    closeBusQrcodeService();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 关闭服务
     */
    private void closeBusService() {
        showLodingDialog();
        Retrofit.getApi().CustomerCloseProduct(user.getCELLPHONENUMBER(),user.getTOKEN(),user.getIDCARDNUMBER()).enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BusDredgeBean> entity, String msg) {
                closeLodingDialog();
                if (isSuccess) {
                    if (entity == null) {
                        showShortToast( context.getString(R.string.no_data));
                        return msg;
                    }

                    // The result code inside the data decides the outcome. The inline comment
                    // marks 1000 as success, after which balance and status are both re-fetched so
                    // the screen is redrawn. 1006 opens the unpaid-order dialog, and every other
                    // code only shows a toast.
                    String result = entity.getData().getResult();
                    if ("1000".equals(result)) {        //成功
                        showShortToast( "关闭成功");
                        getMyPrice();
                        judgeBusService();
                    } else if ("1001".equals(result)) {
                        showShortToast( "公交服务已停止");
                    } else if ("1002".equals(result)) {
                        showShortToast( "公交服务关闭失败");
                    } else if ("1003".equals(result)) {
                        showShortToast( "公交服务关闭失败");
                    }else if ("1004".equals(result)) {
                        showShortToast( "公交服务关闭失败");
                    } else if("1006".equals(result)){
                        showUnpayOrderDialog();
                    }else {
                        showShortToast( "公交服务关闭失败");
                    }
                } else {
                    showShortToast( msg);
                }
                return msg;
            }
        });
    }

    /**
     * 有未支付订单
     */
    private void showUnpayOrderDialog() {
        // Shown when closing is refused because of unpaid orders. Confirm opens NoPayActivity and
        // leaves this screen on the back stack, so onResume re-queries the status on return;
        // cancel also closes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您有未支付订单,请支付后再关闭二维码服务");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(context, NoPayActivity.class));
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 开通服务
     */
    private void openBusService() {
        // Channel-2 open. It shows a loading dialog with its own message and closes it with
        // closeLodingDialogWhitTips as the callback starts.
        showLodingDialog("开通中,请稍候...");
        Retrofit.getApi().CustomerOpeningProduct(user.getCELLPHONENUMBER(),user.getTOKEN(),user.getIDCARDNUMBER()).enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BusDredgeBean> entity, String msg) {
                closeLodingDialogWhitTips();
                if (isSuccess) {
                    if (entity == null) {
                        showShortToast( context.getString(R.string.no_data));
                        return msg;
                    }

                    String result = entity.getData().getResult();
                    // As in closeBusService, the result code decides the outcome: 1000 re-fetches
                    // balance and status, 1003 (insufficient balance per the inline comment) also
                    // opens RechargeActivity, and the remaining codes only show a toast.
                    if ("1000".equals(result)) {        //成功
                        showShortToast( "开通成功");
                        getMyPrice();
                        judgeBusService();
                    } else if ("1001".equals(result)) {
                        showShortToast( "无公交服务");
                    } else if ("1002".equals(result)) {
                        showShortToast( "公交服务开通失败");
                    } else if ("1003".equals(result)) {
                        //账户余额不足
                        showShortToast( "余额不足,请充值!");
                        startActivity(new Intent(context,RechargeActivity.class));
                    }else if ("1004".equals(result)) {
                        showShortToast( "公交服务开通失败");
                    } else if("1006".equals(result)) {
                        showShortToast( "公交服务开通失败");
                    }else{
                        showShortToast( "公交服务开通失败");
                    }
                } else {
                    showShortToast( msg);
                }
                return msg;
            }
        });
    }

    /**
     * 开通二维码服务
     */

    private void openBusQrcodeService() {
        // Channel-1 open, without a loading dialog. The failure branch relies on the exact text of
        // the insufficient-wallet-balance message to send the user to RechargeActivity; a null
        // message falls back to a generic failure toast.
        Retrofit.getApi().openBusQrcodeService(user.getCELLPHONENUMBER(), user.getTOKEN(), "20").enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity entity, String msg) {
                if (isSuccess) {
                    showShortToast( "二维码服务开通成功");
                    getMoneyPackagePrice();
                    judgeBusService();
                } else if ("钱包余额不足".equals(msg)) {
                    showShortToast( "余额不足,请充值!");
                    startActivity(new Intent(context, RechargeActivity.class));
                } else {
                    showShortToast( msg != null ? msg : "二维码服务开通失败");
                }
                return msg;
            }
        });
    }

    /**
     * 关闭二维码服务
     */
    private void closeBusQrcodeService() {
        // Channel-1 close. On failure, a message containing either the unprocessed-order or the
        // unpaid-order text opens the unpaid-order dialog, and the null check guards the contains
        // calls. Any other failure shows the message and re-queries the status so the button
        // reflects the server.
        Retrofit.getApi().closeBusQrcodeService(user.getCELLPHONENUMBER(), user.getTOKEN(), "20").enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity entity, String msg) {
                if (isSuccess) {
                    showShortToast( "关闭成功");
                    getMoneyPackagePrice();
                    judgeBusService();
                } else if (msg != null && (msg.contains("存在未处理订单") || msg.contains("存在未支付订单"))) {
                    showUnpayOrderDialog();
                } else {
                    showShortToast( msg);
                    judgeBusService();
                }
                return msg;
            }
        });
    }




}
