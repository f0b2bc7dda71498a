/*
 * Tests for the NFC card screens, run against the CardIsoDep card shadow, which @Config installs.
 * Each test starts with the card reset to 500 fen and no records. The screen is given the card
 * through a tapped intent carrying a mock tag. The tests cover record listing, a card that refuses
 * the select command, and a full top-up. In the top-up, the account is set up through the API, the
 * payment result is handed back to the screen, and a second tap loads the card. A final test
 * covers a device without NFC, which is sent from the service grid to the in-app recharge.
 */
package com.le.xuanyuantong.ui.Main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.PayResultItem;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.net.RetrofitApi;
import com.le.xuanyuantong.ui.Home.MoreServicesActivity;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The NFC card screens with a card that answers as a wallet card does. */
@Config(shadows = CardIsoDep.class)
public class NFCCardTest extends TestBase {

    @Before
    public void card() {
        // Balance of 500 fen, shown as 5.00元, which the top-up test starts from.
        CardIsoDep.reset(500);
    }

    private static Intent tapped(Class<?> screen) {
        // Puts the mock tag in EXTRA_TAG, so the screen gets the card the way an NFC tap would
        // deliver it.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(NfcAdapter.EXTRA_TAG, CardIsoDep.tag());
    }

    @Test
    public void recordsOfTheCardAreListed() {
        // 000003E8 is 1000 fen and 00000096 is 150 fen, which appear as +10.00元 and -1.50元 in the
        // expected text below.
        CardIsoDep.records.add("0002" + "000000" + "000003E8" + "02" + "410100000001" + "20240501083000");
        CardIsoDep.records.add("0001" + "000000" + "00000096" + "06" + "410100000002" + "20240502180500");
        NFCRecordsActivity a = Robolectric.buildActivity(NFCRecordsActivity.class, tapped(NFCRecordsActivity.class)).setup().get();
        assertEquals("交易记录: [410100000001] 2024.05.01 08:30 +10.00元 [410100000002] 2024.05.02 18:05 -1.50元",
                ((TextView) a.findViewById(R.id.content_info)).getText().toString().replaceAll("\\s+", " "));
    }

    @Test
    public void cardRefusingTheWalletSelectIsReportedAndNotRead() {
        CardIsoDep.selectAnswer = "6F00";
        NFCRecordsActivity a = Robolectric.buildActivity(NFCRecordsActivity.class, tapped(NFCRecordsActivity.class)).setup().get();
        assertEquals("读卡失败", ShadowToast.getTextOfLatestToast());
        // Only the select was sent; after it was refused, nothing else was read from the card.
        assertEquals(1, CardIsoDep.commands.size());
        assertEquals("", ((TextView) a.findViewById(R.id.content_info)).getText().toString());
    }

    /** Reads the card, pays (as RechargeActivity does), taps again: the server's load APDUs reach the card. */
    @Test
    public void topUpLoadsTheCardAndShowsTheNewBalance() throws Exception {
        String phone = "13700000091";
        RetrofitApi api = Retrofit.getApi();
        api.getSMSValidCode(phone).execute();
        // The server needs a registered user with a token; the SMS code it issued is read back
        // from StubServer.
        User user = api.register(phone, "abc12345", StubServer.lastSmsCode(phone), "1", 1).execute().body().getData();
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), user);
        api.GetMsgCheckCode(phone, user.getTOKEN(), "李四", "410105198001011239", "13911113333", "6222020000000001").execute();
        // Opening the account needs the SMS code sent to the bank card's phone, which is read from
        // StubServer as well.
        assertTrue(api.OpenAccout("e10adc3949ba59abbe56e057f20f883e", phone, user.getTOKEN(), "李四", "410105198001011239", "13911113333",
                "6222020000000001", "102", StubServer.lastSmsCode("13911113333"), "a", "b", "1", "1", "CN", "金水路1号", "99991231", "410105")
                .execute().body().isSuccess());

        // Keeps the controller so a second tap can be delivered to the same activity later.
        ActivityController<NFCRechargeActivity> c = Robolectric.buildActivity(NFCRechargeActivity.class, tapped(NFCRechargeActivity.class)).setup();
        final NFCRechargeActivity a = c.get();
        // The recharge button shows once the card has been read; the balance text must then
        // include 5.00元.
        waitFor(() -> a.findViewById(R.id.btn_recharge).isShown());
        assertTrue(((TextView) a.findViewById(R.id.content_info)).getText().toString().contains("5.00元"));
        a.findViewById(R.id.btn_recharge).performClick();
        // The payment screen is started for a result, with from set to 2.
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RechargeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("from", 0));
        credit(phone, "20");
        // Pays through the API with the card number taken from the intent, to get the SERNO and
        // ORDERNO that the result needs.
        PayResultItem paid = api.rechargeCard("410105198001011239", phone, user.getTOKEN(), "2", "20",
                pay.getStringExtra("cardNo"), 2).execute().body().getData();
        // Hands back the result the way RechargeActivity would, with the amount and the order
        // identifiers.
        shadowOf(a).receiveResult(pay, android.app.Activity.RESULT_OK,
                new Intent().putExtra("payMoney", "20").putExtra("SERNO", paid.getSERNO()).putExtra("ORDERNO", paid.getORDERNO()));

        // The second tap is what lets the screen send the load commands to the card.
        c.newIntent(tapped(NFCRechargeActivity.class));
        final TextView tips = (TextView) a.findViewById(R.id.text_tips);
        // Waits until the status text has moved past the in-progress and payment-success messages.
        waitFor(() -> !tips.getText().toString().matches("(圈存中|扣款成功).*"));
        assertEquals("圈存成功，卡内余额 25.00 元", tips.getText().toString());
        // 500 fen plus the 2000 fen loaded gives 2500, which the screen shows as 25.00 元.
        assertEquals(2500, CardIsoDep.balance);
        // The load command must carry the amount 000007D0, which is 2000 fen.
        assertTrue(CardIsoDep.commands.contains("805000020B01000007D0" + "410100000001" + "10"));
    }

    /** Without NFC, the service grid's NFC top-up asks first and then opens the in-app recharge (from=1). */
    @Test
    public void deviceWithoutNfcIsAskedAndSentToTheInAppRecharge() {
        // Switches NFC off for this device only.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        User user = new User();
        user.setCERTIFICATIONSTATUS(2);
        // Stores a locally built user with certification status 2; no server account is involved.
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), user);
        MoreServicesActivity a = Robolectric.buildActivity(MoreServicesActivity.class).setup().get();
        ((GridView) a.findViewById(R.id.gv_first)).performItemClick(null, 0, 0);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tips.findViewById(R.id.dialog_tips_content)).getText().toString().startsWith("该设备不支持NFC功能"));
        // The screen moves on only after the tips dialog is confirmed.
        tips.findViewById(R.id.dialog_tips_confirm).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
    }
}
