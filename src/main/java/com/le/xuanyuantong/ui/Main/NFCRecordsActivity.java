/*
 * Reads up to ten transaction records from an IsoDep card over NFC and shows them as HTML text,
 * while a card image swings back and forth. onCreate binds the views, builds the pending intent
 * and passes the launch intent to onNewIntent. onResume and onPause switch foreground dispatch on
 * and off, so later taps also arrive through onNewIntent. onNewIntent gets the tag, connects,
 * calls readRecords and closes the connection. readRecords sends one select command, then ten read
 * commands, and parses fixed hex slices of each reply.
 */
package com.le.xuanyuantong.ui.Main;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.util.DateTool;
import com.le.xuanyuantong.util.NFCUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;

public class NFCRecordsActivity extends BaseActivity {
    /**
     * These view fields are assigned by the generated binder during ButterKnife.bind and set back
     * to null on unbind.
     */
    ImageView ivCardImage;
    ImageView ivSuccessImg;
    TextView tvTitle;
    TextView tvInfo;
    Button btnRecharge;
    TextView tvTips;
    TextView tvShuoMing;

    /**
     * Overwritten on every onNewIntent with the tag carried by that intent.
     */
    private Parcelable parcelable = null;
    protected Context context;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IsoDep isoDep;
    private RotateAnimation rotate_left;
    private RotateAnimation rotate_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_recharge);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        context = this;
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a tag seen while this activity is in front come back to this instance's
        // onNewIntent instead of starting a new activity.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        initView();
        // The launch intent is handled the same way, so a tag that started the activity is read at
        // once. An intent without a tag only logs.
        onNewIntent(getIntent());
    }

    private void initView(){
        tvTitle.setText("交易记录");
        // Hides the button and text views this screen does not use.
        btnRecharge.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        tvShuoMing.setVisibility(View.GONE);
        // Swings from 0 to 70 degrees over 1500 ms. Fill-after keeps the end angle, so the next
        // swing starts where this one stopped.
        rotate_right = new RotateAnimation(0, 70,
                Animation.RESTART, 1.0f, Animation.RESTART, 1.0f);
        rotate_right.setDuration(1500);
        rotate_right.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate_right.setFillAfter(true);

        rotate_left = new RotateAnimation(70, 0,
                Animation.RESTART, 1.0f, Animation.RESTART, 1.0f);
        rotate_left.setDuration(1500);
        rotate_left.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate_left.setFillAfter(true);

        // The listeners are attached in initAnimation right after this start call, well before the
        // 1500 ms run ends, so the first end still starts the loop.
        ivCardImage.startAnimation(rotate_right);
        initAnimation();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_back){
            finish();
        }
    }

    /**
     * Chains the two swings into an endless loop: each one's end starts the other. The success
     * image is hidden after a right swing and shown after a left swing.
     */
    private void initAnimation() {
        rotate_right
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        ivCardImage.startAnimation(rotate_left);
                        ivSuccessImg.setVisibility(View.GONE);
                        // The first right swing starts without delay. Every later one waits 500
                        // ms.
                        rotate_right.setStartOffset(500);
                    }

                });

        rotate_left.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                rotate_left.setStartOffset(500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCardImage.startAnimation(rotate_right);
                ivSuccessImg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is null on a device without NFC, so there is no dispatch to disable.
        // Foreground dispatch must be turned off before the activity leaves the foreground.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // With NFC switched off, this shows a toast on every resume and skips enabling dispatch.
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            showShortToast("请在系统设置中先启用NFC功能！");
            return;
        }
        if (nfcAdapter != null) {
            // NFCUtil's filters and tech lists limit which tags are routed to this activity.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    NFCUtil.FILTERS, NFCUtil.TECHLISTS);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null){
            Logger.e("NFCTAG","没有intent");
            return;
        }
        parcelable = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (parcelable == null) {
            Logger.e("NFCTAG","没有parcelable");
            return;
        }
        // IsoDep.get gives null for a tag without IsoDep support. A failed connect is only printed
        // here, since readRecords tries to connect again.
        isoDep = IsoDep.get((Tag) parcelable);
        if (isoDep != null){
            try {
                isoDep.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isoDep == null){
            showShortToast("连接失败");
        }else{
            // Exceptions from reading are printed and not rethrown. The finally block closes the
            // connection even if the read fails.
            try {
                try {
                    readRecords(isoDep);
                    isoDep.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    isoDep.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void readRecords(IsoDep tech) {
        try {
            tvInfo.setText("");
            // Ten read commands, one per record. Loop index i sends order[i].
            String [] order = {"00B201C417","00B202C417","00B203C417","00B204C417",
                    "00B205C417",    "00B206C417",    "00B207C417",    "00B208C417",
                    "00B209C417",    "00B20AC417"
            };
            // If not connected, this shows a toast and makes one reconnect attempt. If that fails
            // too, transceive fails and the outer catch shows 读卡失败.
            if (!tech.isConnected()) {
                showShortToast("isoDep连接失败");
                if (tech != null) {
                    try {
                        tech.connect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 选电子钱包
            String apdu = "00A4040008A000000632010105";
            byte[] outs = NFCUtil.transceive(tech, NFCUtil.HexStringToByteArray(apdu));
            Logger.e(String.format("选择电子钱包应用命令是 %s %n选择电子钱包应用命令返回的数据是 %s",apdu,NFCUtil.bytesToHexString(outs)) );
            // The 6F00 reply is checked in both letter cases. Any other reply to the select
            // continues on to the record reads.
            if ("6F00".equals(NFCUtil.bytesToHexString(outs)) || "6f00".equals(NFCUtil.bytesToHexString(outs))){
                showShortToast("读卡失败");
                return;
            }
            // The header is compared again after the loop to tell whether any record was added.
            String info ="<b>交易记录:</b>";
            for(int i = 0; i<10;i++){
                // 读取第i条交易记录
                String apdy1 = order[i];
                byte[] outs1 = NFCUtil.transceive(tech, NFCUtil.HexStringToByteArray(apdy1));
                Logger.e(String.format("读取第"+i+"交易记录命令是 %s %n命令返回的数据是 %s","805C000204",NFCUtil.bytesToHexString(outs1)));
                if ("6F00".equals(NFCUtil.bytesToHexString(outs1)) || "6f00".equals(NFCUtil.bytesToHexString(outs1))){
                    showShortToast("读卡失败");
                    return;
                }
                // An empty reply ends the whole read with a prompt to place the card. tvInfo stays
                // empty because it was cleared above.
                if (outs1 == null || outs1.length <= 0) {
                    showShortToast("请将卡片放在NFC感应区");
                    return;
                }
                // Slices are taken in hex characters, so the reply needs at least 46 characters
                // (23 bytes). A shorter reply throws, and the outer catch shows 读卡失败.
                String jiaoyileixing = NFCUtil.bytesToHexString(outs1).substring(10, 18);//交易金额(分)
                String xuhao = NFCUtil.bytesToHexString(outs1).substring(18, 20);//交易类型: 02为+, 06、09为-
                String shijian = NFCUtil.bytesToHexString(outs1).substring(20, 32);
                String jine = NFCUtil.bytesToHexString(outs1).substring(32, 46);
                // The sign is "-" only for code "09" or "06". Every other code, "02" included,
                // gives "+".
                String jia = xuhao.equals("02") ? "+" : "+";
                jia = xuhao.equals("09") ? "-" : jia;
                jia = xuhao.equals("06") ? "-" : jia;
                // The eight hex characters are parsed as a number, for example "000003E8" gives
                // 1000, which is then formatted by changeF2Y. A record formatting to exactly
                // "0.00" is left out. A value above Integer.MAX_VALUE makes parseInt throw, which
                // ends the read through the catch.
                if (!NFCUtil.changeF2Y(Integer.parseInt("" + Long.parseLong(jiaoyileixing, 16))).equals("0.00")) {
                    info += "<br/>[" + shijian + "]" + "   " + DateTool.getStringDate(jine, "yyyy.MM.dd HH:mm") + "   " + jia + NFCUtil.changeF2Y(Integer.parseInt("" + Long.parseLong(jiaoyileixing, 16))) + "元";
                }
            }
            // If the header is unchanged, no record was kept, so 暂无 is shown instead.
            if (!info.equals("<b>交易记录:</b>")){
                tvInfo.setText(Html.fromHtml(info));
            }else{
                tvInfo.setText(Html.fromHtml("<b>交易记录:</b> 暂无"));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            showShortToast("读卡失败");
        }
    }
}
