/*
 * Checks the authenticator choice screen during a registration. A user is registered on the server
 * with its SMS code, the server's FIDO registration request is fetched, its policy is swapped for
 * one naming two AAIDs, and FidoSDK runs it. The test picks the second entry on the selection
 * screen, completes a fingerprint match on the shadowed sensor, and posts the client's UAF
 * response to the server's authenticate call, expecting its FIDO status code. The package
 * signature and sensor set-up have to be in place before the SDK call.
 */
package cn.com.dalrevex.fido.ui.selection;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.bean.FidoModel;
import com.le.xuanyuantong.net.Retrofit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.Map;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;
import cn.com.dalrevex.fido.ui.finger.FingerActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The FIDO client asks which authenticator to use when a registration policy accepts several. */
public class AuthenticatorSelectionActivityTest extends TestBase {

    /**
     * Drains started intents while running the main looper until one targets screen. Intents for
     * other screens met on the way are popped and lost, and it fails after TestBase's
     * thirty-second wait.
     */
    private static Intent started(Application app, Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void pickedFingerprintRegistersWithServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        // Declares the fingerprint feature and a sensor that has hardware and an enrolled finger;
        // the fingerprint screen's match near the end runs against this sensor.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        String phone = "13900880001";
        Retrofit.getApi().getSMSValidCode(phone).execute();
        // Registration needs the SMS code the server issued for this phone, read back from the
        // in-process server.
        Retrofit.getApi().register(phone, "pw123456", StubServer.lastSmsCode(phone), "0", 1).execute();

        FidoModel model = new FidoModel();
        model.setIdentification(phone);
        model.setUserVerifyType("2");
        model.setFidoBusinessType("0");
        Object data = Retrofit.getApi(Constant.BaseUrl).FidoRegister(model).execute().body().getData();
        // The request is nested in strings: the data's JSON holds a UAF string, which holds a
        // uafRequest string, which is the JSON array of requests.
        JSONArray request = new JSONArray(new JSONObject(new JSONObject(data.toString()).getString("UAF")).getString("uafRequest"));
        // A policy that accepts the face or the fingerprint authenticator
        request.getJSONObject(0).put("policy", new JSONObject().put("accepted", new JSONArray()
                .put(new JSONArray().put(new JSONObject().put("aaid", new JSONArray().put("004B#0005").put("004B#0001"))))));
        UAFMessage message = new UAFMessage();
        message.uafProtocolMessage = request.toString();
        final String[] out = new String[1];
        // The error handler is a bare Handler, so an error answer is dropped and only shows up as
        // the wait for out timing out.
        FidoSDK.getInstance(app).processUAFOperation(message, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                out[0] = ((UAFMessage) msg.obj).uafProtocolMessage;
            }
        }, new Handler());

        AuthenticatorSelectionActivity selection = Robolectric.buildActivity(AuthenticatorSelectionActivity.class,
                started(app, AuthenticatorSelectionActivity.class)).setup().get();
        ListView list = (ListView) selection.findViewById(app.getResources().getIdentifier("list_view", "id", app.getPackageName()));
        // Two entries, one for each AAID in the policy. Entry 1 is clicked, and the next started
        // screen must be FingerActivity.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("人脸 认证", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        assertEquals("指纹 认证", ((Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Robolectric.buildActivity(FingerActivity.class, started(app, FingerActivity.class)).setup();
        // The shadow sensor reports a match to the authentication the fingerprint screen started.
        sensor.authenticationSucceeds();
        waitFor(() -> out[0] != null);
        model = new FidoModel();
        model.setUAFResponse(out[0]);
        model.setUserVerifyType("2");
        model.setFidoBusinessType("0");
        data = Retrofit.getApi(Constant.BaseUrl).FidoAuthenticate(model).execute().body().getData();
        // The FIDO value of the reply is itself a JSON string, parsed here for its statusCode.
        assertEquals("1200", new JSONObject((String) ((Map<?, ?>) data).get("FIDO")).getString("statusCode"));
    }
}
