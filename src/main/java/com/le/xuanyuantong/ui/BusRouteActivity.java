/*
 * Reads two named points from its intent and posts a hand-typed search to EventBus as route
 * history. It then asks AMap for bus routes in the current city and lists the plans. AMap answers
 * asynchronously through onBusRouteSearched, which closes the loading dialog and either fills the
 * list or shows a toast.
 */
package com.le.xuanyuantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.BusResultListAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.bean.RouteHistoryBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Bus route plans between two points. Opened with the extras "from"/"to" (names),
 * "fromLatLng"/"toLatLng" and "searchRouteType"; a search typed in by hand (type 30) is handed to
 * the traffic tab's route history as a RouteHistoryBean.
 */
public class BusRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener {
    /**
     * Default for the searchRouteType extra, so an intent without that extra is treated as typed
     * in and saved to history.
     */
    public static final int SEARCH_ROUTE_NORMAL_TYPE = 30;

    private TextView tvTitle;
    private ListView lvBusResult;
    private LinearLayout llEmpty;
    RouteSearch.BusRouteQuery busQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvBusResult = (ListView) findViewById(R.id.lvBusResult);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        findViewById(R.id.tv_back).setOnClickListener(this);

        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        String to = intent.getStringExtra("to");
        LatLng fromLatLng = intent.getParcelableExtra("fromLatLng");
        LatLng toLatLng = intent.getParcelableExtra("toLatLng");
        // The title is set before the coordinate check, so it shows even when the screen stops
        // early. A missing name shows as "null".
        tvTitle.setText(from + " → " + to);
        // Without both coordinates no query can be built, so the screen stays open without
        // searching.
        if (fromLatLng == null || toLatLng == null) {
            showShortToast("起点或终点未找到");
            return;
        }
        if (intent.getIntExtra("searchRouteType", SEARCH_ROUTE_NORMAL_TYPE) == SEARCH_ROUTE_NORMAL_TYPE) {
            RouteHistoryBean history = new RouteHistoryBean();
            history.setType(15);
            history.setStartName(from);
            // Coordinates are stored as "lat,lng" text; for example, 34.75 and 113.62 become
            // "34.75,113.62".
            history.setStartLatLng(fromLatLng.latitude + "," + fromLatLng.longitude);
            history.setEndName(to);
            history.setEndLatLng(toLatLng.latitude + "," + toLatLng.longitude);
            // History is posted before the search, so the entry is kept even if the search later
            // fails or finds nothing.
            EventBus.getDefault().post(history);
        }
        // Without a location fix the search city falls back to 郑州市, as on the other screens.
        String city = "郑州市";
        // Uses the last fix only when it exists and reports error code 0; otherwise the default
        // city stays.
        if (LocationService.mapLocation != null && LocationService.mapLocation.getErrorCode() == 0) {
            city = LocationService.mapLocation.getCity();
        }
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(fromLatLng.latitude, fromLatLng.longitude),
                new LatLonPoint(toLatLng.latitude, toLatLng.longitude));
        busQuery = new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BUS_DEFAULT, city, 1);
        // This dialog is closed only in onBusRouteSearched, so that callback must run for every
        // request, whether it succeeds or fails.
        showLodingDialog();
        routeSearch.calculateBusRouteAsyn(busQuery);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        closeLodingDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // A success code is not enough on its own: a null result, a null path list or an empty
            // one all get the no-result toast and leave the list untouched.
            if (busRouteResult != null && busRouteResult.getPaths() != null && busRouteResult.getPaths().size() > 0) {
                llEmpty.setVisibility(View.GONE);
                lvBusResult.setVisibility(View.VISIBLE);
                lvBusResult.setAdapter(new BusResultListAdapter(this, busRouteResult));
            } else {
                ToastUtil.show(context, R.string.no_result);
            }
        } else {
            // Any code other than success is passed as-is to ToastUtil.showerror.
            ToastUtil.showerror(getApplicationContext(), errorCode);
        }
    }

    /**
     * Required by OnRouteSearchListener; only bus routes are requested here, so this and the other
     * two callbacks stay empty.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
