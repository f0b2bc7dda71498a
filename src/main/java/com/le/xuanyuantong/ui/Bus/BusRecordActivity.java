/*
 * Shows the signed-in user's bus ride records as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen for a tapped record. onCreate binds the views, sets up the adapter and
 * listeners, then calls onRefresh for the first page. onRefresh resets to page 1 and onLoadMore
 * moves to the next page; both call getData, whose callback appends the returned page to datas and
 * switches between the list and the empty panel. Once setDatas has run, the activity and the
 * adapter share one list.
 */
package com.le.xuanyuantong.ui.Bus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.RefreshEx;
import com.le.xuanyuantong.util.StoreMember;

import java.util.ArrayList;
import java.util.List;

public class BusRecordActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener,AdapterView.OnItemClickListener {
    LinearLayout llEmpty;

    ListView swipeListView;
    SwipeToLoadLayout swipeToLoadLayout;

    private boolean isUnPay;
    TextView tvTitle;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        isUnPay = getIntent().getBooleanExtra("isUnPay",false);
        // Binding must come before initData and initView, which use the bound views. onRefresh
        // comes last because it needs the adapter that initData creates.
        ButterKnife.bind(this);
        initData();
        initView();
        onRefresh();

    }

    private void initView() {
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        tvTitle.setText("乘车记录");
    }
    private User user;
    private void initData() {
        // The stored member supplies the phone number, token and ID number sent with every request
        // in getData.
        user= StoreMember.getInstance().getMember(this);
        adapter=new BusRecordAdapter(this);
        swipeListView.setAdapter(adapter);
        swipeListView.setOnItemClickListener(this);
        RefreshEx.fixCanNotScrollBug(swipeToLoadLayout,swipeListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's datas, which matches the adapter rows because the
        // adapter renders that same list.
        BusRecordBean bean = datas.get(position);
        Intent intent = new Intent(this,RecordDetailActivity.class);
        // The putExtra call compiles only if BusRecordBean is Serializable or Parcelable.
        intent.putExtra("bus",  bean);
        startActivity(intent);
    }


    private List<BusRecordBean> datas=new ArrayList<BusRecordBean>();
    private BusRecordAdapter adapter;
    private void getData() {
        showLodingDialog();

        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),user.getTOKEN(),user.getIDCARDNUMBER(),"0",PageNo,PageSize).enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
            @Override
            public String onResult(boolean success, BaseEntity<List<BusRecordBean>> entity, String message) {
                // Both spinners are stopped on every outcome, because the callback cannot tell
                // whether a refresh or a load-more started the request.
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                closeLodingDialog();
                if (success){
                    // A successful call with no entity leaves the current list and its visibility
                    // unchanged.
                    if (entity==null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }
                    if(entity.getData() != null){
                        // Pages are appended, never replaced; only onRefresh clears them.
                        datas.addAll(entity.getData());
                        // After the first call this gives the adapter the activity's own list, so
                        // later addAll and clear calls change what the adapter shows.
                        adapter.setDatas(datas);
                    }
                    // This checks the accumulated list, so an empty later page keeps the earlier
                    // rows visible.
                    if(datas.isEmpty()){
                        swipeListView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }else{
                        swipeListView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);

                    }
                }else {
                    // A failed page is rolled back so the next load-more retries it. If page 3
                    // fails, PageNo drops back to 2, and the next onLoadMore asks for 3 again.
                    // Page 1 is never lowered.
                    if (PageNo > 1) {
                        PageNo--;
                    }
                    showShortToast(message);
                }
                return message;
            }
        });
    }


    /**
     * PageNo counts from 1 and is changed only by onRefresh, onLoadMore and the failure rollback
     * in getData.
     */
    private int PageNo = 1,PageSize = 10;

    @Override
    public void onLoadMore() {
        // PageNo goes up before the request, and getData rolls it back if the call fails.
        PageNo++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the list on screen while page 1 loads.
        datas.clear();
        adapter.notifyDataSetChanged();
        PageNo=1;
        getData();

    }

    public void returnLeft(View view) {
        finish();
    }

    /**
     * Renders BusRecordBean rows from its datas list, which starts empty and is replaced by
     * setDatas.
     */
    class BusRecordAdapter extends BaseAdapter {

        private List<BusRecordBean> datas=new ArrayList<BusRecordBean>();
        public Context context;
        public BusRecordAdapter(Context context) {
            this.context=context;

        }

        @Override
        public int getCount() {

            return datas==null?0:datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_record, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }


            // Every row shows the same fixed label. The amount gets a minus prefix, so a fare of
            // 2.00 displays as -2.00.
            holder.tv_info.setText("公交付款");
            holder.tv_time.setText(datas.get(position).getTRADETIME());
            String tradefare = datas.get(position).getTRADEFARE();
            holder.tv_money.setText("-"+tradefare);
            holder.tv_status.setText(datas.get(position).getPAYSTATE());
            // Status text containing 已支付 is coloured green and any other status red. Both branches
            // set a colour because a recycled row keeps the colour of the row it showed before.
            if (datas.get(position).getPAYSTATE().contains("已支付")){
                holder.tv_status.setTextColor(getResources().getColor(R.color.green));
            }else {
                holder.tv_status.setTextColor(getResources().getColor(R.color.red));
            }

            return convertView;
        }

        public void setDatas(List<BusRecordBean> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }


        class ViewHolder {
            TextView tv_info;
            TextView tv_money;
            TextView tv_time;

            TextView tv_status;

            public ViewHolder(View view) {
                // Fills this holder's fields from the row view through the holder's view binder.
                ButterKnife.bind(this, view);
            }


        }

    }
}
