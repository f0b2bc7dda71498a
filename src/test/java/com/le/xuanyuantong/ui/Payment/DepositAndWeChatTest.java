/*
 * Robolectric tests for paying and showing the ride deposit, answering a WeChat payment, and
 * topping up a transit card from the wallet. Each test signs in a new number, puts money on its
 * wallet with credit, and reads the balance back from the server through the shared RetrofitApi,
 * so each screen step is checked against server state. Screens are chained by building the next
 * activity from the intent the previous one started.
 */
package com.le.xuanyuantong.ui.Payment;

import android.content.Intent;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.PrepayBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.net.RetrofitApi;
import com.le.xuanyuantong.ui.Main.NFCCircleMsgActivity;
import com.le.xuanyuantong.view.TipsDialog;
import com.le.xuanyuantong.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deposit screen, the WeChat payment answer and the load-point screen after a card top-up. */
public class DepositAndWeChatTest extends TestBase {
    private final RetrofitApi api = Retrofit.getApi();

    /**
     * Reads the wallet balance from the server as text with two decimals, for example 5.00, which
     * is the form the assertions compare.
     */
    private String balance(String phone) throws Exception {
        return (String) api.getBalance(phone).execute().body().getData();
    }

    @Test
    public void paidDepositOpensDepositScreen() throws Exception {
        User user = signIn("13700770001");
        credit("13700770001", "25");
        // Real-name verification comes before opening the bus QR code service, and that service
        // must accept a deposit of 20 out of the 25 credited.
        api.verified(user.getCELLPHONENUMBER(), user.getTOKEN(), "王五", "32010619960606077X", 1).execute();
        assertTrue(api.openBusQrcodeService(user.getCELLPHONENUMBER(), user.getTOKEN(), "20").execute().body().isSuccess());
        final MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        // MoneyActivity loads the deposit state from the server; 已缴纳 means the deposit has been
        // paid.
        waitFor(() -> "已缴纳".equals(money.tvDepositStatus.getText().toString()));
        money.findViewById(R.id.ll_money_deposit).performClick();
        Intent next = shadowOf(money).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), next.getComponent().getClassName());
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, next).setup().get();
        // The deposit screen shows the 20.00 paid, and the wallet keeps 25 − 20 = 5.00.
        assertTrue(shadowOf(deposit.getWindow().getDecorView()).innerText().contains("20.00元"));
        assertEquals("5.00", balance(user.getCELLPHONENUMBER()));
        deposit.findViewById(R.id.tv_back).performClick();
        assertTrue(deposit.isFinishing());
    }

    /** The screens' WeChat entry says "正在开发中", so the server's order goes to WeChat as genPayReq builds it. */
    @Test
    public void weChatCancelEndsUnpaid() throws Exception {
        User user = signIn("13700770002");
        credit("13700770002", "5");
        // The server creates a WeChat order for 50, and only its app id and prepay id are copied
        // into the PayReq.
        PrepayBean bean = api.getWxpayOrder("50", user.getCELLPHONENUMBER(), "", "").execute().body().getData();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.prepayId = bean.getPrepay_id();
        WXAPIFactory.createWXAPI(recharge, bean.getAppid()).sendReq(req);
        // The SDK's answer is expected as an activity started from the application context, and
        // that intent is then built as WXPayEntryActivity.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The entry screen reports the cancelled payment (支付取消) and closes itself, and the balance
        // stays at the 5.00 credited.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals("5.00", balance(user.getCELLPHONENUMBER()));
    }

    @Test
    public void walletCardTopUpWithoutNfcShowsLoadPoints() throws Exception {
        User user = signIn("13700770003");
        credit("13700770003", "30");
        // With from set to 1, the test fills in a card number as well as an amount; the top-up is
        // 20 out of the 30 credited.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("from", 1);
        final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        waitFor(() -> recharge.tvAccount.getText().toString().contains("30.00"));
        recharge.etCard.setText("31040001");
        recharge.etMoney.setText("20");
        recharge.findViewById(R.id.btn_confirm).performClick();
        // Confirming opens a TipsDialog, and its confirm button leads to the load-point screen; by
        // then the server balance has dropped to 30 − 20 = 10.00.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_confirm).performClick();
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(NFCCircleMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10.00", balance(user.getCELLPHONENUMBER()));

        NFCCircleMsgActivity circle = Robolectric.buildActivity(NFCCircleMsgActivity.class, next).setup().get();
        // The load-point screen is titled 圈存网点 ('load points'), and tapping an entry's number
        // starts a dial intent for that same number rather than placing a call.
        assertEquals("圈存网点", ((TextView) circle.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) circle.findViewById(R.id.circle_msg3)).getText().toString().contains("55500003"));
        circle.findViewById(R.id.circle_msg3).performClick();
        Intent dial = shadowOf(circle).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:55500003", dial.getDataString());
    }
}
