/*
 * Tests the traffic tab fragment inside a bare FragmentActivity: swapping start and end, refusing
 * empty ends, planning a route from the device fix to a point picked on the map, and keeping the
 * user's own addresses. Route points live in the static fields RoutePlanActivity.fromLatLng and
 * toLatLng, which the tab and the screens it opens read and write. Tests that skip picking set
 * these fields directly. Screens opened from the tab are built from the intents it starts, so
 * their extras arrive as they would in the app. Own addresses persist through StoreMyAddress,
 * which is why a second host() sees what the first one changed.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.MyAddressBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.BusRouteActivity;
import com.le.xuanyuantong.ui.MapActivity;
import com.le.xuanyuantong.ui.SearchRouteActivity;
import com.le.xuanyuantong.util.StoreMyAddress;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class TrafficFragmentTest extends TestBase {

    /**
     * Controller of the most recent host(); close() destroys only this one, so a test that calls
     * host() again destroys the earlier host itself first.
     */
    private ActivityController<FragmentActivity> controller;

    private FragmentActivity host() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = controller.get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as
        // host() returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrafficFragment()).commitNow();
        return a;
    }

    @After
    public void close() {
        controller.pause().stop().destroy(); // the fragment leaves EventBus on detach
    }

    @Test
    public void swapExchangesNamesAndPoints() {
        FragmentActivity a = host();
        EditText from = (EditText) a.findViewById(R.id.edtFromLocation);
        EditText to = (EditText) a.findViewById(R.id.edtToLocation);
        from.setText("郑州火车站");
        to.setText("郑州东站");
        LatLng station = new LatLng(34.7466, 113.6587);
        LatLng east = new LatLng(34.7605, 113.7725);
        RoutePlanActivity.fromLatLng = station;
        RoutePlanActivity.toLatLng = east;
        a.findViewById(R.id.btnSwitchLocation).performClick();
        assertEquals("郑州东站", from.getText().toString());
        assertEquals("郑州火车站", to.getText().toString());
        // assertSame shows that the exact LatLng objects changed places, not equal copies.
        assertSame(east, RoutePlanActivity.fromLatLng);
        assertSame(station, RoutePlanActivity.toLatLng);
    }

    @Test
    public void emptyFromOrToIsRefused() {
        FragmentActivity a = host();
        ((EditText) a.findViewById(R.id.edtToLocation)).setText("郑州东站");
        a.findViewById(R.id.txtSearchRoute).performClick();
        assertEquals("起点不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edtFromLocation)).setText("郑州火车站");
        ((EditText) a.findViewById(R.id.edtToLocation)).setText("");
        a.findViewById(R.id.txtSearchRoute).performClick();
        assertEquals("终点不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Taps a field or row of the tab, takes 在地图上选择 on the search screen and picks point. */
    private void pickOnMap(FragmentActivity a, View tapped, LatLng point) {
        tapped.performClick();
        // The search screen is built from the very intent the tap started, so it gets whatever
        // extras the tab set.
        SearchRouteActivity search = Robolectric.buildActivity(SearchRouteActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        search.findViewById(R.id.txtOpenMap).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the binder lets one click through per frame
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // A map click chooses the point and tv_right confirms it; the tab is then expected to hold
        // that point.
        map.onMapClick(point);
        map.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void routeFromMyLocationToMapPointAndHomeAddress() {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(34.7466);
        fix.setLongitude(113.6587);
        fix.setAoiName("郑州火车站");
        // A static fix, which the "my location" entry reads for its point and its AOI name.
        LocationService.mapLocation = fix;
        FragmentActivity a = host();
        a.findViewById(R.id.edtFromLocation).performClick();
        Robolectric.buildActivity(SearchRouteActivity.class, shadowOf(a).getNextStartedActivity()).setup().get()
                .findViewById(R.id.txtMyLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LatLng east = new LatLng(34.7605, 113.7725);
        pickOnMap(a, a.findViewById(R.id.edtToLocation), east);
        a.findViewById(R.id.txtSearchRoute).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(BusRouteActivity.class.getName(), route.getComponent().getClassName());
        // My location is shown as 我的位置 followed by the fix's AOI name in brackets.
        assertEquals("我的位置(郑州火车站)", route.getStringExtra("from"));
        assertEquals(34.7466, ((LatLng) route.getParcelableExtra("fromLatLng")).latitude, 0.01);
        // LatLng.equals compares coordinates, so this passes when the picked point arrives with
        // the same values.
        assertEquals(east, route.getParcelableExtra("toLatLng"));

        ListView list = (ListView) a.findViewById(R.id.list_view);
        pickOnMap(a, list.getAdapter().getView(1, null, list).findViewById(R.id.layoutMain), east); // 回家
        MyAddressBean home = StoreMyAddress.getInstance().getMyAddressList(a).get(0);
        // The home row saves its point as "latitude,longitude" text.
        assertEquals("34.7605,113.7725", home.getLatLng());
        controller.pause().stop().destroy();
        list = (ListView) host().findViewById(R.id.list_view);
        TextView address = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtAddress);
        // The stored point is shown with five decimals, so 34.7605 and 113.7725 read as 34.76050
        // and 113.77250.
        assertEquals("地图选点(34.76050,113.77250)", address.getText().toString());
    }

    @Test
    public void deletedOwnAddressStaysGoneWhenTheTabOpensAgain() {
        List<MyAddressBean> stored = new ArrayList<>();
        String[] names = {"回家", "公司", "学校"};
        for (int i = 0; i < 3; i++) {
            MyAddressBean bean = new MyAddressBean();
            // Types 10, 11 and 12 are given in list order; only 学校 gets a point.
            bean.setType(10 + i);
            bean.setName(names[i]);
            stored.add(bean);
        }
        stored.get(2).setLatLng("34.7605,113.7725");
        StoreMyAddress.getInstance().saveMyAddressList(RuntimeEnvironment.getApplication(), stored);
        ListView list = (ListView) host().findViewById(R.id.list_view);
        View row = list.getAdapter().getView(3, null, list); // 学校, after the header, 回家 and 公司
        assertEquals("学校", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        row.findViewById(R.id.imgMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        controller.pause().stop().destroy();
        list = (ListView) host().findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount()); // header, 回家, 公司, 添加
        // The store itself drops to two entries, so the deletion is saved and not only hidden.
        assertEquals(2, StoreMyAddress.getInstance().getMyAddressList(list.getContext()).size());
    }
}
