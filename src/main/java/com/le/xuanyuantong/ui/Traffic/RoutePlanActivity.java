/*
 * Lets the user choose a start and a destination and launch a bus route search, over a map that
 * shows the device location and nearby stations. Tapping a location field opens a search screen
 * for that field. The chosen name comes back through an event-bus subscriber into whichever field
 * was tapped last. The map uses this class as its location source: activate starts a high-accuracy
 * location client, and each good fix moves the location dot, reapplies the user's zoom and calls
 * LocationService.rimBusStation. A PoiItem list received by onStationSearch is redrawn as markers,
 * and tapping a marker's info window opens that station's bus list.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.BusRouteActivity;
import com.le.xuanyuantong.ui.SearchRouteActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RoutePlanActivity extends BaseActivity implements AMapLocationListener, LocationSource,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {
    /**
     * Set by the generated binder during ButterKnife.bind in onCreate and nulled by unbind in
     * onDestroy, so they are only usable in between.
     */
    EditText edtFromLocation;
    EditText edtToLocation;
    Button btnSearchRoute;
    MapView mapView;
    TextView title;

    /**
     * FROM_KEY has two uses: startSearchLocationActivity stores the int request code under it,
     * while the route search stores the start text under it.
     */
    public static final String FROM_KEY = "from";
    public static final String TO_KEY = "to";
    public static final String FROM_LATLNG_KEY = "fromLatLng";
    public static final String TO_LATLNG_KEY = "toLatLng";
    /**
     * A field whose text contains this marker gets its coordinate from LocationService.mapLocation
     * at search time instead of from fromLatLng or toLatLng.
     */
    public static final String MY_LOCATION = "我的位置";
    public static final int REQUEST_MY_ADDRESS_ADD_LOCATION_CODE = 4000;
    public static final int REQUEST_MY_ADDRESS_EDIT_LOCATION_CODE = 5000;
    public static final String SEARCH_ROUTE_TYPE = "searchRouteType";
    public static final int SEARCH_ROUTE_NORMAL_TYPE = 30;
    public static final int SEARCH_ROUTE_MY_ADDRESS_TYPE = 31;
    public static final int SEARCH_ROUTE_HISTORY_TYPE = 32;

    /**
     * These are passed as startActivityForResult request codes and stored in operatingLocationType
     * to record which field is being edited.
     */
    public static final int REQUEST_FROM_LOCATION_CODE = 1000;
    public static final int REQUEST_TO_LOCATION_CODE = 2000;
    public static final int REQUEST_TO_MAP_LOCATION_CODE = 3000;
    public static final String LOCATION_NAME_KEY = "locationName";
    public static final String LOCATION_LATLNG_KEY = "locationLatLng";


    /**
     * Static, so the coordinates outlive this activity instance; they are sent back to the search
     * screen as the field's previous point and sent as extras to the route search.
     */
    public static LatLng fromLatLng;
    public static LatLng toLatLng;
    public static LatLng myAddressLatLng;
    /**
     * Static and exposed through getOperatingLocationType; it stays 0 until a location field has
     * been tapped.
     */
    private static int operatingLocationType;
    private static boolean operatingFromLocation = true;
    /**
     * The field that the next selected location will fill; onClick resets it to null before every
     * dispatch, so a selection arriving after any other click is ignored.
     */
    private EditText edtCurrentOperatedLocation;

    private AMap aMap;
    /**
     * Alpha comes first: the ring is 180 of 255 opaque, while the fill is 10 of 255 and so nearly
     * transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);


    private List<PoiItem> poiItemList = new ArrayList<>();
    /**
     * Holds the markers from the last onStationSearch call so the next call can take them off the
     * map.
     */
    private List<Marker> stationMarkers = new ArrayList<>();

    private MarkerOptions markerOption;
    /**
     * Starts at 16 and then follows the camera through onCameraChangeFinish.
     */
    private float mapZoom = 16.0f;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bind must come before initData, which writes title, and before initAMap,
        // which uses mapView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        ButterKnife.bind(this);
        initData();
        initView();
        initAMap(savedInstanceState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client on every pause; only a later activate call builds
        // a new one.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Runs after mapView.onDestroy, which still needs the bound field.
        ButterKnife.unbind(this);
    }

    private void initView() {

    }

    private void initData() {
        title.setText("线路规划");
    }

    /**
     * 设置一些amap的属性
     */
    private void initAMap(Bundle savedInstanceState) {
        // mapView.onCreate must receive the saved state before getMap is called.
        mapView.onCreate(savedInstanceState);
        // The null check means setUpMap runs at most once per instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        // With this class as the location source and the location layer enabled, the map calls
        // activate and deactivate on it.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnCameraChangeListener(this);
        aMap.setOnInfoWindowClickListener(this);
        setupLocationStyle();
    }

    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private boolean checkSearchRouteDataValid() {
        // The start is checked before the destination, so only the first empty field is reported;
        // text made only of spaces counts as filled.
        if (TextUtils.isEmpty(edtFromLocation.getText())) {
            showShortToast("起点不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(edtToLocation.getText())) {
            showShortToast("终点不能为空！");
            return false;
        }
        return true;
    }

    /**
     * 查询周边站点
     *
     * @param items
     */
    @Subscribe
    public void onStationSearch(List<PoiItem> items) {
        // Old markers are removed first, so each event replaces the drawn set; an empty list just
        // clears the map.
        for (Marker old : stationMarkers) {
            old.remove();
        }
        stationMarkers.clear();
        poiItemList.clear();
        poiItemList.addAll(items);
        if (poiItemList != null && poiItemList.size() > 0) {
            for (PoiItem station : items) {
                // Hue 210 tints the default pin blue; setObject below attaches the PoiItem that
                // onInfoWindowClick reads back.
                markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.defaultMarker(210.0f))
                        .position(new LatLng(station.getLatLonPoint().getLatitude(), station.getLatLonPoint().getLongitude()))
                        .title(station.getTitle())
                        .snippet(station.getSnippet())
                        .draggable(true);
                Log.d("test", "marker1 " + station.getAdCode());
                Log.d("test", "marker2 " + station.getAdName());
                Log.d("test", "marker3 " + station.getBusinessArea());
                Log.d("test", "marker4 " + station.getIndoorData());
                Log.d("test", "marker5 " + station.getSnippet());
                Log.d("test", "marker6 " + station.getTypeCode());
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(station);
                stationMarkers.add(marker);
            }
        }
    }

    /**
     * 定位
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate are dropped because mListener is null then; error
        // code 0 means success.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);
                Log.d("test", "onLocationChanged " + mapZoom);
                // Reapplying mapZoom keeps the zoom the user last left rather than letting each
                // fix reset it.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoom));
                // Passes LocationService.mapLocation, not the fix just received.
                LocationService.rimBusStation(this, LocationService.mapLocation, 0);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mapZoom = cameraPosition.zoom;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is only created when none exists,
        // so repeated activation runs one client.
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the reference lets the next activate create a fresh client.
        mLocationClient = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning true consumes the tap after showing the info window.
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent = new Intent(this, BusListActivity.class);
        // onStationSearch sets each station marker's object to its PoiItem, which is passed on
        // whole to the bus list.
        intent.putExtra("PoiItem", (PoiItem) marker.getObject());
        startActivity(intent);
    }

    public void onClick(View v) {
        edtCurrentOperatedLocation = null;
        switch (v.getId()) {
            case R.id.edtFromLocation:
                operatingFromLocation = true;
                edtCurrentOperatedLocation = edtFromLocation;
                operatingLocationType = REQUEST_FROM_LOCATION_CODE;
                // Sends the trimmed field text and the field's last coordinate, with the request
                // code identifying which field the search is for.
                startSearchLocationActivity(REQUEST_FROM_LOCATION_CODE, edtCurrentOperatedLocation.getText().toString().trim(), fromLatLng);
                break;
            case R.id.edtToLocation:
                operatingFromLocation = false;
                edtCurrentOperatedLocation = edtToLocation;
                operatingLocationType = REQUEST_TO_LOCATION_CODE;
                startSearchLocationActivity(REQUEST_TO_LOCATION_CODE, edtCurrentOperatedLocation.getText().toString().trim(), toLatLng);
                break;
            case R.id.btn_SearchRoute:
                if (checkSearchRouteDataValid()) {
                    // contains, not equals, so the marker text inside a longer string also
                    // matches. Without a known mapLocation, the stored fromLatLng is sent
                    // unchanged.
                    if (edtFromLocation.getText().toString().contains(MY_LOCATION) && LocationService.mapLocation != null) {
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude()));
                        // The raw location is treated as GPS coordinates and converted into the
                        // map's coordinate system before being sent.
                        fromLatLng = converter.convert();
                    }
                    if (edtToLocation.getText().toString().contains(MY_LOCATION) && LocationService.mapLocation != null) {
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude()));
                        toLatLng = converter.convert();
                    }
                    Intent intent = new Intent(this, BusRouteActivity.class);
                    intent.putExtra(FROM_KEY, edtFromLocation.getText().toString());
                    intent.putExtra(TO_KEY, edtToLocation.getText().toString());
                    intent.putExtra(FROM_LATLNG_KEY, fromLatLng);
                    intent.putExtra(TO_LATLNG_KEY, toLatLng);
                    intent.putExtra(SEARCH_ROUTE_TYPE, SEARCH_ROUTE_NORMAL_TYPE);
                    // CLEAR_TOP reuses an existing route screen in the task instead of stacking
                    // another on top of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.llMap:
                Intent intent = new Intent(context, TrafficMapActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    private void startSearchLocationActivity(int locationType, String locationName, LatLng latLng) {
        Intent intent = new Intent(this, SearchRouteActivity.class);
        // The request code is also put under FROM_KEY so the search screen can tell which field it
        // is filling.
        intent.putExtra(FROM_KEY, locationType);
        intent.putExtra(LOCATION_NAME_KEY, locationName);
        intent.putExtra(LOCATION_LATLNG_KEY, latLng);
        startActivityForResult(intent, locationType);
    }

    @Subscribe
    public void receiveSelectLocation(String selectedLocation) {
        // Empty selections are ignored, as is any selection when no field is pending.
        if (!TextUtils.isEmpty(selectedLocation) && edtCurrentOperatedLocation != null) {
            edtCurrentOperatedLocation.setText(selectedLocation);
            // Only one field may hold the marker text: if From already reads 我的位置 and the user
            // picks it for To, From is cleared, and the reverse.
            if (MY_LOCATION.equals(selectedLocation)) {
                if (edtToLocation == edtCurrentOperatedLocation) {
                    if (MY_LOCATION.equals(edtFromLocation.getText().toString().trim())) {
                        edtFromLocation.setText("");
                    }
                }
                if (edtFromLocation == edtCurrentOperatedLocation) {
                    if (MY_LOCATION.equals(edtToLocation.getText().toString().trim())) {
                        edtToLocation.setText("");
                    }
                }
            }
        }
    }

    public static int getOperatingLocationType() {
        return operatingLocationType;
    }


}
