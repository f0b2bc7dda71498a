/*
 * Tests for the feedback, message and notice screens, each against the stub server after signIn.
 * Feedback is checked for success, for the screen's own empty-text check and for the server's
 * length refusal. The message and notice lists are compared with what the API returns when called
 * directly, by count and by the first title.
 */
package com.le.xuanyuantong.ui.Main;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.MessageBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreensTest extends TestBase {

    @Test
    public void feedbackIsPostedAndAnswered() throws Exception {
        signIn("13700440201");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Fills edtContent directly, without typing into it.
        activity.edtContent.setText("站牌字太小");
        activity.findViewById(R.id.btn_confim).performClick();
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedAndServerRefusalShown() throws Exception {
        signIn("13700440202");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.btn_confim).performClick();
        // Read right after the click with no wait, so this refusal comes from the screen itself.
        assertEquals("请您提出反馈意见!", ShadowToast.getTextOfLatestToast());

        StringBuilder tooLong = new StringBuilder();
        // 501 characters, one more than the 500 named in the expected message.
        for (int i = 0; i < 501; i++) tooLong.append('长');
        activity.edtContent.setText(tooLong);
        waitFor(() -> true); // the button takes clicks again once the main looper has turned
        activity.findViewById(R.id.btn_confim).performClick();
        // The length refusal arrives asynchronously, which is why it is waited for.
        waitFor(() -> "反馈内容应为1-500个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void messagesAndNoticesListWhatTheServerHolds() throws Exception {
        User user = signIn("13700440203");
        // Reads the held messages directly with the signed-in user's phone and token, for
        // comparison with the screen.
        List<MessageBean> held = Retrofit.getApi().getMessageList(user.getCELLPHONENUMBER(), user.getTOKEN(), "", 10, 1)
                .execute().body().getData();
        // An empty list would make the count check below trivially true, so at least one message
        // is required.
        assertTrue(held.size() > 0);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> messages.listView.getAdapter().getCount() == held.size());
        assertEquals(held.get(0).getMESSTITLE(), ((MessageBean) messages.listView.getAdapter().getItem(0)).getMESSTITLE());

        List<InfoBean> notices = Retrofit.getApi().getHelpInfo(0, "Notice").execute().body().getData();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // Requiring at least one notice keeps this from passing on two empty lists.
        waitFor(() -> notice.lv.getAdapter().getCount() == notices.size() && notices.size() > 0);
        assertEquals(notices.get(0).getPUBTITLE(), ((InfoBean) notice.lv.getAdapter().getItem(0)).getPUBTITLE());
    }
}
