/*
 * Lists the user's wallet payment records a page at a time, with pull-to-refresh and load-more.
 * Every load goes through getData, which requests the page in PageIndex with PageSize rows,
 * appends the rows to data and switches between the list and the empty view. onRefresh restarts
 * from page 1 with an empty list and onLoadMore advances the page. Both rely on getData's callback
 * to stop the spinners.
 */
package com.le.xuanyuantong.ui.Payment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.PayRecordAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.PayRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.RefreshEx;
import com.le.xuanyuantong.util.StoreMember;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付记录
 */
public class PayRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    ListView swipeListView;
    SwipeToLoadLayout swipeToLoadLayout;
    LinearLayout llEmpty;

    TextView tvRight;
    TextView tvTitle;
    /**
     * Rows collected so far across all loaded pages; the adapter is given this same list.
     */
    private List<PayRecordBean> data = new ArrayList<>();
    private User user;
    private PayRecordAdapter adapter;
    /**
     * One-based number of the last requested page, moved by load-more and reset by refresh.
     */
    private int PageIndex = 1;
    private int PageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        ButterKnife.bind(this);
        // initData runs first, so the first request starts before the refresh and load-more
        // listeners are attached.
        initData();
        initView();
    }

    private void initView() {
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        RefreshEx.fixCanNotScrollBug(swipeToLoadLayout,swipeListView);
    }

    private void initData() {
        user = StoreMember.getInstance().getMember(this);
        adapter = new PayRecordAdapter(context, data);
        swipeListView.setAdapter(adapter);
        tvTitle.setText("消费记录");
        getData();
    }

    private void getData() {
        showLodingDialog();
        Retrofit.getApi().getWalletFlowRecords(user.getCELLPHONENUMBER(),PageIndex, PageSize)
                .enqueue(new ApiCallBack<BaseEntity<List<PayRecordBean>>>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity<List<PayRecordBean>> data, String msg) {
                        closeLodingDialog();
                        // Both indicators are reset on every reply, success or failure, because
                        // the same callback serves refresh and load-more.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        if (isOk) {
                            if (data == null) {
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }
                            // The callback parameter named data shadows the field, so the field is
                            // reached through PayRecordActivity.this; pages are appended, so after
                            // page 2 with size 10 the list holds 20 rows.
                            PayRecordActivity.this.data.addAll(data.getData());
                            adapter.setData(PayRecordActivity.this.data);
                            // The empty view appears only when no loaded page so far has returned
                            // any rows.
                            if (PayRecordActivity.this.data.isEmpty()) {
                                swipeListView.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);

                            } else {
                                swipeListView.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE);

                            }
                        } else {
                            // A failed load-more goes back to the page it came from so it can be requested again.
                            if (PageIndex > 1) {
                                PageIndex--;
                            }
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }


    @Override
    public void onLoadMore() {
        // The page advances before the request; a failed reply steps it back in getData.
        PageIndex++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the list on screen while the first page reloads.
        data.clear();
        adapter.notifyDataSetChanged();
        PageIndex = 1;
        getData();
    }

    public void OnClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page timing and session reporting started here for the analytics agent are ended in
        // onPause below.
        MobclickAgent.onPageStart("轩辕通钱包流水界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("轩辕通钱包流水界面");
        MobclickAgent.onPause(this);
    }
}
