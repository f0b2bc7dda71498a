/*
 * Robolectric tests of the first-launch flow. A fresh launch shows an agreement dialog: agreeing
 * stores is_agreement and opens GuideActivity, and declining finishes with no next screen. Granted
 * permissions or a stop-and-resume cycle before the answer must not skip the dialog. A later
 * launch with the agreement stored and isFirst false goes to AccountLoginActivity after a delay.
 * The guide's start button on its third page opens login.
 */
package com.le.xuanyuantong.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.util.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends TestBase {

    private WelcomeActivity launch() {
        // Constant.permission is granted to the application before the activity is built, so the
        // activity's permission check already finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.permission);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void freshLaunchShowsAgreementAndAgreeingGoesToGuide() {
        WelcomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive).performClick();
        // Runs the work the click queued on the main looper before anything is asserted.
        ShadowLooper.idleMainLooper();
        assertTrue((Boolean) SharedUtils.get(activity, "is_agreement", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself after starting the guide, so Back does not return to
        // it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningDoesNotGoOn() {
        WelcomeActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        // The default false is returned because declining never writes is_agreement.
        assertFalse((Boolean) SharedUtils.get(activity, "is_agreement", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Declining still finishes the activity, but with nothing started after it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantOrReturnBeforeAgreeingWaitsForTheDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.permission);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        // Reports the permissions as granted while the dialog is still unanswered.
        activity.onPermissionsGranted(1001, Arrays.asList(Constant.permission));
        // A full pause, stop, restart and resume cycle, as when the user leaves the app and comes
        // back.
        controller.pause().stop().restart().start().resume();
        // Advancing 2000 ms lets any delayed start fire, so the null that follows shows that
        // neither path went past the open dialog.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only agreeing lets the flow go on to the guide.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchWithoutUserGoesToLoginAfterSplash() {
        SharedUtils.put(RuntimeEnvironment.getApplication(), "is_agreement", true);
        SharedUtils.put(RuntimeEnvironment.getApplication(), "isFirst", false);
        WelcomeActivity activity = launch();
        // With is_agreement already stored, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onPermissionsGranted(1001, Arrays.asList(Constant.permission));
        // The login screen starts only once the clock has moved on 2000 ms.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so this null shows exactly one
        // activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guideEndStartsLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Jumps straight to the third page without a smooth scroll.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View start = null;
        // The ViewPager keeps neighbouring pages attached as children, so the loop keeps the
        // bt_guide_start that is visible. If more than one is visible, the last one found wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.bt_guide_start);
            if (button.getVisibility() == View.VISIBLE) start = button;
        }
        start.performClick();
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
