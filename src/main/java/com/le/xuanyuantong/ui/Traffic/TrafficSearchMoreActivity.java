/*
 * Runs a transit keyword search screen against the AMap search services. The key and a search kind
 * arrive in the launching intent. Each non-empty change to the text field clears the result list
 * and starts one asynchronous query for bus lines, bus stations or places in the current city. The
 * matching listener callback checks that the result belongs to the latest query, appends a header
 * row and one row per hit to the shared list behind the adapter, then refreshes it. Tapping a row
 * uses the row's type code to open a station's bus list, a line's detail, or a bus route from the
 * device location to the chosen place.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.TrafficSearchAdapter;
import com.le.xuanyuantong.bean.TrafficSearchBaseBean;
import com.le.xuanyuantong.bean.TrafficSearchLineBean;
import com.le.xuanyuantong.bean.TrafficSearchPoiBean;
import com.le.xuanyuantong.bean.TrafficSearchStationBean;
import com.le.xuanyuantong.bean.TrafficSearchTitleBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.BusRouteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for all three search kinds, so each result arrives on this
 * instance's matching callback.
 */
public class TrafficSearchMoreActivity extends AppCompatActivity
        implements BusLineSearch.OnBusLineSearchListener, BusStationSearch.OnBusStationSearchListener, PoiSearch.OnPoiSearchListener {
    ImageView imgBack;
    EditText edtKey;
    ImageView imgClear;
    LinearLayout layoutTitle;

    ListView listResult;
    LinearLayout layoutEmpty;
    /**
     * Used as the start name when a route is opened from the current location.
     */
    private static final String MY_LOCATION = "我的位置";

    LinearLayout layoutResult;

    /**
     * Backs the adapter. It is cleared before each search and filled only by the add methods, so
     * its positions match the list rows read in the item click handler.
     */
    private List<TrafficSearchBaseBean> searchResultList;
    private Context mContext;

    private String searchKey;
    /**
     * Chooses the search in startSearch: 42 searches stations, 52 searches places, and any other
     * value, including the default 32, searches bus lines.
     */
    private int searchType;

    private BusLineQuery busLineQuery;
    private BusLineSearch busLineSearch;

    private BusStationQuery busStationQuery;
    private BusStationSearch busStationSearch;

    /**
     * Set once in initData from the last known location, or else to the fixed fallback code, and
     * passed as the city of the line and station queries; city holds the same value for the place
     * search.
     */
    private String cityCode;
    private TrafficSearchAdapter trafficSearchAdapter;
    private String city;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiSearchQuery;
    private PoiResult poiResult;
    private ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_search_more);
        ButterKnife.bind(this);
        mContext = getApplicationContext();
        initData();
        initView();
    }

    /**
     * Must run before initView, because initView hands the adapter to the list and puts searchKey
     * into the text field.
     */
    private void initData() {
        searchType = 32;
        searchResultList = new ArrayList<TrafficSearchBaseBean>();
        trafficSearchAdapter = new TrafficSearchAdapter(TrafficSearchMoreActivity.this, searchResultList);
        // LocationService.mapLocation is a shared static fix that may not exist yet, so a fixed
        // code is used instead of passing null into the queries.
        if (LocationService.mapLocation != null) {
            cityCode = LocationService.mapLocation.getCityCode();
        } else {
            cityCode = "010";
        }
        city = cityCode;

        // Both extras are optional. Without SearchKey the key stays null and no search starts on
        // opening; without Type the default set above is kept.
        if (getIntent() != null && getIntent().hasExtra("SearchKey")) {
            searchKey = getIntent().getStringExtra("SearchKey");
        }
        if (getIntent() != null && getIntent().hasExtra("Type")) {
            searchType = getIntent().getIntExtra("Type", 32);
        }
    }

    private void initView() {
        // The watcher is attached before setText, so placing the incoming key into the field fires
        // onTextChanged and starts the first search at once. A null or empty key starts nothing.
        edtKey.addTextChangedListener(new SearchKeyWatcher());
        edtKey.setText(searchKey);
        // Puts the cursor after the inserted key; a null key puts it at 0 instead of calling
        // length() on null.
        edtKey.setSelection(searchKey == null ? 0 : searchKey.length());
        listResult.setAdapter(trafficSearchAdapter);
        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows carry codes 30, 40 and 50 and match no branch, so tapping a header
                // does nothing. Each clickable code is created together with its bean class in the
                // add methods, which is what makes the casts in the show methods hold.
                TrafficSearchBaseBean item = searchResultList.get(position);
                // 41: station item, 51: poi item, 31: line item
                if (item.getType() == 41) {
                    showBusList(item);
                } else if (item.getType() == 51) {
                    showRouteList(item);
                } else if (item.getType() == 31) {
                    showBusDetail(item);
                }
            }
        });
        hideKeyboard();
    }

    /**
     * The dialog is built once and reused; each call resets its settings and shows it again. The
     * user can cancel it, which hides it but does not stop the running query.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * Does nothing if no search has shown the dialog yet.
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Clearing the field fires the watcher with empty text, which skips searching. That is why the
     * list is emptied and the adapter refreshed here directly.
     */
    private void resetSearch() {
        edtKey.setText("");
        searchResultList.clear();
        trafficSearchAdapter.notifyDataSetChanged();
    }


    /**
     * Closes the keyboard through edtKey's window token when a search starts or finishes.
     */
    private void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the keyboard from whichever view has focus, unless the window is already set to keep
     * it hidden. With no focused view, nothing happens.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Opens the bus list for the tapped station, passing its BusStationItem in the BusStationItem
     * extra.
     */
    private void showBusList(TrafficSearchBaseBean item) {
        TrafficSearchStationBean station = (TrafficSearchStationBean) item;
        Intent busListIntent = new Intent(TrafficSearchMoreActivity.this, BusListActivity.class);
        busListIntent.putExtra("BusStationItem", station.getBusStationItem());
        startActivity(busListIntent);
    }

    /**
     * The route starts at the last location fix and ends at the place's coordinates. If either is
     * missing, no screen opens and the tap has no visible effect.
     */
    private void showRouteList(TrafficSearchBaseBean item) {
        TrafficSearchPoiBean poi = (TrafficSearchPoiBean) item;
        LatLng fromLatLng = null, toLatLng = null;
        if (poi != null && poi.getPoiItem() != null) {
            LatLonPoint toPoint = poi.getPoiItem().getLatLonPoint();
            toLatLng = new LatLng(toPoint.getLatitude(), toPoint.getLongitude());
        }
        if (LocationService.mapLocation != null) {
            fromLatLng = new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude());
        }
        if (fromLatLng != null && toLatLng != null) {
            Intent intent = new Intent(TrafficSearchMoreActivity.this, BusRouteActivity.class);
            intent.putExtra("from", MY_LOCATION);
            intent.putExtra("to", poi.getPoiItem().getTitle());
            intent.putExtra("fromLatLng", fromLatLng);
            intent.putExtra("toLatLng", toLatLng);
            // The route screen gets names and coordinates for both ends plus a fixed search type
            // of 30. CLEAR_TOP brings back a route screen already in the task by closing the
            // screens above it.
            intent.putExtra("searchRouteType", 30);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Passes the tapped line's BusLineItem to the detail screen in the BusLineItem extra.
     */
    private void showBusDetail(TrafficSearchBaseBean item) {
        TrafficSearchLineBean line = (TrafficSearchLineBean) item;

        Intent intent = new Intent(TrafficSearchMoreActivity.this, BusDetailActivity.class);
        intent.putExtra("BusLineItem", line.getBusLineItem());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * The view binder connects both the back and clear images to this handler. Back closes the
     * screen; clear empties the key and the results.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_clear:
                resetSearch();
                break;
            default:
                break;
        }
    }


    /**
     * Rows are added only for a by-name result equal to the latest busLineQuery. A result for an
     * older key is dropped without a message, and so is an empty page. On failure the raw error
     * code is shown as a toast.
     */
    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rcode) {
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (busLineResult != null && busLineResult.getQuery() != null
                    && busLineResult.getQuery().equals(busLineQuery)) {
                if (busLineResult.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    if (busLineResult.getPageCount() > 0
                            && busLineResult.getBusLines() != null
                            && busLineResult.getBusLines().size() > 0) {
                        List<BusLineItem> busLineItems = busLineResult.getBusLines();
                        addBusLineList(busLineItems);
                    }
                } else if (busLineResult.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {
                }
            }
        } else {
            Toast.makeText(TrafficSearchMoreActivity.this, rcode + "", Toast.LENGTH_SHORT).show();
        }
        // These three steps run for every outcome, so the spinner closes and the list shows
        // whatever rows exist, including none.
        dismissProgressDialog();
        hideSoftKeyBoard(edtKey);
        trafficSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the line search, an empty station result shows a "no result" toast. A result from an
     * older query is skipped silently before any rows are added.
     */
    @Override
    public void onBusStationSearched(BusStationResult result, int rcode) {
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null
                    && !result.getQuery().equals(busStationQuery)) {
                // A result for an older query is ignored.
            } else if (result != null && result.getPageCount() > 0
                    && result.getBusStations() != null
                    && result.getBusStations().size() > 0) {
                // Only the first page of at most 10 stations is read, as the query requested.
                ArrayList<BusStationItem> busStationItems = (ArrayList<BusStationItem>) result
                        .getBusStations();

                if (busStationItems != null && busStationItems.size() > 0) {
                    addBusStationList(busStationItems);
                }
            } else {
                Toast.makeText(TrafficSearchMoreActivity.this, "no result", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TrafficSearchMoreActivity.this, rcode + "", Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();
        hideSoftKeyBoard(edtKey);
        trafficSearchAdapter.notifyDataSetChanged();
    }

    /**
     * A place result is used only when its query equals the latest poiSearchQuery, and only then
     * is it stored in poiResult. If it has no places but suggests other cities, nothing is added
     * and no message appears.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                if (poiResult.getQuery().equals(poiSearchQuery)) {
                    this.poiResult = poiResult;
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        addPoiList(poiItems);
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    } else {
                        Toast.makeText(TrafficSearchMoreActivity.this, "no result", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(TrafficSearchMoreActivity.this, "no result", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(TrafficSearchMoreActivity.this, rCode + "", Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();
        hideSoftKeyBoard(edtKey);
        trafficSearchAdapter.notifyDataSetChanged();
    }

    /**
     * No single-place lookup is started here, so this callback has nothing to handle.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    /**
     * Every edit that leaves non-empty text starts a new search, so typing a word sends one query
     * per keystroke. Only the last query's results pass the equality checks in the callbacks.
     */
    private class SearchKeyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            Log.d("test", "Traffic search onTextChanged: " + s.toString());
            if (s.toString().length() > 0) {
                hideSoftKeyBoard(edtKey);
                showProgressDialog();
                // The list is emptied before the new query is sent, so rows from the previous key
                // disappear even if the new search fails.
                searchResultList.clear();
                trafficSearchAdapter.notifyDataSetChanged();
                // Stored so that startSearch and the query builders read the current text.
                searchKey = s.toString();
                startSearch();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Each call replaces the query field for the chosen kind. The callbacks compare results
     * against that field to reject stale ones.
     */
    private void startSearch() {
        if (searchType == 42) {
            searchBusStation();
        } else if (searchType == 52) {
            searchPoi();
        } else {
            searchBusLine();
        }
    }

    private void searchBusLine() {
        // Asks for the first page (page 0) of at most 10 lines whose name matches the key in
        // cityCode; the answer arrives in onBusLineSearched.
        busLineQuery = new BusLineQuery(searchKey, BusLineQuery.SearchType.BY_LINE_NAME, cityCode);// 第一个参数表示公交线路名，第二个参数表示公交线路查询，第三个参数表示所在城市名或者城市区号
        busLineQuery.setPageSize(10);// 设置每页返回多少条数据
        busLineQuery.setPageNumber(0);// 设置查询页码
        busLineSearch = new BusLineSearch(TrafficSearchMoreActivity.this, busLineQuery);
        busLineSearch.setOnBusLineSearchListener(TrafficSearchMoreActivity.this);
        busLineSearch.searchBusLineAsyn();// 异步查询公交线路名称
    }

    private void searchBusStation() {
        busStationQuery = new BusStationQuery(searchKey, cityCode);
        busStationQuery.setPageSize(10);
        busStationQuery.setPageNumber(0);
        busStationSearch = new BusStationSearch(TrafficSearchMoreActivity.this, busStationQuery);
        busStationSearch.setOnBusStationSearchListener(TrafficSearchMoreActivity.this);
        busStationSearch.setQuery(busStationQuery);
        busStationSearch.searchBusStationAsyn();// 异步查询公交站信息
    }

    private void searchPoi() {
        // Requests the first page of at most 10 places for the key. setCityLimit(true) keeps hits
        // inside city, so a key found only elsewhere comes back as suggested cities rather than
        // places.
        poiSearchQuery = new PoiSearch.Query(searchKey, "", city);
        poiSearchQuery.setPageSize(10);
        poiSearchQuery.setPageNum(0);
        poiSearchQuery.setCityLimit(true);
        poiSearch = new PoiSearch(TrafficSearchMoreActivity.this, poiSearchQuery);
        poiSearch.setOnPoiSearchListener(TrafficSearchMoreActivity.this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Appends a header row (code 30) and one row per line (code 31) to the end of the list. The
     * calling callback refreshes the adapter afterwards.
     */
    private void addBusLineList(List<BusLineItem> busLineItems) {
        TrafficSearchTitleBean titleBean = new TrafficSearchTitleBean();
        titleBean.setType(30);
        titleBean.setName("线路");
        searchResultList.add(titleBean);

        for (BusLineItem line : busLineItems) {
            TrafficSearchLineBean item = new TrafficSearchLineBean();
            item.setType(31);
            item.setBusLineItem(line);
            searchResultList.add(item);
        }
        hideKeyboard();
    }

    /**
     * Same shape for stations: a header with code 40, then one code 41 row holding each
     * BusStationItem.
     */
    private void addBusStationList(List<BusStationItem> busStationItems) {
        TrafficSearchTitleBean titleBean = new TrafficSearchTitleBean();
        titleBean.setType(40);
        titleBean.setName("车站");
        searchResultList.add(titleBean);

        for (BusStationItem station : busStationItems) {
            TrafficSearchStationBean item = new TrafficSearchStationBean();
            item.setType(41);
            item.setBusStationItem(station);
            searchResultList.add(item);
        }
        hideKeyboard();
    }

    /**
     * Same shape for places: a header with code 50, then one code 51 row per place. The item click
     * handler routes code 51 rows to a bus route.
     */
    private void addPoiList(List<PoiItem> poiItems) {
        TrafficSearchTitleBean titleBean = new TrafficSearchTitleBean();
        titleBean.setType(50);
        titleBean.setName("到这去");
        searchResultList.add(titleBean);

        for (PoiItem poi : poiItems) {
            TrafficSearchPoiBean item = new TrafficSearchPoiBean();
            item.setType(51);
            item.setPoiItem(poi);
            searchResultList.add(item);
        }
        hideKeyboard();
    }

}
