/*
 * Checks the "more stations" path. Given a more-results bean, the search screen starts
 * TrafficSearchMoreActivity with its trimmed keyword. That screen fills its own field and builds a
 * station query for the same text. With AMap out of reach the search fails, and the test expects
 * the SDK's error code as a toast, the progress dialog closed and an empty result list.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.busline.BusStationQuery;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.TrafficSearchMoreBean;
import com.le.xuanyuantong.mapservice.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TrafficSearchMoreActivityTest extends TestBase {

    @Test
    public void moreStationsSearchesTheKeyAndErrorShowsCode() throws Exception {
        LocationService.mapLocation = null;
        TrafficSearchActivity search = Robolectric.setupActivity(TrafficSearchActivity.class);
        ((EditText) search.findViewById(R.id.edt_key)).setText(" 火车站 ");
        TrafficSearchMoreBean more = new TrafficSearchMoreBean();
        more.setType(42);
        // The intent this starts is reused to build the next screen, so that screen reads real
        // extras.
        search.showMoreResult(more);
        Intent intent = shadowOf(search).getNextStartedActivity();

        TrafficSearchMoreActivity a = Robolectric.buildActivity(TrafficSearchMoreActivity.class, intent).setup().get();
        assertEquals("火车站", ((EditText) a.findViewById(R.id.edt_key)).getText().toString());
        BusStationQuery q = ReflectionHelpers.getField(a, "busStationQuery");
        assertEquals("火车站", q.getQueryString());
        // Without a location fix the station query's city is expected to be 010.
        assertEquals("010", q.getCity());
        // AMap is unreachable here: the station search ends in the SDK's error code.
        waitFor(() -> ShadowToast.showedToast("1804"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) a.findViewById(R.id.list_result)).getAdapter().getCount());
    }
}
