/*
 * Shows a rotating bus QR code with the account balance, and holds the code back while unpaid
 * rides exist. onResume reloads the stored user and calls initData. When online, initData fetches
 * the balance for the user's pay channel and then checks unpaid records, which either raises a pay
 * dialog or starts code display. Codes arrive from the server in a batch and are saved as JSON
 * under "qrcode", with the fetch time in seconds under "get_qrcode_time". They are copied into
 * qcodes, and timeRunnable then shows qcodes[i] every delay milliseconds, running an unpaid check
 * on each online tick. Each shown code is removed from storage, and the "receive_qrcode_msg"
 * broadcast refreshes the shown balance less any unpaid fares.
 */
package com.le.xuanyuantong.ui.Bus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.QrcodeBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.NoPayActivity;
import com.le.xuanyuantong.util.AmountUtils;
import com.le.xuanyuantong.util.CodeCreator;
import com.le.xuanyuantong.util.NetUtil;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.BusActionSheetDialog;
import com.le.xuanyuantong.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class BusInitQrcodeActivity extends BaseActivity {

    /**
     * These four views are assigned by the generated ViewBinder during ButterKnife.bind in
     * onCreate, so they are null before that call.
     */
    TextView tvTitle;
    ImageView ivQrcode;
    TextView tvRight;
    TextView tvAccountMoney;

    /**
     * Reloaded in every onResume from StoreMember. Each request reads the phone, token and ID card
     * number from it, and balance callbacks write new balances back and persist them.
     */
    private User user;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Milliseconds between code changes. It is replaced by the first entry's time, in seconds,
     * times 1000 whenever a batch is loaded.
     */
    private long delay = 60000;
    private long timeout = 360000;
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消屏幕熄灭
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bus_qrcode);
        // A screenBrightness of 1 sets full brightness for this window only, and the system
        // brightness setting is left unchanged.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //控制system屏幕亮度
        params.screenBrightness = Float.valueOf(1);//0 - 1 取控制系统的亮度
        getWindow().setAttributes(params);
        // Binding must come before initView(), which dereferences tvTitle and tvRight.
        ButterKnife.bind(this);
        initView();
        // The receiver is registered once per instance here and unregistered in onDestroy, so
        // broadcasts are still handled while the activity is stopped.
        initBroadCastReceiver();
    }

    /**
     * One click handler serves every bound view. The code image and the refresh view both rerun
     * initData, which cancels the pending tick and repeats the balance and unpaid checks before a
     * code is shown.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bus_encode:
                initData();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tips:
                startActivity(new Intent(context, QrcodeOpenCityActivity.class));
                break;
            case R.id.tv_refresh:
                initData();
                break;
            case R.id.tv_right:
                // The sheet cannot be dismissed by back or outside taps. Its service settings
                // entry opens BusOpenActivity and also finishes this screen.
                new BusActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside
                        (false).addSheetItem("乘车记录", BusActionSheetDialog.SheetItemColor.Cyan,
                        new BusActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(context, BusRecordActivity.class));
                            }
                        }).addSheetItem("服务设置", BusActionSheetDialog.SheetItemColor.Cyan,
                        new BusActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, BusOpenActivity.class);

                                startActivity(intent);
                                finish();
                            }
                        }).addSheetItem("使用说明", BusActionSheetDialog.SheetItemColor.Cyan,
                        new BusActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showLodingDialog();
                                // Only the first InfoBean returned for "QrCodeRides" is passed to
                                // ShowWebActivity. A null, missing or empty list shows the no-data
                                // toast instead.
                                Retrofit.getApi().getHelpInfo(0, "QrCodeRides").enqueue(new
                                        ApiCallBack<BaseEntity<List<InfoBean>>>() {
                                    @Override
                                    public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>>
                                            response, String message) {
                                        closeLodingDialog();
                                        if (isSuccess) {
                                            if (response == null || response.getData() == null || response.getData().isEmpty()) {
                                                showShortToast(context.getString(R.string.no_data));
                                            } else {

                                                Intent intent = new Intent(context, ShowWebActivity.class);
                                                intent.putExtra("infoBean", response.getData().get(0));
                                                startActivity(intent);
                                            }
                                        } else {
                                            showShortToast(message);
                                        }
                                        return message;
                                    }
                                });

                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 检查未支付订单
     */
    private void checkUnPayOrder() {
        // Runs after a successful balance check and uses the same record query as checkNoPay.
        // Every returned record counts as unpaid. A non-empty list shows the reduced balance and
        // the pay dialog without starting the timer, while an empty list or a failed request moves
        // on to code display.
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(),
                user.getIDCARDNUMBER(),
                "1",
                1,
                999).enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<List<BusRecordBean>> response,
                                   String message) {
                if (isSuccess) {
                    if (response == null) {
                        closeLodingDialog();
                    } else {
                        List<BusRecordBean> busRecodes = response.getData();
                        if (!busRecodes.isEmpty()) {
                            int money = 0;
                            // Each fare passes through changeY2F and must come back as an integer
                            // string, or parseInt throws NumberFormatException. For example,
                            // results "200" and "150" make money 350.
                            for (int i = 0; i < busRecodes.size(); i++) {
                                //统计所有未支付钱数
                                money += Integer.parseInt(AmountUtils.changeY2F(busRecodes.get(i).getTRADEFARE
                                        ()));
                            }
                            Log.e("----money----", "" + money);
                            // An empty stored balance is read as "0.0", so the subtraction still
                            // runs. If the balance converts to 1000 and money is 350,
                            // changeF2Y("650") is shown.
                            int intAvailableBalance = Integer.parseInt(AmountUtils.changeY2F(TextUtils
                                    .isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance()));
                            tvAccountMoney.setText(AmountUtils.changeF2Y(String.valueOf(intAvailableBalance -
                                    money)));
                            showUnpayOrderDialog(money);

                        } else {
                            // No unpaid rides, so display resumes. If i points inside qcodes, the
                            // next code is shown now and the tick comes back after 60 s. If i has
                            // run past the last code, a new batch is fetched. Otherwise (i is 0 or
                            // the queue is empty) setQrcode rebuilds the queue from storage.
                            isHave = false;
                            if (i != 0 && i < qcodes.length && qcodes != null && qcodes.length > 0) {
                                handler.postDelayed(timeRunnable, 60 * 1000);
                                initView(qcodes[i]);
                            } else if (i != 0 && i == qcodes.length) {
                                handler.removeCallbacks(timeRunnable);
                                getQrcodeData();  //重新从网络上获取二维码
                            } else {
                                setQrcode();  //重新显示二维码
                            }
                        }
                    }
                } else {
                    // A failed record query falls back to the stored codes and does not block
                    // display.
                    setQrcode();
                }
                return message;
            }
        });
    }

    /**
     * 未支付订单弹框
     */
    private void showUnpayOrderDialog(int money) {
        // The left button dismisses the dialog and opens NoPayActivity. The other button dismisses
        // it and finishes this screen. Neither choice restarts the code timer.
        final TipsDialog dialog = new TipsDialog(BusInitQrcodeActivity.this);
        dialog.showCallBack("您有未支付订单，待支付 " + AmountUtils.changeF2Y(String.valueOf(money)) +
                " 元，请支付后使用二维码", new TipsDialog.OnConfirmListner() {
            @Override
            public void onConfirm(boolean isLeft) {
                if (isLeft) {
                    dialog.dismiss();
                    startActivity(new Intent(context, NoPayActivity.class));
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });

    }

    /**
     * Sets the title and shows the right-hand menu icon, which opens the action sheet handled in
     * onClick.
     */
    private void initView() {
        tvTitle.setText("二维码");
        tvRight.setVisibility(View.VISIBLE);
        Drawable rightDraw = getResources().getDrawable(R.drawable.more);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set to
        // its minimum size first.
        rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
        tvRight.setCompoundDrawables(rightDraw, null, null, null);
    }

    /**
     * Rebuilds qcodes from the stored batch. Elapsed seconds since "get_qrcode_time" are compared
     * with each entry's time. The first entry whose time exceeds the elapsed seconds and whose
     * isShowed is 0 is kept, together with every entry after it. For example, with entry times 60,
     * 120 and 180 and 130 s elapsed, the queue starts at the 180 entry.
     */
    private void setQrcode() {
        String qrcode = "" + SharedUtils.get(context, "qrcode", "");
        Gson gson = new Gson();
        list = gson.fromJson(qrcode, new TypeToken<List<QrcodeBean>>() {
        }.getType());
        List<QrcodeBean> newData = new ArrayList<>();
        if (list != null && list.size() > 0) {
            Long startTime = Long.parseLong("" + SharedUtils.get(context, "get_qrcode_time", ""));
            Long nowtime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < list.size(); i++) {
                if ((int) Math.abs(nowtime - startTime) < (int) Long.parseLong(list.get(i).getTime
                        ()) && list.get(i).getIsShowed() == 0) {
                    newData.addAll(list.subList(i, list.size()));
                    break;
                }
            }
            // After the scan, if the elapsed time has passed even the last entry's time, the
            // stored batch is treated as expired. A new batch is requested and the method returns
            // without touching qcodes.
            if ((int) Math.abs(nowtime - startTime) > (int) Long.parseLong(list.get(list.size() - 1)
                    .getTime())) {
                handler.removeCallbacks(timeRunnable);
                getQrcodeData();
                return;
            }
        } else {
            handler.removeCallbacks(timeRunnable);
            getQrcodeData();
        }
        qcodes = new String[0];
        qcodes = new String[newData.size()];
        for (int j = 0; j < newData.size(); j++) {
            qcodes[j] = newData.get(j).getCode();
        }
        // If nothing was stored, list is null or empty and list.get(0) throws. The empty catch
        // then skips starting the timer, and the getQrcodeData call above starts it once its
        // response arrives.
        try {
            i = 0;
            // Entry times are seconds, so a time of "60" gives a delay of 60000 ms.
            delay = Long.parseLong(list.get(0).getTime()) * 1000;
            handler.postDelayed(timeRunnable, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Codes queued for display, in order. It is cleared in onResume and rebuilt by setQrcode or
     * getQrcodeData.
     */
    private String[] qcodes;

    /**
     * Created on the UI thread during activity construction, so timeRunnable also runs there and
     * may update views directly.
     */
    private Handler handler = new Handler();
    /**
     * Index of the next code in qcodes. It advances only in initView(String) after a bitmap is
     * set, and resets to 0 whenever a batch is loaded or onResume runs.
     */
    int i = 0;
    /**
     * One display tick. When online, it starts an unpaid check and stops if isHave is set. It then
     * either shows qcodes[i] and reposts itself after delay, or fetches a new batch once i reaches
     * the end of the queue.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            Long nowtime = System.currentTimeMillis() / 1000;
            if (NetUtil.isNetworkConnected(BusInitQrcodeActivity.this)) {
                // checkNoPay only enqueues a request, so the isHave read here holds the value left
                // by an earlier completed check, not by this one.
                checkNoPay();
                if (isHave) {
                    return;
                }
            }
            // The queue is used up, so ticks stop here. getQrcodeData resets i and reposts the
            // tick when its batch arrives.
            if (i >= qcodes.length) {
                handler.removeCallbacks(timeRunnable);
                getQrcodeData();  // 本地二维码用完，重新从网络获取
            } else {
                if (qcodes != null && qcodes.length > 0) {
                    initView(qcodes[i]);
                }
                handler.postDelayed(this, delay);
            }
        }
    };
    /**
     * The parsed stored batch. setQrcode assigns it from storage, and getQrcodeData refills it in
     * place after each fetch.
     */
    List<QrcodeBean> list = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        user = StoreMember.getInstance().getMember(context);
        handler.removeCallbacks(timeRunnable);
        i = 0;
        qcodes = new String[0];
        initData();
    }

    /**
     * 账户余额
     */
    private void getAccountMoney() {

        // Pay channel 2 path. It copies the account number, name, balance and available balance
        // into user and saves it. A negative available balance, such as "-0.5", only shows a
        // top-up toast. Zero or more continues to checkUnPayOrder, which decides whether a code
        // appears.
        Retrofit.getApi().getBalance(
                user.getIDCARDNUMBER(),
                user.getCELLPHONENUMBER(),
                user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BalanceBean> response, String
                    message) {
                if (isSuccess) {
                    if (response == null) {
                        showShortToast(context.getString(R.string.no_data));
                    } else {
                        BalanceBean data = response.getData();
                        user.setAccNo(data.getAccNo());
                        user.setAccName(data.getAccName());
                        user.setBalance(data.getBalance());
                        user.setAvailableBalance(data
                                .getAvailableBalance());

                        StoreMember.getInstance().saveMember(context, user);
                        tvAccountMoney.setText(data.getAvailableBalance());
                        if (Double.valueOf(data.getAvailableBalance()) < 0) {
                            showShortToast("余额不足,请充值");
                        } else {
                            checkUnPayOrder();
                        }
                    }
                }

                return message;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(timeRunnable);

    }

    /**
     * Online, it fetches the balance for pay channel 2 or 1, and that chain leads to the unpaid
     * check and then code display; any other channel value does nothing. Offline, it skips all
     * checks and works from the local queue.
     */
    private void initData() {
        handler.removeCallbacks(timeRunnable);
        if (NetUtil.isNetworkConnected(this)) {

            if (user.getPAYCHANNEL() == 2) {
                getAccountMoney();
            } else if (user.getPAYCHANNEL() == 1) {
                //预付费账户
                getMoneyPackagePrice();
            }
        } else {
            // With five queued codes, i = 2 shows qcodes[2] and ticks again after 60 s. i = 5
            // requests a new batch. i = 0 lets setQrcode read storage.
            if (i == 0 || !(i < qcodes.length && qcodes != null && qcodes.length > 0)) {
                if (i != 0 && i == qcodes.length) {
                    handler.removeCallbacks(timeRunnable);
                    getQrcodeData();
                    //重新请求二维码
                } else {
                    setQrcode();
                }
            } else {
                handler.postDelayed(timeRunnable, 60 * 1000);
                initView(qcodes[i]);
            }
        }
    }

    /**
     * Bound to the back view together with onClick, so a back click reaches finish() through both
     * methods.
     */
    public void returnLeft(View view) {
        finish();
    }

    /**
     * 从服务器获取二维码
     */
    private void getQrcodeData() {
        // substring(1, 11) takes the ten characters after the first one. A phone number shorter
        // than 11 characters throws StringIndexOutOfBoundsException.
        Retrofit.getApi(Constant.SERVER_URL).getQrcodeData(user.getCELLPHONENUMBER()
                .substring(1, 11)).enqueue(new ApiCallBack<BaseEntity<List<QrcodeBean>>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<List<QrcodeBean>> response, String
                    message) {
                if (isSuccess) {
                    List<QrcodeBean> data = response == null ? null : response.getData();
                    // A non-empty batch resets each entry's isShowed to 0 and saves the batch and
                    // its fetch time for setQrcode. It also refills list, resets i, sets delay
                    // from the first entry, and posts the first tick with no wait.
                    if (data != null && data.size() > 0) {
                        qcodes = new String[0];
                        qcodes = new String[data.size()];
                        for (int j = 0; j < data.size(); j++) {
                            qcodes[j] = data.get(j).getCode();
                            data.get(j).setIsShowed(0);
                        }
                        SharedUtils.put(context, "qrcode", new Gson().toJson(data));
                        // The fetch time is saved in seconds to match the elapsed-seconds
                        // comparison in setQrcode.
                        SharedUtils.put(context, "get_qrcode_time", "" + System.currentTimeMillis() /
                                1000);

                        if (list == null) {
                            list = new ArrayList<QrcodeBean>();
                        }
                        list.clear();
                        list.addAll(data);

                        i = 0;
                        delay = Long.parseLong(data.get(0).getTime()) * 1000;
                        timeout = delay * 11;
                        handler.postDelayed(timeRunnable, 0);
                        time = System.currentTimeMillis() / 1000;
                    } else {
                        // An empty or failed fetch shows the placeholder image and leaves the tick
                        // stopped until initData runs again.
                        ivQrcode.setImageResource(R.drawable.icon_encode1);
                        showShortToast("二维码生成失败");
                    }
                } else {
                    ivQrcode.setImageResource(R.drawable.icon_encode1);
                    showShortToast("二维码生成失败");
                }
                return message;
            }
        });
    }

    /**
     * Shows one code. Matching entries are first removed from the stored JSON so a later setQrcode
     * does not queue that code again, and then the code is rendered. i advances only when the
     * bitmap is set, so a failed render leaves the next tick on the same code.
     */
    private void initView(String qrcode) {
        String qrcodes = "" + SharedUtils.get(context, "qrcode", "");
        Gson gson2 = new Gson();
        List<QrcodeBean> list2 = gson2.fromJson(qrcodes, new TypeToken<List<QrcodeBean>>() {
        }.getType());
        if (qrcodes != null && list2.size() > 0) {
            for (int j = 0; j < list2.size(); j++) {
                if (qrcode.equals(list2.get(j).getCode())) {
                    list2.remove(j);
                }
            }
            SharedUtils.put(context, "qrcode", new Gson().toJson(list2));
        }
        try {
            // An encoding failure raises WriterException, which shows a toast and the placeholder
            // image in place of the code.
            Bitmap bitmap = CodeCreator.createQRCode(qrcode, 0,
                    this, 1);
            if (ivQrcode != null) {
                ivQrcode.setImageBitmap(bitmap);
                i++;
            }
        } catch (WriterException e) {
            e.printStackTrace();
            showShortToast("二维码生成失败");
            ivQrcode.setImageResource(R.drawable.icon_encode1);
        }
    }

    /**
     * On "receive_qrcode_msg" it refreshes the balance for pay channel 2 or 1. Unlike initData,
     * this path only updates the shown amount and never changes the code timer.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("receive_qrcode_msg".equals(action)) {
                if (user.getPAYCHANNEL() == 2) {
                    refreshMoney();
                } else if (user.getPAYCHANNEL() == 1) {
                    refreshPackageMoney();
                }
            }
        }
    }

    private void initBroadCastReceiver() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receive_qrcode_msg");
        registerReceiver(receiveBroadCast, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiveBroadCast);
    }

    /**
     * Channel 2 refresh run by the broadcast. It updates only the balance and available balance,
     * saves user, and then lets getBusNoPayRecord subtract unpaid fares from the shown amount.
     */
    private void refreshMoney() {

        Retrofit.getApi().getBalance(
                user.getIDCARDNUMBER(),
                user.getCELLPHONENUMBER(),
                user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<BalanceBean> response, String
                    message) {
                if (isSuccess) {
                    if (response == null) {
                        showShortToast(context.getString(R.string.no_data));
                    } else {
                        BalanceBean data = response.getData();
                        user.setBalance(data.getBalance());
                        user.setAvailableBalance(data
                                .getAvailableBalance());
                        StoreMember.getInstance().saveMember(context, user);
                        tvAccountMoney.setText(data.getAvailableBalance());
                        getBusNoPayRecord();
                    }
                }

                return message;
            }
        });
    }

    /**
     * 预付费：获取金额
     */
    private void getMoneyPackagePrice() {

        // Channel 1 counterpart of getAccountMoney. The response data is the available balance
        // itself, and the same negative-balance check decides whether checkUnPayOrder runs.
        Retrofit.getApi().getBalance(
                user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity response, String
                    message) {
                if (isSuccess) {
                    if (response == null) {
                        showShortToast(context.getString(R.string.no_data));
                    } else {
                        // The cast requires the data to be a String, and any other type throws
                        // ClassCastException.
                        String availableBalance = (String) response.getData();
                        user.setAvailableBalance(availableBalance);

                        StoreMember.getInstance().saveMember(context, user);
                        tvAccountMoney.setText(availableBalance);
                        if (Double.valueOf(availableBalance) < 0) {
                            showShortToast("余额不足,请充值");
                        } else {
                            checkUnPayOrder();
                        }
                    }
                }

                return message;
            }
        });
    }

    /**
     * Channel 1 refresh run by the broadcast. It saves the new available balance and then lets
     * getBusNoPayRecord adjust the shown amount.
     */
    private void refreshPackageMoney() {

        Retrofit.getApi().getBalance(
                user.getCELLPHONENUMBER())
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity response, String
                            message) {
                        if (isSuccess) {
                            if (response == null) {
                                showShortToast(context.getString(R.string.no_data));
                            } else {
                                String availableBalance = (String) response.getData();
                                user.setAvailableBalance(availableBalance);
                                StoreMember.getInstance().saveMember(context, user);
                                tvAccountMoney.setText(availableBalance);
                                getBusNoPayRecord();
                            }
                        }

                        return message;
                    }
                });
    }

    /**
     * Same record query as checkUnPayOrder, but it only recomputes the shown balance as the
     * available balance minus unpaid fares, with no dialog and no timer change. A null response
     * returns before isSuccess is checked.
     */
    private void getBusNoPayRecord() {
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(),
                user.getIDCARDNUMBER(),
                "1",
                1,
                999).enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<List<BusRecordBean>> response,
                                   String message) {
                if (response == null) {
                    return message;
                }
                if (isSuccess) {
                    List<BusRecordBean> busRecodes = response.getData();
                    if (!busRecodes.isEmpty()) {
                        int money = 0;
                        for (int i = 0; i < busRecodes.size(); i++) {
                            //统计所有未支付钱数
                            money += Integer.parseInt(AmountUtils.changeY2F(busRecodes.get(i).getTRADEFARE
                                    ()));
                        }
                        Log.e("----money----", "" + money);
                        int intAvailableBalance = Integer.parseInt(AmountUtils.changeY2F(TextUtils
                                .isEmpty(user.getAvailableBalance()) ? "0.0" : user.getAvailableBalance()));

                        // With an available balance converting to 500 and unpaid money of 700,
                        // changeF2Y("-200") is shown.
                        tvAccountMoney.setText(AmountUtils.changeF2Y(String.valueOf(intAvailableBalance -
                                money)));
                    }

                } else {
                    closeLodingDialog();
                }
                return message;
            }
        });
    }

    /**
     * Set by checkNoPay's callback and true when the last completed check found unpaid records.
     * timeRunnable stops while it is true, and checkUnPayOrder clears it when none are found.
     */
    boolean isHave = false;

    /**
     * Called from each online tick. When unpaid records exist, it shows the pay dialog, cancels
     * pending ticks and swaps in the placeholder image. The code cycle then stays stopped until
     * something calls initData again, such as onResume or a click.
     */
    private void checkNoPay() {
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(),
                user.getIDCARDNUMBER(),
                "1",
                1,
                999).enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<List<BusRecordBean>> response,
                                   String message) {
                if (isSuccess) {
                    if (response == null) {
                        closeLodingDialog();
                        isHave = false;
                    } else {
                        List<BusRecordBean> busRecodes = response.getData();
                        if (!busRecodes.isEmpty()) {
                            isHave = true;
                            int money = 0;
                            for (int i = 0; i < busRecodes.size(); i++) {
                                //统计所有未支付钱数
                                money += Integer.parseInt(AmountUtils.changeY2F(busRecodes.get(i).getTRADEFARE
                                        ()));
                            }
                            Log.e("----money----", "" + money);
                            showUnpayOrderDialog(money);
                            handler.removeCallbacks(timeRunnable);
                            ivQrcode.setImageResource(R.drawable.icon_encode1);
                        } else {
                            isHave = false;
                        }
                    }
                }
                return message;
            }
        });
    }
}
