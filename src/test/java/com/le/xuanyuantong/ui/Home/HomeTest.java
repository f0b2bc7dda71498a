/*
 * Drives the home screen inside MainActivity and the city picker against the stub server. home
 * finds the HomeFragment by its "home" tag, and tap clicks a grid item by its ProjectBean name,
 * failing with that name when absent. Tests check several things: banner pages match the server's
 * adverts; grid items open their screens or ask for real-name verification; a missing stored user
 * sends services to login; and the city picked in CitySelectActivity comes back, with and without
 * a location fix. The city tests create DBManager.DB_PATH first.
 */
package com.le.xuanyuantong.ui.Home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.base.ProjectBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Login_Register.NoAccountLoginActivity;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.ui.Traffic.TrafficSearchActivity;
import com.le.xuanyuantong.ui.VerifiedActivity;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.zcityproject.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends TestBase {

    private static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
    }

    /**
     * Returns the first item whose name matches. The AssertionError carries the missing name so
     * the failure shows what was sought.
     */
    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ProjectBean) grid.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private static void tap(GridView grid, String name) {
        int i = position(grid, name);
        // The item's row view is built from the adapter, and the index is passed as both position
        // and id.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void bannerShowsTheServersAdverts() throws Exception {
        signIn("13700440101");
        // The advert count is fetched synchronously, so the banner can be compared with what the
        // server holds at this moment.
        int adverts = Retrofit.getApi().getAdvertisements("0", "0").execute().body().getData().size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(activity);
        waitFor(() -> {
            // The banner's first child is its ViewPager. The wait also needs attached pages, not
            // just an adapter with the right count.
            ViewPager pager = (ViewPager) home.banner_home.getChildAt(0);
            return pager.getAdapter() != null && pager.getAdapter().getCount() == adverts && pager.getChildCount() > 0;
        });
    }

    @Test
    public void gridItemOpensItsScreenAndNfcTopUpAsksForRealNameFirst() throws Exception {
        signIn("13700440102");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(activity);
        waitFor(() -> true);
        tap(home.classifyGridView, "公交查询");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrafficSearchActivity.class.getName(), next.getComponent().getClassName());
        // The tapped ProjectBean travels to the next screen as a Serializable extra.
        assertEquals("公交查询", ((ProjectBean) next.getSerializableExtra("projectBean")).getName());

        // a new user is not verified (status 0) and on pay channel 1
        tap(home.classifyGridView, "NFC充值");
        // The toast asks the user to complete real-name verification first.
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(VerifiedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStoredUserServicesOpenLogin() {
        // Saving null clears the stored member, so the services screen sees no user.
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), null);
        MoreServicesActivity more = Robolectric.buildActivity(MoreServicesActivity.class).setup().get();
        tap(more.gvSecond, "公交查询");
        assertEquals(NoAccountLoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityPickedComesBackToHome() throws Exception {
        signIn("13700440103");
        Context app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a last known fix in Zhengzhou let the location
        // lookup succeed before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.7466);
        fix.setLongitude(113.6254);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // the app's own data folder, where DBManager copies its database on a device
        new File(DBManager.DB_PATH).mkdirs();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(activity);
        // LocationService.isSuccess is static and becomes true only once a fix has been taken.
        waitFor(() -> LocationService.isSuccess);
        home.tvLocation.performClick();
        // Home starts the picker for a result. The same intent is used to build
        // CitySelectActivity, so the picker sees what home sent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CitySelectActivity.class.getName(), request.intent.getComponent().getClassName());

        CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class, request.intent).setup().get();
        select.searchText.setText("郑");
        // Searching "郑" leaves a single match, which the click below picks.
        assertEquals(1, select.lv.getAdapter().getCount());
        select.lv.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确认
        waitFor(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // The result carries the picked city's id, 410100, alongside the name.
        assertEquals("410100", result.getStringExtra("cityId"));

        // Feeding the picker's result back into MainActivity is what updates the location label on
        // home.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("郑州市", home.tvLocation.getText().toString());
    }

    @Test
    public void withoutLocationFixPickedCityIsReturned() {
        // Both fields are static, so they are reset here to stop an earlier test's fix from
        // leaking into this one.
        LocationService.isSuccess = false;
        LocationService.mapLocation = null;
        new File(DBManager.DB_PATH).mkdirs();
        CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        select.searchText.setText("郑");
        select.lv.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确认
        // The finish is posted to the main looper, so it has to run before isFinishing can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen closes with the picked city", select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Without a location fix, the picked city name still comes back under the "city" extra.
        assertEquals("郑州市", shadowOf(select).getResultIntent().getStringExtra("city"));
    }
}
