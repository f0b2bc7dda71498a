/*
 * Walks the subway screens: the line list must show at least one line whose name contains 号线.
 * Tapping the first station of the first line must open the entrance screen for that station. That
 * screen is built from the intent the line screen started and must list four entrances, the first
 * named after the station plus 站A口. Both lists are filled after setup, so the test waits for each
 * adapter before reading it.
 */
package com.le.xuanyuantong.ui.Subway;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubwayActivityTest extends TestBase {

    @Test
    public void linesAndEntrancesShowWhatServerHolds() throws Exception {
        SubwayActivity a = Robolectric.setupActivity(SubwayActivity.class);
        final ExpandableListView lines = (ExpandableListView) a.findViewById(R.id.lv_expand_listview);
        waitFor(() -> lines.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = lines.getExpandableListAdapter();
        assertTrue(adapter.getGroupCount() > 0);
        TextView line = (TextView) adapter.getGroupView(0, false, null, lines).findViewById(R.id.tv_name);
        assertTrue(line.getText().toString(), line.getText().toString().contains("号线"));

        // a station row opens its entrances
        adapter.getChildView(0, 0, false, null, lines).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The station name travels in the "stationName" extra and is reused to build the expected
        // entrance name.
        String station = next.getStringExtra("stationName");
        SubwayEntranceActivity e = Robolectric.buildActivity(SubwayEntranceActivity.class, next).setup().get();
        final ListView entrances = (ListView) e.findViewById(R.id.lv_bus_info);
        waitFor(() -> entrances.getAdapter() != null);
        assertEquals(4, entrances.getAdapter().getCount());
        TextView name = (TextView) entrances.getAdapter().getView(0, null, entrances).findViewById(R.id.tv_entrance_name);
        assertEquals(station + "站A口", name.getText().toString());
    }
}
