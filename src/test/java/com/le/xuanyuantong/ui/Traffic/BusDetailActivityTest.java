/*
 * Drives a bus line from a station's line list into the line detail screen and checks its
 * stations. The intent the list screen starts is reused to open BusDetailActivity, so the screen
 * reads real extras. The test then passes an AMap line result by hand to the listener object that
 * the screen itself defines. It checks the station list, the red mark on the station the user came
 * from and the reversal done by the exchange button.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class BusDetailActivityTest extends TestBase {

    private static BusStationItem station(String name) {
        BusStationItem s = new BusStationItem();
        s.setBusStationName(name);
        return s;
    }

    /**
     * RecyclerView lays out its children on the main looper, so idling it first makes getChildAt
     * return a bound row; the cast assumes each row view is a TextView.
     */
    private static TextView row(RecyclerView list, int i) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (TextView) list.getChildAt(i);
    }

    @Test
    public void lineFromStationListShowsStationsMarksOriginAndReverses() throws Exception {
        BusLineItem line = new BusLineItem();
        line.setBusLineId("410100011");
        line.setBusLineName("1路(火车站--东站)");
        line.setOriginatingStation("火车站");
        line.setTerminalStation("东站");
        BusStationItem from = station("二七广场");
        from.setBusLineItems(Collections.singletonList(line));
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), BusListActivity.class);
        listIntent.putExtra("BusStationItem", from);
        BusListActivity busList = Robolectric.buildActivity(BusListActivity.class, listIntent).setup().get();
        shadowOf((ListView) busList.findViewById(R.id.lvBusResult)).performItemClick(0);
        Intent intent = shadowOf(busList).getNextStartedActivity();

        BusDetailActivity a = Robolectric.buildActivity(BusDetailActivity.class, intent).setup().get();
        assertEquals("线路详情", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        TextView ends = (TextView) a.findViewById(R.id.txtStartEndStation);
        assertEquals("火车站->东站", ends.getText().toString());

        // AMap's answer to the screen's own line-id query, as the SDK hands it to the screen's listener.
        BusLineItem found = new BusLineItem();
        found.setBusLineId("410100011");
        List<BusStationItem> stations = new ArrayList<>();
        stations.add(station("火车站"));
        stations.add(station("二七广场站"));
        stations.add(station("东站"));
        found.setBusStations(stations);
        // Java numbers anonymous classes in source order, so $1 is the first anonymous class
        // inside BusDetailActivity, built with the activity as its outer instance; adding an
        // anonymous class earlier in that file changes which class this loads.
        BusLineSearch.OnBusLineSearchListener listener = (BusLineSearch.OnBusLineSearchListener)
                Class.forName(BusDetailActivity.class.getName() + "$1")
                        .getDeclaredConstructor(BusDetailActivity.class).newInstance(a);
        BusLineQuery q = new BusLineQuery("410100011", BusLineQuery.SearchType.BY_LINE_ID, "010");
        // The paged result holds one page, no suggested cities or keywords, and the single found
        // line, with 1000 passed as the result code.
        listener.onBusLineSearched(BusLineResult.createPagedResult(q, 1, null, null, new ArrayList<>(Collections.singletonList(found))), 1000);

        RecyclerView list = (RecyclerView) a.findViewById(R.id.lvStation);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("二七广场站", row(list, 1).getText().toString());
        int red = a.getResources().getColor(R.color.red);
        // The list was opened from 二七广场 while the line lists 二七广场站, and this row is still expected
        // in red, so the mark does not need an exact name match.
        assertEquals(red, row(list, 1).getCurrentTextColor());
        assertNotEquals(red, row(list, 0).getCurrentTextColor());

        a.findViewById(R.id.layoutExchange).performClick();
        // Exchange is expected to flip both the end-to-end text and the station order.
        assertEquals("东站->火车站", ends.getText().toString());
        assertEquals("东站", row(list, 0).getText().toString());
    }
}
