/*
 * Checks marking a bus line as favourite from a station's line list and undoing it. Each open()
 * builds a fresh BusListActivity for the same one-line station, so a later screen learns of the
 * favourite only through StoreFavoriteLine. The star view's tag serves as the favourite mark: it
 * is set once the line is stored and null once the line is removed.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.util.StoreFavoriteLine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BusListActivityTest extends TestBase {

    private BusListActivity open() {
        BusLineItem line = new BusLineItem();
        line.setBusLineId("410100011");
        line.setBusLineName("1路(火车站--东站)");
        BusStationItem station = new BusStationItem();
        station.setBusStationName("火车站");
        station.setCityCode("0371");
        station.setBusLineItems(Collections.singletonList(line));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusListActivity.class);
        intent.putExtra("BusStationItem", station);
        return Robolectric.buildActivity(BusListActivity.class, intent).setup().get();
    }

    private View star(BusListActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lvBusResult);
        // getView with a null convertView inflates a new row, so the star comes from a fresh view
        // bound to position 0, not from the one on screen.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.img_type);
    }

    @Test
    public void favouriteLineKeptAndUnmarkingRemovesIt() {
        BusListActivity a = open();
        star(a).performClick();
        assertEquals("410100011", StoreFavoriteLine.getInstance().getFavouriteLineList(a).get(0).getBusLineId());

        // a later list of the same station shows the line as favourite
        View again = star(open());
        assertNotNull(again.getTag());
        // On a line already marked, the star opens a dialog instead of toggling, and the dialog's
        // unfavourite entry removes the line from the store.
        again.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.layout_unfavourite).performClick();
        assertEquals(0, StoreFavoriteLine.getInstance().getFavouriteLineList(a).size());
        assertNull(star(open()).getTag());
    }
}
