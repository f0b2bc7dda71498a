/*
 * Reads a transit card over NFC, signs it in with the server, then either loads a paid order onto
 * it or refreshes its valid date. Each tap arrives through onNewIntent, which opens the IsoDep
 * link that isoDep holds for the whole exchange. readCard sends three fixed commands and posts
 * their replies to sign, and the sign result chooses updateValidDate, load or the recharge button.
 * load and updateValidDate each run a loop driven by the server: every reply carries card
 * commands, runApdus sends them, and their answers go back with the next step until the server
 * returns STEP "0". orderNo carries a paid order from the payment screen to the next tap.
 */
package com.le.xuanyuantong.ui.Main;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseNfcEntity;
import com.le.xuanyuantong.base.ProjectBean;
import com.le.xuanyuantong.bean.NFCRechargeBean;
import com.le.xuanyuantong.bean.NFCRechargeCallBackApduBean;
import com.le.xuanyuantong.bean.NFCRechargeCallBackBean;
import com.le.xuanyuantong.bean.NFCRechargeOutApduBean;
import com.le.xuanyuantong.bean.NFCRechargeOutApduListBean;
import com.le.xuanyuantong.bean.NFCVDATEBean;
import com.le.xuanyuantong.bean.NfcSignbean;
import com.le.xuanyuantong.net.NfcApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.util.NFCUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NFC充值：贴卡读卡并签到（卡号、余额），充值扣款由 RechargeActivity 完成（from=2），
 * 扣款成功后再贴卡，把服务器下发的圈存指令发给卡片，显示圈存后的余额。
 * 有未圈存的订单时，贴卡即圈存；卡片过有效期时先更新有效期。
 */
public class NFCRechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * APPSID and CITYNO go unchanged with every sign request.
     */
    private static final String APPSID = "0001";
    private static final String CITYNO = "4101";
    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    private static final int RECHARGE_REQUEST = 101;
    /** 选电子钱包、读公共信息文件 0015、读余额 */
    private static final String SELECT_WALLET = "00A4040008A000000632010105";
    private static final String READ_0015 = "00B095001E";
    private static final String GET_BALANCE = "805C000204";

    TextView tvTitle;
    TextView tvInfo;
    TextView tvTips;
    Button btnRecharge;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IsoDep isoDep;
    /** 最近一次签到的卡信息 */
    private NfcSignbean signBean;
    /** 已扣款、待圈存的订单号 */
    private String orderNo;
    /**
     * One Gson instance turns each step's parameter map into the single JSON string that
     * nfc_recharge and updateValidDate take.
     */
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_recharge);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvInfo = (TextView) findViewById(R.id.content_info);
        tvTips = (TextView) findViewById(R.id.text_tips);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        findViewById(R.id.tv_back).setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        btnRecharge.setVisibility(View.GONE);

        // Without a projectBean extra the title falls back to "NFC充值".
        ProjectBean projectBean = (ProjectBean) getIntent().getSerializableExtra("projectBean");
        tvTitle.setText(projectBean != null ? projectBean.getName() : "NFC充值");
        tvTips.setText("请将卡片贴近手机背面NFC感应区");

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP brings a tag found while this screen is on top back to this
        // same instance through onNewIntent. FLAG_MUTABLE lets the system add the tag extras to
        // the intent.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        // Handles an activity started by a tag intent. An ordinary launch has no EXTRA_TAG, so
        // onNewIntent returns at once.
        onNewIntent(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_recharge:
                // The button is shown only after a sign-in, and this guard keeps a null signBean
                // away from the extras below.
                if (signBean == null) {
                    return;
                }
                Intent intent = new Intent(context, RechargeActivity.class);
                // The extras give RechargeActivity the card number, the amount range and the
                // balance from the latest sign-in.
                intent.putExtra("from", 2);
                intent.putExtra("cardNo", signBean.getOIDNO());
                intent.putExtra("minamt", signBean.getMINAMT());
                intent.putExtra("maxamt", signBean.getUPLIMITED());
                intent.putExtra("cardMoney", signBean.getWMONEY());
                intent.putExtra("activeBean", signBean.getActivityData());
                startActivityForResult(intent, RECHARGE_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with data records an order. A cancelled payment leaves orderNo
        // and the visible button as they were.
        if (requestCode == RECHARGE_REQUEST && resultCode == RESULT_OK && data != null) {
            // readCard passes this stored order to load on the next tap when the card reports no
            // pending order of its own.
            orderNo = data.getStringExtra("ORDERNO");
            btnRecharge.setVisibility(View.GONE);
            tvTips.setText("扣款成功（" + data.getStringExtra("payMoney") + "元），请再次贴卡完成圈存");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With NFC switched off, foreground dispatch is not enabled, so taps do not reach this
        // screen until NFC is on and the screen resumes again. A device with no adapter skips both
        // blocks.
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            showShortToast("请在系统设置中先启用NFC功能！");
            return;
        }
        if (nfcAdapter != null) {
            // While resumed, matching tags are routed to this activity. onPause turns dispatch off
            // again before the screen leaves the foreground.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, NFCUtil.FILTERS, NFCUtil.TECHLISTS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Parcelable parcelable = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (parcelable == null) {
            return;
        }
        // Any link left from an earlier tap is closed before the new tag replaces isoDep.
        close();
        isoDep = IsoDep.get((Tag) parcelable);
        if (isoDep == null) {
            showShortToast("连接失败");
            return;
        }
        try {
            isoDep.connect();
            // Each command to the card may take up to 5000 ms before transceive fails with
            // IOException.
            isoDep.setTimeout(5000);
            // The server call in readCard is asynchronous, so the link stays open after this
            // returns. Whichever callback ends the exchange closes it later.
            readCard();
        } catch (IOException e) {
            close();
            showShortToast("读卡失败，请重新贴卡");
        }
    }

    /** 读卡并签到；签到结果决定：更新有效期、圈存，或可以充值 */
    private void readCard() throws IOException {
        // A select reply that does not end in status 9000 ends the tap before anything is sent to
        // the server.
        String select = send(SELECT_WALLET);
        if (!select.endsWith("9000")) {
            close();
            showShortToast("读卡失败");
            return;
        }
        String info = send(READ_0015);
        // The info and balance replies are sent exactly as read, status words included, joined by
        // one comma.
        String balance = send(GET_BALANCE);
        showLodingDialog("读卡中...");
        Retrofit.getApi().sign(APPSID, CITYNO, info + "," + balance).enqueue(new NfcApiCallBack<BaseNfcEntity<NfcSignbean>>() {
            @Override
            public void onResult(boolean isOk, BaseNfcEntity<NfcSignbean> result, String msg) {
                closeLodingDialog();
                // A reply that reports success but has no OUTPUT is treated as a failure and ends
                // the tap.
                if (!isOk || result.getOUTPUT() == null) {
                    close();
                    showShortToast(msg);
                    return;
                }
                signBean = result.getOUTPUT();
                showCard(signBean.getWMONEY());
                // The order of checks matters. A card whose RECHARGEABLE is not "1" goes to
                // updateValidDate first, even when an order is waiting. Otherwise a pending order
                // is loaded if there is one, and only with none is recharging offered.
                if (!"1".equals(signBean.getRECHARGEABLE())) {
                    updateValidDate(signBean.getOIDNO());
                } else if ("1".equals(signBean.getDSTATUS()) || orderNo != null) {
                    // The card's own order wins over the stored one. Example: DSTATUS "1", ORDERNO
                    // "A" and orderNo "B" load order "A"; DSTATUS "0" with orderNo "B" loads "B".
                    load(signBean.getOIDNO(), "1".equals(signBean.getDSTATUS()) ? signBean.getORDERNO() : orderNo);
                } else {
                    // No more card commands follow here, so the link closes. After payment the
                    // user taps again, and that tap reads the card afresh.
                    close();
                    btnRecharge.setVisibility(View.VISIBLE);
                    tvTips.setText("可充值金额 " + signBean.getMINAMT() + " ~ " + signBean.getUPLIMITED() + " 元");
                }
            }
        });
    }

    /**
     * money is passed in separately so the loaded balance from the server can be shown in place of
     * the balance from the sign-in.
     */
    private void showCard(String money) {
        tvInfo.setText(Html.fromHtml("<b>卡号:</b> " + signBean.getOIDNO() + "<br/><b>卡类型:</b> " + signBean.getTYPENAME()
                + "<br/><b>有效期:</b> " + signBean.getVDATE() + "<br/><b>余额:</b> " + money + "元"));
    }

    /** 圈存：STEP 1 取初始化指令，STEP 2 取圈存指令，STEP 3 报告结果 */
    private void load(String cardNo, String order) {
        // Only step 1 names the card and order. Later steps identify the exchange by the SERNO the
        // server returns.
        Map<String, Object> param = new HashMap<>();
        param.put("STEP", "1");
        param.put("CARDNO", cardNo);
        param.put("ORDERNO", order);
        tvTips.setText("圈存中，请勿移开卡片...");
        showLodingDialog("圈存中...");
        Retrofit.getApi().nfc_recharge(gson.toJson(param)).enqueue(rechargeCallBack);
    }

    /**
     * This one callback is enqueued for every step, so the steps chain until STEP "0" or a
     * failure. Each pass sends back the step number and SERNO the server just returned.
     */
    private final NfcApiCallBack<BaseNfcEntity<NFCRechargeBean>> rechargeCallBack = new NfcApiCallBack<BaseNfcEntity<NFCRechargeBean>>() {
        @Override
        public void onResult(boolean isOk, BaseNfcEntity<NFCRechargeBean> result, String msg) {
            // On failure the dialog and the link close and the server's message replaces the tip.
            // orderNo is kept, so the next tap offers the same order to load again.
            if (!isOk || result.getOUTPUT() == null) {
                closeLodingDialog();
                close();
                tvTips.setText(msg);
                return;
            }
            NFCRechargeBean bean = result.getOUTPUT();
            if ("0".equals(bean.getSTEP())) {
                closeLodingDialog();
                close();
                // Clearing orderNo stops later taps from loading the same order a second time.
                orderNo = null;
                showCard(bean.getHMONEY());
                tvTips.setText("圈存成功，卡内余额 " + bean.getHMONEY() + " 元");
                return;
            }
            // A null result means the card left during the commands. The link is already closed
            // and orderNo is kept, so a new tap starts the load again from step 1.
            NFCRechargeCallBackBean answers = runApdus(bean.getOUTAPDU());
            if (answers == null) {
                closeLodingDialog();
                tvTips.setText("圈存中断，请重新贴卡");
                return;
            }
            Map<String, Object> param = new HashMap<>();
            param.put("STEP", bean.getSTEP());
            param.put("SERNO", bean.getSERNO());
            // Gson writes the answers object as nested JSON inside the request.
            param.put("INAPDU", answers);
            Retrofit.getApi().nfc_recharge(gson.toJson(param)).enqueue(this);
        }
    };

    /** 更新卡片有效期：STEP 1 取写卡指令，STEP 2 报告结果，然后重新读卡 */
    private void updateValidDate(final String cardNo) {
        // This follows the same step loop as load, but it sends CARDNO at every step where load
        // sends SERNO.
        Map<String, Object> param = new HashMap<>();
        param.put("STEP", "1");
        param.put("CARDNO", cardNo);
        showLodingDialog("更新有效期...");
        Retrofit.getApi().updateValidDate(gson.toJson(param)).enqueue(new NfcApiCallBack<BaseNfcEntity<NFCVDATEBean>>() {
            @Override
            public void onResult(boolean isOk, BaseNfcEntity<NFCVDATEBean> result, String msg) {
                if (!isOk || result.getOUTPUT() == null) {
                    closeLodingDialog();
                    close();
                    showShortToast(msg);
                    return;
                }
                NFCVDATEBean bean = result.getOUTPUT();
                // At STEP "0" the card is read again on the still-open link. The refreshed card is
                // signed in once more and takes the normal path, which may now load an order or
                // offer recharging.
                if ("0".equals(bean.getSTEP())) {
                    closeLodingDialog();
                    try {
                        readCard();
                    } catch (IOException e) {
                        close();
                        showShortToast("读卡失败，请重新贴卡");
                    }
                    return;
                }
                NFCRechargeCallBackBean answers = runApdus(bean.getOUTAPDU());
                if (answers == null) {
                    closeLodingDialog();
                    showShortToast("更新有效期失败，请重新贴卡");
                    return;
                }
                Map<String, Object> param = new HashMap<>();
                param.put("STEP", bean.getSTEP());
                // cardNo is final so this inner callback can send it again at each step.
                param.put("CARDNO", cardNo);
                param.put("INAPDU", answers);
                Retrofit.getApi().updateValidDate(gson.toJson(param)).enqueue(this);
            }
        });
    }

    /** 把服务器的指令逐条发给卡片；应答状态与期望不符时停止。卡片离开返回 null */
    private NFCRechargeCallBackBean runApdus(NFCRechargeOutApduBean out) {
        // list records every command sent with the reply it got, in order.
        List<NFCRechargeCallBackApduBean> list = new ArrayList<>();
        try {
            for (NFCRechargeOutApduListBean item : out.getAPDU()) {
                String answer = send(item.getAPDUDATA());
                NFCRechargeCallBackApduBean a = new NFCRechargeCallBackApduBean();
                a.setAPDUDATA(item.getAPDUDATA());
                // The last four hex characters are the status word and the rest is data. Example:
                // reply "12349000" gives APDUSW "9000" and RETDATA "1234". A reply shorter than
                // four characters goes wholly into APDUSW with empty data.
                a.setAPDUSW(answer.length() >= 4 ? answer.substring(answer.length() - 4) : answer);
                a.setRETDATA(answer.length() >= 4 ? answer.substring(0, answer.length() - 4) : "");
                list.add(a);
                // The mismatching answer is still in the list, so the server sees it, but no
                // command after it is sent. The status comparison ignores case.
                if (!a.getAPDUSW().equalsIgnoreCase(item.getRETSW())) {
                    break;
                }
            }
        } catch (IOException e) {
            // The card moving away, or a missing link, closes the link and drops the answers
            // gathered so far.
            close();
            return null;
        }
        NFCRechargeCallBackBean bean = new NFCRechargeCallBackBean();
        bean.setAPDU(list);
        // APDUSUM counts the answers actually returned. It is smaller than the command count when
        // a mismatch stopped the loop.
        bean.setAPDUSUM(String.valueOf(list.size()));
        return bean;
    }

    private String send(String apdu) throws IOException {
        // Once close() has cleared isoDep, every send throws, so a callback that arrives late
        // cannot reach a card.
        if (isoDep == null) {
            throw new IOException("no card");
        }
        // Commands travel as hex strings, become bytes for the card, and the reply bytes are
        // turned back into hex.
        String answer = NFCUtil.bytesToHexString(NFCUtil.transceive(isoDep, NFCUtil.HexStringToByteArray(apdu)));
        Logger.e(String.format("命令 %s %n返回 %s", apdu, answer));
        return answer;
    }

    /**
     * Can be called repeatedly. After the first call isoDep is null and it does nothing.
     */
    private void close() {
        if (isoDep != null) {
            try {
                isoDep.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing isoDep makes every later send fail with IOException until a new tap
            // connects again.
            isoDep = null;
        }
    }
}
