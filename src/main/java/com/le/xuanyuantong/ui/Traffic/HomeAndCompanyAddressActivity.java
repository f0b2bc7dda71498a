/*
 * Lets the user choose an address, either the current location fix or a place suggestion found by
 * typing. Each edit to the search box starts an asynchronous input-tip query limited to one city.
 * Replies that no longer match the box are dropped, and suggestions without coordinates are
 * filtered out before the list is shown. Choosing an entry posts the result through EventBus, and
 * may also set one of RoutePlanActivity's static coordinates, before the screen closes. initData
 * must run before initEvent and after view binding, because it fills the location fields, the
 * search city and the views that the later handlers use.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.le.xuanyuantong.bean.AddressBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.Home.HomeFragment;
import com.le.xuanyuantong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAndCompanyAddressActivity extends AppCompatActivity implements Inputtips.InputtipsListener {

    LinearLayout llMyLocation;
    TextView tvMylocation;
    EditText edtLocation;
    ListView lvSearchedLocation;
    ImageView ivClear;
    LinearLayout llEmpty;
    /**
     * This starts as a placeholder. initData replaces it with HomeFragment.city, or with a fixed
     * fallback city if that value is still the placeholder. If no location fix exists, initData
     * returns early and the placeholder itself remains the search city.
     */
    private String city = "正在定位";   //搜索所用的城市
    private String address;
    private List<Tip> tipList = new ArrayList<>();          //输入提示
    private LatLng latLng;
    /**
     * These are boxed so that null can mean there is no location fix yet; OnClick checks latitude
     * for that.
     */
    private Double latitude;
    private Double longitude;
    private String type;
    private AddressBean addressBean;
    /**
     * 1000 makes the picked tip the route start and 2000 the route end; any other value stores it
     * as the user's own address.
     */
    private int fromCode; //标记输入的是from还是to
    private String locationName; //保存的该地点的名字 我的位置、学校、家……
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_and_company_address);
        // Binding must come before initData, which writes to tvMylocation and to the hint of
        // edtLocation.
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initEvent() {
        edtLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input made only of spaces is treated as empty and starts
                // no query.
                String newText = s.toString().trim();
                if (TextUtils.isEmpty(newText)) {
                    lvSearchedLocation.setVisibility(View.GONE);
                    ivClear.setVisibility(View.GONE);
                    // The old suggestions are hidden, not cleared; tipList and the adapter keep
                    // their last contents.
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    lvSearchedLocation.setVisibility(View.VISIBLE);
                    ivClear.setVisibility(View.VISIBLE);
                    // A query is sent on every change; doSearchQuery discards replies whose text
                    // has since changed.
                    doSearchQuery(newText);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtLocation.requestFocus();
        if (TextUtils.isEmpty(locationName)) {
            locationName = "我的位置";
        }

        lvSearchedLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list only has rows after onGetInputtips has created an adapter, so adapter
                // is set whenever a row can be clicked.
                Tip tip = adapter.getItem(position);
                if (fromCode == 1000) {
                    //输入的地址为起点
                    if (tip.getPoint() != null) {
                        RoutePlanActivity.fromLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    } else {
                        RoutePlanActivity.fromLatLng = null;
                    }
                } else if (fromCode == 2000) {
                    // 输入的地址为终点
                    if (tip.getPoint() != null) {
                        RoutePlanActivity.toLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    } else {
                        RoutePlanActivity.toLatLng = null;
                    }
                } else {
                    //输入的地址为我的地址
                    if (tip.getPoint() != null) {
                        RoutePlanActivity.myAddressLatLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    } else {
                        RoutePlanActivity.myAddressLatLng = null;
                    }
                }
                // Two events go out: the bare name string first, then the bean. Subscribers tell
                // them apart by type.
                EventBus.getDefault().post(tip.getName());       //发送通知刷新这个地址名称。
                addressBean.setAddress(tip.getName());
                // getPoint is non-null here because onGetInputtips removed every tip without a
                // point before the list was filled.
                addressBean.setLatitude(tip.getPoint().getLatitude());
                addressBean.setLongitude(tip.getPoint().getLongitude());
                EventBus.getDefault().post(addressBean);
                hideKeyboard();     //隐藏键盘
                finish();
            }
        });
    }

    private void initData() {
        addressBean = new AddressBean();
        // The type extra goes into the bean so the receiver knows which slot to fill. It also
        // selects the hint text below.
        type = getIntent().getStringExtra("type");
        addressBean.setType(type);
        // Without a fix, the method returns before the coordinates, the city and the hints are
        // set.
        if (LocationService.mapLocation == null) {
            ToastUtil.show(this, "正在定位，请稍后");
            return;
        }
        address = LocationService.mapLocation.getAoiName();
        latitude = LocationService.mapLocation.getLatitude();
        longitude = LocationService.mapLocation.getLongitude();
        city = HomeFragment.city;
        tvMylocation.setText("我的位置(" + LocationService.mapLocation.getAoiName() + ")");
        if ("正在定位".equals(city)) {
            city = "郑州市";
        }

        if (TrafficMainFragment.HOME.equals(type)) {
            edtLocation.setHint("请输入家的位置");
        }
        if (TrafficMainFragment.COMPANY.equals(type)) {
            edtLocation.setHint("请输入公司的位置");
        }
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_location:
                // A null latitude means initData returned early because there was no fix, so there
                // is nothing to post.
                if (latitude == null) {
                    ToastUtil.show(this, "正在定位，请稍后");
                    break;
                }
                addressBean.setAddress(address);
                addressBean.setLatitude(latitude);
                addressBean.setLongitude(longitude);
                EventBus.getDefault().post(addressBean);
                hideKeyboard();     //隐藏键盘
                finish();
                break;
            case R.id.btnBack:
                hideKeyboard();     //隐藏键盘
                finish();
                break;
            case R.id.img_clear:
                // Clearing the text also fires onTextChanged with empty text, which hides the list
                // and shows the empty view.
                resetSearch();
                break;
        }
    }

    protected void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 输入法状态为隐藏或没有焦点时不处理
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && this.getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 消除输入文字
     */
    private void resetSearch() {
        edtLocation.setText("");
        // After a reply, tipList is the same list the adapter holds, so clearing it and notifying
        // empties the visible rows.
        tipList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 输入提示回调
     * @param list
     * @param errorCode
     */
    @Override
    public void onGetInputtips(List<Tip> list, int errorCode) {
        // Tips without a point are gathered first and removed afterwards, because removing them
        // during the for-each loop would raise a ConcurrentModificationException. For example, 5
        // tips of which 2 lack points leaves 3 rows.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            List<Tip> tempList = new ArrayList<>();
            for (Tip tip : list) {
                if (tip.getPoint() == null) {
                    tempList.add(tip);
                }
            }
            if (!tempList.isEmpty()) {
                list.removeAll(tempList);     //过滤掉为空的
            }
            tipList = list;
            // If no tip has a point, the previous adapter and the list's visibility are left
            // unchanged.
            if (tipList.size() > 0) {
                llEmpty.setVisibility(View.GONE);
                lvSearchedLocation.setVisibility(View.VISIBLE);
                // A fresh adapter is built for each reply and wraps the reply's list directly.
                adapter = new MyAdapter(this, tipList);
                lvSearchedLocation.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }
    }

    /**
     * 强制隐藏输入法键盘
     *        view
     */
    private void hideSoftKeyBoard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED); //显示键盘
        //然后再隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 使用关键字查询
     *        关键字
     */
    void doSearchQuery(final String text) {
        // setCityLimit keeps the suggestions inside the current city, so the value of city at call
        // time decides the search area.
        InputtipsQuery inputquery = new InputtipsQuery(text, this.city);
        inputquery.setCityLimit(true);//限制在当前城市
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int errorCode) {
                // Replies can arrive out of order. If the user types "ab" and then "abc", a late
                // reply for "ab" no longer equals the box text and is dropped, so it cannot
                // overwrite the newer results.
                if (text.equals(edtLocation.getText().toString().trim())) {
                    HomeAndCompanyAddressActivity.this.onGetInputtips(list, errorCode);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * The adapter keeps a reference to the list it is given rather than a copy, which is why
     * clearing tipList shows up after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private List<Tip> mData;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<Tip> data) {

            mData = data;
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Tip getItem(int position) {
            return mData.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so it is only stable until the list is replaced.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Tip tip = mData.get(position);
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in their tag to skip the findViewById lookups.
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

        public final class ViewHolder {
            public TextView txtLocationAddress;
            public TextView txtLocationName;
        }
    }
}
