package com.le.xuanyuantong;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host set-up of the tests: the stand-in backend runs in this JVM on a free port, the app's
 * server setting points at it, and Retrofit takes Robolectric for Android so that callbacks come
 * on the main looper, as the app's screens expect.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    static {
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("xuanyuantong.server") == null) {
            try {
                StubServer server = StubServer.start(0);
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
