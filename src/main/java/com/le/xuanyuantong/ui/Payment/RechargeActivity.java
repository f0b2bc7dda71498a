/*
 * Lets the user top up either an account or a card, with the flow chosen by the integer "from"
 * extra read in onCreate together with the card number, amount limits, card balance, scanned order
 * string and activity bean. initData shapes the views for that flow and, by the user's PAYCHANNEL,
 * fetches the account balance, which chains into a bus-record query that sets subMoney. The
 * confirm button runs OnClick, then commitMessage, which validates the card and amount and passes
 * payMoney and cardNo to recharge. recharge picks a request from the checked payment option, from
 * and PAYCHANNEL, and each callback finishes, opens another screen, shows a dialog or returns a
 * result.
 */
package com.le.xuanyuantong.ui.Payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BankCardInfoBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.NFCActiveBean;
import com.le.xuanyuantong.bean.PayResult;
import com.le.xuanyuantong.bean.PayResultItem;
import com.le.xuanyuantong.bean.PrepayBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Main.NFCCircleMsgActivity;
import com.le.xuanyuantong.ui.Main.NFCRechargeActivity;
import com.le.xuanyuantong.ui.SimpleWebActivity;
import com.le.xuanyuantong.util.AmountUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.util.Utils;
import com.le.xuanyuantong.view.CompoundRadioGroup;
import com.le.xuanyuantong.view.TipsDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class RechargeActivity extends BaseActivity {

    /**
     * Package-visible so the view binder can assign them; they are null before ButterKnife.bind
     * and after unbind.
     */
    CompoundRadioGroup rgGroup;
    LinearLayout llAlipay;
    LinearLayout llWechat;
    LinearLayout llBank;
    CheckBox cbAlipay;
    CheckBox cbWechat;
    CheckBox cbBank;
    ImageView ivBankIcon;
    TextView tvBankInfo;
    TextView tvTitle;
    EditText etMoney;
    EditText etCard;
    LinearLayout llAccount;
    CheckBox cbAccount;
    TextView tvAccount;
    TextView tvTips;
    TextView tvActive;

    /**
     * Flow selector from the intent. 0 shows the fixed bank option and hides the card input and
     * account option. 1 requires a typed card number. 2 checks the card's resulting balance and
     * hands the result back to the caller. 3 takes the card number from the scanned ORDERNO.
     */
    private int from = 0;
    /**
     * Holds the intent value until commitMessage overwrites it for from 1 and 3. getStringExtra
     * returns null when the extra is absent, so for other flows this may reach recharge as null.
     */
    private String cardNo = "";
    /**
     * Both limits are only applied when non-null and non-empty. They are parsed with
     * Double.valueOf and compared inclusively: with minamt "20", 19.5 is rejected and 20 passes.
     */
    private String minAmt = "";
    private String maxamt = "";
    /**
     * Only getBusNoPayRecord changes this, and only when the record list is non-empty. Otherwise
     * it stays "0", and commitMessage's negative-balance check passes.
     */
    private String subMoney = "0";  //账户余额减去未付款公交记录总额后的余额
    /**
     * Parsed with Double.valueOf only when from is 2, so that flow needs the cardMoney extra
     * present and numeric.
     */
    private String cardMoney = "0";  //卡内余额

    /**
     * Loaded once in initData and dereferenced everywhere after, so a stored member must exist.
     * The balance callbacks update it and save it back through StoreMember.
     */
    private User user;
    /**
     * Set by commitMessage to either the preset radio amount or the typed amount, then read by the
     * validation steps and recharge.
     */
    private String payMoney;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * For from 3 this must be at least 30 characters; everything from index 12 onward becomes the
     * card number.
     */
    private String orderNo;  //扫码充值标识
    /**
     * Its message is shown in tvActive only when it is non-null and from is not 0.
     */
    private NFCActiveBean activeBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Binding must come before initData and initEvent, because both dereference the bound view
        // fields.
        ButterKnife.bind(this);

        // With no "from" extra the default 0 selects the plain account top-up flow.
        from = getIntent().getIntExtra("from", 0);
        cardNo = getIntent().getStringExtra("cardNo");
        minAmt = getIntent().getStringExtra("minamt");
        maxamt = getIntent().getStringExtra("maxamt");
        cardMoney=getIntent().getStringExtra("cardMoney");

        orderNo = getIntent().getStringExtra("ORDERNO");  //扫码充值标识
        activeBean=(NFCActiveBean) getIntent().getSerializableExtra("activeBean");

        initData();
        initEvent();
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or unregistering throws.
        initBroadCastReceiver();
    }

    private void initEvent() {
        // Touching the amount box drops any preset amount so the typed value is what getMoney
        // falls back to. Returning false lets the EditText still handle the touch itself for focus
        // and cursor placement.
        etMoney.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rgGroup.clearCheck();
                etMoney.setCursorVisible(true);
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                //show软键盘，用第2个参数来控制软键盘的重载显示
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                // toggleSoftInput flips the keyboard state, so touching while the keyboard is
                // already open can close it.
                return false;
            }
        });

        etMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345", indexOf(".") is 2 and 6 - 1 - 2 = 3 >
                // 2, so the text is cut to the first 5 characters, "12.34". The setText call
                // re-enters this watcher with text that no longer triggers the cut.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is reset to "0", while "0.5"
                // is left alone. The early return skips nothing here, since this is the last
                // check.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Choosing a preset amount wipes the typed one and hides the keyboard, so at most one
        // amount source is filled at a time.
        rgGroup.setOnCheckedChangeListener(new CompoundRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundRadioGroup group, int checkedId) {
                etMoney.setCursorVisible(false);
                etMoney.setText("");
                hideKeyboard();
            }
        });

        // These two rows only show a toast and leave every checkbox unchanged, so their options
        // cannot be selected from here.
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortToast("正在开发中");
            }
        });

        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortToast("正在开发中");
            }
        });

        // The checkboxes are separate widgets, so each row click checks its own box and clears the
        // others by hand. This keeps only one payment option checked when recharge runs.
        llBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbBank.setChecked(true);
                cbAlipay.setChecked(false);
                cbWechat.setChecked(false);
                cbAccount.setChecked(false);
            }
        });

        // The balance test is a string comparison: an empty balance or exactly "0.0" is refused,
        // but "0" or "0.00" would pass here and be caught later in commitMessage.
        llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                if (availableBalance.equals("0.0")) {
                    showShortToast("账户余额不足，请使用其他支付方式充值");
                    return;
                }
                cbAccount.setChecked(true);
                cbAlipay.setChecked(false);
                cbWechat.setChecked(false);
                cbBank.setChecked(false);
            }
        });

        // The card box starts with a hidden cursor (set in initData) and shows it once clicked.
        etCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCard.setCursorVisible(true);
            }
        });
    }


    private void initData() {
        // Precondition: a member must already be stored, because user is dereferenced on the next
        // lines and in every request.
        user = StoreMember.getInstance().getMember(context);
        tvTitle.setText("充值");

        // PAYCHANNEL 2 uses the detailed balance call and 1 the simple one; both then query bus
        // records. Any other value fetches nothing and the label keeps the cached balance.
        if(user.getPAYCHANNEL()==2){
            getBalance();
        }else if(user.getPAYCHANNEL()==1){
            getMoneyPackagePrice();
        }

        etMoney.setCursorVisible(false);
        etCard.setCursorVisible(false);

        // Bank is the default option; for flows other than 0 it is switched to the account option
        // just below.
        cbBank.setChecked(true);


        //余额
        String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
        // Shows the cached balance at once; the balance callbacks overwrite this label when they
        // return.
        tvAccount.setText("账户余额支付（余额：" + availableBalance + "元）");

        // Flow 0 keeps the bank row with a fixed icon and name. Every other flow hides that row
        // and preselects paying from the account balance.
        if (from == 0) {
            ivBankIcon.setImageResource(R.drawable.icon_bank_youchu);
            tvBankInfo.setText("中国邮政储蓄银行");
        } else {
            llBank.setVisibility(View.GONE);
            cbBank.setChecked(false);
            cbAccount.setChecked(true);
        }

        // Flow 0 hides the account option, so there the top-up can only go through the bank path
        // in recharge.
        if(from==0){
            llAccount.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            tvActive.setVisibility(View.GONE);
        }else{
            llAccount.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            if(activeBean!=null&&!("").equals(activeBean)){
                tvActive.setVisibility(View.VISIBLE);
                tvActive.setText(activeBean.getMessage());
            }

        }


        if(from==0){
            etMoney.setHint("其他金额(不低于20元)");
        }else{
            etMoney.setHint("其他金额(不低于20元)");
        }

        // Only flow 1 asks for a typed card number; commitMessage reads it only in that flow.
        if (from == 1) {
            etCard.setVisibility(View.VISIBLE);
        }else{
            etCard.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the bound bank card: the image is loaded with Glide and the name is shown with the
     * last four characters of the account number. For example, an account ending in 1234 is shown
     * as "Name(1234)". The account number needs at least four characters or substring throws.
     */
    private void getBankInfo() {
        showLodingDialog();
        Retrofit.getApi().getBankCard(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity<BankCardInfoBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BankCardInfoBean> receipt, String message) {
                closeLodingDialog();
                if (isSuccess) {
                    if (receipt == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }

                    BankCardInfoBean bean = receipt.getData();
                    Glide.with(context).load(bean.getBANKIMAGE()).into(ivBankIcon);
                    String cardNo = bean.getBOUNDACCNO();
                    String suffix = cardNo.substring(cardNo.length() - 4, cardNo.length());

                    tvBankInfo.setText(bean.getBANKNAME() + "(" + suffix + ")");
                } else {
                    showShortToast(context.getString(R.string.net_error));
                }
                return message;
            }
        });
    }

    /**
     * Returns null when no preset amount is checked, which tells commitMessage to use the typed
     * amount instead. Otherwise it strips "元" from the button label, so "50元" becomes "50".
     */
    private String getMoney() {
        if (rgGroup.getRadioButtonByCheckedId(rgGroup.getCheckedRadioButtonId()) == null) {
            return null;
        }
        String s = rgGroup.getRadioButtonByCheckedId(rgGroup.getCheckedRadioButtonId()).getText().toString().replace("元", "");
        return s;
    }

    /**
     * Reached through the debounced listeners attached by the view binder for the back and confirm
     * views.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_confirm:
                commitMessage();
                break;
        }
    }

    /**
     * Validates in a fixed order, and each failure shows a toast and returns before any request:
     * card number for the flow, amount source, global ceiling, card limits, card balance cap, then
     * account balance.
     */
    private void commitMessage() {
        String money = getMoney();
        String etmoney = etMoney.getText().toString().trim();
        String card = etCard.getText().toString().trim();

        if (from == 1) {
            if (card.equals("")||card.equals("0")) {
                showShortToast("充值卡号不能为空");
                return;
            }
            // The typed number gets a leading "0", so "12345" is sent as "012345".
            cardNo = "0" + card;
        }else if(from == 3){ //扫码充值
            if(orderNo==null||"".equals(orderNo)||orderNo.length()<30){
                showShortToast("充值卡号格式异常");
                return;
            }

            // The card number is the tail of the scanned order string after its first 12
            // characters. With the length bounds checked here and below, ORDERNO must be 30 to 42
            // characters long and its tail numeric.
            cardNo=orderNo.substring(12);
            if(cardNo==null||"".equals(cardNo)){
                showShortToast("充值卡号不能为空");
                return;
            }

            if(cardNo.length()>30||!Utils.isNum(cardNo)){
                showShortToast("充值卡号格式异常");
                return;
            }
        }

        // With no preset selected the typed text is used, and empty text or a value equal to zero
        // is refused.
        if (money == null) {
            payMoney=etmoney;
            if (etmoney.equals("")|| Double.valueOf(etmoney) ==0) {
                showShortToast("请输入正确的金额");
                return;
            }
        } else {
            payMoney=money;
        }
        if (payMoney == null) {
            showShortToast("充值金额不能为空");
            return;
        }

        // Hard ceiling regardless of card limits: 999.99 passes, 1000 is rejected.
        if (Double.valueOf(payMoney)>= 1000) {
            showShortToast("充值金额必须小于1000元");
            return;
        }

        if(minAmt!=null&&!"".equals(minAmt)){
            if(Double.valueOf(payMoney)<Double.valueOf(minAmt)){
                showShortToast("充值金额不能少于卡片最小充值金额"+minAmt+"元");
                return;
            }
        }

        if(maxamt!=null&&!"".equals(maxamt)){
            if(Double.valueOf(payMoney)>Double.valueOf(maxamt)){
                showShortToast("充值金额不能大于卡片最大充值金额"+maxamt+"元");
                return;
            }
        }

        if(from == 2){  //NFC卡内充值
           // The card may not reach 1000 after loading. For example, a card holding 950 topped up
           // by 60 gives 1010 and is refused.
           if((Double.valueOf(cardMoney)+Double.valueOf(payMoney))>=1000){
               showShortToast("卡内余额必须小于1000元");
               return;
           }
        }


        String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
        // Only applies when paying from the account. A negative subMoney means unpaid bus fares
        // already exceed the balance.
        if (Double.valueOf(subMoney)<0&&cbAccount.isChecked()) {   //账户余额不足
            showShortToast("账户余额不足，请使用其他支付方式充值");
            return;
        }

        // Compares against the raw available balance, not subMoney. With a balance of 100, a
        // payment of 120 is refused and 100 passes.
        if (Double.valueOf(payMoney)> Double.valueOf(availableBalance)&&cbAccount.isChecked()) {   //账户余额不足
            showShortToast("账户余额不足，请使用其他支付方式充值");
            return;
        }

        recharge(payMoney, cardNo);
    }

    /**
     * 充值
     * @param money 充值的钱
     * @param cardno 充值的卡,如果为钱包充值,则为空
     */
    private void recharge(String money, String cardno) {
        // The Alipay and WeChat options send nothing. The bank and account blocks are independent
        // checks, and the row click handlers keep only one of them checked. Bank with from other
        // than 0 charges the card with type "1"; bank with from 0 goes by PAYCHANNEL. Account
        // charges with type "2" under PAYCHANNEL 2, or uses accountRecharge under PAYCHANNEL 1,
        // with flag "1" only for flow 1.
        if (cbAlipay.isChecked()) {
            return;
        }
        if (cbWechat.isChecked()) {
            return;
        }
        if (cbBank.isChecked()) {
            if (from != 0) {
                rechargeCard(money, cardno,"1");
            } else {
                if(user.getPAYCHANNEL()==2)
                    bankRecharge(money);
                else if(user.getPAYCHANNEL()==1){
                    bankYouChuRecharge(money);
                }
            }
        }
        if (cbAccount.isChecked()) {
            if(user.getPAYCHANNEL()==2)
                rechargeCard(money, cardno, "2");
            else if(user.getPAYCHANNEL()==1){
                if(from==1){
                    accountRecharge(money, cardno, "1");
                }else{
                    accountRecharge(money, cardno, "");
                }
            }
        }
    }

    private void bankYouChuRecharge(String money) {
        //邮储充值，打开网页完成支付
        showLodingDialog();
        // On success the response data is taken as a payment page address and opened in
        // SimpleWebActivity under "loadUrl". This screen stays open underneath.
        Retrofit.getApi(Constant.SERVER_URL).payByYouChu(user.getCELLPHONENUMBER(),user.getTOKEN(),money).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity receipt, String message) {
                closeLodingDialog();
                if(isSuccess){
                    String url=(String)receipt.getData();
                    Log.e("---url---",url);
                    Intent intent=new Intent(RechargeActivity.this,SimpleWebActivity.class);
                    intent.putExtra("loadUrl",url);
                    startActivity(intent);
                }else{
                    showShortToast(message);
                }

                return message;
            }
        });
    }

    private void bankRecharge(String money) {
        showLodingDialog("支付中,请稍候...");
        // On success the server message is shown and the screen closes; on failure only the
        // message is shown.
        Retrofit.getApi().rechargeMoney(user.getIDCARDNUMBER(),
                user.getCELLPHONENUMBER(),
                user.getTOKEN(),
                "1",
                money).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity receipt, String message) {
                closeLodingDialogWhitTips();
                if (isSuccess) {
                    showShortToast(message);
                    finish();
                } else {
                    showShortToast(message);
                }
                return message;
            }

        });
    }

    /**
     * 卡充值
     *
     * @param money 充值的钱
     * @param cardno 充值的卡
     * @param type 1 银行卡扣款, 2 账户余额扣款
     */
    private void rechargeCard(String money, String cardno, String type) {
        showLodingDialog("扣款中,请稍候...");
        // The flow value is sent with the request as well, and the success handling below branches
        // on it. Flow 0 has no case there, so a success in that flow only closes the loading
        // dialog.
        Retrofit.getApi(Constant.SERVER_URL).rechargeCard(user.getIDCARDNUMBER(),
                user.getCELLPHONENUMBER(),
                user.getTOKEN(), type, money, cardno,from).enqueue(new ApiCallBack<BaseEntity<PayResultItem>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<PayResultItem> receipt, String message) {
                closeLodingDialogWhitTips();
                if (isSuccess) {
                    final PayResultItem item=receipt.getData();
                    switch (from){
                        case 1:   //NFC基础充值
                            // Flow 1: after the user confirms the dialog, the circle-message
                            // screen opens and this one finishes.
                            TipsDialog dialog1=new TipsDialog(RechargeActivity.this);

                            dialog1.showCallBack("扣款成功，因该设备不支持NFC功能，需要到圈存机进行圈存完成充值流程", new TipsDialog.OnConfirmListner() {
                                @Override
                                public void onConfirm(boolean isConfirm) {
                                    Intent intent = new Intent(context, NFCCircleMsgActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            break;
                        case 2:  //NFC卡内充值
                            // Flow 2: the charged amount, serial and order numbers go back to the
                            // caller as the RESULT_OK intent. The caller must have started this
                            // screen for a result to receive them.
                            Intent intent=new Intent(context, NFCRechargeActivity.class);
                            intent.putExtra("payMoney",item.getWMONEY());
                            intent.putExtra("SERNO",item.getSERNO());
                            intent.putExtra("ORDERNO",item.getORDERNO());

                            setResult(RESULT_OK,intent);
                            finish();
                            break;
                        case 3:
                            // Flow 3 builds the dialog text from the server message and closes the
                            // screen on confirm.
                            TipsDialog tipsDialog=new TipsDialog(RechargeActivity.this);
                            tipsDialog.showCallBack("扫码"+message+"，请关注圈存机圈存信息",
                                    new TipsDialog.OnConfirmListner() {
                                        @Override
                                        public void onConfirm(boolean isConfirm) {
                                            finish();
                                        }
                                    });
                            break;
                    }

                } else {
                    // In flow 1, a failure whose message contains the pending-transaction phrase
                    // sends the user to the circle-message screen. Any other failure only shows
                    // the message.
                    if(from==1&&message.contains("有未完成的交易")){
                        TipsDialog dialog1=new TipsDialog(RechargeActivity.this);

                        dialog1.showCallBack("该卡有未处理订单，需要先到圈存机进行圈存完成上一笔订单，才能继续进行充值操作", new TipsDialog.OnConfirmListner() {
                            @Override
                            public void onConfirm(boolean isConfirm) {
                                Intent intent = new Intent(context, NFCCircleMsgActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }else{
                        showShortToast(message);
                    }
                }
                return message;
            }
        });
    }


    /**
     * Mirrors rechargeCard's success and failure handling, but uses the account-consume endpoint,
     * passes the flag through unchanged, and returns an empty SERNO in flow 2.
     */
    private void accountRecharge(String payAmt, String CardNo, String iSpayblood) {
        showLodingDialog("扣款中,请稍候...");
        Retrofit.getApi().accountConsume(user.getCELLPHONENUMBER(), payAmt, CardNo, iSpayblood).enqueue(new ApiCallBack<BaseEntity<PayResultItem>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<PayResultItem> receipt, String message) {
                closeLodingDialogWhitTips();
                if(isSuccess){
                    PayResultItem item=receipt.getData();
                    switch (from){
                        case 1:   //NFC基础充值
                            TipsDialog dialog1=new TipsDialog(RechargeActivity.this);

                            dialog1.showCallBack("扣款成功，因该设备不支持NFC功能，需要到圈存机进行圈存完成充值流程", new TipsDialog.OnConfirmListner() {
                                @Override
                                public void onConfirm(boolean isConfirm) {
                                    Intent intent = new Intent(context, NFCCircleMsgActivity.class);
                                    startActivity(intent);

                                    finish();
                                }
                            });

                            break;
                        case 2:  //NFC卡内充值
                            Intent intent=new Intent(context, NFCRechargeActivity.class);
                            intent.putExtra("payMoney",item.getWMONEY());
                            intent.putExtra("SERNO","");
                            intent.putExtra("ORDERNO",item.getORDERNO());

                            setResult(RESULT_OK,intent);
                            finish();
                            break;
                        case 3:
                            TipsDialog tipsDialog=new TipsDialog(RechargeActivity.this);
                            tipsDialog.showCallBack("扫码"+message+"，请关注圈存机圈存信息",
                                    new TipsDialog.OnConfirmListner() {
                                        @Override
                                        public void onConfirm(boolean isConfirm) {
                                            finish();
                                        }
                                    });
                            break;
                    }
                }else{
                    if(from==1&&message.contains("有未完成的交易")){
                        TipsDialog dialog1=new TipsDialog(RechargeActivity.this);

                        dialog1.showCallBack("该卡有未处理订单，需要先到圈存机进行圈存完成上一笔订单，才能继续进行充值操作", new TipsDialog.OnConfirmListner() {
                            @Override
                            public void onConfirm(boolean isConfirm) {
                                Intent intent = new Intent(context, NFCCircleMsgActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }else{
                        showShortToast(message);
                    }
                }
                return message;
            }
        });
    }


    private void getAlipayOrder(String money) {
        showLodingDialog();
        // On success the data is turned into a string by concatenation, so null data would become
        // "null". That order string is handed to pay. A failure only closes the loading dialog.
        Retrofit.getApi(Constant.SERVER_URL).getAlipayOrder(money, user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity receipt, String message) {
                closeLodingDialog();
                if (isSuccess) {
                    String orderInfo = "" + receipt.getData();
                    pay(orderInfo);
                }
                return message;
            }
        });
    }


    /**
     * Tag that links the result posted by pay's worker thread to the handling case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage and its toasts run there even though results come from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result string returned by PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showShortToast("支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showShortToast("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            showShortToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void pay(final String orderInfo) {
        // PayTask.pay blocks until the payment finishes, so it runs on a fresh thread and only
        // sends its result string back through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void getWxpayOrder(String money) {
        showLodingDialog();
        // On success the prepay data goes to genPayReq, which handles a null bean. A failure only
        // closes the loading dialog.
        Retrofit.getApi(Constant.SERVER_URL).getWxpayOrder(money, user.getCELLPHONENUMBER(), "", "").enqueue(new ApiCallBack<BaseEntity<PrepayBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<PrepayBean> receipt, String message) {
                closeLodingDialog();
                if (isSuccess) {
                    PrepayBean bean = receipt.getData();
                    genPayReq(bean);
                }
                return message;
            }
        });
    }

    /**
     * Builds the SDK request entirely from server-prepared fields, and registerApp runs before
     * sendReq. No result comes back here; success is reported only through the weixin_pay_done
     * broadcast that ReceiveBroadCast listens for.
     */
    private void genPayReq(PrepayBean bean) {
        if (bean == null) {
            showShortToast("微信订单获取失败");
            return;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, bean.getAppid());
        if (!isWXAppInstalledAndSupported(msgApi)) {
            showShortToast("您还没有安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getMch_id();
        req.prepayId = bean.getPrepay_id();
        // Fixed package value that the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNonce_str();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();

        msgApi.registerApp(bean.getAppid());
        msgApi.sendReq(req);
    }

    private boolean isWXAppInstalledAndSupported(IWXAPI msgApi2) {
        // Requires both that the app is installed and that it supports the payment API.
        boolean sIsWXAppInstalledAndSupported = msgApi2.isWXAppInstalled() && msgApi2.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;

    }

    private void initBroadCastReceiver() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("weixin_pay_done");
        registerReceiver(receiveBroadCast, ifilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiveBroadCast);
    }

    /**
     * Non-static inner class so it can call the activity's showShortToast. Its only action is a
     * success toast when the weixin_pay_done action arrives.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("weixin_pay_done".equals(action) ) {
                showShortToast("支付成功");
            }
        }

    }

    private void getBalance() {

        // Copies the account fields into user, persists them and refreshes the label. On failure
        // it shows the cached balance. It calls getBusNoPayRecord in both cases, except when a
        // successful response has no data, which returns early.
        Retrofit.getApi().getBalance(user.getIDCARDNUMBER(), user.getCELLPHONENUMBER(), user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BalanceBean> receipt, String message) {
                closeLodingDialog();
                if (isSuccess) {
                    if (receipt == null || receipt.getData() == null) {
                        return message;
                    }

                    BalanceBean bean = receipt.getData();
                    user.setAccNo(bean.getAccNo());
                    user.setAccName(bean.getAccName());
                    user.setBalance(bean.getBalance());
                    user.setAvailableBalance(bean.getAvailableBalance());
                    StoreMember.getInstance().saveMember(context, user);

                    String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                    tvAccount.setText("账户余额支付（余额：" + availableBalance + "元）");

                } else {

                    String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                    tvAccount.setText("账户余额支付（余额：" + availableBalance + "元）");
                }

                getBusNoPayRecord();

                return message;
            }
        });
    }

    /**
     * 获取账户余额
     */
    private void getMoneyPackagePrice() {

        // Here the response data is a plain balance string, not a bean. A successful but null
        // receipt shows a toast and returns without the bus-record query.
        Retrofit.getApi().getBalance(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity receipt, String message) {
                if (isSuccess) {
                    if (receipt == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }

                    String balance = (String) receipt.getData();
                    user.setAvailableBalance(balance);
                    StoreMember.getInstance().saveMember(context, user);

                    String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                    tvAccount.setText("账户余额支付（余额：" + availableBalance + "元）");

                } else {

                    String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                    tvAccount.setText("账户余额支付（余额：" + availableBalance + "元）");
                }

                getBusNoPayRecord();

                return message;
            }
        });
    }

    /**
     * 查询未付款公交记录
     */
    private void getBusNoPayRecord() {
        // Fetches bus records in one page of up to 999 entries and subtracts their summed fares
        // from the available balance. The result feeds both the account label and subMoney.
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(),
                user.getIDCARDNUMBER(),
                "1",
                1,
                999).enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<List<BusRecordBean>> receipt, String message) {

                // A null receipt returns before any dialog handling.
                if (receipt == null) {
                    return message;
                }

                if (isSuccess) {
                    List<BusRecordBean> beans = receipt.getData();

                    // An empty list leaves subMoney and the label unchanged.
                    if(!beans.isEmpty()){
                        int totalFare = 0;

                        for (int i = 0; i < beans.size(); i++) {
                            // Fares and balance are compared as integers from
                            // AmountUtils.changeY2F, and Integer.parseInt requires it to return
                            // whole-number strings. The difference is converted back with
                            // changeF2Y for display.
                            int money = Integer.parseInt(AmountUtils.changeY2F(beans.get(i).getTRADEFARE()));
                            totalFare += money;
                        }

                        Log.e("----money----", totalFare + "");

                        String s = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();

                        int balance = Integer.parseInt(AmountUtils.changeY2F(s));

                        tvAccount.setText("账户余额支付（余额：" + AmountUtils.changeF2Y(String.valueOf(balance - totalFare)) + "元）");

                        // This is negative when the fares exceed the balance, and commitMessage
                        // then refuses payment from the account.
                        subMoney=AmountUtils.changeF2Y(String.valueOf(balance - totalFare));

                    }
                } else {
                    // Only the failure path closes the loading dialog here.
                    closeLodingDialog();
                }
                return message;
            }
        });
    }

}
