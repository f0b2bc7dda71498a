/*
 * Exercises the secure keyboard service with a CEditTextView in a plain activity. Each test
 * creates the service and registers it as the answer to binds of its component, so the field's
 * click reaches this instance. Keys are pressed by finding the CKeyBoardView among the window
 * manager's views and clicking key labels. Results are read back from the field's text, the finish
 * callback and the service's state.
 */
package cn.zalreria.iprotect.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.xuanyuantong.TestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;
import cn.zalreria.iprotect.view.CKeyBoardView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CKeyBoardServiceTest extends TestBase {
    private Application app;
    private CKeyBoardService service;
    private CEditTextView field;
    private String finished;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(CKeyBoardService.class);
        // Any bindService for this component gets this service's binder, not a fresh instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CKeyBoardService.class), service.onBind(null));
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new CEditTextView(activity);
        field.setId(android.R.id.text1);
        // The callback records name:input, and with the id android.R.id.text1 the name comes out
        // as text1, as the finish test shows.
        field.setCKeyBoardFinishCallBack((name, input) -> finished = name + ":" + input);
        activity.setContentView(field);
    }

    private CKeyBoardView keyBoard() {
        // Returns the first CKeyBoardView in the window, or null. The tests find it there even
        // before any show, only invisible.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews())
            if (v instanceof CKeyBoardView) return (CKeyBoardView) v;
        return null;
    }

    private void press(String... keys) {
        // The board is looked up again for each key, and every key in every row whose label equals
        // k is clicked. Each row child must be a TextView, or the cast throws.
        for (String k : keys) {
            ViewGroup board = keyBoard();
            for (int r = 0; r < board.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) board.getChildAt(r);
                for (int i = 0; i < row.getChildCount(); i++)
                    if (((TextView) row.getChildAt(i)).getText().toString().equals(k)) row.getChildAt(i).performClick();
            }
        }
    }

    private void show() {
        field.performClick();
        // Idling runs the work the click posts, so the keyboard is shown by the time show returns.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void clickBindsAndShowsKeyboardWindows() {
        assertEquals(View.INVISIBLE, keyBoard().getVisibility());
        show();
        assertEquals(View.VISIBLE, keyBoard().getVisibility());
        assertTrue(service.isShowCKeyBoardView(field));
    }

    @Test
    public void keysReachFieldAndUpdateCallback() {
        show();
        press("1", "2", "删除", "3");
        // The delete key removes the 2, leaving two characters, which the field shows masked.
        assertEquals("**", field.getText().toString());

        CEditTextAttrSet attrs = new CEditTextAttrSet();
        attrs.name = "pin";
        attrs.maxLength = 2;
        service.onInitialize(attrs);
        final int[] length = {-1};
        service.showCKeyBoardView("pin", 0, (name, len) -> length[0] = len, null);
        // Showing is delayed by delayTime, so the clock is moved past it before any key is
        // pressed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(CKeyBoardService.delayTime));
        press("7", "8", "9");
        // maxLength 2 caps the input: after 7 and 8 the callback reports 2, and the 9 changes
        // nothing.
        assertEquals(2, length[0]);
    }

    @Test
    public void finishHidesAndGivesInput() {
        show();
        press("4", "2", "完成");
        assertEquals("text1:42", finished);
        assertEquals(View.INVISIBLE, keyBoard().getVisibility());
        assertFalse(service.isShowCKeyBoardView(field));
    }

    @Test
    public void hideWithNoKeyboardShownReturnsNoName() {
        // With no keyboard shown, hiding gives no field name and leaves the view invisible.
        assertNull(service.hideCKeyBoardView());
        assertEquals(View.INVISIBLE, keyBoard().getVisibility());
    }
}
