/*
 * Lists the bus lines that serve one station and opens BusDetailActivity for a tapped line. The
 * station comes from the intent in one of two ways. A PoiItem starts an asynchronous station
 * search whose callback fills busListItems, while a BusStationItem has its lines shown at once.
 * busListItems backs the list adapter and is refilled in place. The activity also listens on the
 * default EventBus for favourite-line changes and passes them to the adapter, registering in
 * onCreate and unregistering in onDestroy.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.PoiItem;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.BusListAdapter;
import com.le.xuanyuantong.bean.FavouriteLineListBean;
import com.le.xuanyuantong.mapservice.LocationService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BusListActivity extends AppCompatActivity {
    TextView tvBack;
    TextView tvRight;
    TextView tvTitle;

    ListView mBusResultList;
    LinearLayout mBusResultLayout;

    private ProgressDialog progDialog = null;
    private BusListAdapter busListAdapter;
    /**
     * Backing list for busListAdapter and the source for item clicks, so a ListView position
     * indexes straight into it.
     */
    private List<BusLineItem> busListItems = new ArrayList<BusLineItem>();
    private PoiItem poiItem;
    /**
     * The station whose lines are listed. It is set either from the intent or by the search
     * callback, passed on to the detail screen, and stays null until one of those runs.
     */
    private BusStationItem busStationItem;
    private String stationName;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        ButterKnife.bind(this);
        // This registration pairs with the unregister in onDestroy. The @Subscribe method below
        // only receives events while the activity is registered.
        EventBus.getDefault().register(this);
        mContext = getApplicationContext();
        mBusResultLayout.setVisibility(View.VISIBLE);
        busListAdapter = new BusListAdapter(this, busListItems);
        mBusResultList.setAdapter(busListAdapter);
        mBusResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusListActivity.this, BusDetailActivity.class);
                intent.putExtra("BusLineItem", busListItems.get(position));
                // busStationItem can still be null here, for example if the POI search has not
                // returned yet. BusDetailActivity then marks no stop as current.
                intent.putExtra("BusStationItem", busStationItem);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        if (intent != null){
            // A PoiItem takes priority, and BusStationItem is only read when no PoiItem extra is
            // present. If the PoiItem extra is present but null, the screen is left without a
            // title and with an empty list.
            if(intent.hasExtra("PoiItem")){
                poiItem = intent.getParcelableExtra("PoiItem");
                if(poiItem != null) {
                    stationName = poiItem.getTitle();
                    initView();
                    searchPoiBusList();
                }
            }
            else if(intent.hasExtra("BusStationItem")){
                busStationItem = intent.getParcelableExtra("BusStationItem");
                // The station's lines are copied into the shared list, and the station itself is
                // handed to the adapter through notifyDataChanged.
                busListItems.addAll(busStationItem.getBusLineItems());
                stationName = busStationItem.getBusStationName();
                busListAdapter.notifyDataChanged(busStationItem);
                initView();
            }
        }


    }
    private void initView(){
        tvTitle.setText(stationName);
    }

    private void searchPoiBusList() {
        showProgressDialog();
        // The station search is given the POI title and LocationService's static last location.
        // Its result comes back through the listener built by getListener.
        LocationService.poiBus(this,LocationService.mapLocation,poiItem.getTitle(),getListener(poiItem));
    }

    private BusStationSearch.OnBusStationSearchListener getListener(final PoiItem poiItem){
        return new BusStationSearch.OnBusStationSearchListener()  {

            @Override
            public void onBusStationSearched(BusStationResult busStationResult, int rCode) {
                // A result can arrive after onDestroy has unbound the views, leaving
                // mBusResultList null, and the callback then does nothing.
                if (mBusResultList == null) {
                    return;
                }
                dismissProgressDialog();
                mBusResultList.setVisibility(View.VISIBLE);
                // With no result the dialog is still closed, and the list keeps its current
                // contents.
                if (busStationResult == null || busStationResult.getBusStations() == null) {
                    return;
                }
                List<BusStationItem> busStationItems = busStationResult.getBusStations();
                for(BusStationItem busStationItem:busStationItems){
                    // The first station whose name contains the POI title and that has line data
                    // is used; for example, the title "Park" matches "Park East". If no station
                    // matches, the list stays as it was.
                    if(busStationItem.getBusStationName().contains(poiItem.getTitle())) {
                        if(busStationItem.getBusLineItems() != null) {
                            busListItems.clear();
                            busListItems.addAll(busStationItem.getBusLineItems());
                            busListAdapter.notifyDataChanged(busStationItem);
                            busListAdapter.notifyDataSetChanged();
                            // Saved so that later item clicks pass this station on to the detail
                            // screen.
                            BusListActivity.this.busStationItem = busStationItem;
                            break;
                        }
                    }
                }
            }
        };
    }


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the view fields to null, which is what the search callback's null check
        // guards against.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    public void onClick() {
        finish();
    }

    /**
     * Because no thread mode is given, EventBus runs this on the posting thread for each
     * FavouriteLineListBean posted while the activity is registered.
     */
    @Subscribe
    public void onFavouriteLineListChanged(FavouriteLineListBean favouriteLineListBean) {
        Log.d("test","favourite onFavouriteLineListChanged activity:  listsize: "+favouriteLineListBean.getFavouriteLineList().size());
        busListAdapter.notifyFavouriteDataChanged(favouriteLineListBean.getFavouriteLineList());
    }
}
