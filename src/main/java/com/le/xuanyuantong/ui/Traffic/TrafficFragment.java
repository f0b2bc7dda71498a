/*
 * Drives the traffic tab: a list of saved "my address" entries and route search history under a
 * header holding start and end fields, from which it opens location search, bus route and map
 * screens. initData builds beanList from StoreMyAddress and StoreSearchHistory, and initView
 * attaches it to the list view. Later edits rebuild or refresh the adapter and save back to those
 * stores. Picking a start, end or address records what is in progress in
 * edtCurrentOperatedLocation and the static operatingLocationType, then opens SearchRouteActivity.
 * A chosen name later arrives as an EventBus String, and receiveSelectLocation routes it by that
 * state. EventBus registration happens in onCreateView and unregistration in onDetach.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.MyAddressRouteHistoryAdapter;
import com.le.xuanyuantong.base.BaseFragment;
import com.le.xuanyuantong.bean.BaseBean;
import com.le.xuanyuantong.bean.MyAddressBean;
import com.le.xuanyuantong.bean.RouteHistoryBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.ui.BusRouteActivity;
import com.le.xuanyuantong.ui.SearchRouteActivity;
import com.le.xuanyuantong.util.StoreMyAddress;
import com.le.xuanyuantong.util.StoreSearchHistory;
import com.le.xuanyuantong.view.BottomDialog;
import com.le.xuanyuantong.view.CustomConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrafficFragment extends BaseFragment implements View.OnClickListener {

    ListView listView;
    private MyAddressRouteHistoryAdapter listAdapter;
    /**
     * Flat list shown by the adapter, in order: my-address entries, a type-13 footer, then, only
     * when history exists, a type-14 header, the history items and a type-16 footer. The
     * index-based inserts below rely on this order.
     */
    private List<BaseBean> beanList = new ArrayList<>();
    /**
     * Holds the same bean objects as the my-address part of beanList, because addAll copies
     * references, so an edit to a bean shows in both. This list, not beanList, is what gets saved.
     */
    private List<MyAddressBean> myAddressBeanList = new ArrayList<>();
    /**
     * Persisted history: receiveSearchRoute appends to it and clearSearchHistory empties it.
     */
    private List<RouteHistoryBean> searchHistoryBeanList = new ArrayList<>();
    //edit的时候，点击的位置
    private int currentListPos;
    //edit的那个MyAddressBean
    private MyAddressBean myAddressBean = new MyAddressBean();

    public static LatLng fromLatLng;//起点LatLng
    public static LatLng toLatLng;//终点LatLng
    public static LatLng myAddressLatLng;//我的地址LatLng

    public static final String MY_LOCATION = "我的位置";
    public final static String FROM_KEY = "from";
    public final static String TO_KEY = "to";
    public final static String FROM_LATLNG_KEY = "fromLatLng";
    public final static String TO_LATLNG_KEY = "toLatLng";
    public final static String LOCATION_NAME_KEY = "locationName";
    public final static String LOCATION_LATLNG_KEY = "locationLatLng";
    public static final int REQUEST_FROM_LOCATION_CODE = 1000; // 起点选择的跳转码
    public static final int REQUEST_TO_LOCATION_CODE = 2000;
    public static final int REQUEST_TO_MAP_LOCATION_CODE = 3000;
    public static final int REQUEST_MY_ADDRESS_ADD_LOCATION_CODE = 4000;
    public static final int REQUEST_MY_ADDRESS_EDIT_LOCATION_CODE = 5000;
    EditText edtFromLocation;
    EditText edtToLocation;
    //当前正在操作的起点或者终点的EditText,是fromEditText还是toEditText
    private EditText edtCurrentOperatedLocation;

    private static boolean operatingFromLocation = true;//正在操作的地址，是起点还是终点

    private static int operatingLocationType;//操作的是起点、终点、添加或修改我的地址
    //添加我的地址时插入的位置
    private int myAddressCount;

    public static final String SEARCH_ROUTE_TYPE = "searchRouteType";
    public static final int SEARCH_ROUTE_NORMAL_TYPE = 30;//从主页正常跳转到路线的
    public static final int SEARCH_ROUTE_MY_ADDRESS_TYPE = 31;//从我的地址跳转到路线的
    public static final int SEARCH_ROUTE_HISTORY_TYPE = 32;//从搜索历史跳转到路线的

    /**
     * Inflated without a parent, so the root's layout_ attributes from the XML are not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiaotong, null);
        ButterKnife.bind(this, view);
        // onCreateView can run again on the same instance while unregistering only happens in
        // onDetach. Without this check a second register call would fail, since EventBus rejects
        // registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData must run first because it creates the adapter that initView attaches.
        initData();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets listView back to null through the generated binder.
        ButterKnife.unbind(this);
    }

    /**
     * Clears beanList and fills it again.
     */
    private void initData() {
        // Rebuilds beanList from storage; it is cleared first because onCreateView may run again
        // on the same fragment, and without clearing the entries would be duplicated.
        BaseBean bean;
        beanList.clear();
        myAddressBeanList = StoreMyAddress.getInstance().getMyAddressList(context);
        // An absent or empty store is seeded with the fixed entries 回家 (type 10) and 公司 (type 11)
        // and saved at once, so later loads find them.
        if (myAddressBeanList == null || myAddressBeanList.size() == 0) {
            myAddressBeanList = new ArrayList<>();

            MyAddressBean myAddressBean = new MyAddressBean();
            myAddressBean.setName("回家");
            myAddressBean.setType(10);
            myAddressBeanList.add(myAddressBean);

            myAddressBean = new MyAddressBean();
            myAddressBean.setType(11);
            myAddressBean.setName("公司");
            myAddressBeanList.add(myAddressBean);

            StoreMyAddress.getInstance().saveMyAddressList(context, myAddressBeanList);
        }
        beanList.addAll(myAddressBeanList);

        //我的地址尾部
        bean = new BaseBean();
        // Type 13 closes the my-address section and is added even when there is no history.
        bean.setType(13);
        beanList.add(bean);

        searchHistoryBeanList = StoreSearchHistory.getInstance().getSearchHistoryList(context);
        // The history header (14) and footer (16) are added only around a non-empty history, so
        // with no history beanList ends at the type-13 entry.
        if (searchHistoryBeanList == null || searchHistoryBeanList.size() <= 0) {
            Log.d("test", "init null: ");
            searchHistoryBeanList = new ArrayList<>();
        } else {
            Log.d("test", "init size: " + searchHistoryBeanList.size());

            BaseBean bean1 = new BaseBean();
            bean1.setType(14);
            beanList.add(bean1);

            beanList.addAll(searchHistoryBeanList);

            BaseBean bean2 = new BaseBean();
            bean2.setType(16);
            beanList.add(bean2);
        }

        // Created here but attached to listView only in initView.
        listAdapter = new MyAddressRouteHistoryAdapter(getActivity(), this, beanList);
    }

    private void initView() {
        //创建头部
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.jiaotong_main_header, null);
        // The header is added before setAdapter, so it sits above the adapter rows and scrolls
        // with them.
        listView.addHeaderView(headerView);

        listView.setAdapter(listAdapter);

        headerView.findViewById(R.id.llMyFavoriteRoute).setOnClickListener(this);
        headerView.findViewById(R.id.llMap).setOnClickListener(this);
        edtFromLocation = (EditText) headerView.findViewById(R.id.edtFromLocation);
        edtToLocation = (EditText) headerView.findViewById(R.id.edtToLocation);
        edtFromLocation.setOnClickListener(this);
        edtToLocation.setOnClickListener(this);
        headerView.findViewById(R.id.btnSwitchLocation).setOnClickListener(this);
        headerView.findViewById(R.id.txtSearchRoute).setOnClickListener(this);
    }

    /**
     * Requires both fields to be non-empty, reporting the start field first. Coordinates are not
     * checked.
     */
    private boolean checkSearchRouteDataValid() {
        if (TextUtils.isEmpty(edtFromLocation.getText())) {
            showShortToast("起点不能为空！");
            return false;
        } else if (TextUtils.isEmpty(edtToLocation.getText())) {
            showShortToast("终点不能为空！");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Cleared on every click so that only the two field cases leave it set. After any other
        // click, the next selection event falls through to the my-address branches of
        // receiveSelectLocation.
        edtCurrentOperatedLocation = null;
        switch (view.getId()) {
            case R.id.btnSwitchLocation:
                // Both texts are captured before either field is overwritten, and the coordinate
                // pair on RoutePlanActivity is swapped along with them so names and coordinates
                // stay matched.
                Editable from = edtFromLocation.getText();
                Editable to = edtToLocation.getText();
                LatLng tempLatlng = RoutePlanActivity.fromLatLng;
                RoutePlanActivity.fromLatLng = RoutePlanActivity.toLatLng;
                RoutePlanActivity.toLatLng = tempLatlng;
                edtFromLocation.setText(to);
                edtToLocation.setText(from);
                break;
            case R.id.edtFromLocation:
                // Records that the start is being chosen and opens the search screen with the
                // field's current trimmed text and coordinate, using the request code both as
                // extra and as result code.
                operatingFromLocation = true;
                edtCurrentOperatedLocation = edtFromLocation;
                operatingLocationType = REQUEST_FROM_LOCATION_CODE;
                startSearchLocationActivity(REQUEST_FROM_LOCATION_CODE, edtFromLocation.getText().toString().trim(), RoutePlanActivity.fromLatLng);
                break;
            case R.id.edtToLocation:
                // Mirror of the start case for the end field.
                operatingFromLocation = false;
                edtCurrentOperatedLocation = edtToLocation;
                operatingLocationType = REQUEST_TO_LOCATION_CODE;
                startSearchLocationActivity(REQUEST_TO_LOCATION_CODE, edtToLocation.getText().toString().trim(), RoutePlanActivity.toLatLng);
                break;
            case R.id.txtSearchRoute:
                if (checkSearchRouteDataValid()) {
                    // The device fix is in GPS (WGS-84) coordinates and is converted to AMap's
                    // coordinate system. This happens only when the field contains
                    // MY_LOCATION and a fix exists; otherwise the stored fromLatLng is sent, which
                    // may be null.
                    if (edtFromLocation.getText().toString().contains(MY_LOCATION) && null != LocationService.mapLocation) {
                        //需要将gps坐标转为高德坐标
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude()));
                        RoutePlanActivity.fromLatLng = converter.convert();
                    }
                    if (edtToLocation.getText().toString().contains(MY_LOCATION) && null != LocationService.mapLocation) {
                        //需要将gps坐标转为高德坐标
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.GPS);
                        converter.coord(new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude()));
                        RoutePlanActivity.toLatLng = converter.convert();
                    }
                    // The route screen receives both names and the coordinates held on
                    // RoutePlanActivity, tagged SEARCH_ROUTE_NORMAL_TYPE. CLEAR_TOP closes
                    // activities above an existing BusRouteActivity in the task instead of
                    // stacking another one.
                    Intent intent = new Intent(getContext(), BusRouteActivity.class);
                    intent.putExtra(FROM_KEY, edtFromLocation.getText().toString());
                    intent.putExtra(TO_KEY, edtToLocation.getText().toString());
                    intent.putExtra(FROM_LATLNG_KEY, RoutePlanActivity.fromLatLng);
                    intent.putExtra(TO_LATLNG_KEY, RoutePlanActivity.toLatLng);
                    intent.putExtra(SEARCH_ROUTE_TYPE, SEARCH_ROUTE_NORMAL_TYPE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                break;
            case R.id.llMap:
                Intent intent = new Intent(context, TrafficMapActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 跳转到查询位置的页面
     */
    private void startSearchLocationActivity(int requestCode, String locationName, LatLng locationLatLng) {
        // FROM_KEY carries the int request code here, whereas the route intents use it for the
        // start name. The add and edit flows pass a null name and coordinate.
        Intent intent = new Intent(getActivity(), SearchRouteActivity.class);
        intent.putExtra(FROM_KEY, requestCode);
        intent.putExtra(LOCATION_NAME_KEY, locationName);
        intent.putExtra(LOCATION_LATLNG_KEY, locationLatLng);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.unbind(this);
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends a history item posted on EventBus and saves the whole history. It then inserts the
     * item into beanList just before the last element, which is the type-16 footer.
     */
    @Subscribe
    public void receiveSearchRoute(RouteHistoryBean beanItem) {
        if (beanItem == null) {
            return;
        }
        searchHistoryBeanList.add(beanItem);
        StoreSearchHistory.getInstance().saveSearchHistoryList(context, searchHistoryBeanList);

        // The first item creates the header and footer at the end of beanList. For example, [回家,
        // 公司, 13] becomes [回家, 公司, 13, 14, 16], and the insert at size() - 1 = 4 gives [回家, 公司,
        // 13, 14, item, 16].
        if (searchHistoryBeanList.size() == 1) {
            //搜索历史头部
            BaseBean bean1 = new BaseBean();
            bean1.setType(14);
            beanList.add(bean1);

            //搜索历史尾部
            BaseBean bean2 = new BaseBean();
            bean2.setType(16);
            beanList.add(bean2);
        }
        beanList.add(beanList.size() - 1, beanItem);

        // A new adapter is built and set rather than notifying the old one.
        listAdapter = new MyAddressRouteHistoryAdapter(getActivity(), this, beanList);
        listView.setAdapter(listAdapter);
    }

    /**
     * Applies a chosen location name from EventBus according to the state left by onClick,
     * addMyAddress or editMyAddress. An empty or null name is ignored.
     */
    @Subscribe
    public void receiveSelectLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            // A start or end field is in progress, so its text is replaced.
            if (edtCurrentOperatedLocation != null) {
                edtCurrentOperatedLocation.setText(location);
                //如果选择“我的位置”，检查另一个是不是“我的位置”，如果是，置空，需要重新选择
                if (MY_LOCATION.equals(location)) {
                    if (edtToLocation == edtCurrentOperatedLocation && MY_LOCATION.equals(edtFromLocation.getText().toString().trim())) {
                        edtFromLocation.setText("");
                    }
                    if (edtFromLocation == edtCurrentOperatedLocation && MY_LOCATION.equals(edtToLocation.getText().toString().trim())) {
                        edtToLocation.setText("");
                    }
                }
            } else if (operatingLocationType == REQUEST_MY_ADDRESS_ADD_LOCATION_CODE) {
                //添加自定义地址

                MyAddressBean bean = new MyAddressBean();
                bean.setType(12);
                bean.setName(location);
                bean.setLatLng(RoutePlanActivity.myAddressLatLng.latitude + "," + RoutePlanActivity.myAddressLatLng.longitude);
                beanList.add(myAddressCount, bean);
                listAdapter = new MyAddressRouteHistoryAdapter(getActivity(), this, beanList);
                listView.setAdapter(listAdapter);

                myAddressBeanList.add(bean);
                StoreMyAddress.getInstance().saveMyAddressList(context, myAddressBeanList);
            } else {
                //修改地址（回家、公司）
                if (myAddressBean.getType() == 10
                        || myAddressBean.getType() == 11) {

                    myAddressBean.setAddress(location);
                    myAddressBean.setLatLng(RoutePlanActivity.myAddressLatLng.latitude + "," + RoutePlanActivity.myAddressLatLng.longitude);

                    listAdapter.notifyDataSetChanged();

                    StoreMyAddress.getInstance().saveMyAddressList(context, myAddressBeanList);
                }
            }
        }
    }

    /**
     * Static accessor, so other classes can read the current REQUEST_* code without a reference to
     * the fragment.
     */
    public static int getOperatingLocationType() {
        return operatingLocationType;
    }

    //添加我的地址
    public void addMyAddress(int bottomPos) {
        // Starts the add flow: bottomPos becomes the beanList index for the new entry, and the
        // edit target is cleared. For example, with [回家, 公司, 13], a bottomPos of 2 places the new
        // entry just before the type-13 footer.
        myAddressCount = bottomPos;
        edtCurrentOperatedLocation = null;
        operatingLocationType = REQUEST_MY_ADDRESS_ADD_LOCATION_CODE;
        myAddressBean = null;
        startSearchLocationActivity(REQUEST_MY_ADDRESS_ADD_LOCATION_CODE, null, null);
    }

    //修改我的地址
    public void editMyAddress(int currentPos, MyAddressBean addressBean) {
        // Starts the edit flow: the bean and its position are kept for receiveSelectLocation. The
        // field target is cleared so the selection is not written into a start or end field.
        edtCurrentOperatedLocation = null;
        operatingLocationType = REQUEST_MY_ADDRESS_EDIT_LOCATION_CODE;
        this.myAddressBean = addressBean;
        this.currentListPos = currentPos;
        startSearchLocationActivity(REQUEST_MY_ADDRESS_EDIT_LOCATION_CODE, null, null);
    }

    /**
     * 弹出对话框，修改、删除，取消
     */
    public void showMyAddressDialog(final int pos, final MyAddressBean bean) {
        // Bottom sheet with reset, delete and cancel. pos must be the bean's index in beanList,
        // because delete removes from beanList by that index but from myAddressBeanList by the
        // bean itself.
        BottomDialog.Builder builder = new BottomDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_my_address, null);
        TextView txtReset = (TextView) view.findViewById(R.id.txtReset);
        TextView txtDelete = (TextView) view.findViewById(R.id.txtDelete);
        TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        builder.setContentView(view);
        final BottomDialog dialog = builder.create();
        dialog.show();
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMyAddress(pos, bean);
                dialog.dismiss();
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //回家、公司只清空地址，其他的直接删除
                if (bean.getType() == 10
                        || bean.getType() == 11) {
                    bean.setLatLng(null);
                    bean.setAddress(null);
                    listAdapter.notifyDataSetChanged();
                    StoreMyAddress.getInstance().saveMyAddressList(context, myAddressBeanList);
                } else {
                    beanList.remove(pos);
                    myAddressBeanList.remove(bean);
                    StoreMyAddress.getInstance().saveMyAddressList(context, myAddressBeanList);
                    listAdapter = new MyAddressRouteHistoryAdapter(getActivity(), TrafficFragment.this, beanList);
                    listView.setAdapter(listAdapter);
                }
                dialog.dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //我的地址路线规划
    public void searchMyAddressRoute(int pos, MyAddressBean address) {
        // Routes from the device fix to a saved address, using the raw latitude and longitude of
        // LocationService.mapLocation as the start. The address text is split on the comma, so
        // "39.9,116.4" gives LatLng(39.9, 116.4); it must have a number on each side or parsing
        // throws. If either point is missing, nothing is started.
        LatLng endLatLng = null;
        LatLng startLatLng = null;
        if (address != null && address.getLatLng() != null) {
            String[] latLng = address.getLatLng().split(",");
            endLatLng = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        if (LocationService.mapLocation != null) {
            startLatLng = new LatLng(LocationService.mapLocation.getLatitude(), LocationService.mapLocation.getLongitude());
        }
        if (endLatLng != null && startLatLng != null) {
            Intent intent = new Intent(getContext(), BusRouteActivity.class);
            intent.putExtra(FROM_KEY, MY_LOCATION);
            intent.putExtra(TO_KEY, address.getAddress());
            intent.putExtra(FROM_LATLNG_KEY, startLatLng);
            intent.putExtra(TO_LATLNG_KEY, endLatLng);
            intent.putExtra(SEARCH_ROUTE_TYPE, SEARCH_ROUTE_MY_ADDRESS_TYPE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    //历史记录路线规划
    public void searchHistoryRoute(int pos, RouteHistoryBean beanItem) {
        // Replays a history item using its stored names and its own "lat,lng" strings for both
        // ends, parsed the same way as in searchMyAddressRoute. Nothing is started unless both
        // strings are present.
        LatLng endLatLng = null;
        LatLng startLatLng = null;
        if (beanItem != null && beanItem.getEndLatLng() != null) {
            String[] latLng = beanItem.getEndLatLng().split(",");
            endLatLng = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        if (beanItem != null && beanItem.getStartLatLng() != null) {
            String[] latLng = beanItem.getStartLatLng().split(",");
            startLatLng = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        if (endLatLng != null && startLatLng != null) {
            Intent intent = new Intent(getContext(), BusRouteActivity.class);
            intent.putExtra(FROM_KEY, beanItem.getStartName());
            intent.putExtra(TO_KEY, beanItem.getEndName());
            intent.putExtra(FROM_LATLNG_KEY, startLatLng);
            intent.putExtra(TO_LATLNG_KEY, endLatLng);
            intent.putExtra(SEARCH_ROUTE_TYPE, SEARCH_ROUTE_HISTORY_TYPE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * 弹出是否清空搜索历史记录的对话框
     */
    public void showClearSearchHistoryDialog() {
        // Confirm runs clearSearchHistory; cancel only dismisses.
        final CustomConfirmDialog dialog = new CustomConfirmDialog(context);
        dialog.setData("清空历史", "确认要清空搜索历史吗？");

        dialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchHistory();
            }
        });
        dialog.show();
    }

    /**
     * Clears the stored history first, then removes every beanList entry of type 14, 15 or 16 in
     * one removeAll, empties the in-memory list and rebuilds the adapter.
     */
    private void clearSearchHistory() {
        StoreSearchHistory.getInstance().clearSearchHistoryList(getActivity());

        //移除搜索历史的条目、头部和尾部
        List<BaseBean> delList = new ArrayList<>();
        // Matches are collected into delList instead of being removed inside the loop, which would
        // throw ConcurrentModificationException.
        for (BaseBean bean : beanList) {
            if (bean.getType() == 15
                    || bean.getType() == 14
                    || bean.getType() == 16) {
                delList.add(bean);
            }
        }
        beanList.removeAll(delList);
        searchHistoryBeanList.clear();

        listAdapter = new MyAddressRouteHistoryAdapter(getActivity(), TrafficFragment.this, beanList);
        listView.setAdapter(listAdapter);

        // Reads the store back only to log what it now holds.
        List<RouteHistoryBean> list = StoreSearchHistory.getInstance().getSearchHistoryList(context);
        if (list == null) {
            Log.d("test", "clearSearchHistory null");
        } else {
            Log.d("test", "clearSearchHistory size: " + list.size());
        }
    }
}
