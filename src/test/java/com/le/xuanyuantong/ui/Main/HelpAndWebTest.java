/*
 * Tests of the help centre, the article screens it and other screens open, the ride-agreement link
 * and the home grid's tire entry. Expected articles are fetched from the API first, so each
 * assertion compares the screen with what the server actually returns. assertShows checks the
 * title bar and the HTML loaded into the web view. byText finds a view by its label inside a
 * dialog. Screens reached by a click are rebuilt from the intent that click started.
 */
package com.le.xuanyuantong.ui.Main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Bus.BusOpenActivity;
import com.le.xuanyuantong.ui.Bus.ShowWebActivity;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.ui.TireCheckActivity;
import com.le.xuanyuantong.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help centre, the article screens it and the ride screens open, and the tire screen. */
public class HelpAndWebTest extends TestBase {

    /**
     * Fetches with page argument 0 and the given category code; the result is the list body of the
     * answer.
     */
    private static List<InfoBean> articles(String code) throws Exception {
        return Retrofit.getApi().getHelpInfo(0, code).execute().body().getData();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Title bar and the HTML the screen's web view was given. */
    private static void assertShows(Activity a, InfoBean article) {
        assertEquals(article.getPUBTITLE(), title(a));
        // Reads the last loadDataWithBaseURL call the shadow recorded.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) a.findViewById(R.id.wv_show)).getLastLoadDataWithBaseURL();
        assertEquals(article.getDetailString(), page.data);
        assertEquals("text/html", page.mimeType);
    }

    /**
     * Depth-first search that returns the first TextView in child order whose text matches
     * exactly, or null if there is none.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static HelpActivity openHelpFromMineTab() throws Exception {
        signIn("13700450101");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosts MainFragment in a plain FragmentActivity. commitNow attaches it at once, so its
        // views can be found right away.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        waitFor(() -> true);
        main.findViewById(R.id.tv_help).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HelpActivity.class, next).setup().get();
    }

    @Test
    public void helpListsBusQuestionsThenCommonOnesAndOpensOneAsArticle() throws Exception {
        List<InfoBean> bus = articles("BusProblems");
        List<InfoBean> common = articles("CommonProblems");
        HelpActivity help = openHelpFromMineTab();
        assertEquals("帮助中心", title(help));
        // Also requires more than one bus question, so that item 1 exists for the check below.
        waitFor(() -> help.lv.getAdapter().getCount() == bus.size() && bus.size() > 1);
        assertEquals(bus.get(1).getPUBTITLE(), ((InfoBean) help.lv.getAdapter().getItem(1)).getPUBTITLE());

        // the other tab replaces the rows instead of adding to them
        help.findViewById(R.id.ll_pay_question).performClick();
        // Checks the count and also the first title. A list that appended rows would not match
        // common's size and first item together.
        waitFor(() -> help.lv.getAdapter().getCount() == common.size()
                && common.get(0).getPUBTITLE().equals(((InfoBean) help.lv.getAdapter().getItem(0)).getPUBTITLE()));

        // Clicks position 0 with a null view and id 0; the screen opens the article at that
        // position.
        help.lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertShows(Robolectric.buildActivity(WebActivity.class, next).setup().get(), common.get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes the saved file
    public void serviceTabShowsTheQrCodeWhichCanBeSaved() throws Exception {
        // its own sandbox cannot read the stand-in's SMS codes, so no sign-in: the help centre needs none
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Waits for the first list to load before switching to the service tab.
        waitFor(() -> help.lv.getAdapter().getCount() > 0);
        help.findViewById(R.id.ll_call_service).performClick();
        assertEquals(View.GONE, help.lv.getVisibility());
        assertEquals(View.VISIBLE, help.llHkmovie.getVisibility());
        // The QR code has loaded once the image holds a BitmapDrawable.
        waitFor(() -> help.ivHkmovie.getDrawable() instanceof BitmapDrawable);

        help.ivHkmovie.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The save choice in the sheet has no id here, so it is found by its label.
        byText(sheet.getWindow().getDecorView(), "保存图片").performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan broadcast points at the saved file, and the file must not be empty.
        assertTrue(new java.io.File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void callingTheServiceLineNeedsThePhonePermission() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.callPhone();
        // Without the permission, callPhone only asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(help).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(help).getNextStartedActivity().getAction());
        // The permission request was the only started intent, so no call was placed.
        assertNull(shadowOf(help).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        help.callPhone();
        // Once the permission is granted, the same call starts ACTION_CALL with the service
        // number.
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
    }

    @Test
    public void aboutUsOnMineTabOpensTheArticle() throws Exception {
        InfoBean about = articles("AboutUs").get(0);
        signIn("13700450102");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        waitFor(() -> true);
        main.findViewById(R.id.tv_about).performClick();
        // Opening the article happens asynchronously. peekNextStartedActivity waits without
        // removing the intent, which is then taken on the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertShows(Robolectric.buildActivity(WebActivity.class, next).setup().get(), about);
    }

    @Test
    public void rideAgreementLinkOpensShowWeb() throws Exception {
        InfoBean agreement = articles("BusPayment").get(0);
        signIn("13700450103");
        Activity open = Robolectric.buildActivity(BusOpenActivity.class).setup().get();
        waitFor(() -> true);
        open.findViewById(R.id.tv_protocol).performClick();
        waitFor(() -> shadowOf(open).peekNextStartedActivity() != null);
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), next.getComponent().getClassName());
        Activity show = Robolectric.buildActivity(ShowWebActivity.class, next).setup().get();
        assertShows(show, agreement);
        show.findViewById(R.id.tv_back).performClick();
        // Checks that the back button finishes the screen.
        assertTrue(show.isFinishing());
    }

    @Test
    public void homeGridOpensTireScreen() throws Exception {
        signIn("13700450104");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        GridView grid = (GridView) activity.findViewById(R.id.gv_total_quick);
        int i = 0;
        while (!"轮胎管理".equals(((com.le.xuanyuantong.base.ProjectBean) grid.getAdapter().getItem(i)).getName())) i++;
        // getView builds that item's view, which is passed as the clicked view with the position
        // as both position and id.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TireCheckActivity.class.getName(), next.getComponent().getClassName());
        TireCheckActivity tire = Robolectric.buildActivity(TireCheckActivity.class, next).setup().get();
        assertEquals("轮胎管理", title(tire));
        tire.findViewById(R.id.tv_back).performClick();
        assertTrue(tire.isFinishing());
    }
}
