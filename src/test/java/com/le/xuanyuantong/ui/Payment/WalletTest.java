/*
 * Robolectric tests for the wallet screens: balance, recharge, payment records, Alipay,
 * withdrawal, bank card and deposit. Each test signs in its own number, funds it with credit where
 * needed, and compares what the screen shows with the balance read back through the shared
 * RetrofitApi. Payment pages are never actually paid; the deposit test credits the wallet itself
 * to act as the completed payment.
 */
package com.le.xuanyuantong.ui.Payment;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.PayRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.net.RetrofitApi;
import com.le.xuanyuantong.ui.SimpleWebActivity;
import com.le.xuanyuantong.view.TipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet screens against the stand-in server. */
public class WalletTest extends TestBase {
    private final RetrofitApi api = Retrofit.getApi();

    /**
     * Reads the balance as text with two decimals, for example 0.00 for a wallet that was never
     * credited.
     */
    private String balance(String phone) throws Exception {
        return (String) api.getBalance(phone).execute().body().getData();
    }

    /**
     * The expected text is the receiver of equals, so when no toast has been shown the null latest
     * toast gives false instead of throwing.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moneyShowsServerBalance() throws Exception {
        signIn("13700660001");
        credit("13700660001", "12.50");
        final MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        // The screen shows the credited 12.50 once its balance request has answered.
        waitFor(() -> "12.50".equals(activity.tvMoney.getText().toString()));
    }

    @Test
    public void postalRechargeOrderLeavesBalanceAndStaysUnpaid() throws Exception {
        User user = signIn("13700660002", 1);
        final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.etMoney.setText("30");
        recharge.findViewById(R.id.btn_confirm).performClick();
        // The recharge order is expected to open SimpleWebActivity with the bank's page in its
        // loadUrl extra.
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent web = shadowOf(recharge).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        // The page is fetched with a plain OkHttp client outside the app and must read 状态：待支付
        // ('status: awaiting payment'); the page text serves as the assertion message.
        String page = new OkHttpClient().newCall(new Request.Builder().url(web.getStringExtra("loadUrl")).build()).execute().body().string();
        assertTrue(page, page.contains("状态：待支付"));
        // Creating the order alone leaves the balance at 0.00.
        assertEquals("0.00", balance(user.getCELLPHONENUMBER()));
    }

    @Test
    public void pagedRecordsListWalletFlows() throws Exception {
        signIn("13700660008");
        credit("13700660008", "30");
        // One credit of 30 followed by ten credits of 1 makes eleven records.
        for (int i = 0; i < 10; i++) credit("13700660008", "1");
        final PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        final ListAdapter adapter = records.swipeListView.getAdapter();
        // The first page holds ten records, and loading more adds the eleventh; that record is the
        // oldest, the 30.00 credit with operation type 10, so the list runs newest first.
        waitFor(() -> adapter.getCount() == 10);
        records.swipeToLoadLayout.setLoadingMore(true);
        waitFor(() -> adapter.getCount() == 11);
        assertEquals("30.00", ((PayRecordBean) adapter.getItem(10)).getAMT());
        assertEquals("10", ((PayRecordBean) adapter.getItem(10)).getOPERATIONTYPE());
    }

    @Test
    public void alipayEndsUnpaidAndLeavesBalance() throws Exception {
        User user = signIn("13700660003", 1);
        credit("13700660003", "5");
        String order = (String) api.getAlipayOrder("50", user.getCELLPHONENUMBER()).execute().body().getData();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The server's Alipay order string is passed straight to pay; the payment fails (支付失败) and
        // the 5.00 credited is kept.
        activity.pay(order);
        waitFor(() -> toasted("支付失败"));
        assertEquals("5.00", balance(user.getCELLPHONENUMBER()));
    }

    @Test
    public void withdrawAboveBalanceRefusedWithinLowersIt() throws Exception {
        User user = signIn("13700660004", 1);
        credit("13700660004", "20");
        final WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor(() -> "20.00".equals(activity.tvAccountMoney.getText().toString()));

        // 25 is above the 20.00 balance, so the screen refuses with 您输入的金额大于可用余额 ('the amount
        // exceeds the available balance') and the server balance does not change.
        activity.etMoney.setText("25");
        activity.btnConfirm.performClick();
        waitFor(() -> toasted("您输入的金额大于可用余额"));
        assertEquals("20.00", balance(user.getCELLPHONENUMBER()));

        activity.etMoney.setText("5");
        activity.btnConfirm.performClick();
        // Any shown TipsDialog counts, not only the latest dialog; by then the server holds 20 − 5
        // = 15.00, and the wait that follows lets the screen catch up.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TipsDialog));
        assertEquals("15.00", balance(user.getCELLPHONENUMBER()));
        waitFor(() -> "15.00".equals(activity.tvAccountMoney.getText().toString()));
    }

    @Test
    public void emptyOrZeroAmountRefusedByScreen() throws Exception {
        User user = signIn("13700660005", 1);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        EditText money = activity.etMoney;
        for (String amount : new String[]{"", "0"}) {
            // Resetting the toasts keeps the wait for the second amount from passing on the toast
            // left by the first.
            ShadowToast.reset();
            money.setText(amount);
            activity.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> toasted("请输入正确的金额"));
        }
        // Neither the empty nor the zero amount starts an activity or changes the 0.00 balance.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0.00", balance(user.getCELLPHONENUMBER()));
    }

    @Test
    public void bankInfoShowsSavedCard() throws Exception {
        User user = signIn("13700660006", 2);
        String phone = user.getCELLPHONENUMBER(), id = "440306198808080668", card = "6222020200112233445";
        // An SMS code is requested first, so that OpenAccout can be called with the code
        // StubServer recorded for that phone, and the call must succeed.
        api.GetMsgCheckCode(phone, user.getTOKEN(), "李四", id, phone, card).execute();
        assertTrue(api.OpenAccout("e10adc3949ba59abbe56e057f20f883e", phone, user.getTOKEN(), "李四", id, phone, card, "102",
                StubServer.lastSmsCode(phone), "front", "back", "1", "01", "CHN", "金水路1号", "20301231", "410105")
                .execute().body().isSuccess());
        final BankInfoActivity activity = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        // The bank info screen shows only the last four digits of the card opened above, 3445.
        waitFor(() -> "3445".equals(activity.tvBankNumber.getText().toString()));
    }

    @Test
    public void depositPaidByPostalBankOpensRideService() throws Exception {
        User user = signIn("13700660007", 1);
        // Real-name verification comes first; the deposit button then opens the bank's page in
        // SimpleWebActivity without touching the 0.00 balance.
        api.verified(user.getCELLPHONENUMBER(), user.getTOKEN(), "王五", "320106199505050775", 1).execute();
        final DepositOfRechargeActivity activity = Robolectric.buildActivity(DepositOfRechargeActivity.class).setup().get();
        activity.findViewById(R.id.btn_deposit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("0.00", balance(user.getCELLPHONENUMBER()));

        credit(user.getCELLPHONENUMBER(), "25"); // as if the bank's page had been paid
        SimpleWebActivity page = Robolectric.buildActivity(SimpleWebActivity.class, web).setup().get();
        // Back on the page finishes it with RESULT_OK, and that result is handed to the deposit
        // screen, which then opens DepositSuccessActivity; 20 of the 25 credited is taken, which
        // leaves 5.00.
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(activity).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DepositSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5.00", balance(user.getCELLPHONENUMBER()));
    }
}
