/*
 * Covers the line search screen: a blank keyword starts nothing, and a keyword builds a line-name
 * query. A picked line enters the search history, which a later screen shows and can clear. The
 * query is read from the private busLineQuery field through ReflectionHelpers. A result is handed
 * straight to onBusLineSearched, the same way AMap would. History lives in
 * StoreTrafficSearchHistory, so it outlives the first activity.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.util.StoreTrafficSearchHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrafficSearchActivityTest extends TestBase {

    @Test
    public void emptyKeywordStartsNoSearch() {
        TrafficSearchActivity a = Robolectric.setupActivity(TrafficSearchActivity.class);
        ((EditText) a.findViewById(R.id.edt_key)).setText("   ");
        // A keyword of only spaces counts as empty: no query is built, the result list stays
        // hidden and the history stays in view.
        assertNull(ReflectionHelpers.getField(a, "busLineQuery"));
        assertEquals(View.GONE, a.findViewById(R.id.list_result).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_history).getVisibility());
    }

    @Test
    public void lineSearchReachesAmapAndErrorShowsMessage() throws Exception {
        // With no location fix the query's city is expected to be 0371.
        LocationService.mapLocation = null;
        TrafficSearchActivity a = Robolectric.setupActivity(TrafficSearchActivity.class);
        ((EditText) a.findViewById(R.id.edt_key)).setText(" 1路 ");
        BusLineQuery q = ReflectionHelpers.getField(a, "busLineQuery");
        // The keyword " 1路 " is trimmed to 1路 and queried by line name, ten results a page.
        assertEquals("1路", q.getQueryString());
        assertEquals(BusLineQuery.SearchType.BY_LINE_NAME, q.getCategory());
        assertEquals("0371", q.getCity());
        assertEquals(10, q.getPageSize());
        // AMap is unreachable here: line, station and POI searches all end in the error path.
        waitFor(() -> "无查询结果".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickedLineKeptInHistoryAndClearingEmptiesIt() throws Exception {
        ActivityController<TrafficSearchActivity> c = Robolectric.buildActivity(TrafficSearchActivity.class).setup();
        TrafficSearchActivity a = c.get();
        ((EditText) a.findViewById(R.id.edt_key)).setText("1路");
        // AMap's answer to the code's own query, as the SDK would hand it over.
        BusLineItem line = new BusLineItem();
        line.setBusLineId("410100011");
        line.setBusLineName("1路(火车站--东站)");
        ArrayList<BusLineItem> lines = new ArrayList<>();
        lines.add(line);
        BusLineQuery q = ReflectionHelpers.getField(a, "busLineQuery");
        // One page holding the single line, with 1000 as the result code.
        a.onBusLineSearched(BusLineResult.createPagedResult(q, 1, null, null, lines), 1000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ListView result = (ListView) a.findViewById(R.id.list_result);
        // Position 1 is tapped as the line's row, and the tap is expected to store exactly one
        // history entry.
        shadowOf(result).performItemClick(1);
        assertEquals(1, StoreTrafficSearchHistory.getInstance().getSearchHistoryList(a).size());
        // Destroying this screen first means the next one can learn about the line only from the
        // store.
        c.pause().stop().destroy();

        TrafficSearchActivity again = Robolectric.setupActivity(TrafficSearchActivity.class);
        ListView history = (ListView) again.findViewById(R.id.list_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("1路(火车站--东站)", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        // Position 2, the row after the single entry, is expected to clear the whole history and
        // show layout_init again.
        shadowOf(history).performItemClick(2);
        assertEquals(0, StoreTrafficSearchHistory.getInstance().getSearchHistoryList(again).size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_init).getVisibility());
    }
}
