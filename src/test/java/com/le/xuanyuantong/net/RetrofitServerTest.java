/*
 * Runs the app's Retrofit API and ApiCallBack against the stub backend and waits on each
 * asynchronous reply. call enqueues a request and returns only once onResult has filled a Result.
 * registerAndLogin chains three calls: it requests an SMS code, registers with the code StubServer
 * recorded for that phone, then logs in with the password RSA-encrypted by encrypt under a key the
 * server hands out for that phone. The token test registers itself on the default EventBus so
 * onEvent can record the String posted during the request. It unregisters in finally so later
 * tests stop receiving events.
 */
package com.le.xuanyuantong.net;

import android.util.Base64;

import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import retrofit2.Call;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own Retrofit client and ApiCallBack against the stand-in backend. */
public class RetrofitServerTest extends TestBase {

    /** What ApiCallBack handed to onResult. */
    static class Result<T extends BaseEntity> {
        boolean done, ok;
        T body;
        String msg;
    }

    /**
     * Unlike the helper in BusQrTest, this one does not assert success: callers read ok, body and
     * msg themselves, so failing replies can be tested too.
     */
    static <T extends BaseEntity> Result<T> call(Call<T> call) throws Exception {
        final Result<T> r = new Result<>();
        call.enqueue(new ApiCallBack<T>() {
            @Override
            public String onResult(boolean isOk, T result, String msg) {
                r.ok = isOk;
                r.body = result;
                r.msg = msg;
                // done is written after the other fields because waitFor watches only this flag,
                // and the caller reads body and msg as soon as it turns true.
                r.done = true;
                return msg;
            }
        });
        waitFor(() -> r.done);
        return r;
    }

    /** Registers a fresh user with the SMS code the server issued, then logs in with the password. */
    static User registerAndLogin(String phone, String password) throws Exception {
        RetrofitApi api = Retrofit.getApi();
        // Each step is asserted, so the sequence stops at the first failing call, with the server
        // message as the assertion text where one is given.
        assertTrue(call(api.getSMSValidCode(phone)).ok);
        Result<BaseEntity<User>> reg = call(api.register(phone, password, StubServer.lastSmsCode(phone), "1", 1));
        assertTrue(reg.msg, reg.ok);
        Result<BaseEntity<User>> login = call(api.newLogin(phone, encrypt(phone, password), "1", "imei"));
        assertTrue(login.msg, login.ok);
        // The logged-in User, including its token, comes from the login reply's data, not from the
        // registration.
        return login.body.getData();
    }

    static String encrypt(String phone, String password) throws Exception {
        // The server returns the public key as a Base64 string in the data field, decoded below as
        // an X.509 SubjectPublicKeyInfo.
        String key = (String) call(Retrofit.getApi().getPublicKey(phone)).body.getData();
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // NO_WRAP keeps the ciphertext on a single line with no inserted newlines, so it travels
        // as one form value.
        return Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Static, so the value set by onEvent stays readable from the test method after the EventBus
     * delivery.
     */
    static String posted;

    @Subscribe
    public void onEvent(String event) {
        posted = event;
    }

    @Test
    public void unknownTokenMakesInterceptorPostTokenFailure() throws Exception {
        // A real session exists first, so only the made-up token in the next call differs from a
        // valid request.
        registerAndLogin("13800000004", "abc12345");
        EventBus.getDefault().register(this);
        try {
            Result<BaseEntity> r = call(Retrofit.getApi().payByYouChu("13800000004", "no-such-token", "1"));
            assertFalse(r.ok);
            // The failure is reported twice: once as a not-ok result through ApiCallBack and once
            // as the String event caught by onEvent.
            assertEquals("token failure", posted);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
