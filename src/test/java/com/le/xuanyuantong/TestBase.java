package com.le.xuanyuantong;

import android.os.Looper;

import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TestWallet;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host set-up of the tests: the stand-in backend runs in this JVM on a free port, the app's
 * server setting points at it, and Retrofit takes Robolectric for Android so that callbacks come
 * on the main looper, as the app's screens expect.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    private static StubServer server;

    static {
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("xuanyuantong.server") == null) {
            try {
                server = StubServer.start(0);
                System.setProperty("xuanyuantong.server", "http://127.0.0.1:" + server.getPort() + "/");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * ButterKnife's click debouncer turns clicks off until a posted runnable runs; Robolectric drops
     * that runnable when a test ends, which would leave clicks off for every later test.
     */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Registers a user of the pay channel with the SMS code the server issued and stores it as the signed-in member. */
    public static User signIn(String phone, int channel) throws Exception {
        Retrofit.getApi().getSMSValidCode(phone).execute();
        User user = Retrofit.getApi().register(phone, "abc12345", StubServer.lastSmsCode(phone), "1", channel).execute().body().getData();
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    public static User signIn(String phone) throws Exception {
        return signIn(phone, 1);
    }

    /** Puts money (yuan) in a user's wallet as a paid top-up would: the stand-in's payments answer unpaid. */
    public static void credit(String phone, String yuan) {
        TestWallet.credit(server, phone, yuan);
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
