package com.le.xuanyuantong;

import android.os.Looper;

import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host set-up of the tests: the stand-in backend runs in this JVM on a free port, the app's
 * server setting points at it, and Retrofit takes Robolectric for Android so that callbacks come
 * on the main looper, as the app's screens expect.
 */
@RunWith(TestBase.Runner.class)
public abstract class TestBase {
    static {
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("xuanyuantong.server") == null) {
            try {
                System.setProperty("xuanyuantong.server", TestServer.start());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Robolectric loads classes anew in each sandbox (one for each configuration); the stand-in
     * server's classes are kept out of them, so that every sandbox sees the one server that runs.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubserver.").build();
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
        TestServer.credit(phone, yuan);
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
