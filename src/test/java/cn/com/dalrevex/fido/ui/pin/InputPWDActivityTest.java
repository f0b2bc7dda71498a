package cn.com.dalrevex.fido.ui.pin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.le.xuanyuantong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalrevex.fido.ui.FIDOUISDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** PIN binding, then PIN checks, on the PIN authenticator's screen. */
public class InputPWDActivityTest extends TestBase {

    private final List<Integer> results = new ArrayList<Integer>();

    private static void press(View v, String key) {
        if (v instanceof Button && key.equals(((Button) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), key);
        }
    }

    private void enterPin(boolean isAuth, String pin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputPWDActivity.class)
                .putExtra("uname", "13900000001").putExtra("isAuth", isAuth);
        InputPWDActivity screen = Robolectric.buildActivity(InputPWDActivity.class, intent).setup().get();
        for (char c : pin.toCharArray()) press(screen.passwordView, String.valueOf(c));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boundPinPassesAndWrongPinIsDenied() {
        FIDOUISDK.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        });
        enterPin(false, "246810");
        enterPin(true, "246810");
        enterPin(true, "135790");
        assertEquals("[16, 16, 17]", results.toString());
    }
}
