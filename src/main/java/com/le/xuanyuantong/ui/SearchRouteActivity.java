/*
 * Lets the user pick a route point by typing, from saved history, from the current location, or
 * through the map screen. Each non-blank text change sends an AMap input-tip query limited to the
 * current city. onGetInputtips keeps only tips that have coordinates and shows them through
 * MyAdapter. Picking a tip or history entry writes its coordinates into a static RoutePlanActivity
 * field chosen by fromCode, posts the place name on the default EventBus and closes the screen.
 * History is a newest-first list kept by StoreTrafficSearchHistory and saved again after every
 * change.
 */
package com.le.xuanyuantong.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.RouteSearchHistoryAdapter;
import com.le.xuanyuantong.bean.AddressBean;
import com.le.xuanyuantong.bean.RouteSearchHistoryBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.Home.HomeFragment;
import com.le.xuanyuantong.ui.Traffic.RoutePlanActivity;
import com.le.xuanyuantong.util.L;
import com.le.xuanyuantong.util.StoreTrafficSearchHistory;
import com.le.xuanyuantong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchRouteActivity extends AppCompatActivity implements Inputtips.InputtipsListener {

    TextView txtMyLocation;

    EditText edtLocation;

    ListView lvSearchedLocation;

    ImageView ivClear;

    // 输入提示列表
    private List<Tip> tipList = new ArrayList<Tip>();

    /**
     * Null until the first successful tip result; onGetInputtips builds a new MyAdapter for each
     * result.
     */
    private MyAdapter adapter;

    /**
     * Starts as the locating placeholder; initData replaces it with HomeFragment.city, or with a
     * fixed city name when that is still the placeholder. Tip queries are limited to this city.
     */
    private String city = "正在定位";

    // 搜索框传递过来的类型
    private String type;

    private AddressBean addressBean;

    /**
     * Chooses which slot a pick fills: 1000 is the start, 2000 the end, any other value my
     * address. It defaults to 1000 when the intent has no from extra.
     */
    private int fromCode;

    private LatLng latLng;

    private String locationName;

    LinearLayout layoutInit;

    LinearLayout layoutHistory;

    ListView listRouteHistory;

    LinearLayout layoutResult;

    private RouteSearchHistoryAdapter routeSearchHistoryAdapter;

    /**
     * Newest-first history used by both history paths. initData replaces this initial list with
     * the stored one and passes it to routeSearchHistoryAdapter.
     */
    private List<RouteSearchHistoryBean> searchHistoryBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_route);
        // Must run before initData, which sets the hint on edtLocation.
        ButterKnife.bind(this);
        // initData has to come before initView, because initView installs
        // routeSearchHistoryAdapter, which initData creates. initSearchView runs last, once the
        // history list is loaded.
        initData();
        initView();
        initEvent();
        initSearchView();
    }

    private void initEvent() {
        edtLocation.requestFocus();
        // Falls back to a fixed label when the intent gave no name; txtOpenMap later forwards this
        // value to MapActivity.
        if (TextUtils.isEmpty(locationName)) {
            locationName = "我的位置";
        }
    }

    private void initView() {
        //输入变化
        edtLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the state. Blank input hides the tips and the clear
                // icon. Any other input starts a new asynchronous query on every change.
                String location = s.toString().trim();
                if (TextUtils.isEmpty(location)) {
                    lvSearchedLocation.setVisibility(View.GONE);
                    ivClear.setVisibility(View.GONE);
                } else {
                    lvSearchedLocation.setVisibility(View.VISIBLE);
                    ivClear.setVisibility(View.VISIBLE);
                    doSearchQuery(location);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // adapter is still null at this point, so the list stays empty until onGetInputtips
        // installs a MyAdapter.
        lvSearchedLocation.setAdapter(adapter);
        lvSearchedLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so position indexes the adapter directly.
                Tip tip = adapter.getItem(position);

                // 需要传递回去选中的搜索地址
                if (fromCode == 1000) {
                    // 起点
                    if (tip.getPoint() != null) {
                        RoutePlanActivity.fromLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    } else {
                        RoutePlanActivity.fromLatLng = null;
                    }

                } else if (fromCode == 2000) {
                    // 终点
                    if (tip.getPoint() != null) {
                        RoutePlanActivity.toLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    } else {
                        RoutePlanActivity.toLatLng = null;
                    }
                } else {
                    // Any fromCode other than 1000 or 2000 fills the my-address slot.
                    if (tip.getPoint() != null) {
                        RoutePlanActivity.myAddressLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    } else {
                        RoutePlanActivity.myAddressLatLng = null;
                    }
                }

                // Subscribers receive only the name; the coordinates travel through the static
                // field set above.
                EventBus.getDefault().post(tip.getName());
                // Saved before finish so the pick is at the top of the history next time.
                saveRouteHistory(tip);
                finish();

            }

        });

        View headView = LayoutInflater.from(SearchRouteActivity.this).inflate(R.layout.traffic_search_history_header, null);
        View footerView = LayoutInflater.from(SearchRouteActivity.this).inflate(R.layout.traffic_search_history_footer, null);
        // Header and footer are added before setAdapter, which older Android versions require.
        listRouteHistory.addHeaderView(headView);
        listRouteHistory.addFooterView(footerView);
        listRouteHistory.setAdapter(routeSearchHistoryAdapter);
        listRouteHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With n entries, position 0 is the header, 1 to n are the entries, and n+1 is the
                // footer. For example, with 3 entries, tapping 4 clears the history and tapping 2
                // opens the entry at index 1.
                if (position == 0) {// 搜索历史
                    L.e("nature", position + "");
                } else if (position == searchHistoryBeanList.size() + 1) {// 清除搜索历史
                    L.e("nature1", position + "");
                    clearSearchHistory();
                } else {// 选中了搜索历史
                    L.e("nature2", position + "");
                    // Subtracting 1 skips the header row to get the list index.
                    RouteSearchHistoryBean historyBean = searchHistoryBeanList.get(position - 1);
                    L.e("nature2", historyBean.toString());
                    // 需要传递回去选中的搜索地址
                    if (fromCode == 1000) {
                        // 起点
                        RoutePlanActivity.fromLatLng = new LatLng(historyBean.getLatitude(), historyBean.getLongitude());
                    } else if (fromCode == 2000) {
                        // 终点
                        RoutePlanActivity.toLatLng = new LatLng(historyBean.getLatitude(), historyBean.getLongitude());
                    } else {
                        // 我的位置
                        RoutePlanActivity.myAddressLatLng = new LatLng(historyBean.getLatitude(), historyBean.getLongitude());
                    }
                    EventBus.getDefault().post(historyBean.getName());

                    finish();
                }
            }
        });
    }

    /**
     * Prepends the pick so the history stays newest first, then writes the whole list back to
     * storage. Equal entries are not merged, so choosing one place twice stores it twice.
     */
    private void saveRouteHistory(Tip tip) {
        RouteSearchHistoryBean addressBean = new RouteSearchHistoryBean();
        addressBean.setName(tip.getName());
        addressBean.setLatitude(tip.getPoint().getLatitude());
        addressBean.setLongitude(tip.getPoint().getLongitude());

        searchHistoryBeanList.add(0, addressBean);
        StoreTrafficSearchHistory.getInstance().saveRouteHistoryList(SearchRouteActivity.this, searchHistoryBeanList);
    }

    /**
     * Saves the empty list. initSearchView then shows the initial layout and hides the history
     * block, because the list is now empty.
     */
    private void clearSearchHistory() {
        searchHistoryBeanList.clear();
        StoreTrafficSearchHistory.getInstance().saveRouteHistoryList(SearchRouteActivity.this, searchHistoryBeanList);
        // 通知更新数据及UI变化
        initSearchView();
    }

    private void initData() {
        addressBean = new AddressBean();
        Intent intent = getIntent();
        // type is kept in addressBean and forwarded to MapActivity when the map is opened.
        type = intent.getStringExtra("type");
        addressBean.setType(type);

        city = HomeFragment.city;
        if ("正在定位".equals(city)) {
            city = "郑州市";
        }
        intent = getIntent();
        if (intent != null) {
            // A launch without a from extra is treated as choosing the start point.
            fromCode = intent.getIntExtra("from", 1000);
            // Gives MapActivity the current start or end point. For any other code, sourceLatLng
            // is left as it was.
            if (fromCode == 1000) {
                MapActivity.sourceLatLng = RoutePlanActivity.fromLatLng;
            } else if (fromCode == 2000) {
                MapActivity.sourceLatLng = RoutePlanActivity.toLatLng;
            }
            locationName = intent.getStringExtra("locationName");
            latLng = intent.getParcelableExtra("locationLatLng");
        }
        if (fromCode == 1000) {
            edtLocation.setHint("输入起点...");
        } else if (fromCode == 2000) {
            edtLocation.setHint("输入终点...");
        } else {
            edtLocation.setHint("输入地点...");
        }
        // The stored list replaces the field's initial empty list before the history adapter is
        // built on it.
        searchHistoryBeanList = StoreTrafficSearchHistory.getInstance().getRouteHistoryList(SearchRouteActivity.this);
        routeSearchHistoryAdapter = new RouteSearchHistoryAdapter(SearchRouteActivity.this, searchHistoryBeanList);
    }

    /**
     * 重置搜索
     */
    private void resetSearch() {
        // Clearing the text fires onTextChanged with empty input, which hides the tip list and the
        // clear icon.
        edtLocation.setText("");
        tipList.clear();
        if (adapter != null && adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }

        // Brings back the initial or history layout, depending on whether any history is stored.
        initSearchView();

    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on pause so the keyboard of the focused search box does not stay up once the screen
        // leaves the foreground.
        hideSoftKeyBoard(edtLocation);
    }

    /**
     * The shared click handler that the view binder attaches to four views; it branches on view
     * id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack://返回
                finish();
                break;
            case R.id.img_clear://清除
                resetSearch();
                break;
            case R.id.txtOpenMap://在地图上选择
                // The map screen gets type, name and fromCode so it fills the same slot. CLEAR_TOP
                // reuses an existing MapActivity in the task, and this screen finishes right after
                // starting it.
                Intent intent = new Intent(SearchRouteActivity.this, MapActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", type);
                intent.putExtra("locationName", locationName);
                intent.putExtra("from", fromCode);
                startActivityForResult(intent, 3000);
                finish();
                break;

            case R.id.txtMyLocation://我的位置
                // Builds the entry from the last fix in LocationService.mapLocation, with the AOI
                // name inside the label. It is saved to history and posted, but no
                // RoutePlanActivity field is set on this path.
                RouteSearchHistoryBean addressBean = new RouteSearchHistoryBean();
                addressBean.setName("我的位置(" + LocationService.mapLocation.getAoiName() + ")");
                addressBean.setLatitude(LocationService.mapLocation.getLatitude());
                addressBean.setLongitude(LocationService.mapLocation.getLongitude());

                searchHistoryBeanList.add(0, addressBean);
                StoreTrafficSearchHistory.getInstance().saveRouteHistoryList(SearchRouteActivity.this, searchHistoryBeanList);

                EventBus.getDefault().post("我的位置(" + LocationService.mapLocation.getAoiName() + ")");
                finish();
                break;
        }
    }

    /**
     * 开始进行输入提示查询
     */
    void doSearchQuery(String location) {
        // Each text change builds its own query and Inputtips object. requestInputtipsAsyn returns
        // at once, and the reply arrives in onGetInputtips through this activity as listener.
        InputtipsQuery inputquery = new InputtipsQuery(location, city);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(SearchRouteActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Tips without a point are collected first and removed after the loop, because removing
        // inside the for-each would throw ConcurrentModificationException.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            List<Tip> temp = new ArrayList<Tip>();
            for (Tip tip : list) {
                if (tip.getPoint() == null) {
                    temp.add(tip);
                }
            }
            if (!temp.isEmpty()) {
                list.removeAll(temp);
            }
            // tipList now refers to the list the SDK passed in, which the new MyAdapter also
            // shows.
            tipList = list;

            // Any result hides the initial layout and the history list and shows the tips. An
            // empty result after filtering shows the initial layout and history again.
            if (tipList.size() > 0) {

                layoutInit.setVisibility(View.GONE);
                listRouteHistory.setVisibility(View.GONE);
                lvSearchedLocation.setVisibility(View.VISIBLE);
                adapter = new MyAdapter(SearchRouteActivity.this, tipList);
                lvSearchedLocation.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                layoutInit.setVisibility(View.VISIBLE);
                listRouteHistory.setVisibility(View.VISIBLE);
                lvSearchedLocation.setVisibility(View.GONE);
            }

        } else {
            // A failing result code is shown as a toast, and the current list is left unchanged.
            ToastUtil.showerror(this.getApplicationContext(), rCode);
        }

    }

    /**
     * 初始化历史记录相关视图
     */
    private void initSearchView() {
        // 初始化搜索相关视图
        if (searchHistoryBeanList == null || searchHistoryBeanList.size() == 0) {
            layoutInit.setVisibility(View.VISIBLE);
            layoutHistory.setVisibility(View.GONE);
        } else {
            layoutInit.setVisibility(View.GONE);
            layoutHistory.setVisibility(View.VISIBLE);
            routeSearchHistoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 自定义adapter
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Holds the given list by reference, so changes to that list show after
         * notifyDataSetChanged.
         */
        private List<Tip> mData;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<Tip> data) {
            this.mData = data;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mData.size();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Tip tip = mData.get(position);
            // Inflates a row only when no recycled view is passed in, and stores its two TextViews
            // in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.inputtip_item_layout, null);
                holder = new ViewHolder();
                holder.txtLocationName = (TextView) convertView.findViewById(R.id.txtLocationName);
                holder.txtLocationAddress = (TextView) convertView.findViewById(R.id.txtLocationAddress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtLocationName.setText(tip.getName());
            holder.txtLocationAddress.setText(tip.getAddress());

            return convertView;
        }

        @Override
        public Tip getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since tips carry no id of their own here.
            return position;
        }

        public final class ViewHolder {
            public TextView txtLocationName;
            public TextView txtLocationAddress;
        }
    }
}
