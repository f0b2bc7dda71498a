/*
 * Runs the bus QR-code flows end to end on Robolectric against the stub server: opening and
 * closing the service, showing and decoding ride codes, SM2 key set-up through QRcodeSDK, unpaid
 * rides and ride records. Tests build state with the helpers in order. member registers, verifies,
 * funds and stores a user. openService freezes the deposit. scan decodes the code from the
 * screen's bitmap, and ride uploads it as a bus reader would. This file's call asserts success and
 * returns the body, so any failed set-up step ends the test with the server's message. forgetSdk
 * clears the SDK singleton after every test.
 */
package com.le.xuanyuantong.ui.Bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.net.RetrofitApi;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.ui.Payment.IdCardActivity;
import com.le.xuanyuantong.ui.Payment.MoneyActivity;
import com.le.xuanyuantong.ui.Payment.NoPayActivity;
import com.le.xuanyuantong.ui.Payment.RechargeActivity;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.TipsDialog;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x509.X509Name;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import cn.com.torvarel.fido.QRcodeSDK;
import cn.com.torvarel.fido.bean.P10Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Riding by QR code against the stand-in backend: the service, the codes, the SM2 key set-up, the records. */
public class BusQrTest extends TestBase {
    /**
     * Mixed into each new phone number and ID card number, so users created in one run get
     * different phones even within the same microsecond window.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @After
    public void forgetSdk() throws Exception {
        // The SDK is a process-wide single instance bound to one test's database.
        Field f = QRcodeSDK.class.getDeclaredField("instance");
        // The instance field is private, so it is opened by reflection. Setting it to null makes
        // the next getInstance build a fresh SDK for the next test's database.
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void openingWithDepositThenQrScreenShowsSignedData() throws Exception {
        // Channel 2 takes the bank-account path in member. Its 50 yuan less the 20 yuan deposit
        // leaves the 30.00 checked next.
        User u = member(2);
        Activity open = openService();
        assertEquals("30.00", text(open, R.id.tv_account_money));

        Activity qr = Robolectric.buildActivity(BusQrcodeActivity.class).setup().get();
        // The text in the QR image is Base64, so the byte layout checked below is the decoded
        // payload.
        byte[] code = java.util.Base64.getDecoder().decode(scan(qr));
        byte[] key = QRcodeSDK.QRcodeGetPublicKeyWithUserID(u.getIDCARDNUMBER());
        // version, type, mode, issuer cert number (11 bytes), then the signed user part holding the user's key
        assertTrue(indexOf(code, key) > 11);
        // ... then 0x00, the user's 64-byte SM2 signature (r, s) and the 4-byte balance
        assertEquals(0, code[code.length - 69]);
        // The trailing four bytes are read big-endian, ByteBuffer's default, as the balance in
        // fen: 30.00 yuan gives 3000.
        assertEquals(3000, java.nio.ByteBuffer.wrap(code, code.length - 4, 4).getInt());
    }

    @Test
    public void keySetUpSendsPkcs10RequestWithUserSubject() throws Exception {
        User u = member(1);
        String id = u.getIDCARDNUMBER();
        QRcodeSDK sdk = QRcodeSDK.getInstance(RuntimeEnvironment.getApplication());
        // The key pair must exist before the CSR is requested, since the CSR below carries this
        // user's public key and is signed with it.
        assertTrue(sdk.QRcodeGenKeyPairWithUserID(id));
        final P10Response[] p10 = new P10Response[1];
        // The SDK answers with a Message on the main looper whose obj is the P10Response; waitFor
        // then polls until it has been delivered.
        QRcodeSDK.QRcodeGenCSRWithUserID(id, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                p10[0] = (P10Response) msg.obj;
            }
        });
        waitFor(() -> p10[0] != null);
        assertEquals(0, p10[0].getErrorCode());

        // getCertStr is Base64 of the DER-encoded PKCS#10 request, parsed here with Bouncy Castle.
        CertificationRequest csr = new CertificationRequest((ASN1Sequence) ASN1Object.fromByteArray(
                android.util.Base64.decode(p10[0].getCertStr(), android.util.Base64.DEFAULT)));
        assertEquals(Collections.singletonList(id), csr.getCertificationRequestInfo().getSubject().getValues(X509Name.CN));
        assertEquals("1.2.156.10197.1.501", csr.getSignatureAlgorithm().getObjectId().getId());
        byte[] keyField = csr.getCertificationRequestInfo().getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        // The public-key bit string starts with one point-format byte. Bytes 1 to 64 are the two
        // 32-byte coordinates the SDK reports as the key.
        assertArrayEquals(QRcodeSDK.QRcodeGetPublicKeyWithUserID(id), Arrays.copyOfRange(keyField, 1, 65));
        // the SM2 signature (r, s) as a DER sequence
        assertEquals(2, ((ASN1Sequence) ASN1Object.fromByteArray(csr.getSignature().getBytes())).size());

        // The same CSR string is sent to the server, which answers with a certificate in
        // upper-case hex.
        BaseEntity cert = call(Retrofit.getApi(Constant.BaseUrl).CertificateByP10(u.getCELLPHONENUMBER(), id, u.getTOKEN(), p10[0].getCertStr()));
        assertTrue(((String) cert.getData()).matches("[0-9A-F]+"));
    }

    @Test
    public void closingReturnsDeposit() throws Exception {
        member(1);
        Activity open = openService();
        assertEquals("30.00", text(open, R.id.tv_account_money));

        ((Button) open.findViewById(R.id.btn_open)).performClick();
        // Confirms closing in the dialog. The 20 yuan deposit comes back, so the balance returns
        // from 30.00 to 50.00 and the button reads 开通服务 again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "开通服务".equals(text(open, R.id.btn_open)) && "50.00".equals(text(open, R.id.tv_account_money)));
    }

    @Test
    public void openingWithoutBalanceSendsToRecharge() throws Exception {
        // A null amount skips credit, so the wallet cannot cover the deposit.
        member(1, null);
        Activity open = Robolectric.buildActivity(BusOpenActivity.class).setup().get();
        // The button shows 开通服务 only once the service status has loaded, so clicking before that
        // could hit a screen still waiting on the server.
        waitFor(() -> "开通服务".equals(text(open, R.id.btn_open)));
        ((CheckBox) open.findViewById(R.id.cb_open)).setChecked(true);
        ((Button) open.findViewById(R.id.btn_open)).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(open).peekNextStartedActivity() != null);
        assertEquals(RechargeActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidRideKeepsServiceOpenAndLeadsToPayment() throws Exception {
        member(1);
        Activity open = openService();
        Activity init = Robolectric.buildActivity(BusInitQrcodeActivity.class).setup().get();
        ride(scan(init), "40.00", "K12");
        Activity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitFor(() -> "-10.00".equals(text(money, R.id.tv_account_money))); // 30 yuan less the unpaid 40

        ((Button) open.findViewById(R.id.btn_open)).performClick();
        // The first dialog asks to confirm closing. The second only appears after the server
        // reports unpaid rides, so the wait compares instances to avoid clicking the first one
        // twice.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(open).peekNextStartedActivity() != null);
        assertEquals(NoPayActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        // The button still reads 关闭服务 because the service is not closed while a ride is unpaid.
        assertEquals("关闭服务", text(open, R.id.btn_open));
    }

    @Test
    public void codeShowsAgainOnceUnpaidRidesArePaid() throws Exception {
        User u = member(1);
        openService();
        ActivityController<BusInitQrcodeActivity> init = Robolectric.buildActivity(BusInitQrcodeActivity.class).setup();
        ride(scan(init.get()), "40.00", "K12"); // 30 yuan left: the ride stays unpaid
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the code timer looks for unpaid rides
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TipsDialog));

        // Adds 20 yuan so the wallet can cover the 40 yuan ride against the 30 left, then settles
        // the unpaid ride.
        credit(u.getCELLPHONENUMBER(), "20");
        call(Retrofit.getApi().customerConsumptionPay(u.getCELLPHONENUMBER(), u.getTOKEN()));
        // scan records the drawable present at call time and waits for a different one. The next
        // ride therefore decodes a code drawn after the resume, and ride asserts the server
        // accepted it.
        init.pause().stop().restart().start().resume(); // back from paying
        ride(scan(init.get()), "2.00", "K12");
    }

    @Test
    public void busCodeOfUnverifiedUserSendsToIdCard() throws Exception {
        RetrofitApi api = Retrofit.getApi();
        // Uses a 138 prefix, unlike member's 139, and skips verification, so CERTIFICATIONSTATUS
        // stays 0.
        String phone = String.format("138%04d%04d", (int) (System.nanoTime() / 1000 % 10000), SEQ.incrementAndGet());
        call(api.getSMSValidCode(phone));
        User u = (User) call(api.register(phone, "abc12345", StubServer.lastSmsCode(phone), "1", 2)).getData();
        assertEquals(0, u.getCERTIFICATIONSTATUS());
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), u);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bus-code entry exists only once MainActivity's home content has been created.
        waitFor(() -> main.findViewById(R.id.ll_buscode) != null);
        main.findViewById(R.id.ll_buscode).performClick();
        assertEquals(IdCardActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rideRecordsListWhatServerHolds() throws Exception {
        member(1);
        openService();
        Activity init = Robolectric.buildActivity(BusInitQrcodeActivity.class).setup().get();
        ride(scan(init), "2.00", "K12");

        BusRecordActivity records = Robolectric.buildActivity(BusRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.list_view);
        // One 2.00 ride was uploaded, so the list holds exactly one row once the first load
        // finishes.
        waitFor(() -> list.getAdapter().getCount() == 1);
        records.onRefresh(); // a pull to refresh, which moves the list down before the answer comes
        // Offsets the list 100 px down, as a pull does. The following wait then requires the
        // refreshed data to still show exactly one row.
        list.layout(0, 100, list.getWidth(), 100 + list.getHeight());
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The fare is shown as a negative amount, and 已支付 marks the ride as paid.
        assertEquals("-2.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("已支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        // The click starts the detail screen. Its intent is taken from the records activity and
        // used to build RecordDetailActivity, so the detail reads the extras the list put in.
        list.performItemClick(row, 0, 0);
        Activity detail = Robolectric.buildActivity(RecordDetailActivity.class,
                org.robolectric.Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("K12", text(detail, R.id.get_on_line));
        assertEquals("支付成功", text(detail, R.id.tv_status));
    }

    @Test
    public void openCitiesListWhatServerNames() throws Exception {
        Activity cities = Robolectric.buildActivity(QrcodeOpenCityActivity.class).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.listView);
        // The first row shows the server's first city with a "1. " prefix. Because getView is
        // called without a convertView, the row is a bare TextView.
        waitFor(() -> "1. 郑州市".equals(((TextView) list.getAdapter().getView(0, null, list)).getText().toString()));
    }

    /** A user of the pay channel, real-name verified, with money (yuan) in the wallet, stored as the member. */
    static User member(int channel) throws Exception {
        // 50 yuan by default: enough for the 20 yuan deposit, leaving the 30.00 the screens show
        // afterwards.
        return member(channel, "50");
    }

    static User member(int channel, String money) throws Exception {
        RetrofitApi api = Retrofit.getApi();
        int n = SEQ.incrementAndGet();
        // 139, then four digits of the microsecond count, then four of the sequence, makes 11
        // digits. For example, 1234 µs and seq 7 give 13912340007.
        String phone = String.format("139%04d%04d", (int) (System.nanoTime() / 1000 % 10000), n);
        call(api.getSMSValidCode(phone));
        User u = (User) call(api.register(phone, "abc12345", StubServer.lastSmsCode(phone), "1", channel)).getData();
        // Region 410105, born 1990. The month is 1 + n % 12, so 1 to 12; the day is 1 to 28, so
        // the date is valid in every month. The order code is n % 1000, and idCard appends the
        // check digit.
        String id = idCard(String.format("4101051990%02d%02d%03d", 1 + n % 12, 1 + (int) (System.nanoTime() / 1000 % 28), n % 1000));
        if (channel == 1) {
            // Channel 1 verifies with name and ID alone. Other channels open a bank account
            // instead, which needs the SMS check code sent just before.
            call(api.verified(phone, u.getTOKEN(), "张三", id, 1));
        } else {
            // 10 fixed digits plus the phone's last 9 make a 19-digit card number unique to the
            // phone.
            String card = "6222020200" + phone.substring(2);
            call(api.GetMsgCheckCode(phone, u.getTOKEN(), "张三", id, phone, card));
            call(api.OpenAccout("e10adc3949ba59abbe56e057f20f883e", phone, u.getTOKEN(), "张三", id, phone, card, "102",
                    StubServer.lastSmsCode(phone), "front", "back", "1", "01", "CHN", "郑州市", "20300101", "410105"));
        }
        if (money != null) credit(phone, money);
        // The local copy is patched to match the verified state, because the stored member is what
        // the screens read.
        u.setIDCARDNUMBER(id);
        u.setCERTIFICATIONSTATUS(2);
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), u);
        return u;
    }

    /** Opens the service on BusOpenActivity with the agreement ticked; the 20 yuan deposit is frozen. */
    static Activity openService() throws Exception {
        Activity open = Robolectric.buildActivity(BusOpenActivity.class).setup().get();
        // 开通服务 shows once the closed status has loaded. After the click, the wait needs both the
        // new label and the balance less the 20 yuan deposit.
        waitFor(() -> "开通服务".equals(text(open, R.id.btn_open)));
        ((CheckBox) open.findViewById(R.id.cb_open)).setChecked(true);
        ((Button) open.findViewById(R.id.btn_open)).performClick();
        waitFor(() -> "关闭服务".equals(text(open, R.id.btn_open)) && "30.00".equals(text(open, R.id.tv_account_money)));
        return open;
    }

    /** Waits for the screen's QR bitmap and decodes it with zxing. */
    static String scan(Activity a) throws Exception {
        ImageView iv = (ImageView) a.findViewById(R.id.iv_bus_encode);
        // The current drawable is captured first, so the wait ignores a placeholder or a code
        // already shown before this call.
        Drawable placeholder = iv.getDrawable();
        waitFor(() -> iv.getDrawable() != placeholder);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // PURE_BARCODE tells zxing the image holds only an unrotated code, which the screen's
        // bitmap is, so finder-pattern detection is skipped.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The bus reader uploading a scanned ride code (the server checks the code's MAC). */
    static void ride(String code, String fare, String line) throws Exception {
        // Posts straight to the stub's reader endpoint with a bare OkHttp client, as a bus reader
        // would, outside the app's Retrofit setup. The vehicle is always V1.
        String body = new OkHttpClient().newCall(new Request.Builder().url(Constant.SERVER_URL + "reader/ride")
                .post(new FormBody.Builder().add("code", code).add("fare", fare).add("line", line).add("vehicle", "V1").build())
                .build()).execute().body().string();
        assertTrue(body, body.contains("\"success\":true"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first offset where part occurs, or -1. An empty part matches at 0, and a part
     * longer than the input never enters the loop.
     */
    static int indexOf(byte[] in, byte[] part) {
        for (int i = 0; i + part.length <= in.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(in, i, i + part.length), part)) return i;
        }
        return -1;
    }

    /**
     * Applies the ID-card check digit: the 17 digits are weighted and summed, and sum % 11 indexes
     * "10X98765432". For example, a remainder of 2 gives 'X'.
     */
    static String idCard(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        return first17 + "10X98765432".charAt(sum % 11);
    }

    @SuppressWarnings("unchecked")
    static <T extends BaseEntity> T call(Call<T> call) throws Exception {
        // Slot 0 holds ok, 1 the body and 2 the message. ok is written last because a non-null
        // slot 0 is what ends the wait.
        final Object[] r = new Object[3];
        call.enqueue(new ApiCallBack<T>() {
            @Override
            public String onResult(boolean ok, T result, String msg) {
                r[1] = result;
                r[2] = msg;
                r[0] = ok;
                return msg;
            }
        });
        waitFor(() -> r[0] != null);
        // The server's message becomes the failure text, so a rejected set-up call says why.
        assertTrue((String) r[2], (Boolean) r[0]);
        return (T) r[1];
    }
}
