/*
 * 显示地铁站地图和出入口列表. onCreate binds the views and passes the saved state to the MapView. initData then
 * reads the station name and coordinates from the launching intent, starts an asynchronous fetch
 * that fills the entrance list when it returns, and moves the camera to the station. Each
 * lifecycle override forwards its activity callback to the MapView so the map can manage its own
 * state.
 */
package com.le.xuanyuantong.ui.Subway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.EntranceInfoAdapter;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.SubwayEntranceBean;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;

import java.util.List;

/**
 * 显示地铁互通图界面
 **/
public class SubwayEntranceActivity extends BaseActivity {

    /**
     * These three fields are set by ButterKnife.bind through the view binder and stay null until
     * onCreate has bound them.
     */
    MapView mapView;
    ListView lvInfo;
    TextView tvTitle;

    private AMap aMap;
    private String stationName;
    /**
     * Longitude read from the LANGITUDE extra. It is kept as a string and parsed only when
     * initData builds the camera position.
     */
    private String langitude;
    private String latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subway_station);
        ButterKnife.bind(this);
        // The MapView must receive onCreate with the saved state before initData calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);
        initData();
    }

    private void initData(){
        tvTitle.setText("地铁线路图");
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        Intent intent = getIntent();
        if (intent != null){
            // Any extra that the intent does not carry is left null here.
            stationName = intent.getStringExtra("stationName");
            langitude = intent.getStringExtra("LANGITUDE");
            latitude = intent.getStringExtra("LATITUDE");
        }
        // The request runs asynchronously, so the camera move below happens before the entrance
        // list arrives.
        getEntranceInfo(stationName);
        // Double.valueOf throws if either coordinate extra is missing or is not numeric, so the
        // caller must pass both as number strings. The camera targets the station with zoom 18,
        // tilt 30 and bearing 30.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(Double.valueOf(latitude),
                Double.valueOf(langitude)), 18, 30, 30);
        changeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Clears overlays from the map. The camera position set just above is kept.
        aMap.clear();
    }
    /**
     * 获取地铁口信息
     * @param stationName  地铁站名称
     * */
    private void getEntranceInfo(String stationName){
        showLodingDialog();
        Retrofit.getApi(Constant.BaseUrl).GetTrafficInfomation1(stationName,"2")
                .enqueue(new ApiCallBack<BaseEntity<List<SubwayEntranceBean>>>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity<List<SubwayEntranceBean>> entity, String error) {
                        // The loading dialog is closed on every result, whether the request
                        // succeeded or failed.
                        closeLodingDialog();
                        if (isOk){
                            if (entity == null){
                                showShortToast(context.getString(R.string.no_data));
                                return error;
                            }
                            List<SubwayEntranceBean> subwayEntrancesList= entity.getMsg() ;
                            // An empty list leaves the list view with whatever adapter it already
                            // had.
                            if(subwayEntrancesList.size()>0){
                                EntranceInfoAdapter entranceInfoAdapter = new EntranceInfoAdapter(context,subwayEntrancesList);
                                lvInfo.setAdapter(entranceInfoAdapter);
                            }
                        }else{
                            showShortToast(context.getString(R.string.net_error));
                        }
                        // The error string goes back to ApiCallBack whichever branch ran.
                        return error;
                    }
                });
    }

    /**
     * Only the back view is wired to this method by the binder, so the id check always matches
     * when it is called from there.
     */
    public void OnClick(View view){
        if (view.getId() == R.id.tv_back){
            finish();
        }
    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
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
