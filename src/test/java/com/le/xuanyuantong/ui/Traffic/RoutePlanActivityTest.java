/*
 * Checks that route search refuses an empty destination and otherwise starts BusRouteActivity. The
 * first click, with only the start filled, must show a toast and start nothing. The second click
 * has both names and both static points set, and must start a route intent that carries the
 * destination name and point.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.amap.api.maps2d.model.LatLng;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.ui.BusRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RoutePlanActivityTest extends TestBase {

    @Test
    public void searchNeedsBothEndsAndOpensBusRoutes() {
        RoutePlanActivity a = Robolectric.setupActivity(RoutePlanActivity.class);
        EditText from = (EditText) a.findViewById(R.id.edtFromLocation);
        EditText to = (EditText) a.findViewById(R.id.edtToLocation);
        from.setText("郑州火车站");
        a.findViewById(R.id.btn_SearchRoute).performClick();
        assertEquals("终点不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle(); // the binder lets one click through per frame
        to.setText("郑州东站");
        // The points are set straight on the static fields because this test picks no place; the
        // route intent is expected to carry toLatLng from here as a parcelable.
        RoutePlanActivity.fromLatLng = new LatLng(34.7466, 113.6587);
        RoutePlanActivity.toLatLng = new LatLng(34.7605, 113.7725);
        a.findViewById(R.id.btn_SearchRoute).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the binder take clicks again in later tests
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(BusRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("郑州东站", route.getStringExtra("to"));
        assertEquals(34.7605, ((LatLng) route.getParcelableExtra("toLatLng")).latitude, 1e-9);
    }
}
