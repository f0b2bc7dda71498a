/*
 * Shows the stops of one bus line in a horizontal list and can reverse their order. initData picks
 * a city code from the last located position or a fixed fallback, builds the adapter over
 * busStationBeanList, and reads the line and an optional station from the intent. initView must
 * run after it: it fills the title and the start-end text and starts the line search. The search
 * callback rebuilds busStationBeanList from the matching line's stops and marks those whose names
 * overlap the passed station. The exchange click reverses that same list in place.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.BusStationAdapter;
import com.le.xuanyuantong.bean.BusStationBean;
import com.le.xuanyuantong.mapservice.LocationService;

import java.util.ArrayList;
import java.util.List;

public class BusDetailActivity extends AppCompatActivity {

    TextView tvBack;
    TextView tvRight;
    TextView tvTitle;
    TextView txtStartEndStation;
    TextView txtSameStationRoute;
    TextView txtTimeTable;
    RecyclerView lvStation;

    private Context mContext;
    private String cityCode;
    /**
     * The line passed in under the BusLineItem extra. When it is null, initView returns early and
     * no search runs.
     */
    private BusLineItem busLineItem;
    private BusStationAdapter busStationAdapter;
    private ProgressDialog progDialog;

    /**
     * The same list object is given to busStationAdapter. This class only clears and refills it
     * and never reassigns it.
     */
    private List<BusStationBean> busStationBeanList = new ArrayList<BusStationBean>();
    /**
     * The station the screen was opened from, if any. It is used to flag the matching stop as
     * current.
     */
    private BusStationItem busStationItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_detail);
        ButterKnife.bind(this);
        // initData must run first because initView uses the busLineItem, cityCode and adapter that
        // it sets up.
        initData();
        initView();
    }

    private void initData() {
        mContext = getApplicationContext();
        // mapLocation is a static field on LocationService. While it is null, the fallback code
        // "010" is used.
        if (LocationService.mapLocation != null) {
            cityCode = LocationService.mapLocation.getCityCode();
        }else{
            cityCode = "010";
        }

        busStationAdapter = new BusStationAdapter(this,busStationBeanList);

        Intent intent = getIntent();
        if (intent != null){
            if(intent.hasExtra("BusLineItem")){
                busLineItem = intent.getParcelableExtra("BusLineItem");
            }
            if(intent.hasExtra("BusStationItem")){
                busStationItem = intent.getParcelableExtra("BusStationItem");
            }

        }
    }

    private void initView(){
        if(busLineItem == null){
            return;
        }
        tvTitle.setText("线路详情");
        txtStartEndStation.setText(busLineItem.getOriginatingStation()+"->"+busLineItem.getTerminalStation());
        // If either end name is null or empty, the arrow text would read like "null->X" or "->X",
        // so the line name is shown instead.
        if(busLineItem.getOriginatingStation()==null||"".equals(busLineItem.getOriginatingStation())||
                busLineItem.getTerminalStation()==null||"".equals(busLineItem.getTerminalStation())){
            txtStartEndStation.setText(busLineItem.getBusLineName());
        }

        // Stops are laid out left to right in a horizontal RecyclerView.
        lvStation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        lvStation.setAdapter(busStationAdapter);
        searchBusLineList();
    }

    private void searchBusLineList() {
         Log.d("test","BusDetail entry busLineId: "+busLineItem.getBusLineId());
         // The search is asynchronous and its result arrives in the listener below. For any code
         // other than success nothing happens, and the list stays as it was.
         LocationService.searchLine(this, busLineItem.getBusLineId(), cityCode,new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    Log.d("test","BusDetail success");

                    List<BusLineItem> lineItems = busLineResult.getBusLines();

                    Log.d("test","BusDetail LineItems size: "+ lineItems.size());
                    for(BusLineItem lineItem:lineItems){
                        Log.d("test","BusDetail for: "+lineItem.getBusLineId());
                        // Several lines may come back from the search. Only the one whose id
                        // equals the passed line's id is used, and the loop stops after it.
                        if(lineItem.getBusLineId().equals(busLineItem.getBusLineId())){
                            Log.d("test","BusDetail break: ");
                            List<BusStationItem> stationItems = lineItem.getBusStations();
                            //刷新公交站数据
                            busStationBeanList.clear();
                            for(int i=0;i<stationItems.size();i++){
                                BusStationItem stationItem = stationItems.get(i);
                                BusStationBean busStationBean = new BusStationBean();
                                // Each ID is the stop's position in the search result; for
                                // example, the third stop gets "2". IDs are not renumbered when
                                // the list is reversed.
                                busStationBean.setID(""+i);
                                busStationBean.setName(stationItem.getBusStationName());
                                if(busStationItem == null){
                                    busStationBean.setCurrentStation(false);
                                    busStationBeanList.add(busStationBean);
                                }
                                else if(stationItem.getBusStationName().contains(busStationItem.getBusStationName())||
                                        busStationItem.getBusStationName().contains(stationItem.getBusStationName())){
                                    busStationBean.setCurrentStation(true);
                                    busStationBeanList.add(busStationBean);
                                }else{
                                    busStationBean.setCurrentStation(false);
                                    busStationBeanList.add(busStationBean);
                                }
                            }
                            busStationAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * The dialog is created on the first call and reused on later calls.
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

    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.layoutExchange:
                // The list is reversed in place, so the adapter only needs a refresh to show the
                // new order.
                chanceDataOrder();
                busStationAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Builds a reversed copy by walking from the last index down to 0, then copies it back into
     * busStationBeanList so the list object given to the adapter stays the same. For stops A, B, C
     * the loop adds C, B, A and the header reads "C->A". An empty list leaves the header
     * unchanged.
     */
    private void chanceDataOrder(){
        List<BusStationBean> list = new ArrayList<>();
        for(int i=busStationBeanList.size();i>0;i--){
            list.add(busStationBeanList.get(i-1));
        }
        busStationBeanList.clear();
        busStationBeanList.addAll(list);
        if(!list.isEmpty()){
            txtStartEndStation.setText(list.get(0).getName()+"->"+list.get((list.size()-1)).getName());
        }
    }
}
