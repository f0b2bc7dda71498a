/*
 * Screen for withdrawing or refunding money from the user's account balance. onResume reloads the
 * stored user and fetches the available balance through one of two APIs, chosen by pay channel 2
 * or 1, and shows it in tvAccountMoney. Pressing confirm first queries unpaid bus records. If any
 * exist, a dialog sends the user off to pay them; otherwise the amount typed in etMoney is checked
 * against the shown balance and submitted through that channel's withdraw or refund call. After a
 * success the balance is fetched again and saved back to the user store.
 */
package com.le.xuanyuantong.ui.Payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.TipsDialog;

import java.util.List;

public class WithdrawActivity extends BaseActivity {

    /**
     * Filled in by the generated binder during ButterKnife.bind, and set back to null by its
     * unbind.
     */
    TextView tvTitle;
    TextView tvRight;
    Button btnConfirm;
    TextView tvAccountMoney;
    EditText etMoney;

    /**
     * Replaced from StoreMember on every onResume and updated by the balance callbacks. Every API
     * call reads its phone, token or ID number from this object.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding must come before initView and initEvent, because both dereference bound views.
        ButterKnife.bind(this);

        initView();
        initEvent();
    }

    /**
     * 只能输入小数两位
     */
    private void initEvent() {
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts the text to at most two digits after the first dot. For "12.345" the dot
                // sits at index 2, and 6-1-2=3 is more than 2, so the text becomes subSequence(0,
                // 5) = "12.34" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }

                // A lone dot becomes "0." with the cursor after it. Because s is reassigned, the
                // next check sees "0.", whose second character is the dot, so it leaves the text
                // alone.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                // Blocks leading zeros. Text like "05", which starts with 0 but whose second
                // character is not a dot, is reset to "0". Each setText here runs this watcher
                // again on the corrected text.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    private void initView() {
        tvTitle.setText("退款");
    }

    /**
     * 获取账户余额
     */
    private void getPrice() {
        showLodingDialog();

        // Used for pay channel 2. The account number, name, balance and available balance returned
        // are copied into user and persisted. A success with no data only shows a toast, and a
        // failure only closes the loading dialog.
        Retrofit.getApi().getBalance(user.getIDCARDNUMBER(), user.getCELLPHONENUMBER(), user.getTOKEN())
                .enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
            @Override
            public String onResult(boolean success, BaseEntity<BalanceBean> bean, String message) {

                closeLodingDialog();

                if (success) {
                    if (bean == null || bean.getData() == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }

                    BalanceBean price = bean.getData();

                    user.setAccNo(price.getAccNo());
                    user.setAccName(price.getAccName());
                    user.setBalance(price.getBalance());
                    user.setAvailableBalance(price.getAvailableBalance());

                    StoreMember.getInstance().saveMember(context, user); //持久化存储Member

                    // withdrawConfirm later parses this text with Double.valueOf to cap the
                    // entered amount.
                    tvAccountMoney.setText(price.getAvailableBalance());

                }

                return message;
            }
        });

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Confirm does not withdraw directly. It runs the unpaid-order check, which
                // reaches withdrawConfirm only when no unpaid record comes back or the check
                // itself fails.
                checkUnPayOrder();
                break;
        }
    }

    private void withdrawConfirm() {
        // Checks run in order: empty input, a zero value, then an amount above the shown balance.
        // For example, entering 5 while 3.50 is shown passes the first two checks and stops at the
        // third.
        if (etMoney.getText().toString().trim().equals("")) {
            showShortToast("请输入提现金额");
            return;
        }

        if (Double.valueOf(etMoney.getText().toString().trim()) == 0) {
            showShortToast("请输入正确的金额");
            return;
        }

        if (Double.valueOf(etMoney.getText().toString()) > Double.valueOf(tvAccountMoney.getText().toString())) {
            showShortToast("您输入的金额大于可用余额");
            return;
        }

        // A pay channel other than 1 or 2 passes validation but submits nothing.
        if (user.getPAYCHANNEL() == 2) {
            withdrawMoney();
        } else if (user.getPAYCHANNEL() == 1) {
            withdrawMoneyByYouChu();
        }
    }

    /**
     * 退款申请
     */
    private void withdrawMoney() {
        showLodingDialog("提现中，请稍候...");

        // The amount is sent as the typed text, not as the parsed number.
        Retrofit.getApi().withdrawMoney(user.getIDCARDNUMBER(), user.getCELLPHONENUMBER(), user.getTOKEN(), etMoney.getText().toString())
                .enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity bean, String message) {

                closeLodingDialogWhitTips();

                if (success) {
                    showShortToast("提现成功");
                    etMoney.setText("");
                    // Clearing the field and fetching the balance again refreshes the cap that
                    // withdrawConfirm compares against.
                    getPrice();
                } else
                    showShortToast("提现失败");

                return message;
            }
        });
    }

    private void withdrawMoneyByYouChu() {
        showLodingDialog("申请退款中...");

        Retrofit.getApi().RefundMoneyByYouChu(user.getCELLPHONENUMBER(), user.getTOKEN(), etMoney.getText().toString())
                .enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity bean, String message) {

                closeLodingDialogWhitTips();

                if (success) {
                    // The dialog's confirm finishes the activity. The field clear and wallet
                    // refetch below run straight away, without waiting for the user to confirm.
                    new TipsDialog(WithdrawActivity.this).showCallBack("申请提现成功，系统完成审核后将在2个工作日内退还到相应账户，请注意查收！",
                            new TipsDialog.OnConfirmListner() {
                                @Override
                                public void onConfirm(boolean confirm) {
                                    finish();
                                }
                            });
                    etMoney.setText("");
                    getMoneyPackagePrice();
                } else
                    showShortToast("申请失败");

                return message;
            }
        });
    }

    /**
     * 获取钱包
     */
    private void getMoneyPackagePrice() {
        // Balance lookup for pay channel 1, keyed only by phone. The data is cast to String and
        // shown as is. Unlike getPrice, it opens no loading dialog and treats only a null bean as
        // no data.
        Retrofit.getApi().getBalance(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity bean, String message) {
                if (success) {
                    if (bean == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }
                    String price = (String) bean.getData();

                    user.setAvailableBalance(price);
                    StoreMember.getInstance().saveMember(context, user); //持久化存储Member

                    tvAccountMoney.setText(price);
                }

                return message;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reading the stored user on each resume means credentials and pay channel come from the
        // latest saved copy, including after returning from NoPayActivity.
        user = StoreMember.getInstance().getMember(this);

        // Pay channel 2 uses the full account lookup and channel 1 the wallet lookup. Any other
        // value leaves the balance text unset.
        if (user.getPAYCHANNEL() == 2)
            getPrice();
        else if (user.getPAYCHANNEL() == 1)
            getMoneyPackagePrice();
    }

    /**
     * 校验未支付订单
     */
    private void checkUnPayOrder() {
        // Requests page 1 with size 999, filtered by "1". A non-empty list blocks the withdrawal
        // and opens the unpaid-order dialog.
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(), user.getIDCARDNUMBER(), "1", 1, 999)
                .enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean success, BaseEntity<List<BusRecordBean>> bean, String message) {
                // A failed request does not block anything; it falls through to withdrawConfirm,
                // just like an empty result.
                if (success) {
                    List<BusRecordBean> busRecords = bean == null ? null : bean.getData();
                    if (busRecords != null && !busRecords.isEmpty())
                        showUnpayOrderDialog();
                    else
                        withdrawConfirm();
                } else
                    withdrawConfirm();

                return message;
            }
        });
    }

    /**
     * 弹出未支付订单对话框
     */
    private void showUnpayOrderDialog() {
        // The dialog cannot be cancelled, so the user must choose. Cancel closes this screen;
        // confirm opens NoPayActivity and leaves this screen on the back stack.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("提示");
        b.setMessage("您有未支付订单,请支付后使用二维码");
        b.setCancelable(false);
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(context, NoPayActivity.class));
            }
        });
        b.create().show();
    }

}
