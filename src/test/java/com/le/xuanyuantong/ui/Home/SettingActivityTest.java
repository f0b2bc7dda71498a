/*
 * Robolectric tests for the settings screen. Both tests first sign in through TestBase's signIn,
 * so a stored user and a server account exist before SettingActivity is built. One test follows
 * the password row into UpdatePwdActivity. It submits a new password, then uses AccountTest.login
 * to check that the old password is refused and the new one accepted. The other test confirms
 * logout in the dialog, then checks that the stored member is gone and that the login screen was
 * started.
 */
package com.le.xuanyuantong.ui.Home;

import android.content.Intent;
import android.widget.EditText;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.ui.Login_Register.UpdatePwdActivity;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.le.xuanyuantong.ui.Login_Register.AccountTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends TestBase {

    @Test
    public void passwordChangeFromSettingsThenLoginWithIt() throws Exception {
        String phone = "13600560001";
        signIn(phone);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets the main looper turn once before clicking, so the click is taken as in
        // AccountTest.click.
        waitFor(() -> true);
        setting.findViewById(R.id.ll_pwd).performClick();
        // getNextStartedActivity removes the intent from the queue. The same intent builds
        // UpdatePwdActivity, so any extras SettingActivity put on it reach that screen.
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(UpdatePwdActivity.class.getName(), open.getComponent().getClassName());

        // The test relies on abc12345 being the account's current password after signIn.
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class, open).setup().get();
        ((EditText) update.findViewById(R.id.et_old_pwd)).setText("abc12345");
        ((EditText) update.findViewById(R.id.et_pwd)).setText("chg12345");
        ((EditText) update.findViewById(R.id.et_repwd)).setText("chg12345");
        update.findViewById(R.id.bt_commit).performClick();
        // Waiting for the screen to finish means the server's answer has arrived before the toast
        // is read.
        waitFor(update::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // login returns once the screen either finishes or shows a toast, so a screen that is not
        // finishing means the old password was refused.
        assertFalse(login(phone, "abc12345").isFinishing());
        assertTrue(login(phone, "chg12345").isFinishing());
    }

    @Test
    public void logoutClearsTheStoredUser() throws Exception {
        signIn("13600560002");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> true);
        setting.findViewById(R.id.bt_exit).performClick();
        // Logout happens only after the OK button of the confirmation dialog is clicked; bt_exit
        // alone just opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(setting::isFinishing);
        // A null stored member is how a signed-out state shows up on the device side.
        assertNull(StoreMember.getInstance().getMember(RuntimeEnvironment.getApplication()));
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
