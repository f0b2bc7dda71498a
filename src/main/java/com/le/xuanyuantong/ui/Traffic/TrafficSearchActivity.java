/*
 * Runs a search screen where each edit of the key field starts a chain of three asynchronous map
 * searches: bus lines, then bus stations, then places. Each search starts from the previous one's
 * callback. Each callback appends a titled section of up to three rows to searchResultList. Only
 * the final place callback refreshes the result adapter and dismisses the progress dialog. Tapping
 * a station, place or line row puts it at the front of a stored history list and opens the bus
 * list, route or line detail screen. Tapping a history row reopens the same kind of screen from
 * the saved fields.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.TrafficSearchAdapter;
import com.le.xuanyuantong.adapter.TrafficSearchHistoryAdapter;
import com.le.xuanyuantong.bean.TrafficSearchBaseBean;
import com.le.xuanyuantong.bean.TrafficSearchHistoryBean;
import com.le.xuanyuantong.bean.TrafficSearchLineBean;
import com.le.xuanyuantong.bean.TrafficSearchMoreBean;
import com.le.xuanyuantong.bean.TrafficSearchPoiBean;
import com.le.xuanyuantong.bean.TrafficSearchStationBean;
import com.le.xuanyuantong.bean.TrafficSearchTitleBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.BusRouteActivity;
import com.le.xuanyuantong.util.StoreTrafficSearchHistory;

import java.util.ArrayList;
import java.util.List;

public class TrafficSearchActivity extends AppCompatActivity implements BusLineSearch.OnBusLineSearchListener,
    BusStationSearch.OnBusStationSearchListener, PoiSearch.OnPoiSearchListener{

    /**
     * Passed as the origin name whenever a route is opened from the current location.
     */
    private static final String MY_LOCATION = "我的位置";


    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.edt_key)
    EditText edtKey;
    @Bind(R.id.img_clear)
    ImageView imgClear;
    @Bind(R.id.layout_title)
    LinearLayout layoutTitle;
    @Bind(R.id.layout_init)
    LinearLayout layoutInit;

    @Bind(R.id.list_result)
    ListView listResult;
    @Bind(R.id.layout_result)
    LinearLayout layoutResult;

    @Bind(R.id.list_history)
    ListView listHistory;
    @Bind(R.id.layout_history)
    LinearLayout layoutHistory;


    private Context mContext;

    private BusLineResult busLineResult;
    private BusLineSearch busLineSearch;
    private BusLineQuery busLineQuery;

    private BusStationSearch busStationSearch;
    private BusStationQuery busStationQuery;

    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private PoiSearch.Query poiSearchQuery;

    private List<BusLineItem> lineItems = null;

    /**
     * After initData, city and cityCode hold the same value. city goes to the place query and
     * cityCode goes to both bus queries.
     */
    private String city;
    private String cityCode;

    /**
     * Trimmed text of edtKey as of the last edit. Every query builder and showMoreResult read it,
     * so all three searches in a chain use the same key.
     */
    private String searchKey;
    private ProgressDialog progDialog;

    private TrafficSearchHistoryAdapter trafficSearchHistoryAdapter;

    /**
     * History entries, newest first. initData replaces this initial list with the stored one, and
     * the history list view maps its positions onto it with an offset of one because of the header
     * row.
     */
    private List<TrafficSearchHistoryBean> searchHistoryBeanList = new ArrayList<>();

    private TrafficSearchAdapter trafficSearchAdapter;
    /**
     * Flat list of section titles, result rows and more rows shown by listResult. Sections are
     * appended in the order line, station, place as the callbacks arrive.
     */
    private List<TrafficSearchBaseBean> searchResultList;

    /**
     * Every edit starts a new search chain. It relies on the callbacks' query checks to ignore the
     * replies of earlier chains.
     */
    private class SearchKeyWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input trims to empty, so it takes the empty branch and shows history
            // instead of searching.
            searchKey = edtKey.getText().toString().trim();
            if(TextUtils.isEmpty(searchKey)){
                listResult.setVisibility(View.GONE);
                imgClear.setVisibility(View.GONE);
                listHistory.setVisibility(View.VISIBLE);
            }else{
                listResult.setVisibility(View.VISIBLE);
                imgClear.setVisibility(View.VISIBLE);
                listHistory.setVisibility(View.GONE);

                // Rows from the previous key are removed before the new chain starts. The visible
                // list stays empty until onPoiSearched refreshes the adapter.
                searchResultList.clear();
                trafficSearchAdapter.notifyDataSetChanged();
                searchBusLine();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_search);
        // Views must be bound before initView uses them. initData must run before initView because
        // initView attaches the adapters that initData creates.
        ButterKnife.bind(this);

        mContext = this.getApplicationContext();

        initData();
        initView();
        initSearchView();
    }

    /**
     * Creates both adapters over their lists. It takes the city code from the last known location,
     * or a fixed fallback code when no location has been received yet.
     */
    private void initData(){
        searchResultList = new ArrayList<>();
        trafficSearchAdapter = new TrafficSearchAdapter(this, this, searchResultList);

        searchHistoryBeanList = StoreTrafficSearchHistory.getInstance().getSearchHistoryList(this);
        trafficSearchHistoryAdapter = new TrafficSearchHistoryAdapter(this, this, searchHistoryBeanList);

        if(LocationService.mapLocation != null)
            cityCode = LocationService.mapLocation.getCityCode();
        else
            cityCode = "0371";
        city = cityCode;
    }
    private void initView(){
        // Attaches the watcher that starts searches, then sets up the result list and the history
        // list with its header and footer.
        edtKey.addTextChangedListener(new SearchKeyWatcher());

        listResult.setAdapter(trafficSearchAdapter);
        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only station (41), place (51) and line (31) rows react here; title and more rows
                // fall through. Each row is saved before the screen opens, so it is already at the
                // top of history on return. The casts in the helpers match the bean classes that
                // the add*List methods build for these types.
                TrafficSearchBaseBean bean = searchResultList.get(position);
                if(bean.getType() == 41){
                    saveBusStation(bean);
                    showBusList(bean);
                }else if(bean.getType() == 51){
                    savePoi(bean);
                    showRouteList(bean);
                }else if(bean.getType() == 31){
                    saveBusLine(bean);
                    showBusDetail(bean);
                }
            }
        });

        View headerView = LayoutInflater.from(this).inflate(R.layout.traffic_search_history_header, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.traffic_search_history_footer, null);
        // The header and footer take positions 0 and size + 1 of the history list, and the click
        // handler below relies on that layout.
        listHistory.addHeaderView(headerView);
        listHistory.addFooterView(footerView);
        listHistory.setAdapter(trafficSearchHistoryAdapter);

        listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with two history entries: position 0 is the header, positions 1 and 2
                // map to indices 0 and 1, and position 3 is the footer, which clears all history.
                if(position == 0){
                    Log.d("test", "History header");
                }else if(position == searchHistoryBeanList.size() + 1){
                    Log.d("test", "History footer");
                    clearSearchHistory();
                }else {
                    Log.d("test", "History items");

                    TrafficSearchHistoryBean bean = searchHistoryBeanList.get(position - 1);
                    if(bean.getType() == 31){
                        // Rebuilds a BusLineItem from the id, name and end stations that
                        // saveBusLine stored, so no new search is needed.
                        BusLineItem lineItem = new BusLineItem();
                        lineItem.setBusLineId(bean.getBusLineId());
                        lineItem.setBusLineName(bean.getName());
                        lineItem.setOriginatingStation(bean.getOriginatingStation());
                        lineItem.setTerminalStation(bean.getTerminalStation());

                        Intent intent = new Intent(TrafficSearchActivity.this, BusDetailActivity.class);
                        intent.putExtra("BusLineItem", lineItem);
                        TrafficSearchActivity.this.startActivity(intent);
                    }else if(bean.getType() == 41){
                        // Station entries store only the name, so the name serves as both the id
                        // and the title of the PoiItem.
                        PoiItem poiItem = new PoiItem(bean.getName(), null, bean.getName(), null);

                        Intent intent = new Intent(TrafficSearchActivity.this, BusListActivity.class);
                        intent.putExtra("PoiItem", poiItem);
                        TrafficSearchActivity.this.startActivity(intent);
                    }else if(bean.getType() == 51){
                        LatLng destLatLng = null;
                        LatLng fromLatLng = null;
                        if(bean != null){
                            // Parses the string written by savePoi. For "12.5,45.25" the
                            // destination becomes latitude 12.5, longitude 45.25.
                            String[] latlngStr = bean.getLatLng().split(",");
                            destLatLng = new LatLng(Double.parseDouble(latlngStr[0]),
                                    Double.parseDouble(latlngStr[1]));
                        }
                        if(LocationService.mapLocation != null)
                            fromLatLng = new LatLng(LocationService.mapLocation.getLatitude(),
                                    LocationService.mapLocation.getLongitude());
                        // Without a current location fix no screen opens, and the tap has no
                        // visible effect.
                        if(destLatLng == null || fromLatLng == null)
                            return;

                        // Uses the same extras and flag as showRouteList, so a place opened from
                        // history and one opened from the result list start the same route screen.
                        Intent intent = new Intent(TrafficSearchActivity.this, BusRouteActivity.class);
                        intent.putExtra("from", MY_LOCATION);
                        intent.putExtra("to", bean.getName());
                        intent.putExtra("fromLatLng", fromLatLng);
                        intent.putExtra("toLatLng", destLatLng);
                        intent.putExtra("searchRouteType", 30);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        TrafficSearchActivity.this.startActivity(intent);
                    }
                }
            }
        });
    }
    /**
     * Shows the init layout when there is no history and the history layout otherwise. It runs at
     * start, after the key is cleared and after the history is cleared.
     */
    private void initSearchView(){
        if(searchHistoryBeanList == null || searchHistoryBeanList.size() == 0){
            layoutInit.setVisibility(View.VISIBLE);
            layoutHistory.setVisibility(View.GONE);
        }else{
            layoutInit.setVisibility(View.GONE);
            layoutHistory.setVisibility(View.VISIBLE);
            trafficSearchHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void showProgressDialog() {
        // One dialog is reused across searches. It is cancelable, so the user can close it before
        // onPoiSearched dismisses it.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }
    /**
     * 隐藏进度框
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    private void resetSearch(){
        // Setting empty text fires afterTextChanged with an empty key. That hides the result list
        // and the clear icon before the rows are dropped here.
        edtKey.setText("");
        searchResultList.clear();
        trafficSearchAdapter.notifyDataSetChanged();
        initSearchView();
    }
    private void hideSoftKeyBoard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void clearSearchHistory(){
        // The emptied list is written to storage. initSearchView then sees size 0 and shows the
        // init layout.
        searchHistoryBeanList.clear();
        StoreTrafficSearchHistory.getInstance().saveSearchHistoryList(this, searchHistoryBeanList);
        initSearchView();
    }

    /**
     * Inserts at index 0 and writes the whole list to storage. There is no duplicate check, so
     * choosing the same station twice stores two entries.
     */
    private void saveBusStation(TrafficSearchBaseBean bean){
        TrafficSearchStationBean stationBean = (TrafficSearchStationBean) bean;

        TrafficSearchHistoryBean historyBean = new TrafficSearchHistoryBean();
        historyBean.setType(41);
        historyBean.setName(stationBean.getBusStationItem().getBusStationName());
        searchHistoryBeanList.add(0, historyBean);
        trafficSearchHistoryAdapter.notifyDataSetChanged();

        StoreTrafficSearchHistory.getInstance().saveSearchHistoryList(this, searchHistoryBeanList);
    }
    private void showBusList(TrafficSearchBaseBean bean){
        TrafficSearchStationBean stationBean = (TrafficSearchStationBean) bean;

        PoiItem poiItem = new PoiItem(stationBean.getBusStationItem().getBusStationName(),
                null, stationBean.getBusStationItem().getBusStationName(), null);

        Intent intent = new Intent(this, BusListActivity.class);
        intent.putExtra("PoiItem", poiItem);
        this.startActivity(intent);
    }

    private void savePoi(TrafficSearchBaseBean bean){
        TrafficSearchPoiBean trafficSearchPoiBean = (TrafficSearchPoiBean) bean;

        LatLng destLatLng = null;
        // A row without a PoiItem leaves destLatLng null, and nothing is saved.
        if(trafficSearchPoiBean != null && trafficSearchPoiBean.getPoiItem() != null){
            LatLonPoint latLonPoint = trafficSearchPoiBean.getPoiItem().getLatLonPoint();
            destLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        }
        if(destLatLng == null){
            return;
        }

        TrafficSearchHistoryBean historyBean = new TrafficSearchHistoryBean();
        historyBean.setType(51);
        historyBean.setName(trafficSearchPoiBean.getPoiItem().getTitle());
        // Stored as "latitude,longitude", the format the history click splits on the comma.
        historyBean.setLatLng(destLatLng.latitude + "," + destLatLng.longitude);
        searchHistoryBeanList.add(0, historyBean);
        trafficSearchHistoryAdapter.notifyDataSetChanged();
        StoreTrafficSearchHistory.getInstance().saveSearchHistoryList(this, searchHistoryBeanList);
    }
    /**
     * Opens a route from the current location to the chosen place. It returns without navigating
     * if the row has no PoiItem or no location fix exists.
     */
    private void showRouteList(TrafficSearchBaseBean bean){
        TrafficSearchPoiBean stationBean = (TrafficSearchPoiBean) bean;
        LatLng destLatLng = null;
        LatLng fromLatLng = null;
        if(stationBean != null && stationBean.getPoiItem() != null){
            LatLonPoint latLonPoint = stationBean.getPoiItem().getLatLonPoint();
            destLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        }
        if(LocationService.mapLocation != null)
            fromLatLng = new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude());
        if(destLatLng == null || fromLatLng == null)
            return;

        Intent intent = new Intent(this, BusRouteActivity.class);
        intent.putExtra("from", MY_LOCATION);
        intent.putExtra("to", stationBean.getPoiItem().getTitle());
        intent.putExtra("fromLatLng", fromLatLng);
        intent.putExtra("toLatLng", destLatLng);
        intent.putExtra("searchRouteType", 30);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Keeps the id, name and both terminal stations so that a history tap can rebuild the
     * BusLineItem.
     */
    private void saveBusLine(TrafficSearchBaseBean bean){
        TrafficSearchLineBean lineBean = (TrafficSearchLineBean) bean;

        TrafficSearchHistoryBean historyBean = new TrafficSearchHistoryBean();
        historyBean.setType(31);
        historyBean.setName(lineBean.getBusLineItem().getBusLineName());
        historyBean.setBusLineId(lineBean.getBusLineItem().getBusLineId());
        historyBean.setOriginatingStation(lineBean.getBusLineItem().getOriginatingStation());
        historyBean.setTerminalStation(lineBean.getBusLineItem().getTerminalStation());
        searchHistoryBeanList.add(0, historyBean);
        trafficSearchHistoryAdapter.notifyDataSetChanged();

        StoreTrafficSearchHistory.getInstance().saveSearchHistoryList(this, searchHistoryBeanList);
    }
    private void showBusDetail(TrafficSearchBaseBean bean){
        TrafficSearchLineBean stationBean = (TrafficSearchLineBean) bean;

        Intent intent = new Intent(this, BusDetailActivity.class);
        intent.putExtra("BusLineItem", stationBean.getBusLineItem());
        this.startActivity(intent);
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
        // Clears the view fields that the binder set in onCreate.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.img_back, R.id.img_clear})
    public void onClick(View view) {
        // Back hides the keyboard and then finishes the screen. Clear only resets the search and
        // keeps the screen open.
        switch (view.getId()) {
            case R.id.img_back:
                hideKeyboard();
                finish();
                break;
            case R.id.img_clear:
                resetSearch();
                break;
        }
    }
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the window's mode already keeps the keyboard hidden, or when no
        // view has focus to supply a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
        // Replies whose query is not the latest busLineQuery are dropped, so a reply for an older
        // key adds no rows and starts no station search. For the latest query the station search
        // starts on every outcome, including errors, so the chain always reaches onPoiSearched.
        if(busLineResult != null && !busLineQuery.equals(busLineResult.getQuery()))
            return;
        if(rCode == AMapException.CODE_AMAP_SUCCESS) {
            if(busLineResult != null && busLineResult.getQuery() != null
                    && busLineResult.getQuery().equals(busLineQuery)) {
                // Only name searches add rows; the id branch does nothing. An empty page adds no
                // section, not even a title.
                if(busLineResult.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    if(busLineResult.getPageCount() > 0
                            && busLineResult.getBusLines() != null
                            && busLineResult.getBusLines().size() > 0) {
                        addBusLineList(busLineResult.getBusLines());
                    }
                } else if(busLineResult.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {
                }
            }
        }
        searchBusStation();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onBusStationSearched(BusStationResult busStationResult, int rCode) {
        ArrayList<BusStationItem> busStationItems;
        // Replies whose query is not the latest busStationQuery are dropped.
        if(busStationResult != null && !busStationQuery.equals(busStationResult.getQuery()))
            return;
        if(rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Errors and empty pages add no station section. The place search still starts below,
            // so the chain reaches its final refresh either way.
            if( busStationResult!=null
                    &&busStationResult.getPageCount() > 0
                    && busStationResult.getBusStations()!=null
                    && busStationResult.getBusStations().size()>0) {

                /**有记录显示在界面上 */
                busStationItems = (ArrayList<BusStationItem>)busStationResult.getBusStations();

                if(busStationItems != null && busStationItems.size() > 0)
                    addBusStationList(busStationItems);
            }
        }

        searchPoi();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The place reply is the last step of the chain, so the dialog is dismissed and the
        // adapter refreshed on every outcome. That includes errors and replies for an older query,
        // which add no rows.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                if (poiResult.getQuery().equals(poiSearchQuery)) {
                    this.poiResult = poiResult;

                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        addPoiList(poiItems);
                    } else if (suggestionCities != null) {
                        suggestionCities.size();
                    }
                }
            } else {
                Toast.makeText(this, "无查询结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "无查询结果", Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();

        trafficSearchAdapter.notifyDataSetChanged();
    }

    private void searchBusLine(){
        // Each call builds a new query object, and onBusLineSearched compares replies against this
        // field. Replacing it is what marks the replies of earlier chains as stale. With page size
        // 10 and page 0, the first ten matches are requested.
        busLineQuery = new BusLineQuery(searchKey, BusLineQuery.SearchType.BY_LINE_NAME, cityCode);
        busLineQuery.setPageSize(10);// 设置每页返回多少条数据
        busLineQuery.setPageNumber(0);// 设置查询第几页

        busLineSearch = new BusLineSearch(this, busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);// 设置数据返回的监听器
        busLineSearch.searchBusLineAsyn();      // 异步查询公交线路名称
    }

    private void searchBusStation(){
        // The station query is replaced the same way; onBusStationSearched compares replies
        // against this field.
        busStationQuery = new BusStationQuery(searchKey, cityCode);
        busStationQuery.setPageSize(10);// 设置每页返回多少条数据
        busStationQuery.setPageNumber(0);// 设置查询第几页

        busStationSearch = new BusStationSearch(this, busStationQuery);
        busStationSearch.setOnBusStationSearchListener(this);// 设置数据返回的监听器
        busStationSearch.setQuery(busStationQuery);
        busStationSearch.searchBusStationAsyn(); // 异步查询公交站信息
    }

    private void searchPoi(){
        // Uses an empty category and city limiting, so matches stay within city, which holds the
        // same code as cityCode.
        poiSearchQuery = new PoiSearch.Query(searchKey, "", city);
        poiSearchQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiSearchQuery.setPageNum(0);// 设置查第一页
        poiSearchQuery.setCityLimit(true);

        poiSearch = new PoiSearch(this, poiSearchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * Appends a title row, at most three line rows, and a more row only when there are more than
     * three results. Example: five lines give a title, 3 rows and a more row, 5 rows in all; three
     * lines give 4 rows and no more row.
     */
    private void addBusLineList(List<BusLineItem> busLineItems){
        TrafficSearchTitleBean trafficSearchTitleBean = new TrafficSearchTitleBean();
        trafficSearchTitleBean.setType(30);
        trafficSearchTitleBean.setName("线路");
        searchResultList.add(trafficSearchTitleBean);
        int size = Math.min(busLineItems.size(), 3);
        for(int i = 0; i < size; i ++){
            BusLineItem busLineItem = busLineItems.get(i);
            TrafficSearchLineBean trafficSearchLineBean = new TrafficSearchLineBean();
            trafficSearchLineBean.setType(31);
            trafficSearchLineBean.setBusLineItem(busLineItem);
            searchResultList.add(trafficSearchLineBean);
        }
        if(busLineItems.size() > 3){
            TrafficSearchMoreBean trafficSearchMoreBean = new TrafficSearchMoreBean();
            trafficSearchMoreBean.setType(32);
            trafficSearchMoreBean.setName("查看更多线路");
            searchResultList.add(trafficSearchMoreBean);
        }
    }
    /**
     * Follows addBusLineList with types 40, 41 and 42. The type 41 rows are the
     * TrafficSearchStationBean instances that saveBusStation and showBusList cast.
     */
    private void addBusStationList(List<BusStationItem> busStationItems){
        TrafficSearchTitleBean trafficSearchTitleBean = new TrafficSearchTitleBean();
        trafficSearchTitleBean.setType(40);
        trafficSearchTitleBean.setName("车站");
        searchResultList.add(trafficSearchTitleBean);
        int size = Math.min(busStationItems.size(), 3);
        for(int i = 0; i < size; i ++){
            BusStationItem stationItem = busStationItems.get(i);
            TrafficSearchStationBean trafficSearchLineBean = new TrafficSearchStationBean();
            trafficSearchLineBean.setType(41);
            trafficSearchLineBean.setBusStationItem(stationItem);
            searchResultList.add(trafficSearchLineBean);
        }
        if(busStationItems.size() > 3){
            TrafficSearchMoreBean trafficSearchMoreBean = new TrafficSearchMoreBean();
            trafficSearchMoreBean.setType(42);
            trafficSearchMoreBean.setName("查看更多车站");
            searchResultList.add(trafficSearchMoreBean);
        }
    }
    /**
     * Follows the same pattern with types 50, 51 and 52. The type 51 rows are what savePoi and
     * showRouteList cast to TrafficSearchPoiBean.
     */
    private void addPoiList(List<PoiItem> poiItems){
        TrafficSearchTitleBean trafficSearchTitleBean = new TrafficSearchTitleBean();
        trafficSearchTitleBean.setType(50);
        trafficSearchTitleBean.setName("到这去");
        searchResultList.add(trafficSearchTitleBean);
        int size = Math.min(poiItems.size(), 3);
        for(int i = 0; i < size; i ++){
            PoiItem poiItem = poiItems.get(i);
            TrafficSearchPoiBean trafficSearchPoiBean = new TrafficSearchPoiBean();
            trafficSearchPoiBean.setType(51);
            trafficSearchPoiBean.setPoiItem(poiItem);
            searchResultList.add(trafficSearchPoiBean);
        }
        if(poiItems.size() > 3){
            TrafficSearchMoreBean trafficSearchMoreBean = new TrafficSearchMoreBean();
            trafficSearchMoreBean.setType(52);
            trafficSearchMoreBean.setName("查看更多地点");
            searchResultList.add(trafficSearchMoreBean);
        }
    }

    /**
     * Opens the full list for one section. The more row's type (32, 42 or 52) tells the next
     * screen which section to show, and searchKey carries the current key.
     */
    public void showMoreResult(TrafficSearchMoreBean trafficSearchMoreBean){
        Intent intent = new Intent(this, TrafficSearchMoreActivity.class);
        intent.putExtra("SearchKey", searchKey);
        intent.putExtra("Type", trafficSearchMoreBean.getType());
        this.startActivity(intent);

        hideKeyboard();
    }

}
