/*
 * Shows a self-refreshing bus ride QR code for the stored user. Each onResume or refresh tap
 * reloads the balance and then checks for unpaid ride records. Only with a non-negative balance
 * and no unpaid records does it make sure the QR code SDK holds a key pair for the user's ID
 * number, creating one and sending its certificate request to the server when absent. The server
 * returns ride fields, which are decoded, concatenated and signed on the device; the signature
 * callback wraps them into one Base64 payload drawn as the QR image. Fields filled by getQrcodeStr
 * are read later by signHandler, and a five-second timer restarts the whole chain once the shown
 * code is 60 seconds old.
 */
package com.le.xuanyuantong.ui.Bus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.torvarel.fido.QRcodeSDK;
import cn.com.torvarel.fido.bean.P10Response;
import cn.com.torvarel.fido.bean.SignatureResponse;

import com.google.zxing.WriterException;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.NoPayActivity;
import com.le.xuanyuantong.util.Base64;
import com.le.xuanyuantong.util.CodeCreator;
import com.le.xuanyuantong.util.L;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.BusActionSheetDialog;
import com.umeng.socialize.utils.Log;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user is null until the first onResume and is then read by every request and SDK call. The three
 * handlers below are created with the activity on the main thread, so their messages and runnables
 * run on the UI thread.
 */
public class BusQrcodeActivity extends BaseActivity {
    TextView tvTitle;
    ImageView ivQrcode;
    TextView tvRight;
    TextView tvAccountMoney;
    private User user;
    private boolean isHaveUnFinishOrder = false;
    /**
     * Obtained once in onCreate and used for the key pair, CSR and signing calls, all keyed by the
     * user's ID card number.
     */
    private QRcodeSDK qRcodeSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the code is shown. FLAG_SECURE keeps the window out of
        // screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_bus_qrcode);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = Float.valueOf(1F);//设置当前activity亮度为系统最亮
        // The brightness change only lives in a copy of this window's attributes, so it has to be
        // written back with setAttributes to take effect.
        getWindow().setAttributes(layoutParams);
        // Binding must follow setContentView, and initView must follow binding, because the view
        // fields are null until ButterKnife fills them.
        ButterKnife.bind(this);
        qRcodeSDK = QRcodeSDK.getInstance(this);
        initView();
    }

    /**
     * Shared handler for the back, refresh and more views, wired by the generated binder; any
     * other id falls through and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_refresh:
                // Refresh stops the timer and restarts the balance-first chain rather than only
                // re-signing, so an unpaid order or a low balance found in the meantime still
                // blocks the code.
                initData();

                break;
            case R.id.tv_right:
                // Opens a non-cancelable action sheet with three items, in order: ride records,
                // BusOpenActivity (which also closes this screen) and the help page.
                new BusActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("", BusActionSheetDialog.SheetItemColor.Cyan, new BusActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(context, BusRecordActivity.class));
                            }
                        })
                        .addSheetItem("", BusActionSheetDialog.SheetItemColor.Cyan, new BusActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, BusOpenActivity.class);
                                startActivity(intent);
                                // Finishing here removes the QR screen from the back stack after
                                // BusOpenActivity is opened.
                                finish();
                            }
                        })
                        .addSheetItem("", BusActionSheetDialog.SheetItemColor.Cyan, new BusActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The loading dialog is closed first thing in the callback, so it
                                // goes away on every outcome.
                                showLodingDialog();
                                Retrofit.getApi().getHelpInfo(0, "QrCodeRides")//app传QrCodeRides
                                        .enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
                                            @Override
                                            public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>> data, String message) {
                                                closeLodingDialog();
                                                if (isSuccess) {
                                                    // Any missing level or an empty list shows the
                                                    // no-data toast. Otherwise only the first InfoBean
                                                    // is passed on, under the key infoBean.
                                                    if (data == null || data.getData() == null || data.getData().isEmpty()) {
                                                        showShortToast(context.getString(R.string.no_data));
                                                        return message;
                                                    }
                                                    Intent intent = new Intent(context, ShowWebActivity.class);
                                                    intent.putExtra("infoBean", data.getData().get(0));
                                                    startActivity(intent);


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
     * Second step of the chain, run only after a non-negative balance: fetches the user's ride
     * records with the fixed arguments "1", 1 and 999. Any returned record is treated as an unpaid
     * order that blocks the code. With none, it goes straight to getQrcodeStr when the SDK already
     * has a key pair for the ID number; otherwise it creates a key pair and asks for a certificate
     * request, whose result arrives in csrHandler.
     */
    private void checkUnPayOrder() {
        showLodingDialog();
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(), user.getIDCARDNUMBER(), "1", 1, 999).enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<List<BusRecordBean>> data, String message) {
                if (isSuccess) {
                    if (data == null) {
                        closeLodingDialog();
                        return message;
                    }
                    List<BusRecordBean> list = data.getData();
                    // A non-empty list stops the chain here: the loading dialog closes and the
                    // unpaid-order dialog opens, so no QR code is made.
                    if (!list.isEmpty()) {
                        closeLodingDialog();
                        showUnpayOrderDialog();
                    } else {
                        // On this branch the loading dialog stays open and is closed by the
                        // network callback inside getQrcodeStr.
                        if (qRcodeSDK.QRcodeCheckKeyPairExistWithUserID(user.getIDCARDNUMBER())) {
                            getQrcodeStr();
                        } else {
                            // Key pair creation reports success as a boolean, while the CSR call
                            // delivers its P10Response later to csrHandler.
                            if (qRcodeSDK.QRcodeGenKeyPairWithUserID(user.getIDCARDNUMBER())) {
                                qRcodeSDK.QRcodeGenCSRWithUserID(user.getIDCARDNUMBER(), csrHandler);
                            } else {
                                closeLodingDialog();
                                showShortToast("");
                            }

                        }

                    }

                }
                return message;
            }
        });
    }

    /**
     * Non-cancelable dialog telling the user to pay the unpaid order before using the QR code. The
     * negative button closes this screen. The positive button opens NoPayActivity and leaves this
     * screen underneath, so coming back triggers onResume and rechecks everything from the
     * balance.
     */
    private void showUnpayOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("您有未支付订单,请支付后使用二维码");
        builder.setCancelable(false);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(context, NoPayActivity.class));

            }
        });
        builder.create().show();
    }

    /**
     * Shows the more view with the more icon on its left. setBounds is needed because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without bounds.
     */
    private void initView() {
        tvTitle.setText("");
        tvRight.setVisibility(View.VISIBLE);
        Drawable drawableRight = getResources().getDrawable(R.drawable.more);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        tvRight.setCompoundDrawables(drawableRight, null, null, null);
    }


    /**
     * Entry point of the chain on every return to this screen. It reloads the user so the balance
     * and token reflect changes made elsewhere, stops the refresh timer so it cannot fire
     * mid-chain, and then starts from the balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = StoreMember.getInstance().getMember(context);
        handler.removeCallbacks(timeRunnable);
        getAccountMoney();
    }

    /**
     * First step: fetches the balance, copies account number, name, balance and available balance
     * into the user, saves it, and shows the available balance. The chain goes on to
     * checkUnPayOrder only when that value parses to zero or more; for example, "-3.50" shows the
     * recharge toast and stops, while "0.00" continues. A value that is not numeric throws
     * NumberFormatException inside this callback.
     */
    private void getAccountMoney() {
        showLodingDialog();
        Retrofit.getApi().getBalance(user.getIDCARDNUMBER(), user.getCELLPHONENUMBER(), user.getTOKEN())
                .enqueue(new ApiCallBack<BaseEntity<BalanceBean>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<BalanceBean> data, String message) {
                        closeLodingDialog();
                        if (isSuccess) {
                            if (data == null) {
                                showShortToast(context.getString(R.string.no_data));
                                return message;
                            }
                            BalanceBean balanceBean = data.getData();
                            user.setAccNo(balanceBean.getAccNo());
                            user.setAccName(balanceBean.getAccName());
                            user.setBalance(balanceBean.getBalance());
                            user.setAvailableBalance(balanceBean.getAvailableBalance());
                            // The user is saved before the balance check, so the stored copy is
                            // updated even when the code is refused.
                            StoreMember.getInstance().saveMember(context, user);
                            tvAccountMoney.setText(balanceBean.getAvailableBalance());
                            if (Double.valueOf(balanceBean.getAvailableBalance()) < 0.00) {
                                showShortToast("余额不足,请充值");
                                return message;
                            }
                            checkUnPayOrder();
                        }
                        return message;
                    }
                });
    }

    /**
     * Stopping the timer while the screen is hidden keeps it from restarting the chain in the
     * background; onResume restarts the chain itself.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(timeRunnable);
    }

    /**
     * Same restart as onResume but keeps the current user object; used by the refresh view and by
     * the timer.
     */
    private void initData() {
        handler.removeCallbacks(timeRunnable);
        getAccountMoney();
    }

    /**
     * The fourteen decoded server fields below are kept as fields, not locals, because signHandler
     * reads them after the asynchronous signing; a newer getQrcodeStr response overwrites them.
     */
    private byte[] accNoByte;
    private byte[] ciCodeByte;
    private byte[] cmCodeByte;
    private byte[] cardNumberByte;
    private byte[] cardTypeByte;
    private byte[] maxConsumeByte;
    private byte[] batchNumberByte;
    private byte[] payUserPubKeyByte;
    private byte[] accountDeadlineByte;
    private byte[] qrcodeEffectiveTimeByte;
    private byte[] ciSignatureByte;
    private byte[] userAuthDataLengthByte;
    private byte[] qrcodeGeneratetimeByte;
    /**
     * qrCodeVersion, qrCodeType, codeMode, ciCerNumber and totalBalance stay as Base64 text here
     * and are decoded only in signHandler, where they surround the signed block.
     */
    private String qrCodeVersion;
    private String qrCodeType;
    private String codeMode;
    private String ciCerNumber;
    private byte[] ciAuthNumberByte;
    private String totalBalance;
    private String userSignature;
    /**
     * Third step: sends the SDK's public key for the user, Base64-encoded, to the server. On the
     * expected Result it decodes the server's BusQr fields, joins fourteen of them in a fixed
     * order, and hands that block to the SDK for signing, whose result arrives in signHandler. If
     * the SDK has no public key, the method returns at once, before any request.
     */
    private void getQrcodeStr() {

        byte[] keyb = qRcodeSDK.QRcodeGetPublicKeyWithUserID(user.getIDCARDNUMBER());
        if (keyb == null) return;
        L.e("publicKey", "" + Base64.encode(keyb));
        L.e("publicKey", "" + keyb.length);
        Retrofit.getApi(Constant.BaseUrl).GenerateQRCode(user.getCELLPHONENUMBER(),
                user.getIDCARDNUMBER(), user.getTOKEN(), Base64.encode(keyb))
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity data, String message) {
                        closeLodingDialog();
                        // Only a successful call whose data is a map with Result equal to the
                        // string "1000.0" proceeds. Any other Result shows the failure toast, and
                        // missing or null data ends quietly.
                        if (isSuccess) {
                            if (data == null) return message;
                            if (data.getData() == null) return message;
                            // A JSONException from any missing key is caught and ignored, so a
                            // partial BusQr ends the chain with no toast and no new code. Data
                            // that is not a Map throws ClassCastException, which is not caught.
                            try {
                                JSONObject json = new JSONObject((Map) data.getData());
                                if ("1000.0".equals(json.getString("Result"))) {
                                    String DeviceQR = json.getString("BusQr");
                                    // BusQr is itself a JSON string, so it is parsed a second
                                    // time.
                                    JSONObject task_jsonobj = new JSONObject(DeviceQR);
                                    qrCodeVersion = task_jsonobj.getString("qrCodeVersion");
                                    qrCodeType = task_jsonobj.getString("qrCodeType");
                                    codeMode = task_jsonobj.getString("codeMode");
                                    ciCerNumber = task_jsonobj.getString("");
                                    String ciAuthNumber = task_jsonobj.getString("CIAuthNumber");
                                    String accNo = task_jsonobj.getString("");
                                    String ciCode = task_jsonobj.getString("CICode");
                                    String cmCode = task_jsonobj.getString("CMCode");
                                    String cardNumber = task_jsonobj.getString("CardNumber");
                                    String cardType = task_jsonobj.getString("CardType");
                                    String maxConsume = task_jsonobj.getString("MaxConsume");
                                    String batchNumber = task_jsonobj.getString("BatchNumber");
                                    String payUserPubKey = task_jsonobj.getString("PayUserPubKey");
                                    String accountDeadline = task_jsonobj.getString("AccountDeadline");
                                    String qrcodeEffectiveTime = task_jsonobj.getString("QrcodeEffectiveTime");
                                    String ciSignature = task_jsonobj.getString("CISignature");
                                    String userAuthDataLength = task_jsonobj.getString("UserAuthDataLength");
                                    String qrcodeGeneratetime = task_jsonobj.getString("QrcodeGeneratetime");
                                    userSignature = task_jsonobj.getString("UserSignature");
                                    totalBalance = task_jsonobj.getString("TotalBalance");

                                    // Each field arrives Base64-encoded and is decoded to raw
                                    // bytes; the byte arrays, not the strings, are what get
                                    // concatenated.
                                    ciAuthNumberByte = Base64.decode(ciAuthNumber);
                                    accNoByte = Base64.decode(accNo);
                                    ciCodeByte = Base64.decode(ciCode);
                                    cmCodeByte = Base64.decode(cmCode);
                                    cardNumberByte = Base64.decode(cardNumber);
                                    cardTypeByte = Base64.decode(cardType);
                                    maxConsumeByte = Base64.decode(maxConsume);
                                    batchNumberByte = Base64.decode(batchNumber);
                                    payUserPubKeyByte = Base64.decode(payUserPubKey);
                                    accountDeadlineByte = Base64.decode(accountDeadline);
                                    qrcodeEffectiveTimeByte = Base64.decode(qrcodeEffectiveTime);
                                    ciSignatureByte = Base64.decode(ciSignature);
                                    userAuthDataLengthByte = Base64.decode(userAuthDataLength);
                                    qrcodeGeneratetimeByte = Base64.decode(qrcodeGeneratetime);

                                    // The block to sign is the fourteen arrays laid end to end, so
                                    // its size is the sum of their lengths and each copy's offset
                                    // is the sum of the lengths before it. For example, with
                                    // ciAuthNumber at 4 bytes, accNo at 8 and ciCode at 2, ciCode
                                    // lands at offset 12 and cmCode starts at 14. This order is
                                    // what the signature covers and is repeated in signHandler.
                                    byte[] response = new byte[ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length
                                            + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length
                                            + payUserPubKeyByte.length + accountDeadlineByte.length
                                            + qrcodeEffectiveTimeByte.length + ciSignatureByte.length
                                            + userAuthDataLengthByte.length + qrcodeGeneratetimeByte.length];
                                    System.arraycopy(ciAuthNumberByte, 0, response, 0, ciAuthNumberByte.length);
                                    System.arraycopy(accNoByte, 0, response, ciAuthNumberByte.length, accNoByte.length);
                                    System.arraycopy(ciCodeByte, 0, response, ciAuthNumberByte.length + accNoByte.length, ciCodeByte.length);
                                    System.arraycopy(cmCodeByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length, cmCodeByte.length);
                                    System.arraycopy(cardNumberByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length, cardNumberByte.length);
                                    System.arraycopy(cardTypeByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length, cardTypeByte.length);
                                    System.arraycopy(maxConsumeByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length, maxConsumeByte.length);
                                    System.arraycopy(batchNumberByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length, batchNumberByte.length);
                                    System.arraycopy(payUserPubKeyByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length, payUserPubKeyByte.length);
                                    System.arraycopy(accountDeadlineByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length + payUserPubKeyByte.length, accountDeadlineByte.length);
                                    System.arraycopy(qrcodeEffectiveTimeByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length + payUserPubKeyByte.length + accountDeadlineByte.length, qrcodeEffectiveTimeByte.length);
                                    System.arraycopy(ciSignatureByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length + payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length, ciSignatureByte.length);
                                    System.arraycopy(userAuthDataLengthByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length + payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length + ciSignatureByte.length, userAuthDataLengthByte.length);
                                    System.arraycopy(qrcodeGeneratetimeByte, 0, response, ciAuthNumberByte.length + accNoByte.length
                                            + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length + payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length + ciSignatureByte.length + userAuthDataLengthByte.length, qrcodeGeneratetimeByte.length);


                                    // Signing is asynchronous: the SDK posts a SignatureResponse
                                    // to signHandler, which relies on the fields set above.
                                    qRcodeSDK.QRcodeGenSignWithPlainText(response, user.getIDCARDNUMBER(), signHandler);

                                    // byte[].toString gives the array's type and hash, not its
                                    // contents.
                                    Log.e("--info--"+response.toString());
                                } else {
                                    showShortToast("二维码生成失败");
                                }
                            } catch (JSONException e) {
                            }
                        } else {
                            showShortToast("二维码生成失败");
                        }
                        return message;
                    }
                });

    }

    /**
     * Time, in seconds, when the current QR image was set; timeRunnable measures the code's age
     * from it.
     */
    private long time;
    private String time1;
    private Handler handler = new Handler();
    /**
     * Age in seconds at which the code is renewed, compared against the difference of two second
     * values.
     */
    private long timeout = 60;
    private long delay = 5000;//每隔5秒判断一次是否已经超时
    /**
     * Polls every delay milliseconds and restarts the chain once the shown code is at least
     * timeout seconds old. For example, with time set at 1000 s, the checks at 1005 through 1055
     * see ages below 60, and the check at 1060 sees 60 and calls initData. Because of Math.abs, a
     * clock moved backwards by 60 seconds or more also triggers a refresh. The runnable reposts
     * itself after each check, including after calling initData.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (Math.abs(System.currentTimeMillis() / 1000 - time) >= timeout) {
                //超过1分钟刷新
                initData();
            }
            handler.postDelayed(this, delay);
        }
    };

    /**
     * Receives the SDK's certificate request result. On error code 0 it uploads the request's
     * certificate string to CertificateByP10 and then calls getQrcodeStr; the upload's callback
     * only closes the loading dialog. Any other error code does nothing here.
     */
    private Handler csrHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            P10Response response = (P10Response) msg.obj;
            if (response.getErrorCode() == 0) {
                showLodingDialog();
                Retrofit.getApi(Constant.BaseUrl).CertificateByP10(user.getCELLPHONENUMBER(),
                        user.getIDCARDNUMBER(), user.getTOKEN(), response.getCertStr())
                        .enqueue(new ApiCallBack<BaseEntity>() {
                            @Override
                            public String onResult(boolean isSuccess, BaseEntity data, String message) {
                                closeLodingDialog();
                                return message;
                            }
                        });
                getQrcodeStr();
            }
        }
    };
    /**
     * Final step: takes the SDK signature, builds the full payload from the stored fields,
     * Base64-encodes it, draws it as the QR image and starts the age timer. A nonzero error code
     * shows the failure toast instead.
     */
    private Handler signHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SignatureResponse signatureResponse = (SignatureResponse) msg.obj;
            if (signatureResponse.getErrorCode() == 0) {
                byte[] bytes = signatureResponse.getSignature();
                // A single zero byte is placed in front of the signature; for example, a 64-byte
                // signature becomes a 65-byte signed_array with index 0 equal to 0x00.
                byte key = 0x00;
                byte[] key_byte = new byte[]{key};
                byte[] signed_array = new byte[bytes.length + 1];
                System.arraycopy(key_byte, 0, signed_array, 0, 1);
                System.arraycopy(bytes, 0, signed_array, 1, bytes.length);

                byte[] qrCodeVersionByte = Base64.decode(qrCodeVersion);
                byte[] qrCodeTypeByte = Base64.decode(qrCodeType);
                byte[] codeModeByte = Base64.decode(codeMode);
                byte[] ciCerNumberByte = Base64.decode(ciCerNumber);
                byte[] totalBalanceByte = Base64.decode(totalBalance);
                // The payload is twenty parts end to end: version, type, mode, certificate number,
                // the fourteen signed fields in the same order as in getQrcodeStr, the prefixed
                // signature, then total balance. Each offset is the sum of the lengths before it.
                // For example, if the first four parts decode to 1, 1, 1 and 4 bytes, the signed
                // fields start at offset 7.
                byte[] bytes1 = new byte[qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length + ciCerNumberByte.length
                        + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length + cardNumberByte.length
                        + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length + payUserPubKeyByte.length + accountDeadlineByte.length
                        + qrcodeEffectiveTimeByte.length + ciSignatureByte.length + userAuthDataLengthByte.length + qrcodeGeneratetimeByte.length
                        + signed_array.length + totalBalanceByte.length];
                System.arraycopy(qrCodeVersionByte, 0, bytes1, 0, qrCodeVersionByte.length);
                System.arraycopy(qrCodeTypeByte, 0, bytes1, qrCodeVersionByte.length, qrCodeTypeByte.length);
                System.arraycopy(codeModeByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length, codeModeByte.length);
                System.arraycopy(ciCerNumberByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length, ciCerNumberByte.length);
                System.arraycopy(ciAuthNumberByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length + ciCerNumberByte.length,
                        ciAuthNumberByte.length);
                System.arraycopy(accNoByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length, accNoByte.length);
                System.arraycopy(ciCodeByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length, ciCodeByte.length);
                System.arraycopy(cmCodeByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length, cmCodeByte.length);
                System.arraycopy(cardNumberByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length, cardNumberByte.length);
                System.arraycopy(cardTypeByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length, cardTypeByte.length);
                System.arraycopy(maxConsumeByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length, maxConsumeByte.length);
                System.arraycopy(batchNumberByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length, batchNumberByte.length);
                System.arraycopy(payUserPubKeyByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length, payUserPubKeyByte.length);
                System.arraycopy(accountDeadlineByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length, accountDeadlineByte.length);

                System.arraycopy(qrcodeEffectiveTimeByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length + accountDeadlineByte.length, qrcodeEffectiveTimeByte.length);
                System.arraycopy(ciSignatureByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length, ciSignatureByte.length);
                System.arraycopy(userAuthDataLengthByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length + ciSignatureByte.length,
                        userAuthDataLengthByte.length);
                System.arraycopy(qrcodeGeneratetimeByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length + ciSignatureByte.length +
                        userAuthDataLengthByte.length, qrcodeGeneratetimeByte.length);

                //用户签名
                System.arraycopy(signed_array, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length + ciSignatureByte.length +
                        userAuthDataLengthByte.length + qrcodeGeneratetimeByte.length, signed_array.length);

                //总余额
                System.arraycopy(totalBalanceByte, 0, bytes1, qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length + ciSignatureByte.length +
                        userAuthDataLengthByte.length + qrcodeGeneratetimeByte.length + signed_array.length, totalBalanceByte.length);
                // Logs the payload length, the same sum used to size bytes1.
                L.e("length", "" + (qrCodeVersionByte.length + qrCodeTypeByte.length + codeModeByte.length
                        + ciCerNumberByte.length + ciAuthNumberByte.length + accNoByte.length + ciCodeByte.length + cmCodeByte.length
                        + cardNumberByte.length + cardTypeByte.length + maxConsumeByte.length + batchNumberByte.length +
                        payUserPubKeyByte.length + accountDeadlineByte.length + qrcodeEffectiveTimeByte.length + ciSignatureByte.length +
                        userAuthDataLengthByte.length + qrcodeGeneratetimeByte.length + signed_array.length + totalBalanceByte.length));
                // The whole binary payload is Base64-encoded so it can be carried as QR text.
                String str = Base64.encode(bytes1);
                try {
                    // If CodeCreator.createQRCode throws WriterException, the failure toast is
                    // shown and the timer is not started.
                    Bitmap bitmap = CodeCreator.createQRCode(str, 0, BusQrcodeActivity.this, 0);
                    // The image, timestamp and timer are set only while ivQrcode is bound; after
                    // unbind nothing is drawn and the timer stays stopped.
                    if (ivQrcode != null) {
                        ivQrcode.setImageBitmap(bitmap);
                        // The timestamp is taken when the image is shown, so the 60-second age
                        // counts from display.
                        time = System.currentTimeMillis() / 1000;
                        // Posting with no delay runs the first age check at once; it then repeats
                        // every five seconds.
                        handler.postDelayed(timeRunnable, 0);
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                    showShortToast("二维码生成失败");
                }
            } else {
                showShortToast("二维码生成失败");
            }


        }
    };


    /**
     * Bound to the back view together with onClick, which also finishes the activity.
     */
    public void returnLeft(View v) {
        finish();
    }

}
