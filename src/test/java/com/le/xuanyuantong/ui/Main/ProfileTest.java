package com.le.xuanyuantong.ui.Main;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends TestBase {

    @Test
    public void nameChangedInProfileShowsOnMineTab() throws Exception {
        signIn("13600570001");
        ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        waitFor(() -> true);
        assertEquals("点击设置昵称", ((TextView) main.get().findViewById(R.id.tv_nick)).getText().toString());

        main.get().findViewById(R.id.ll_self).performClick();
        Intent info = shadowOf(main.get()).getNextStartedActivity();
        SelfInfoActivity self = Robolectric.buildActivity(SelfInfoActivity.class, info).setup().get();
        waitFor(() -> true);
        self.findViewById(R.id.ll_nick).performClick();
        Intent edit = shadowOf(self).getNextStartedActivity();
        SelfNameActivity name = Robolectric.buildActivity(SelfNameActivity.class, edit).setup().get();
        ((EditText) name.findViewById(R.id.et_content)).setText("小轩");
        waitFor(() -> true);
        name.findViewById(R.id.btn_save).performClick();
        waitFor(name::isFinishing);
        assertEquals(10011, shadowOf(name).getResultCode());

        main.pause().resume();
        waitFor(() -> "小轩".equals(((TextView) main.get().findViewById(R.id.tv_nick)).getText().toString()));
    }

    @Test
    public void staleTokenLeadsBackToLoginWithTheUserCleared() throws Exception {
        User user = signIn("13600570002");
        user.setTOKEN("stale");
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), user);
        SelfNameActivity name = Robolectric.buildActivity(SelfNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.et_content)).setText("小轩");
        waitFor(() -> true);
        name.findViewById(R.id.btn_save).performClick();
        waitFor(() -> shadowOf(name).peekNextStartedActivity() != null);
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
        assertNull(StoreMember.getInstance().getMember(RuntimeEnvironment.getApplication()));
    }
}
