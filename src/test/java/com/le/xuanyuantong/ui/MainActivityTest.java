/*
 * Robolectric tests for MainActivity's tab host and its version check. The helper shown finds the
 * visible content fragment, and the tests use it to follow tab switches and back presses. The
 * second test calls CheckVersionUtil directly to reach the forced-update dialog.
 */
package com.le.xuanyuantong.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.ui.Home.HomeFragment;
import com.le.xuanyuantong.ui.Main.MainFragment;
import com.le.xuanyuantong.ui.Traffic.TrafficMainFragment;
import com.le.xuanyuantong.util.CheckVersionUtil;
import com.le.xuanyuantong.view.UpVersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends TestBase {

    /**
     * Returns the first fragment in fl_content that is not hidden, or null when there is none; the
     * isHidden check tells the visible tab apart when several tab fragments are attached at once.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void homeTabFirstThenTabsSwitchAndBackReturnsHomeThenLeaves() throws Exception {
        signIn("13700440001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        assertTrue(shown(activity) instanceof HomeFragment);

        activity.findViewById(R.id.rb_traffic).performClick();
        waitFor(() -> shown(activity) instanceof TrafficMainFragment);
        activity.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> shown(activity) instanceof MainFragment);

        // Back from a tab other than Home returns to Home instead of leaving the app.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> shown(activity) instanceof HomeFragment);
        // At Home the first back press keeps the activity open, and only the second one finishes
        // it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionBelowServersMinimumForcesUpdateAndCancelLeaves() throws Exception {
        signIn("13700440002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpVersionDialog); // versionCode 1 is the server's latest

        // Checking with version 0, below the server's minimum, makes the update dialog appear with
        // its cancel button reading 退出应用 ('exit app'); tapping that button finishes the activity.
        new CheckVersionUtil(activity, 0).checkVersions(0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpVersionDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView cancel = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel);
        assertEquals("退出应用", cancel.getText().toString());
        cancel.performClick();
        assertTrue(activity.isFinishing());
    }
}
