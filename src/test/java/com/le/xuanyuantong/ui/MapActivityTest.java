/*
 * Robolectric tests for the map point-pick screen and the nearby-stations map, set up through
 * static fields that the activities read. The test class subscribes to EventBus itself to catch
 * the String that MapActivity posts when a point is confirmed.
 */
package com.le.xuanyuantong.ui;

import com.amap.api.maps2d.model.LatLng;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.Traffic.RoutePlanActivity;
import com.le.xuanyuantong.ui.Traffic.TrafficMapActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class MapActivityTest extends TestBase {
    /**
     * Holds the last String event received while the test is registered, which happens only around
     * the click in the first test.
     */
    private String picked;

    @Subscribe
    public void onPicked(String name) {
        picked = name;
    }

    @Test
    public void pointOnMapGoesBackAsTheSearchPick() {
        LatLng point = new LatLng(34.7543, 113.6697);
        // The point is placed on the static field before the activity is built, so the screen
        // starts from it.
        MapActivity.sourceLatLng = point;
        MapActivity a = Robolectric.setupActivity(MapActivity.class);
        // Registering after setup and unregistering right after the click catches only events
        // posted during the click; with EventBus's default posting thread mode, the subscriber
        // runs inside post.
        EventBus.getDefault().register(this);
        a.findViewById(R.id.tv_right).performClick();
        EventBus.getDefault().unregister(this);
        // The coordinates appear with five decimals, so 34.7543 shows as 34.75430, and the same
        // LatLng object is handed to RoutePlanActivity.
        assertEquals("地图选点(34.75430,113.66970)", picked);
        assertSame(point, RoutePlanActivity.myAddressLatLng);
    }

    @Test
    public void nearbyStationsMapWithoutFixSaysNoneFound() {
        // With no location fix, opening the stations map is expected to toast 附近没有找到公交站 ('no bus
        // stop found nearby').
        LocationService.mapLocation = null;
        Robolectric.setupActivity(TrafficMapActivity.class);
        assertEquals("附近没有找到公交站", ShadowToast.getTextOfLatestToast());
    }
}
