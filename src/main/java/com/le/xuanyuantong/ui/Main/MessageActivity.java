/*
 * Shows the user's messages one page at a time, with pull-to-refresh and load-more, and lets the
 * user open or clear them. onCreate binds the views, then initData builds the adapter over
 * newsdata and fires the first request before initView wires the swipe layout. getData appends
 * each returned page to newsdata; onRefresh resets to page 1 first, and onLoadMore advances
 * PageNo. Tapping an item marks it locally, reports it to the server and opens its content in
 * WebActivity; clearing asks for confirmation before the server delete.
 */
package com.le.xuanyuantong.ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.MessageAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.MessageBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.WebActivity;
import com.le.xuanyuantong.util.RefreshEx;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {

    ListView listView;
    SwipeToLoadLayout swipeToLoadLayout;
    LinearLayout llEmpty;
    TextView tvTitle;
    TextView tvRight;
    /**
     * 1-based page index sent with each request; onLoadMore raises it and getData lowers it again
     * when a later page fails.
     */
    private int PageNo = 1;
    private int PageSize = 10;
    /**
     * Backing list handed to the adapter; each change to it here is followed by
     * notifyDataSetChanged so the ListView redraws.
     */
    private List<MessageBean> newsdata = new ArrayList<>();
    private MessageAdapter adapter;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must run before initData, which uses listView, and before the request callback touches
        // swipeToLoadLayout and llEmpty.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText("消息");
        tvRight.setVisibility(View.GONE);
        tvRight.setText("清空");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        RefreshEx.fixCanNotScrollBug(swipeToLoadLayout, listView);
    }

    private void initData() {
        // The stored member supplies the phone number and token sent with every request made from
        // this screen.
        user = StoreMember.getInstance().getMember(this);
        adapter = new MessageAdapter(this, newsdata);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageBean messageBean = newsdata.get(position);
        // The item is updated in place before the server call so the list shows the new status at
        // once; the readMessage reply is ignored.
        messageBean.setSTATUS(1.0);
        adapter.notifyDataSetChanged();
        ReadMessage(messageBean.getID());
        InfoBean infoBean = new InfoBean();
        infoBean.setPUBTITLE("详情");
        infoBean.setDetailString(messageBean.getMESSCONTENT());
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("infoBean", infoBean);
        startActivity(intent);
    }


    private void getData() {
        // The request is asynchronous and results arrive in the callback, so onRefresh and
        // onLoadMore set PageNo and newsdata before calling this.
        Retrofit.getApi().getMessageList(user.getCELLPHONENUMBER(), user.getTOKEN(), "", PageSize, PageNo).enqueue(new ApiCallBack<BaseEntity<List<MessageBean>>>() {
            @Override
            public String onResult(boolean success, BaseEntity<List<MessageBean>> result, String code) {
                // Both spinners are stopped first, whatever the outcome, so a failed request does
                // not leave the layout stuck loading.
                MessageActivity.this.swipeToLoadLayout.setLoadingMore(false);
                MessageActivity.this.swipeToLoadLayout.setRefreshing(false);
                if (success) {
                    if (result == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return code;
                    }
                    // Pages are appended, not replaced; onRefresh is what clears the list before
                    // page 1 is fetched again.
                    newsdata.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    // The empty check covers the whole list, so an empty later page keeps the rows
                    // already shown visible.
                    if (newsdata.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else if (PageNo > 1) {
                    PageNo--;
                }
                return code;
            }
        });
    }

    private void ReadMessage(int id) {
        Retrofit.getApi().readMessage(user.getCELLPHONENUMBER(), user.getTOKEN(), id).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity result, String code) {
                return code;
            }
        });
    }

    @Override
    public void onLoadMore() {
        PageNo++;
        getData();
    }

    @Override
    public void onRefresh() {
        newsdata.clear();
        adapter.notifyDataSetChanged();
        PageNo = 1;
        getData();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.text_right:
                final TipsDialog dialog = new TipsDialog(this);
                // deleteMessage runs only when the dialog reports confirmation; both branches
                // dismiss the dialog.
                dialog.showCallBack("是否确认清空消息列表全部数据？", new TipsDialog.OnConfirmListner() {
                    @Override
                    public void onConfirm(boolean result) {
                        if (result) {
                            dialog.dismiss();
                            deleteMessage();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                break;
        }
    }

    private void deleteMessage() {
        Retrofit.getApi().deleteAllMessage(user.getCELLPHONENUMBER(), user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity>() {

            @Override
            public String onResult(boolean success, BaseEntity result, String code) {
                // On failure the list is left as it was and no message is shown here.
                if (success) {
                    showShortToast("删除成功");
                    newsdata.clear();
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                return code;
            }
        });
    }

}
