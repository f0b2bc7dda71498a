/*
 * Exercises the main traffic tab against the stub server, with a registered user, a faked device
 * location and the server's weather for 郑州市. The weather type is read from the server first, so
 * the tab's text is compared with that value rather than a fixed one. The test then sets the home
 * and company addresses from the current location and destroys the tab. It checks that a new tab
 * reads both addresses back, and that the route screen refuses going home from where the user
 * already stands.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.mapservice.DeviceGeocoder;
import com.le.xuanyuantong.mapservice.LocationServiceTest;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeviceGeocoder is installed as a Robolectric shadow for this test class.
 */
@Config(shadows = DeviceGeocoder.class)
public class TrafficMainFragmentTest extends TestBase {

    private ActivityController<FragmentActivity> host() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrafficMainFragment()).commitNow();
        return c;
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsServersWeatherAndKeepsHomeAndWorkAddress() throws Exception {
        String phone = "13700001010";
        Retrofit.getApi().getSMSValidCode(phone).execute();
        // Registration needs the SMS code the stub server just issued, taken from
        // StubServer.lastSmsCode.
        User user = Retrofit.getApi().register(phone, "abc12345", StubServer.lastSmsCode(phone), "1", 1).execute().body().getData();
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), user);
        LocationServiceTest.setDeviceLocation(34.7543, 113.6697);
        String type = Retrofit.getApi().getWeatherInfo("郑州市").execute().body().getData().getType();

        ActivityController<FragmentActivity> c = host();
        final FragmentActivity a = c.get();
        waitFor(() -> type.equals(text(a, R.id.tv_weather)));
        assertEquals("郑州市", text(a, R.id.tv_location));

        // Each pair holds the row to tap and the text view that should show the address
        // afterwards.
        int[][] rows = {{R.id.ll_home_address, R.id.tv_home}, {R.id.ll_company_address, R.id.tv_company}};
        for (final int[] row : rows) {
            a.findViewById(row[0]).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            HomeAndCompanyAddressActivity picker = Robolectric.buildActivity(HomeAndCompanyAddressActivity.class, pick).setup().get();
            picker.findViewById(R.id.ll_my_location).performClick();
            waitFor(() -> "添加地址成功".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toasts keeps the next round's wait from matching this round's success
            // toast.
            ShadowToast.reset();
            assertEquals("二七广场", text(a, row[1]));
        }
        // Destroying the first tab before building the second leaves only one instance of the
        // fragment alive.
        c.pause().stop().destroy();

        // a new traffic tab reads both back from the server
        ActivityController<FragmentActivity> second = host();
        final FragmentActivity b = second.get();
        waitFor(() -> "二七广场".equals(text(b, R.id.tv_home)) && "二七广场".equals(text(b, R.id.tv_company)));
        b.findViewById(R.id.tv_go_home).performClick();
        Intent route = shadowOf(b).getNextStartedActivity();
        assertEquals(HomeAndCompanySearchActivity.class.getName(), route.getComponent().getClassName());
        // The home latitude passed on equals the device location set above, because the address
        // was taken from it.
        assertEquals(34.7543, (Double) route.getSerializableExtra("latitudeHome"), 1e-6);
        // home is where the user stands: the route screen refuses a start equal to its end
        Robolectric.buildActivity(HomeAndCompanySearchActivity.class, route).setup();
        waitFor(() -> "起点不能为终点".equals(ShadowToast.getTextOfLatestToast()));
        second.pause().stop().destroy();
    }
}
