/*
 * Checks how the ChengE constructor refuses its input. The refusal helper turns the
 * RuntimeException into "SimpleName: message" and fails the test if the constructor returns
 * normally.
 */
package com.pingan.bank.apps.chenge;

import android.app.Activity;

import com.le.xuanyuantong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ChengETest extends TestBase {

    private static String refusal(Activity activity, String key) {
        try {
            new ChengE(activity, key, false);
        } catch (RuntimeException e) {
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail("constructed");
        return null;
    }

    @Test
    public void argumentsAreCheckedBeforeTheIntegrityCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null context is refused before the key is looked at.
        assertEquals("IllegalArgumentException: ChengE: Context is Null!", refusal(null, "key"));
        // An empty key gives the same "is Null" message as a missing one.
        assertEquals("IllegalArgumentException: ChengE: appKey is Null!", refusal(activity, ""));
    }

    /** This APK carries no list of expected file checksums, so the integrity check refuses it. */
    @Test
    public void goodArgumentsReachTheIntegrityCheckWhichRefuses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("NullPointerException: !!!CRC校验失败--未读取信息!!!", refusal(activity, "partner-key"));
    }
}
