/*
 * Robolectric tests for the real-name form: IdCardActivity with its choice dialogs, and the
 * OccupationActivity it opens for a result. The helpers keep the open form in activity, so
 * openForm has to run before any of them. fill drives every field, dialog and optional photo the
 * way a user would, using open to wait for each dialog and pick, photo and pickOccupation for the
 * choices. The tests then request an SMS code, read it back from StubServer, submit the form, and
 * check the toast and the status that StoreMember stores.
 */
package com.le.xuanyuantong.ui.Payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The real-name form (IdCardActivity with its dialogs and OccupationActivity) against the stand-in server. */
public class IdCardActivityTest extends TestBase {
    /**
     * An ID number that both the form and the server accept; the malformed number in the last test
     * differs from it only in its final character.
     */
    private static final String VALID_ID = "11010519491231002X";
    /**
     * The form under test; openForm sets it, and every helper uses it.
     */
    private IdCardActivity activity;

    /** Signs a new user in and opens the form. */
    private User openForm(String phone) throws Exception {
        User user = signIn(phone);
        activity = Robolectric.buildActivity(IdCardActivity.class).setup().get();
        return user;
    }

    /** ButterKnife's click debouncing re-enables clicks from the main looper: idle it after each. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view that opens a dialog holding the view want (a loading dialog may come first), and returns it. */
    private Dialog open(int id, final int want) throws Exception {
        // The dialog already showing before the click is kept, so a leftover dialog cannot satisfy
        // the wait.
        final Dialog before = ShadowDialog.getLatestDialog();
        click(id);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A loading dialog that appears first lacks the wanted view, so the wait keeps going
            // until the real dialog is showing.
            return d != before && d.isShowing() && d.findViewById(want) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private void pick(int id, int position) throws Exception {
        ListView lv = (ListView) open(id, R.id.lv_bank).findViewById(R.id.lv_bank);
        // The view argument is null and the row id equals the position, so the list's item
        // listener acts on the position alone.
        lv.performItemClick(null, position, position);
    }

    private void photo(int id, String name) throws Exception {
        // The picture dialog's tv_pic entry starts a pick for a result, which is answered with a
        // 40 by 30 PNG written to the cache directory and passed back by file URI.
        open(id, R.id.tv_pic).findViewById(R.id.tv_pic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File f = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Fills the whole form as a user would, with the photos asked for. */
    private void fill(String id, boolean front, boolean back) throws Exception {
        ((TextView) activity.findViewById(R.id.et_true_name)).setText("张三");
        ((TextView) activity.findViewById(R.id.et_card_number)).setText(id);
        ((TextView) activity.findViewById(R.id.et_true_address)).setText("金水路1号");
        ((TextView) activity.findViewById(R.id.et_bank_number)).setText("6222020000000000");
        ((TextView) activity.findViewById(R.id.et_cell_phone)).setText("13911112222");
        ((TextView) activity.findViewById(R.id.et_pay_pwd)).setText("123456");
        open(R.id.ll_idcard_validity, R.id.btn_long_validity).findViewById(R.id.btn_long_validity).performClick();
        Dialog address = open(R.id.ll_idcard_organ, R.id.pop_address);
        ((android.view.ViewGroup) address.findViewById(R.id.pop_address)).getChildAt(0).performClick();
        // Sex, nationality and bank each take the first row of their list dialog.
        pick(R.id.ll_sex, 0);
        pick(R.id.ll_nationality, 0);
        pick(R.id.ll_bank, 0);
        pickOccupation();
        // Leaving out a photo is how the missing-photo test gets its refusal; the protocol box is
        // ticked either way.
        if (front) photo(R.id.ll_card_front, "front.png");
        if (back) photo(R.id.ll_card_back, "back.png");
        ((android.widget.CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
    }

    /** OccupationActivity lists the server's jobs; the one picked comes back to the form. */
    private void pickOccupation() throws Exception {
        click(R.id.ll_ccupation);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<OccupationActivity> c = Robolectric.buildActivity(OccupationActivity.class, started).setup();
        final ExpandableListView list = (ExpandableListView) c.get().findViewById(R.id.lv_expand_listview);
        // The job list comes from the server, so the adapter is only set once that request has
        // answered.
        waitFor(() -> list.getExpandableListAdapter() != null);
        // The first job of the first group is built straight from the adapter with no recycled
        // view, and clicking it sets JOB_RESULT_CODE on OccupationActivity.
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        String job = ((TextView) child.findViewById(R.id.tv_job_name)).getText().toString();
        child.performClick();
        assertEquals(OccupationActivity.JOB_RESULT_CODE, shadowOf(c.get()).getResultCode());
        // Robolectric does not route the result back by itself, so the result code and intent are
        // handed to the form, which then shows the picked job's name.
        shadowOf(activity).receiveResult(started, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        assertEquals(job, ((TextView) activity.findViewById(R.id.tv_occupation)).getText().toString());
    }

    @Test
    public void formWithBothPhotosOpensTheAccountAndStoresTheStatus() throws Exception {
        openForm("13700000071");
        fill(VALID_ID, true, true);
        // For a valid ID, sending the code succeeds (验证码已发送, 'code sent'), and the code is then
        // read from StubServer for the phone typed into the form.
        click(R.id.btn_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) activity.findViewById(R.id.et_valicode)).setText(StubServer.lastSmsCode("13911112222"));
        click(R.id.btn_commit);
        waitFor(() -> activity.isFinishing());
        assertEquals("实名认证开通成功", ShadowToast.getTextOfLatestToast());
        User stored = StoreMember.getInstance().getMember(activity);
        // After a successful submit, the stored user holds certification status 2 and the ID
        // number, and the form moves on to PATrueNameShowActivity.
        assertEquals(2, stored.getCERTIFICATIONSTATUS());
        assertEquals(VALID_ID, stored.getIDCARDNUMBER());
        assertEquals(PATrueNameShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPhotoIsRefusedByTheForm() throws Exception {
        openForm("13700000072");
        fill(VALID_ID, true, false);
        ((TextView) activity.findViewById(R.id.et_valicode)).setText("123456");
        // No code is ever sent here; the refusal 身份证反面照片不能为空 ('the back photo of the ID card
        // cannot be empty') is checked right after the click without waiting, and the stored
        // status stays at 0.
        click(R.id.btn_commit);
        assertEquals("身份证反面照片不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StoreMember.getInstance().getMember(activity).getCERTIFICATIONSTATUS());
    }

    @Test
    public void malformedIdNumberIsRefusedAndTheStatusStays() throws Exception {
        User user = openForm("13700000073");
        fill("110105194912310021", true, true);
        click(R.id.btn_code);
        // With the malformed ID, even sending the code fails (发送验证码失败).
        waitFor(() -> "发送验证码失败".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) activity.findViewById(R.id.et_valicode)).setText("123456");
        click(R.id.btn_commit);
        // Submitting with a made-up code is refused with 身份证号码不正确 ('ID number incorrect'), and the
        // stored user keeps the status it had at sign-in.
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(StoreMember.getInstance().getMember(activity));
        assertEquals(user.getCERTIFICATIONSTATUS(), StoreMember.getInstance().getMember(activity).getCERTIFICATIONSTATUS());
    }
}
