/*
 * Checks that a place chosen on the route search screen is handed back to route planning and also
 * kept in its history. The first screen is opened with code 2000, given one AMap input tip and has
 * that tip tapped, which is expected to fill RoutePlanActivity.toLatLng. A second screen, opened
 * with code 1000, must list the same place in its route history. Tapping it there is expected to
 * post the name on EventBus and fill RoutePlanActivity.fromLatLng.
 */
package com.le.xuanyuantong.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.ui.Traffic.RoutePlanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchRouteActivityTest extends TestBase {
    /**
     * Last String posted on the default EventBus while this test object is registered.
     */
    private String picked;

    /**
     * EventBus's default thread mode delivers on the posting thread, so the field is set before
     * performItemClick returns.
     */
    @Subscribe
    public void onPicked(String name) {
        picked = name;
    }

    /**
     * Each call builds a new activity through create, start, resume and visible, with the code
     * under the "from" extra.
     */
    private SearchRouteActivity open(int code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchRouteActivity.class);
        intent.putExtra("from", code);
        return Robolectric.buildActivity(SearchRouteActivity.class, intent).setup().get();
    }

    @Test
    public void pickedPlaceKeptInRouteHistoryAndPickedAgain() {
        SearchRouteActivity to = open(2000);
        ((EditText) to.findViewById(R.id.edtLocation)).setText("东站");
        // AMap's input tips for the typed text, as the SDK would hand them over
        Tip tip = new Tip();
        tip.setName("郑州东站");
        tip.setPostion(new LatLonPoint(34.7605, 113.7725));
        List<Tip> tips = new ArrayList<>();
        tips.add(tip);
        to.onGetInputtips(tips, 1000);
        shadowOf((ListView) to.findViewById(R.id.lvSearchedLocation)).performItemClick(0);
        assertEquals(34.7605, RoutePlanActivity.toLatLng.latitude, 1e-9);

        EventBus.getDefault().register(this);
        SearchRouteActivity from = open(1000);
        ListView history = (ListView) from.findViewById(R.id.list_route_history);
        TextView row = (TextView) history.getAdapter().getView(1, null, history).findViewById(R.id.tv_route_search_name);
        assertEquals("郑州东站", row.getText().toString());
        shadowOf(history).performItemClick(1);
        // Unregistering before the asserts keeps a failing assert from leaving this object
        // subscribed to the shared bus.
        EventBus.getDefault().unregister(this);
        assertEquals("郑州东站", picked);
        assertEquals(113.7725, RoutePlanActivity.fromLatLng.longitude, 1e-9);
    }
}
