/*
 * Lets the user pay a deposit through one of two channels chosen by the stored member's
 * PAYCHANNEL. onCreate binds the views and fills the bank row: channel 2 fetches the bound card
 * from the server, and channel 1 shows a fixed postal savings bank entry. On channel 2, tapping
 * deposit charges the card and then chains openService, which reads a result code to decide the
 * next screen. On channel 1, it requests a payment URL, opens it in SimpleWebActivity, and after
 * an OK result opens the QR code service. Both successful paths show DepositSuccessActivity and
 * close this screen.
 */
package com.le.xuanyuantong.ui.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BankCardInfoBean;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.SimpleWebActivity;
import com.le.xuanyuantong.util.StoreMember;

public class DepositOfRechargeActivity extends BaseActivity {
    TextView tvTitle;

    ImageView ivBankIcon;
    TextView tvBankName;
    TextView tvBankNumber;

    /**
     * Loaded once in initData and reused by every request and by OnClick; it stays null when no
     * member is stored, and then the deposit button does nothing.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_of_recharge);
        ButterKnife.bind(this);
        tvTitle.setText("押金充值");
        initData();
    }

    protected void initData() {
        user = StoreMember.getInstance().getMember(context);
        // Without a stored member, the bank row keeps its layout defaults.
        if (user == null) return;
        // A PAYCHANNEL other than 1 or 2 leaves the row untouched, and OnClick then ignores the
        // deposit button as well.
        if (user.getPAYCHANNEL() == 2) {
            tvBankNumber.setVisibility(View.VISIBLE);
            getBankInfo();
        } else if (user.getPAYCHANNEL() == 1) {
            ivBankIcon.setImageResource(R.drawable.icon_bank_youchu);
            tvBankName.setText("中国邮政储蓄银行");
            tvBankNumber.setVisibility(View.GONE);
        }
    }

    private void getBankInfo() {
        showLodingDialog();
        Retrofit.getApi().getBankCard(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity<BankCardInfoBean>>() {
            @Override
            public String onResult(boolean isOk, BaseEntity<BankCardInfoBean> entity, String str) {
                closeLodingDialog();
                if (isOk) {
                    if (entity != null) {
                        BankCardInfoBean bankCardInfoBean = entity.getData();
                        Glide.with(context).load(bankCardInfoBean.getBANKIMAGE()).placeholder(R.drawable.pay_bank).into(ivBankIcon);
                        tvBankName.setText(bankCardInfoBean.getBANKNAME());
                        String CardNo = bankCardInfoBean.getBOUNDACCNO();
                        // Same last-four extraction as on the bank info screen, wrapped in
                        // parentheses, e.g. a number ending 7890 shows (7890).
                        CardNo = CardNo.substring(CardNo.length() - 4, CardNo.length());
                        tvBankNumber.setText("(" + CardNo + ")");
                    } else {
                        showShortToast(context.getString(R.string.no_data));
                    }
                } else {
                    // Unlike the other callbacks, a failure here shows a fixed network error
                    // string instead of the server's message.
                    showShortToast(context.getString(R.string.net_error));
                }
                return str;
            }
        });
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_deposit:
                if (user == null) break;
                if (user.getPAYCHANNEL() == 2) {
                    rechargeDeposit();
                } else if (user.getPAYCHANNEL() == 1) {
                    // The amount is passed as the literal "25", the same value rechargeDeposit
                    // sends.
                    bankYouChuRecharge("25");
                }
                break;
        }
    }


    //押金充值
    private void rechargeDeposit() {
        // The dialog opened here is closed by openService's callback on success, or below on
        // failure, so it stays up across both requests.
        showLodingDialog("支付中,请稍候...");
        Retrofit.getApi().rechargeMoney(user.getIDCARDNUMBER(), user.getCELLPHONENUMBER(), user.getTOKEN(), "1", "25").enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isOk, BaseEntity entity, String str) {
                if (isOk) {
                    // Only a successful charge goes on to open the bus service.
                    openService();
                } else {
                    closeLodingDialogWhitTips();
                    showShortToast(str);
                }
                return str;
            }
        });
    }

    //邮储支付
    private void bankYouChuRecharge(String money) {
        showLodingDialog();
        Retrofit.getApi(Constant.SERVER_URL).payByYouChu(user.getCELLPHONENUMBER(), user.getTOKEN(), money).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isOk, BaseEntity entity, String str) {
                closeLodingDialog();
                if (isOk) {
                    // On success, the data is read as the URL of the payment page to load.
                    String url = (String) entity.getData();
                    Log.e("---url---", url);

                    Intent intent = new Intent(DepositOfRechargeActivity.this, SimpleWebActivity.class);
                    intent.putExtra("loadUrl", url);
                    intent.putExtra("status", 1);
                    // Request code 2001 is matched in onActivityResult, which opens the QR code
                    // service only when the page returns RESULT_OK.
                    startActivityForResult(intent, 2001);
                } else {
                    showShortToast(str);
                }
                return str;
            }
        });
    }


    /**
     * Second step of the card deposit, called only from rechargeDeposit's success path; it closes
     * the dialog that method left open.
     */
    private void openService() {
        Retrofit.getApi().CustomerOpeningProduct(
                user.getCELLPHONENUMBER(),
                user.getTOKEN(),
                user.getIDCARDNUMBER()).enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
            @Override
            public String onResult(boolean isOk, BaseEntity<BusDredgeBean> entity, String str) {
                closeLodingDialogWhitTips();
                if (isOk) {
                    if (entity != null) {
                        BusDredgeBean busDredgeBean = entity.getData();
                        String result = busDredgeBean.getResult();
                        // Result codes are compared as strings. 1000 records the returned msg as
                        // the user's bus card number and moves to the success screen. 1001 and
                        // 1003 show a toast and keep this screen open, and 1003 also opens
                        // RechargeActivity. 1002, 1004 and 1006 stay silently, and any other code
                        // shows a failure toast.
                        if ("1000".equals(result)) {
                            showShortToast("开通成功");
                            // Updates only the User object held in this field; nothing here saves
                            // it back to StoreMember.
                            user.setBusCardNum(busDredgeBean.getMsg());
                            startActivity(new Intent(context, DepositSuccessActivity.class));
                            finish();
                        } else if ("1001".equals(result)) {
                            showShortToast("公交服务已停止");
                        } else if ("1002".equals(result)) {
                            // no message for this result
                        } else if ("1003".equals(result)) {
                            showShortToast("余额不足，请充值!");
                            startActivity(new Intent(context, RechargeActivity.class));
                        } else if ("1004".equals(result)) {
                            // no message for this result
                        } else if ("1006".equals(result)) {
                            // no message for this result
                        } else {
                            showShortToast("开通失败");
                        }
                    } else {
                        showShortToast(context.getString(R.string.no_data));
                    }
                } else {
                    showShortToast(str);
                }
                return str;
            }
        });

    }

    private void openBusQrcodeService() {
        // Called only from onActivityResult after the payment page returns OK; the literal "20" is
        // sent as given.
        Retrofit.getApi().openBusQrcodeService(user.getCELLPHONENUMBER(), user.getTOKEN(), "20").enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isOk, BaseEntity entity, String str) {
                if (isOk) {
                    showShortToast("二维码服务开通成功");
                    startActivity(new Intent(context, DepositSuccessActivity.class));
                    finish();
                } else {
                    showShortToast(str);
                }
                return str;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including the user backing out of the web page, ends
        // handling here.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 2001:
                openBusQrcodeService();
                break;
        }
    }
}
