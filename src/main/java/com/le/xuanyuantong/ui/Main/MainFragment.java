/*
 * Runs the profile tab: it shows the stored user's avatar, nickname, phone, verification state and
 * wallet balance, and sends each row's click to the matching screen. Refreshes run on view
 * creation, on resume and whenever the fragment is shown again. Each refresh reloads the user from
 * StoreMember, requests the balance from one of two endpoints chosen by PAYCHANNEL, subtracts the
 * sum of the unpaid bus fares and checks for unread messages. The network callbacks update and
 * save the shared user object and test the view fields for null, because ButterKnife.unbind clears
 * them in onDestroyView.
 */
package com.le.xuanyuantong.ui.Main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.base.BaseFragment;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.MessageBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.BankInfoActivity;
import com.le.xuanyuantong.ui.Payment.IdCardActivity;
import com.le.xuanyuantong.ui.Payment.MoneyActivity;
import com.le.xuanyuantong.ui.Payment.PATrueNameShowActivity;
import com.le.xuanyuantong.ui.Payment.PayRecordActivity;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.ui.VerifiedActivity;
import com.le.xuanyuantong.ui.WebActivity;
import com.le.xuanyuantong.util.AmountUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.CircleImageView;
import com.le.xuanyuantong.view.ShareDialog;
import com.le.xuanyuantong.view.TipsDialog;

import java.util.List;

/**
 * Description 我的
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are package-private so the generated binder can assign them. They are null
     * before bind and after onDestroyView.
     */
    CircleImageView ivHead;
    TextView tvNick;
    TextView tvPhone;
    TextView tvMoney; //钱包余额
    TextView tvTrueName;
    ImageView ivUnread;
    View line;
    LinearLayout llBank;

    /**
     * This is replaced from StoreMember on every initView call. The balance callbacks change this
     * same object and save it back.
     */
    private User user;
    //认证状态: 0未进行实名认证，2通过
    private int nameStatus;

    /**
     * ButterKnife.bind must come before setViewData, because setViewData writes straight into the
     * bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, null);
        ButterKnife.bind(this, view);
        setViewData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setViewData();
    }

    /**
     * Showing or hiding a fragment through a transaction does not call onResume, so the data is
     * refreshed here when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setViewData();
        }
    }

    /**
     * A PAYCHANNEL of 2 requests the account balance and 1 requests the wallet balance. Any other
     * value sends no balance request, but the unread check always runs.
     */
    private void setViewData() {
        initView();
        if (user.getPAYCHANNEL() == 2) {
            getMyPrice();
        } else if (user.getPAYCHANNEL() == 1) {
            getMoneyPackagePrice();
        }
        getIsUnreadMsg();
    }

    /**
     * Renders only stored data, then starts the unpaid-fare request, so tvMoney first shows the
     * stored balance and later the reduced one.
     */
    private void initView() {
        user = StoreMember.getInstance().getMember(context);
        //头像
        Glide.with(this)
                .load(user.getPORTRAITURL())
                .asBitmap()
                .placeholder(R.drawable.my_user_head)
                .into(ivHead);
        // An empty nickname shows a prompt to set one instead.
        tvNick.setText(user.getNICKNAME().isEmpty() ? "点击设置昵称" : user.getNICKNAME());
        tvPhone.setText(user.getCELLPHONENUMBER());
        nameStatus = user.getCERTIFICATIONSTATUS();
        // Only a status of 2 counts as passed; any other value shows as not passed.
        if (nameStatus == 2) {
            tvTrueName.setText("已通过");
        } else {
            tvTrueName.setText("未通过");
        }

        // There is no else branch, so for other channels the bank row keeps its layout visibility.
        if (user.getPAYCHANNEL() == 1) {
            line.setVisibility(View.GONE);
            llBank.setVisibility(View.GONE);
        }

        String amount = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
        tvMoney.setText(amount);
        getBusNoPayRecord();
    }


    /**
     * Verification gating is not uniform. ll_bank and tv_nfc require a status of exactly 2, but
     * ll_money and ll_true_name only test for 0, so any other status opens their screens. When
     * verification is needed, the channel picks the screen: 2 opens IdCardActivity and 1 opens
     * VerifiedActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_self:
                startActivity(new Intent(context, SelfInfoActivity.class));
                break;
            case R.id.ll_bank:
                //查看银行卡
                if (2 == user.getCERTIFICATIONSTATUS()) {
                    startActivity(new Intent(context, BankInfoActivity.class));
                } else {
                    showShortToast("请先进行实名认证");
                }
                break;
            case R.id.ll_money:
                //钱包
                if (nameStatus == 0) {
                    showShortToast("请先实名认证");
                    if (user.getPAYCHANNEL() == 2) {
                        startActivity(new Intent(context, IdCardActivity.class));
                    } else if (user.getPAYCHANNEL() == 1) {
                        startActivity(new Intent(context, VerifiedActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, MoneyActivity.class));
                }
                break;
            case R.id.ll_payment_record://支付记录
                startActivity(new Intent(context, PayRecordActivity.class));
                break;
            case R.id.ll_true_name:
                //实名认证
                if (nameStatus == 0) {
                    if (user.getPAYCHANNEL() == 2) {
                        startActivity(new Intent(context, IdCardActivity.class));
                    } else if (user.getPAYCHANNEL() == 1) {
                        startActivity(new Intent(context, VerifiedActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, PATrueNameShowActivity.class));
                }
                break;
            case R.id.rel_message://消息
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.tv_help://帮助中心
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.tv_about://关于我们
                getAboutAsInfo();
                break;
            case R.id.tv_feedback://意见反馈
                startActivity(new Intent(context, FeedBackActivity.class));
                break;

            case R.id.tv_shared://分享宣传
                new ShareDialog(context).show();
                break;

            case R.id.tv_nfc://NFC充值
                if (2 != user.getCERTIFICATIONSTATUS()) {
                    showShortToast("请先进行实名认证");
                    if (user.getPAYCHANNEL() == 2) {
                        startActivity(new Intent(context, IdCardActivity.class));
                    } else if (user.getPAYCHANNEL() == 1) {
                        startActivity(new Intent(context, VerifiedActivity.class));
                    }
                    // Returning here skips the NFC check, so an unverified user never gets the
                    // recharge screen.
                    return;
                }
                // This checks whether the device hardware has NFC. Without NFC, the user must
                // confirm a dialog before recharging in the app.
                if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                    startActivity(new Intent(context, NFCRechargeActivity.class));
                } else {
                    TipsDialog dialog = new TipsDialog(getActivity());
                    dialog.showCallBack("该设备不支持NFC功能，在应用内充值扣款成功后需要到附近圈存机进行圈存，充值流程结束。是否确认充值？",
                            new TipsDialog.OnConfirmListner() {
                                @Override
                                public void onConfirm(boolean confirm) {
                                    // Declining does nothing here. Confirming dismisses the dialog
                                    // and opens RechargeActivity with the extra "from" set to 1.
                                    if (confirm) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(context, RechargeActivity.class);
                                        intent.putExtra("from", 1);
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Copies four balance fields into user and saves it. initView then reads it back from the
     * store and redraws, which also starts getBusNoPayRecord. The tvMoney check skips the redraw
     * once the view has been unbound.
     */
    private void getMyPrice() {
        Retrofit.getApi().getBalance(user.getIDCARDNUMBER(), user.getCELLPHONENUMBER(), user.getTOKEN())
                .enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
            @Override
            public String onResult(boolean isResultOk, BaseEntity<BalanceBean> baseEntity, String message) {
                if (isResultOk) {
                    if (baseEntity == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }
                    BalanceBean balanceBean = baseEntity.getData();
                    user.setAccNo(balanceBean.getAccNo());
                    user.setAccName(balanceBean.getAccName());
                    user.setBalance(balanceBean.getBalance());
                    user.setAvailableBalance(balanceBean.getAvailableBalance());
                    StoreMember.getInstance().saveMember(context, user);
                    if (tvMoney != null) initView();
                }
                return message;
            }
        });
    }

    /**
     * Here the data is a bare balance string, hence the raw BaseEntity and the cast. tvMoney is
     * updated, then the unpaid fares are requested again and subtracted.
     */
    private void getMoneyPackagePrice() {
        Retrofit.getApi().getBalance(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isResultOk, BaseEntity baseEntity, String message) {
                if (isResultOk) {
                    if (baseEntity == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }
                    String balance = (String) baseEntity.getData();
                    user.setAvailableBalance(balance);
                    StoreMember.getInstance().saveMember(context, user);
                    if (tvMoney == null) return message;
                    String amount = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                    tvMoney.setText(amount);
                    getBusNoPayRecord();
                }
                return message;
            }
        });
    }

    /**
     * The loading dialog shown here is closed first in the callback, whatever the result. Only the
     * first InfoBean of the list is passed to WebActivity, and an empty list opens nothing.
     */
    private void getAboutAsInfo() {
        showLodingDialog();
        Retrofit.getApi().getHelpInfo(0, "AboutUs").enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
            @Override
            public String onResult(boolean isResultOk, BaseEntity<List<InfoBean>> baseEntity, String message) {
                closeLodingDialog();
                if (isResultOk) {
                    if (baseEntity == null) {
                        showShortToast(message);
                        return message;
                    }
                    List<InfoBean> list = baseEntity.getData();
                    if (list == null || list.isEmpty()) return message;
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("infoBean", list.get(0));
                    startActivity(intent);
                } else {
                    showShortToast(message);
                }
                return message;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The red dot is shown if the request returns at least one message and hidden if it returns
     * none. A failed request leaves it as it was.
     */
    private void getIsUnreadMsg() {
        Retrofit.getApi().getMessageList
                (user.getCELLPHONENUMBER(), user.getTOKEN(), "0", 10, 1)
                .enqueue(new ApiCallBack<BaseEntity<List<MessageBean>>>() {
            @Override
            public String onResult(boolean isResultOk, BaseEntity<List<MessageBean>> baseEntity, String message) {
                // ivUnread is checked first because the response can arrive after onDestroyView
                // has unbound the view.
                if (ivUnread == null) return message;
                if (isResultOk) {
                    if (baseEntity != null && baseEntity.getData() != null && baseEntity.getData().size() > 0)
                        ivUnread.setVisibility(View.VISIBLE);
                    else ivUnread.setVisibility(View.GONE);
                }
                return message;
            }
        });
    }

    /**
     * The balance shown is the stored available balance minus the sum of all returned fares. Both
     * are run through AmountUtils.changeY2F and parsed as ints, and the difference goes back
     * through changeF2Y. For example, if the balance converts to 1050 and two fares convert to 200
     * and 300, temp is 500 and the text is built from 550. Each call starts from the stored
     * balance, not from tvMoney, so repeated calls do not subtract twice.
     */
    private void getBusNoPayRecord() {
        Retrofit.getApi().getBusRecodes
                (user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER(), "1", 1, 999)
                .enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean isResultOk, BaseEntity<List<BusRecordBean>> baseEntity, String message) {
                // A null entity returns before the failure branch, so closeLodingDialog runs only
                // for a failed request whose entity is not null.
                if (baseEntity == null) return message;
                if (isResultOk) {
                    List<BusRecordBean> busRecordBeans = baseEntity.getData();
                    // With no unpaid records, tvMoney keeps the balance already written by the
                    // caller.
                    if (busRecordBeans == null || busRecordBeans.isEmpty())
                        return message;
                    int temp = 0;
                    for (int i = 0; i < busRecordBeans.size(); i++) {
                        temp += Integer.parseInt(AmountUtils.changeY2F(busRecordBeans.get(i).getTRADEFARE()));
                    }
                    Log.e("----money----", temp + "");
                    String availableBalance = TextUtils.isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance();
                    StringBuffer stringBuffer = new StringBuffer(availableBalance);
                    int money = Integer.parseInt(AmountUtils.changeY2F(stringBuffer.toString()));
                    String result = String.valueOf(money - temp);
                    if (tvMoney != null) tvMoney.setText(AmountUtils.changeF2Y(result));
                } else {
                    closeLodingDialog();
                }
                return message;
            }
        });
    }
}
