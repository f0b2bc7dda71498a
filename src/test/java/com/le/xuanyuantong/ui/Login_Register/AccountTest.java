/*
 * End-to-end account tests against the stub server: registering, password login, SMS login and
 * password reset. They also cover the refusals shown by the screens and by the server. Small
 * static helpers type into fields, click, request an SMS code, read the stored member and run a
 * whole password login. SettingActivityTest reuses the login helper. Phone numbers differ in every
 * test, so each one works on its own server account. Tests that need a fresh login first clear the
 * stored member.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends TestBase {

    /**
     * Sets text directly on the EditText, with no key events, so any text watchers see one change.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks once the main looper has turned, so the binder's debouncing takes the click. */
    static void click(Activity a, int id) throws Exception {
        waitFor(() -> true);
        a.findViewById(id).performClick();
    }

    /** Asks the screen for an SMS code and returns the one the server issued. */
    static String smsCode(Activity a, String phone, int phoneField) throws Exception {
        type(a, phoneField, phone);
        click(a, R.id.bt_code);
        // The toast shows that the server answered. Only after it does StubServer hold a code for
        // this phone, so lastSmsCode is not read too early.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return StubServer.lastSmsCode(phone);
    }

    /**
     * Reads the member the app persisted for the application context; null means nobody is signed
     * in.
     */
    static User stored() {
        return StoreMember.getInstance().getMember(RuntimeEnvironment.getApplication());
    }

    static void assertLandsOnMain(Activity a, String phone) throws Exception {
        // The screen finishing is the signal that login handling is done; only then are the
        // started intent and the stored member read.
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, stored().getCELLPHONENUMBER());
        // The stored member must carry a non-empty token, not just the phone number.
        assertFalse(stored().getTOKEN().isEmpty());
    }

    /** Password login on the login screen; returns the screen after its answer came. */
    public static AccountLoginActivity login(String phone, String pwd) throws Exception {
        AccountLoginActivity a = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        // Clicked before the password is typed, because et_pwd is filled in after the screen has
        // moved to its password form.
        click(a, R.id.tv_pwd_login);
        type(a, R.id.et_pwd, pwd);
        // Clears earlier toasts, for example from signIn or a previous login, so the wait below
        // cannot be satisfied by a stale one.
        ShadowToast.reset();
        click(a, R.id.btn_pwd_login);
        // Stops on either outcome: finishing means success, and any toast means a refusal by the
        // screen's checks or by the server.
        waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void registerWithSmsCodeThenPasswordLoginLandsOnMain() throws Exception {
        String phone = "13600550001";
        AccountRegisterActivity reg = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
        // On the registration screen the phone number goes into et_name.
        String code = smsCode(reg, phone, R.id.et_name);
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_pwd, "abc12345");
        ((CheckBox) reg.findViewById(R.id.cb_register)).setChecked(true);
        click(reg, R.id.bt_register);
        waitFor(reg::isFinishing);
        Intent next = shadowOf(reg).getNextStartedActivity();
        // A successful registration leads to fingerprint registration, carrying the phone in the
        // cellPhone extra, rather than to the main screen.
        assertEquals(FingerPrintRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("cellPhone"));

        // Registration may have stored a member, so it is cleared first. The member checked
        // afterwards is then the one password login wrote.
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), null);
        assertLandsOnMain(login(phone, "abc12345"), phone);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        // signIn creates the account, so the wrong password is checked against a user the server
        // knows.
        signIn("13600550002");
        AccountLoginActivity a = login("13600550002", "wrong999");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedByTheScreen() throws Exception {
        AccountLoginActivity a = login("", "abc12345");
        // The screen's own empty-phone check shows this message, and no activity is started.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void smsLoginLandsOnMain() throws Exception {
        String phone = "13600550003";
        signIn(phone);
        // Signs out locally while keeping the server account, so SMS login has to store the member
        // again.
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), null);
        SmsLoginActivity a = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        type(a, R.id.et_code, smsCode(a, phone, R.id.et_name));
        click(a, R.id.bt_login);
        assertLandsOnMain(a, phone);
    }

    @Test
    public void passwordResetThenLoginWithNewPassword() throws Exception {
        String phone = "13600550004";
        signIn(phone);
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.et_code, smsCode(a, phone, R.id.et_name));
        type(a, R.id.et_pwd, "new12345");
        type(a, R.id.et_repwd, "new12345");
        click(a, R.id.bt_next);
        waitFor(a::isFinishing);
        assertEquals("密码已重置!请使用新密码登录", ShadowToast.getTextOfLatestToast());
        // A reset also removes the stored member, so the user has to log in again.
        assertNull(stored());

        // After the reset the old password abc12345 no longer logs in.
        assertFalse(login(phone, "abc12345").isFinishing());
        assertLandsOnMain(login(phone, "new12345"), phone);
    }

    @Test
    public void codeIsRefusedToRegisteredOnRegisterAndToUnknownOnReset() throws Exception {
        signIn("13600550005");
        AccountRegisterActivity reg = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
        type(reg, R.id.et_name, "13600550005");
        click(reg, R.id.bt_code);
        waitFor(() -> "您已注册，请直接进行登录".equals(ShadowToast.getTextOfLatestToast()));

        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(reset, R.id.et_name, "13600550006");
        click(reset, R.id.bt_code);
        waitFor(() -> "您还没有注册，请先进行注册".equals(ShadowToast.getTextOfLatestToast()));
        // No code was issued for the unknown phone.
        assertNull(StubServer.lastSmsCode("13600550006"));
    }
}
