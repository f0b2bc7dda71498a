/*
 * Shows the wallet balance, deposit state and refund state, and sends the wallet's buttons to
 * other screens. The user stored by StoreMember supplies the request parameters and the first
 * balance shown. Each onResume then starts separate asynchronous requests whose callbacks rewrite
 * the text views and save fresh balance data back to StoreMember. Two values double as state: the
 * deposit text decides which screen the deposit button opens, and refoundState decides whether
 * withdrawing is allowed. Unpaid ride fares are subtracted from the stored available balance only
 * for display; the saved balance is left as the server sent it.
 */
package com.le.xuanyuantong.ui.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Bus.BusOpenActivity;
import com.le.xuanyuantong.util.AmountUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.TipsDialog;

import java.util.List;

/**
 * 钱包余额
 */
public class MoneyActivity extends BaseActivity {
    TextView tvMoney;
    TextView tvDepositStatus;
    TextView tvRefoundStatus;
    /**
     * Loaded in initData during onCreate; every request reads its phone number, token or ID number
     * from it, so it must be non-null before onResume runs.
     */
    private User user;
    /**
     * Last refund state from getRefoundResult; the value 1 blocks new withdrawals in onClick.
     */
    private int refoundState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Reads the stored user and shows its available balance, or 0.0 when empty; getMyPrice calls
     * it again after saving, which replaces user with the freshly stored copy.
     */
    private void initData() {
        //查询本地存储用户信息
        user = StoreMember.getInstance().getMember(this);
        String balanceacc = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
        tvMoney.setText(balanceacc);

    }

    /**
     * This runs on every return to the screen, so coming back from recharge or withdraw refreshes
     * everything. The unpaid rides are asked for once the balance has answered, so the shown
     * balance is the fresh one less the unpaid fares.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Channel 2 fetches the full account balance and channel 1 only the available balance by
        // phone number; any other value skips the balance request and only subtracts unpaid fares
        // from the stored balance.
        if (user.getPAYCHANNEL() == 2) {
            getMyPrice();
        } else if (user.getPAYCHANNEL() == 1) {
            getMoneyPackagePrice();
        } else {
            getBusNoPayRecord();
        }
        judgeBusService();
        getRefoundResult();
    }

    /**
     * 判断公交服务是否开通
     */
    private void judgeBusService() {
        showLodingDialog();
        Retrofit.getApi().judgeBusServerice(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER()).enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BusDredgeBean> response, String msg) {
                closeLodingDialog();
                if (isSuccess) {
                    if (null == response) return msg;
                    // The outcome is read from the message text: the not-opened message marks the
                    // deposit unpaid, a success message with an opened product marks it paid, and
                    // any other answer leaves the text as it was.
                    if ("未开通公交服务".equals(msg)) {
                        tvDepositStatus.setText("未缴纳");
                    }
                    if ("成功".equals(msg) && response.getData() != null && "已开通".equals(response.getData().getProductSate())) {
                        tvDepositStatus.setText("已缴纳");
                    }
                }
                return msg;
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_detail:
                startActivity(new Intent(context, PayRecordActivity.class));
                break;
            case R.id.ll_money_recharge:
                startActivity(new Intent(context, RechargeActivity.class));
                break;
            case R.id.ll_withdraw:
                // refoundState holds the last refund answer; before the first answer arrives it is
                // 0 and the withdraw screen opens.
                if (refoundState == 1) {
                    new TipsDialog(this).show("上次提交的提现申请还在退款中，暂时不能提交新的提现申请！");
                } else {
                    startActivity(new Intent(this, WithdrawActivity.class));
                }
                break;
            case R.id.ll_money_deposit:
                // The deposit state is read back from the text judgeBusService set, so changing
                // those labels there must be matched here; any text but the paid label opens the
                // bus opening screen.
                if ("已缴纳".equals(tvDepositStatus.getText().toString().trim())) {
                    startActivity(new Intent(this, DepositActivity.class));
                } else {
                    startActivity(new Intent(this, BusOpenActivity.class));
                }
                break;
        }
    }

    /**
     * 获取钱包余额
     */
    private void getMyPrice() {
        showLodingDialog();
        Retrofit.getApi().getBalance(user.getIDCARDNUMBER(),
                user.getCELLPHONENUMBER(), user.getTOKEN())
                .enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<BalanceBean> response, String msg) {
                        closeLodingDialog();
                        // Started before the success check, so unpaid fares are fetched even when
                        // the balance request fails, using whatever balance is already stored.
                        getBusNoPayRecord();
                        if (isSuccess) {
                            if (null == response || null == response.getData()) {
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }
                            BalanceBean bean = response.getData();
                            //更新用户本地信息
                            user.setAccNo(bean.getAccNo());
                            user.setAccName(bean.getAccName());
                            user.setBalance(bean.getBalance());
                            user.setAvailableBalance(bean.getAvailableBalance());
                            // The new account data is saved before initData, because initData
                            // reloads user from StoreMember and would otherwise show the old
                            // balance.
                            StoreMember.getInstance().saveMember(context, user);
                            initData();
                        }
                        return msg;
                    }
                });

    }

    /**
     * 获取本地钱包价格
     */
    private void getMoneyPackagePrice() {
        Retrofit.getApi().getBalance(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity response, String msg) {
                getBusNoPayRecord();
                if (isSuccess) {
                    if (null == response) {
                        showShortToast(context.getString(R.string.no_data));
                        return msg;
                    }
                    //更新用户本地信息
                    String balanceacc = (String) response.getData();
                    // Only the available balance is updated on this channel; account number, name
                    // and total balance keep their stored values.
                    user.setAvailableBalance(balanceacc);
                    StoreMember.getInstance().saveMember(context, user);
                    String balance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                    tvMoney.setText(balance);
                }
                return msg;
            }
        });
    }

    /**
     * 用户申请的退款结果
     */
    private void getRefoundResult() {
        Retrofit.getApi().applyRefundResult(user.getCELLPHONENUMBER(), user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity>() {

            @Override
            public String onResult(boolean isSuccess, BaseEntity response, String msg) {
                closeLodingDialog();
                //  1 退款中
                if (isSuccess) {
                    // When the answer has no data, the status text and refoundState keep their
                    // previous values.
                    if (null == response || null == response.getData()) return msg;
                    String state = (String) response.getData();
                    refoundState = Integer.parseInt(state);
                    // For example, data "1" sets refoundState to 1 and shows the
                    // refund-in-progress label, so withdrawing is blocked; "0" clears the label
                    // and allows it.
                    if (Integer.parseInt(state) == 1) {
                        tvRefoundStatus.setText("退款中");
                    } else {
                        tvRefoundStatus.setText("");
                    }
                }
                return msg;
            }
        });
    }

    /**
     * 获取公交未支付订单
     */
    private void getBusNoPayRecord() {
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(), user.getIDCARDNUMBER(), "1",
                1, 999).enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<List<BusRecordBean>> response, String msg) {
                if (null == response) return msg;
                if (isSuccess) {
                    List<BusRecordBean> list = response.getData();
                    // An empty list leaves the balance text as the balance callback set it; the
                    // loading dialog is only closed here on failure.
                    if (!list.isEmpty()) {
                        int p = 0;
                        for (int i=0;i<list.size();i++) {
                            String price = AmountUtils.changeY2F(list.get(i).getTRADEFARE());
                            p += Integer.parseInt(price);
                        }
                        Log.e("----money----", "" + p);
                        // This uses the stored balance, which the balance answer has just updated.
                        String amount = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                        // Fares and balance both pass through changeY2F so they can be subtracted
                        // as integers: for example, converted fares 300 and 150 give p = 450, and
                        // a converted balance of 1000 shows changeF2Y of 550.
                        int myprice = Integer.parseInt(AmountUtils.changeY2F(amount)) - p;
                        tvMoney.setText(AmountUtils.changeF2Y(String.valueOf(myprice)));
                    }
                } else {
                    closeLodingDialog();
                }
                return msg;
            }
        });
    }
}
