/*
 * End-to-end tests of fingerprint FIDO through FidoUtils, the UAF SDK and StubServer. setUp gives
 * the package a signature, fakes an enrolled fingerprint sensor and registers a new user over
 * Retrofit. Each operation launches a FingerActivity, which the tests capture, build and then
 * drive through the shadow sensor. Outcomes are read from EventBus events recorded by Events, from
 * toasts, from the stored sign counter, or from status codes the server returns.
 */
package com.le.xuanyuantong.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.FidoModel;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.event.FingerEvent;
import com.le.xuanyuantong.event.FingerLoginEvent;
import com.le.xuanyuantong.event.FingerStatusEvent;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.ui.SecurityActivity;
import com.le.xuanyuantong.ui.Login_Register.FingerPrintLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.db.SignCounterEntity;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;
import cn.com.dalrevex.fido.db.SignCounterManager;
import cn.com.dalrevex.fido.ui.finger.FingerActivity;
import cn.com.dalrevex.fido.util.CryptoTools;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint FIDO through FidoUtils, the UAF client and authenticator, and the stand-in server. */
public class FidoUtilsTest extends TestBase {

    /**
     * Records each event as a "kind:status" string, for example "bind:true", so tests can wait for
     * one outcome by simple string lookup.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<Object>();

        @Subscribe public void on(FingerEvent e) { seen.add("bind:" + e.getStatus()); }

        @Subscribe public void on(FingerLoginEvent e) { seen.add("login:" + e.getStatus()); }

        @Subscribe public void on(FingerStatusEvent e) { seen.add("status:" + e.getStatus()); }
    }

    private final Events events = new Events();
    private Application app;
    private Activity activity;
    private ShadowFingerprintManager sensor;
    private String phone;
    private User user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A signed package, so the client has a facet ID
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        // The system feature, detected hardware and enrolled fingerprints together make the
        // fingerprint path available to the app.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered per test and unregistered in tearDown, so events never reach another test's
        // Events instance.
        EventBus.getDefault().register(events);

        // The prefix "139" plus 10000000 + nextInt(89999999) gives an 11-digit number from
        // 13910000000 to 13999999998, so each test most likely uses a phone not yet registered.
        phone = "139" + (10000000 + new Random().nextInt(89999999));
        // The SMS code must be requested first, because lastSmsCode reads the code the server
        // recorded for that request.
        Retrofit.getApi().getSMSValidCode(phone).execute();
        user = Retrofit.getApi().register(phone, "pw123456", StubServer.lastSmsCode(phone), "0", 1).execute().body().getData();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** The fingerprint screen the authenticator opened, brought up; the sensor then decides. */
    private FingerActivity fingerScreen() throws Exception {
        // A one-element array, because the lambda cannot assign to a local variable.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each call removes one started intent, so intents for other activities are dropped
            // while the condition waits for FingerActivity.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && FingerActivity.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            return started[0] != null;
        });
        // Built from the captured intent so the screen gets the authenticator's extras.
        return Robolectric.buildActivity(FingerActivity.class, started[0]).setup().get();
    }

    private void bind() throws Exception {
        // Starts registration, then the fingerprint screen is succeeded and the test waits for
        // FingerEvent true before returning.
        new FidoUtils(activity, "2", "0").bindFido(phone, false, false, "");
        fingerScreen();
        sensor.authenticationSucceeds();
        waitFor(() -> events.seen.contains("bind:true"));
    }

    /**
     * Scans every stored counter row and returns the last one whose user name is the phone, or
     * null if there is none. The database is closed after each scan.
     */
    private SignCounterEntity storedKey() {
        SignCounterManager m = new SignCounterManager(app);
        SignCounterEntity found = null;
        for (SignCounterEntity e : m.getAll()) if (phone.equals(e.getUserName())) found = e;
        m.closeDB();
        return found;
    }

    @Test
    public void boundUserLogsInByFingerprintToMainActivity() throws Exception {
        // A saved member lets SecurityActivity run its status check for this user.
        StoreMember.getInstance().saveMember(app, user);
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        CheckBox box = (CheckBox) security.findViewById(R.id.cb_fingerPrint);
        // Before binding, the status check reports fingerprint auth as not enabled.
        waitFor(() -> "未开启认证，请先进行认证!".equals(ShadowToast.getTextOfLatestToast()));
        box.performClick();
        fingerScreen();
        sensor.authenticationSucceeds();
        waitFor(() -> events.seen.contains("bind:true"));
        assertTrue(box.isChecked());
        // A second SecurityActivity re-runs the status check, which this time posts
        // FingerStatusEvent true.
        Robolectric.buildActivity(SecurityActivity.class).setup(); // its status check finds the key
        waitFor(() -> events.seen.contains("status:true"));

        Intent intent = new Intent(app, FingerPrintLoginActivity.class).putExtra("cellPhone", phone);
        FingerPrintLoginActivity login = Robolectric.buildActivity(FingerPrintLoginActivity.class, intent).setup().get();
        login.findViewById(R.id.ll_finger_print).performClick();
        fingerScreen();
        sensor.authenticationSucceeds();
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // A successful fingerprint login stores a member whose token differs from the one issued
        // at registration.
        assertFalse(StoreMember.getInstance().getMember(app).getTOKEN().equals(user.getTOKEN()));
    }

    @Test
    public void failedFingerprintDoesNotLogIn() throws Exception {
        bind();
        // The same call with "1" in place of "0". Three failed reads must end in the failure toast
        // with no login event.
        new FidoUtils(activity, "2", "1").bindFido(phone, false, false, "");
        fingerScreen();
        for (int i = 0; i < 3; i++) sensor.authenticationFails();
        waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.seen.contains("login:true"));
        // The counter is still 0 because no failed read produced a signature.
        assertEquals(0, storedKey().getSignCounter());
    }

    @Test
    public void unbindDeletesKeyAndLaterCheckFails() throws Exception {
        bind();
        new FidoUtils(activity, "2", "0").deletFido(phone);
        waitFor(() -> events.seen.contains("bind:false"));
        assertNull(storedKey());
        // The private key kept under the phone plus that suffix is removed along with the counter
        // row.
        assertNull(CryptoTools.getPrivateKey(phone + "004B#0001"));

        // After unbinding, a check falls back to the not-enabled toast and posts no true status.
        new FidoUtils(activity, "2", "1").checkFido(phone, false, false, "");
        waitFor(() -> "未开启认证，请先进行认证!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.seen.contains("status:true"));
    }

    /** One sign-in answer made by the SDK for a fresh FidoRegister request. */
    private String answer() throws Exception {
        // Asks the server for a new request with business type "1". The UAF request is nested as a
        // string field "UAF" inside the JSON data, so it is parsed twice.
        FidoModel model = new FidoModel();
        model.setIdentification(phone);
        model.setUserVerifyType("2");
        model.setFidoBusinessType("1");
        BaseEntity body = Retrofit.getApi(Constant.BaseUrl).FidoRegister(model).execute().body();
        UAFMessage request = new UAFMessage();
        request.uafProtocolMessage = new JSONObject(new JSONObject(body.getData().toString()).getString("UAF")).getString("uafRequest");
        final String[] out = new String[1];
        // The first Handler receives the SDK's answer as the UAFMessage in msg.obj. The second
        // Handler has no override.
        FidoSDK.getInstance(app).processUAFOperation(request, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                out[0] = ((UAFMessage) msg.obj).uafProtocolMessage;
            }
        }, new Handler());
        fingerScreen();
        sensor.authenticationSucceeds();
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /**
     * Sends a UAF response to FidoAuthenticate and returns the statusCode from the JSON string
     * under "FIDO" in the data map.
     */
    private String serverStatus(String uafResponse) throws Exception {
        FidoModel model = new FidoModel();
        model.setUAFResponse(uafResponse);
        model.setUserVerifyType("2");
        model.setFidoBusinessType("1");
        Object data = Retrofit.getApi(Constant.BaseUrl).FidoAuthenticate(model).execute().body().getData();
        return new JSONObject((String) ((Map<?, ?>) data).get("FIDO")).getString("statusCode");
    }

    @Test
    public void signCounterRisesAndReplayIsRefused() throws Exception {
        bind();
        // After bind the counter is 0. Each accepted answer signs with the next value: the first
        // gives 1, the second gives 2.
        String first = answer();
        assertEquals("1200", serverStatus(first));
        assertEquals(1, storedKey().getSignCounter());
        assertEquals("1200", serverStatus(answer()));
        assertEquals(2, storedKey().getSignCounter());
        // Replaying the first answer, already used, is refused with 1491.
        assertEquals("1491", serverStatus(first));
        // A counter that does not rise (a copied key) is refused
        SignCounterManager m = new SignCounterManager(app);
        SignCounterEntity key = storedKey();
        // Resetting the stored counter to 1 makes the next answer sign with 2, which does not rise
        // above the 2 the server last saw, so 1493 is expected.
        key.setSignCounter(1);
        m.updateCounter(key);
        m.closeDB();
        assertEquals("1493", serverStatus(answer()));
    }
}
