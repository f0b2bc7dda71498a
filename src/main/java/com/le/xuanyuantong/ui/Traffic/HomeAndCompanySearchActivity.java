/*
 * Plans bus routes from the device's last located position to a home or company point passed in
 * the launching intent, and lists the routes found. onCreate binds views, then initData reads the
 * destination text and the coordinates selected by the type extra. It builds the start and end
 * points, picks a city and starts an asynchronous bus search. The result arrives in
 * onBusRouteSearched, which closes the progress dialog and either fills the list through
 * BusResultListAdapter or shows a toast explaining why nothing is listed. The map, marker and
 * info-window callbacks and the drive, walk and ride callbacks do nothing. A single spinner dialog
 * is reused across searches.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.BusResultListAdapter;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.Home.HomeFragment;
import com.le.xuanyuantong.util.ToastUtil;

/**
 * 跳转回家和去公司的公交查询页面
 */

public class HomeAndCompanySearchActivity extends AppCompatActivity implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        RouteSearch.OnRouteSearchListener {

    /**
     * Created in initData only once a location exists. searchRouteResult is called only after this
     * is set.
     */
    private RouteSearch mRouteSearch;
    private BusRouteResult mBusRouteResult; // 公交模式查询结果
    private Double longitude, latitude;
    private LatLonPoint startPoint, endPoint;
    private String currentCity;

    private Context mContext;
    ListView mBusResultList;

    ImageView ivBack;
    TextView tvSearch;
    EditText etDestination;
    EditText etMyLocation;
    LinearLayout llEmpty;

    private ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_and_company_search);
        ButterKnife.bind(this);
        initData();
        // initEvent runs even when initData returns early, so the back icon works with no intent
        // or no location.
        initEvent();
    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
        mContext = this;
        // 获取传递的参数
        Intent intent = getIntent();
        // With no intent, no destination text is shown and no search starts.
        if (intent == null) {
            return;
        }
        String address = intent.getStringExtra("address");
        etDestination.setText(address);
        String flag = intent.getStringExtra("type");
        // The type extra chooses which pair of coordinate keys is read, and a missing key reads as
        // 0.
        if (TrafficMainFragment.HOME.equals(flag)) {
            latitude = intent.getDoubleExtra("latitudeHome", 0);
            longitude = intent.getDoubleExtra("longitudeHome", 0);
        }
        if (TrafficMainFragment.COMPANY.equals(flag)) {
            latitude = intent.getDoubleExtra("latitudeCompany", 0);
            longitude = intent.getDoubleExtra("longitudeCompany", 0);
        }
        // The start point comes from the static last location held by LocationService. Without
        // one, the toast appears and no search starts, though the destination text is already set.
        if (LocationService.mapLocation == null) {
            ToastUtil.show(mContext, "请先进行定位");
            return;
        }
        // Shows the location's AOI name in parentheses after the fixed label.
        etMyLocation.setText("我的位置(" + LocationService.mapLocation.getAoiName() + ")");
        startPoint = new LatLonPoint(
                LocationService.mapLocation.getLatitude(),
                LocationService.mapLocation.getLongitude());
        endPoint = new LatLonPoint(latitude, longitude);
        currentCity = HomeFragment.city;
        // While HomeFragment.city still holds the locating text, the query falls back to the fixed
        // city, so the search always gets a city name.
        if ("正在定位".equals(currentCity)) {
            currentCity = "郑州市";
        }
        // The listener is registered before the search starts, so the asynchronous result reaches
        // onBusRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        searchRouteResult(startPoint, endPoint, currentCity);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint, String currentCity) {
        // The checks run in order: missing start, missing end, then equal points. Each shows a
        // toast and returns before the dialog opens, so no dialog is left waiting for a callback.
        if (startPoint == null) {
            ToastUtil.show(mContext, "定位中，稍后再试...");
            return;
        }
        if (endPoint == null) {
            ToastUtil.show(mContext, "终点未设置");
            return;
        }
        if (startPoint.equals(endPoint)) {
            ToastUtil.show(mContext, "起点不能为终点");
            return;
        }
        showProgressDialog();
        //利用RouteSearch的calculateBusRouteAsyn()方法异步的执行公交路径搜索
        // 参数依次为：路径规划的起点和终点、公交查询模式、公交查询城市、是否计算夜班车（1表示计算）
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(
                fromAndTo, RouteSearch.BUS_DEFAULT, currentCity, 1);
        mRouteSearch.calculateBusRouteAsyn(busQuery);
    }

    //路线规划回调接口
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        // The dialog is dismissed before any branch, so it closes on success, on an empty result
        // and on an error code alike.
        dissmissProgressDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (busRouteResult != null && busRouteResult.getPaths() != null) {
                // A successful search with zero paths is reported as start and end being too
                // close, with a suggestion to walk.
                if (busRouteResult.getPaths().size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                    mBusResultList.setVisibility(View.VISIBLE);
                    // The result is kept in the field so it outlives this callback, and the
                    // adapter receives the same object.
                    mBusRouteResult = busRouteResult;
                    BusResultListAdapter mBusResultListAdapter = new BusResultListAdapter(this, mBusRouteResult);
                    mBusResultList.setAdapter(mBusResultListAdapter);
                } else {
                    Toast.makeText(mContext, "起点和终点位置相近，请采用步行方式", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.show(mContext, R.string.no_result);
            }
        } else {
            // Codes other than success go to ToastUtil.showerror with the application context.
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // The dialog is created once, then its settings are reapplied and it is shown again on
        // each search.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Because the dialog is cancelable, back closes the spinner without stopping the search,
        // and the later callback still runs.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        // The null check lets this run even if no search ever created the dialog.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


}
