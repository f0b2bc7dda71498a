package com.le.xuanyuantong.ui.Traffic;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.amap.api.maps2d.model.LatLng;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class TrafficFragmentTest extends TestBase {

    private ActivityController<FragmentActivity> controller;

    private FragmentActivity host() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = controller.get();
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
        TrafficFragment.fromLatLng = station;
        TrafficFragment.toLatLng = east;
        a.findViewById(R.id.btnSwitchLocation).performClick();
        assertEquals("郑州东站", from.getText().toString());
        assertEquals("郑州火车站", to.getText().toString());
        assertSame(east, TrafficFragment.fromLatLng);
        assertSame(station, TrafficFragment.toLatLng);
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
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
