/*
 * Shows the signed-in user's verified identity, with the ID number and phone partly masked, and
 * lets the user open a bus riding service. initData reads the stored user, then judgeBusService
 * asks the server whether the service is already open. The reply text is posted through handler,
 * which shows or hides the open button. A click on that button checks the stored balance and picks
 * one of two opening requests by pay channel, or sends the user to recharge. The user field is set
 * once in initData and read by every request and by the click handler.
 */
package com.le.xuanyuantong.ui.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;

public class PATrueNameShowActivity extends BaseActivity{
    /**
     * These view fields are filled by the generated view binder during ButterKnife.bind, so they
     * stay null until onCreate has bound them.
     */
    TextView tvTrueName;
    TextView tvIdNum;
    TextView tvPhone;
    TextView tvTitle;
    Button btnOpenQrcode;
    /**
     * Loaded from StoreMember in initData; when no member is stored it stays null, the screen is
     * left unfilled and a click on the open button does nothing.
     */
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_true_name_show);
        // Binding must come before initView and initData, because both write to the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("认证信息");
    }
    private void judgeBusService() {
        showLodingDialog();
        // Sends phone, token and ID number; the loading dialog shown above is closed first thing
        // in the callback whether the call succeeded or not.
        Retrofit.getApi().judgeBusServerice(user.getCELLPHONENUMBER(),user.getTOKEN(),user.getIDCARDNUMBER())
                .enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity<BusDredgeBean> data, String msg) {
                        closeLodingDialog();
                        if (isOk) {
                            if (data == null) {
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }
                            // The reply text, not the body, is handed to handler with what 0,
                            // where it decides whether the open button stays visible.
                            Message message = new Message();
                            message.obj = msg;
                            message.what = 0;
                            handler.sendMessage(message);

                        } else {
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }

    protected void initData() {
        user = StoreMember.getInstance().getMember(this);
        Intent intent=getIntent();
        if(intent!=null)
        {
            // The isFlag extra makes the open button visible at once; the status reply handled in
            // handler can still hide it again.
            if(intent.getBooleanExtra("isFlag",false))
            {
                btnOpenQrcode.setVisibility(View.VISIBLE);
            }
        }

        if (user != null) {
            // A null or empty real name falls back to the account name.
            if (user.getREALNAME() != null && !"".equals(user.getREALNAME())) {
                tvTrueName.setText(user.getREALNAME());
            } else {
                tvTrueName.setText(user.getAccName());
            }
            String idNum = user.getIDCARDNUMBER();
            // Keeps the first six characters and everything from index 14 on, so an 18-character
            // ID shows 6 digits, 8 stars and the last 4; the ID is expected to have at least 14
            // characters.
            String idNum_private = idNum.substring(0, 6) + "********" + idNum.substring(14, idNum.length());
            tvIdNum.setText(idNum_private);
            String phoneStr = user.getCELLPHONENUMBER();
            // Same masking for the phone: an 11-digit number keeps its first 3 and last 4 digits
            // around 4 stars.
            String phoneStr_private = phoneStr.substring(0, 3) + "****" + phoneStr.substring(7, phoneStr.length());
            tvPhone.setText(phoneStr_private);
            // The status request is made only when a user is stored, after the fields above are
            // filled.
            judgeBusService();
        }
    }


    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_openQrcode:
                if (user == null) break;
                // An empty balance counts as 0.0. A balance of 20 or more goes on to open the
                // service, while 19.99 opens the recharge screen and closes this one.
                if (Double.valueOf(TextUtils.isEmpty(user.getAvailableBalance())?"0.0":user.getAvailableBalance())>=20)
                {
                    // Pay channel 2 uses the product opening request and channel 1 the QR-code
                    // request; any other channel leaves the click with no effect.
                    if(user.getPAYCHANNEL()==2) {
                        openService();
                    }
                    else if(user.getPAYCHANNEL()==1)
                    {
                        openBusQrcodeService();
                    }
                }
                else
                {
                    Intent intent =new Intent();
                    intent.setClass(context, DepositOfRechargeActivity.class);
                    startActivity(intent);
                    finish();
                }
        }
    }

    private void openService() {
        Retrofit.getApi().CustomerOpeningProduct(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER())
                .enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity<BusDredgeBean> data, String msg) {
                        closeLodingDialogWhitTips();
                        if (isOk) {
                            if (data == null) {
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }
                            BusDredgeBean product = data.getData();
                            String resultCode=product.getResult();
                            // Only 1000 counts as success: the returned message is set on the user
                            // as the bus card number before the success screen opens and this one
                            // finishes.
                            if ("1000".equals(resultCode)) {
                                showShortToast("开通成功");
                                user.setBusCardNum(product.getMsg());
                                startActivity(new Intent(context, DepositSuccessActivity.class));
                                finish();
                            }
                            else if ("1001".equals(resultCode)) {
                                showShortToast("公交服务已停止");
                            } else if ("1002".equals(resultCode))
                            {
                                // no message for this result
                            } else if ("1003".equals(resultCode)) {
                                showShortToast("余额不足，请充值!");
                                // Unlike the low-balance branch in OnClick, this branch leaves the
                                // current screen open beneath the recharge screen.
                                startActivity(new Intent(context, RechargeActivity.class));
                            }
                            else if ("1004".equals(resultCode)||"1006".equals(resultCode)) {
                                // no message for these results
                            } else {
                                // Any result code not matched above ends up at this generic
                                // failure toast, while 1002, 1004 and 1006 show nothing.
                                showShortToast("开通失败");
                            }
                        } else {
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }
    //二维码公交开通
    private void openBusQrcodeService() {
        // Success opens the success screen and closes this one; otherwise the reply text is shown.
        Retrofit.getApi().openBusQrcodeService(user.getCELLPHONENUMBER(),user.getTOKEN(),"20")
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity data, String msg) {
                        if (isOk) {
                            showShortToast("二维码服务开通成功");
                            startActivity(new Intent(context, DepositSuccessActivity.class));
                            finish();
                        } else {
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }
    /**
     * Created with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on the main thread and may change the button. Only what 0 is handled: one reply text
     * shows the open button, another hides it, and any other text leaves it as initData set it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String resultCode = (String) msg.obj;
                if ("未开通公交服务".equals(resultCode)) {
                    btnOpenQrcode.setVisibility(View.VISIBLE);
                } else {
                    if ("成功".equals(resultCode)) {
                        btnOpenQrcode.setVisibility(View.GONE);
                    }
                }

            }
        }
    };

}
