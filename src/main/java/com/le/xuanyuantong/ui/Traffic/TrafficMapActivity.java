/*
 * Shows an AMap 2D map centred on the last fix held in LocationService, with a marker for the
 * user's own position. It then starts a nearby bus-station search, whose result list arrives later
 * through onStationSearch and is drawn as titled markers. The MapView is driven by hand: each
 * lifecycle callback forwards to the MapView method of the same name. The map object taken in
 * onCreate is the one the search callback draws on.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.mapservice.LocationService;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The map around the last location fix with the bus stations within 1 km marked
 * (LocationService.rimBusStation; BaseActivity registers this screen on EventBus).
 */
public class TrafficMapActivity extends BaseActivity implements View.OnClickListener {
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_map);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is called, which is why
        // aMap is only read a few lines below.
        mapView.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("周边公交站");
        findViewById(R.id.tv_back).setOnClickListener(this);
        aMap = mapView.getMap();
        // An error code of 0 marks a usable fix. Without one, the camera stays where the SDK puts
        // it and no own-position marker is drawn.
        if (LocationService.mapLocation != null && LocationService.mapLocation.getErrorCode() == 0) {
            LatLng here = new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 16));
            aMap.addMarker(new MarkerOptions().position(here)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)));
        }
        // Runs even when the block above was skipped, so station markers may appear without the
        // own-position marker.
        LocationService.rimBusStation(this, LocationService.mapLocation, 0);
    }

    /**
     * Receives the search result by its type, List<PoiItem>. Each station becomes one marker whose
     * info window shows its title and snippet.
     */
    @Subscribe
    public void onStationSearch(List<PoiItem> items) {
        if (items.isEmpty()) {
            showShortToast("附近没有找到公交站");
            return;
        }
        for (PoiItem station : items) {
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(station.getLatLonPoint().getLatitude(), station.getLatLonPoint().getLongitude()))
                    .title(station.getTitle())
                    .snippet(station.getSnippet()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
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
