/*
 * Submits the real-name form for a signed-in user twice. The first try has a wrong ID check digit
 * and must be refused with a toast. The second has a valid number and a chosen sex, after which
 * the form closes and opens PATrueNameShowActivity. The test then checks the member stored on the
 * device and, through a fresh SMS login, the server's copy of the name, ID number and gender.
 */
package com.le.xuanyuantong.ui;

import android.widget.EditText;
import android.widget.ListView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.PATrueNameShowActivity;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VerifiedActivityTest extends TestBase {

    /** A fresh ID number with a right check digit. */
    static String idNumber() {
        // Seventeen digits: a fixed six, a year, a month and day, and three digits from the clock
        // so that runs rarely repeat a number.
        String body = "110105" + "1990" + "0101" + String.format("%03d", (int) (System.nanoTime() % 1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
        // The weighted sum mod 11 picks the check character: with suffix 000 the sum is 120, 120 %
        // 11 = 10, and index 10 of the table is 2.
        return body + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void realNameFormSendsItsFieldsAndStoredStatusChanges() throws Exception {
        signIn("13600580001");
        VerifiedActivity a = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        String id = idNumber();
        ((EditText) a.findViewById(R.id.et_true_name)).setText("王小明");
        ((EditText) a.findViewById(R.id.et_card_number)).setText(id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0'));
        waitFor(() -> true);
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_card_number)).setText(id);
        waitFor(() -> true);
        a.findViewById(R.id.ll_sex).performClick();
        ListView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bank);
        sexes.performItemClick(null, 1, 1);
        waitFor(() -> true);
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals(PATrueNameShowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        User stored = StoreMember.getInstance().getMember(RuntimeEnvironment.getApplication());
        assertEquals(2, stored.getCERTIFICATIONSTATUS());
        assertEquals("王小明", stored.getREALNAME());
        Retrofit.getApi().getSMSValidCode("13600580001").execute();
        User server = Retrofit.getApi().SMSValidCodeLogin("13600580001", StubServer.lastSmsCode("13600580001")).execute().body().getData();
        assertEquals("王小明", server.getREALNAME());
        assertEquals(id, server.getIDCARDNUMBER());
        // Row 1 of the sex dialog is expected to reach the server as gender "0".
        assertEquals("0", server.getGENDER());
    }
}
