package com.le.xuanyuantong.ui.Main;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.le.xuanyuantong.ui.MainActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends TestBase {

    @Test
    public void nameChangedInProfileShowsOnMineTab() throws Exception {
        signIn("13600570001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        main.get().findViewById(R.id.rb_mine).performClick();
        waitFor(() -> main.get().findViewById(R.id.tv_nick) != null);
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
}
