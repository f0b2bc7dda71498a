package com.le.xuanyuantong.ui;

import android.content.Intent;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.route.RouteSearch;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.RouteHistoryBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Starts BusRouteActivity with start and end names and coordinates, then checks the bus query it
 * builds and the route-history event it posts on EventBus. The test is registered only across
 * activity setup, so onHistory catches the RouteHistoryBean published while the screen is created.
 * It then reads the activity's busQuery field directly and waits for the toast shown when the
 * route search fails.
 */
public class BusRouteActivityTest extends TestBase {
    private RouteHistoryBean history;

    @Subscribe
    public void onHistory(RouteHistoryBean bean) {
        history = bean;
    }

    @Test
    public void twoPointsBuildTheBusQuery() throws Exception {
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusRouteActivity.class);
        intent.putExtra("from", "郑州火车站");
        intent.putExtra("to", "郑州东站");
        intent.putExtra("fromLatLng", new LatLng(34.7466, 113.6587));
        intent.putExtra("toLatLng", new LatLng(34.7605, 113.7725));
        intent.putExtra("searchRouteType", 30);
        BusRouteActivity a = Robolectric.buildActivity(BusRouteActivity.class, intent).setup().get();
        // Unregistered right after setup so history keeps the event from creation and later events
        // cannot replace it.
        EventBus.getDefault().unregister(this);

        RouteSearch.BusRouteQuery q = a.busQuery;
        // The from latitude and to longitude come back unchanged from the LatLng extras, within
        // 1e-9.
        assertEquals(34.7466, q.getFromAndTo().getFrom().getLatitude(), 1e-9);
        assertEquals(113.7725, q.getFromAndTo().getTo().getLongitude(), 1e-9);
        assertEquals(RouteSearch.BUS_DEFAULT, q.getMode());
        // The query's city, mode and night flag are filled in by the activity itself, not taken
        // from the intent.
        assertEquals("郑州市", q.getCity());
        assertEquals(1, q.getNightFlag());
        // The end point is stored as "latitude,longitude" text.
        assertEquals("34.7605,113.7725", history.getEndLatLng());
        // AMap is unreachable here: the code's error message comes back
        waitFor(() -> "搜索失败，错误码：1804".equals(ShadowToast.getTextOfLatestToast()));
    }
}
