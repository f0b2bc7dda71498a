/*
 * Drives the UAF client end to end with the PIN authenticator. run builds a one-request UAF
 * message whose policy accepts a single AAID and hands it to FidoSDK. It then waits for the PIN
 * screen the client starts and types the PIN on that screen's buttons. The test registers first,
 * then verifies a later sign-in's signature with the public key the registration returned, and
 * expects a different PIN to come back as a verify error. All three calls share the application,
 * so the registration has to run before the sign-ins.
 */
package cn.com.dalrevex.fido.ui.pin;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.le.xuanyuantong.TestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_UAFV1_REG_ASSERTION;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;
import cn.com.dalrevex.fido.common.FIDOCode;
import cn.com.dalrevex.fido.util.UAFTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIN registration, then PIN sign-ins, through the UAF client and the PIN authenticator's screen. */
public class InputPWDActivityTest extends TestBase {

    /**
     * Depth-first walk of the view tree that clicks every Button whose text equals key, so a label
     * that appears twice is clicked twice; views that are neither a matching Button nor a group
     * are passed over.
     */
    private static void press(View v, String key) {
        if (v instanceof Button && key.equals(((Button) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), key);
        }
    }

    /** Runs one UAF request whose policy accepts the PIN authenticator, entering pin on its screen. */
    private Message run(final Application app, String op, String pin) throws Exception {
        JSONObject request = new JSONObject()
                .put("header", new JSONObject().put("upv", new JSONObject().put("major", 1).put("minor", 0))
                        .put("op", op).put("appID", ""))
                .put("challenge", "challenge-" + op).put("username", "13900000001")
                .put("policy", new JSONObject().put("accepted", new JSONArray().put(new JSONArray()
                        .put(new JSONObject().put("aaid", new JSONArray().put("004B#0003"))))));
        UAFMessage message = new UAFMessage();
        message.uafProtocolMessage = new JSONArray().put(request).toString();
        // A one-slot array lets the anonymous handler hand the result back. The copy from
        // Message.obtain is kept because the looper recycles the dispatched message once
        // handleMessage returns.
        final Message[] result = new Message[1];
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        };
        // The same handler fills both handler arguments, so whichever one the SDK answers on fills
        // result.
        FidoSDK.getInstance(app).processUAFOperation(message, handler, handler);
        final Intent[] started = new Intent[1];
        // Pops started intents while running the main looper until one appears, and that first one
        // must be the PIN screen.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(InputPWDActivity.class.getName(), started[0].getComponent().getClassName());
        InputPWDActivity screen = Robolectric.buildActivity(InputPWDActivity.class, started[0]).setup().get();
        for (char c : pin.toCharArray()) press(screen.passwordView, String.valueOf(c));
        press(screen.passwordView, "5"); // a seventh press once the PIN is full is ignored
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * Takes the first assertion of the first response in the returned UAF message and decodes it
     * from base64url.
     */
    private static byte[] assertion(Message response) throws Exception {
        String uaf = ((UAFMessage) response.obj).uafProtocolMessage;
        return Base64.getUrlDecoder().decode(new JSONArray(uaf).getJSONObject(0)
                .getJSONArray("assertions").getJSONObject(0).getString("assertion"));
    }

    @Test
    public void pinRegistrationThenSignatureVerifiesAndWrongPinIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A signed package, so the client has a facet ID
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};

        TAG_UAFV1_REG_ASSERTION reg = new TAG_UAFV1_REG_ASSERTION();
        reg.deserialize(assertion(run(app, "Reg", "246810")));
        assertEquals("004B#0003", reg.aaid);
        // The registration assertion carries the key as an X.509 SubjectPublicKeyInfo encoding,
        // which the EC KeyFactory turns back into a PublicKey.
        PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(reg.publicKey));

        byte[] body = UAFTools.get(assertion(run(app, "Auth", "246810")), UAFTools.TAG_UAFV1_AUTH_ASSERTION);
        // The signature covers the whole signed-data TLV, header included. With a 4-byte
        // tag-and-length header and a 120-byte value, that is the first 124 bytes of the auth
        // assertion body. This relies on the signed data coming first in the body.
        byte[] signedData = Arrays.copyOf(body, 4 + UAFTools.get(body, UAFTools.TAG_UAFV1_SIGNED_DATA).length);
        // one PIN check and signature despite the seventh press: the key's first signature counts 1
        assertEquals(1, UAFTools.get(UAFTools.get(body, UAFTools.TAG_UAFV1_SIGNED_DATA), UAFTools.TAG_COUNTERS)[0]);
        java.security.Signature s = java.security.Signature.getInstance("SHA256withECDSA");
        s.initVerify(key);
        s.update(signedData);
        assertTrue(s.verify(UAFTools.get(body, UAFTools.TAG_SIGNATURE)));

        // A PIN other than the registered one makes the SDK answer with VERIFY_ERROR under the
        // message data's ERROR key instead of an assertion.
        assertEquals(FIDOCode.VERIFY_ERROR, run(app, "Auth", "135790").getData().getShort("ERROR"));
    }
}
