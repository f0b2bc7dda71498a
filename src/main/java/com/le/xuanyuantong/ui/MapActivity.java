/*
 * Lets the user pick one point on an AMap 2D map for a route field. The map opens at sourceLatLng,
 * or else at the last fix in LocationService.mapLocation, and that opening point already counts as
 * a pick. Each tap replaces the single marker and the label. On confirm, the point is written to
 * the RoutePlanActivity static field chosen by the "from" extra, and its label is posted on
 * EventBus.
 */
package com.le.xuanyuantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.Traffic.RoutePlanActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks a point on the map for the route field being edited (the search screen's request code
 * under "from"): a tap marks the point, "确定" stores it as the start, end or my-address point and
 * hands its name back like a search pick does.
 */
public class MapActivity extends BaseActivity implements AMap.OnMapClickListener, View.OnClickListener {
    /**
     * The point already chosen for this field; the map opens there.
     */
    public static LatLng sourceLatLng;

    private MapView mapView;
    private AMap aMap;
    private Marker marker;
    /**
     * selectedLatLng is null until a tap or an opening point. Confirm refuses while it is null.
     */
    private LatLng selectedLatLng;
    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView needs the saved state here before getMap. The overrides below pass the rest
        // of the activity lifecycle on to it.
        mapView.onCreate(savedInstanceState);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ((TextView) findViewById(R.id.tv_title)).setText("在地图上选择");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        LatLng start = sourceLatLng;
        // sourceLatLng takes precedence over the location fix. With neither, the map opens at its
        // default view with no marker.
        if (start == null && LocationService.mapLocation != null) {
            start = new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude());
        }
        if (start != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 16));
            // Calling onMapClick places the marker and the label as a tap would, so confirm works
            // without any tap.
            onMapClick(start);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        selectedLatLng = latLng;
        // Only one marker is kept; the previous one is removed before the new one is added.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(new MarkerOptions().position(latLng));
        tvAddress.setText(getPointName());
    }

    private String getPointName() {
        // The label gives five decimals. Example: latitude 34.7466 and longitude 113.62538 give
        // "地图选点(34.74660,113.62538)".
        return String.format("地图选点(%.5f,%.5f)", selectedLatLng.latitude, selectedLatLng.longitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                if (selectedLatLng == null) {
                    showShortToast("请在地图上点选位置");
                    return;
                }
                // A missing extra reads as 0.
                int type = getIntent().getIntExtra("from", 0);
                if (type == RoutePlanActivity.REQUEST_FROM_LOCATION_CODE) {
                    RoutePlanActivity.fromLatLng = selectedLatLng;
                } else if (type == RoutePlanActivity.REQUEST_TO_LOCATION_CODE) {
                    RoutePlanActivity.toLatLng = selectedLatLng;
                } else {
                    RoutePlanActivity.myAddressLatLng = selectedLatLng;
                }
                // The name is posted as a plain String event. MainActivity's String subscriber
                // also receives it and ignores it, because it is not "token failure".
                EventBus.getDefault().post(getPointName());
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
