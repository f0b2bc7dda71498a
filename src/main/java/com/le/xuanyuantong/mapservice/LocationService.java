/*
 * Wraps the AMap location client and search services to find the device's position and nearby bus
 * stops. startLocation keeps one static LocationService, replacing any earlier one. Its listener
 * stores each fix in static fields and posts it to the default EventBus. rimBusStation also posts
 * its results to EventBus, while poiBus and searchLine hand results to a listener the caller
 * supplies, asynchronously.
 */
package com.le.xuanyuantong.mapservice;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 地图定位
 */
public class LocationService {
    public static String city = "正在定位";

    public AMapLocationClient client = null;
    public AMapLocationClientOption mOption = null;
    private static LocationService locationService;
    public static AMapLocation mapLocation;
    /**
     * Assigned only in the startLocation callback, where it becomes true on every fix regardless
     * of the location's error code.
     */
    public static boolean isSuccess;
    /**
     * 定位服务
     *
     * @param locationContext
     */
    public LocationService(Context locationContext) {
        client = new AMapLocationClient(locationContext);
        client.setLocationOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(AMapLocationListener listener) {
        // This local variable shadows the static isSuccess. A null listener returns false and
        // leaves any earlier listener on the client in place.
        boolean isSuccess = false;
        if (listener != null) {
            client.setLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 设置定位参数
     */
    public AMapLocationClientOption getDefaultLocationClientOption() {
        // Built lazily once per instance and then reused, so later calls return the same object
        // and any edits to it carry over.
        if (mOption == null) {
            mOption = new AMapLocationClientOption();
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度
            // Single-shot mode: each start yields one location result rather than continuous
            // updates.
            mOption.setOnceLocation(true);
            mOption.setOnceLocationLatest(true);
            mOption.setNeedAddress(true);
            mOption.setHttpTimeOut(5000);   //设置网络请求超时时间
        }
        return mOption;
    }

    /**
     * 开始定位
     */
    public void start() {
        if (client != null && !client.isStarted()) {
            client.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (client != null && client.isStarted()) {
            client.stopLocation();
        }
    }

    public static void startLocation(Context context) {
        // Each call stops and destroys the previous instance, then replaces it.
        if (locationService != null) {
            locationService.stop();
            locationService.client.onDestroy();
        }
        locationService = new LocationService(context);
        // Each callback overwrites the static fields and posts the AMapLocation itself, so
        // EventBus subscribers to that type receive every fix, including failed ones.
        locationService.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                mapLocation = amapLocation;
                isSuccess = true;
                EventBus.getDefault().post(amapLocation);
            }
        });
        locationService.start();
    }

    public static void stopLocation(Context context) {
        // Only stops the client; the client is destroyed later, when startLocation replaces this
        // instance.
        if (locationService != null) {
            locationService.stop();
        }
    }

    /**
     * 周边公交站
     */
    public static void rimBusStation(Context context, final AMapLocation aMapLocation, int currentPage) {
        // A missing or failed fix still posts an empty list, so subscribers waiting for results
        // get an answer instead of silence.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            EventBus.getDefault().post(new ArrayList<PoiItem>());
            return;
        }
        String query = "公交站";// 查询关键字
        String ct = "";
        String cityCode = aMapLocation.getCityCode();// 精确到市
        PoiSearch.Query currentQuery = new PoiSearch.Query(query, ct, cityCode);
        PoiSearch poiSearch = new PoiSearch(context, currentQuery);
        // Returns at most 20 items per page, and currentPage selects which page, so callers page
        // through results by calling again with a new number.
        currentQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        currentQuery.setPageNum(currentPage);

        LatLonPoint poi = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Limits results to a 1000-meter radius around the fix's latitude and longitude.
        poiSearch.setBound(new PoiSearch.SearchBound(poi, 1000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                ArrayList<PoiItem> mPoiSearchResult = new ArrayList<>();
                // Any non-success code posts the empty list created above, so subscribers cannot
                // tell a failed search from one that found no stops.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    mPoiSearchResult = poiResult.getPois();
                }
                EventBus.getDefault().post(mPoiSearchResult);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();// 异步查询
    }

    /**
     * 按关键字搜索所在城市的公交站
     */
    public static void poiBus(Context context, final AMapLocation aMapLocation, String keyword, BusStationSearch.OnBusStationSearchListener onBusStationSearchListener) {
        // Unlike rimBusStation, an invalid location returns without calling the listener, so the
        // caller gets no callback at all.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        BusStationQuery busStationQuery = new BusStationQuery(keyword,
                aMapLocation.getCityCode());
        BusStationSearch busStationSearch = new BusStationSearch(context,
                busStationQuery);
        busStationSearch.setOnBusStationSearchListener(onBusStationSearchListener);
        busStationSearch.searchBusStationAsyn();
    }

    /**
     * 按线路id搜索公交线路
     */
    public static void searchLine(Context context, String lineID, String cityCode, BusLineSearch.OnBusLineSearchListener onBusLineSearchListener) {
        // 第一个参数表示公交线路id，第二个参数表示公交线路查询，第三个参数表示所在城市名或者城市区号
        BusLineQuery lineQuery = new BusLineQuery(lineID, BusLineQuery.SearchType.BY_LINE_ID, cityCode);
        // Asks for the first page (0) with up to 50 lines; lineID and cityCode go to AMap without
        // checks.
        lineQuery.setPageSize(50);
        lineQuery.setPageNumber(0);
        BusLineSearch lineSearch = new BusLineSearch(context, lineQuery);
        lineSearch.setOnBusLineSearchListener(onBusLineSearchListener);
        lineSearch.searchBusLineAsyn();// 异步查询公交线路
    }
}
