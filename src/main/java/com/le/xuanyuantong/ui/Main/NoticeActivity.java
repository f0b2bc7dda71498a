/*
 * Notice screen. On create it binds views, attaches HelperAdapter to listdata and requests items
 * of type "Notice" from the help API once. The callback appends the returned items, refreshes the
 * adapter and shows either the list or the empty container, depending on whether listdata holds
 * anything. Tapping an item opens WebActivity with that InfoBean, and the back view finishes.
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

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.HelperAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告
 */

public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    TextView tvTitle;
    ListView lv;
    LinearLayout llEmpty;
    /**
     * The adapter and the request callback share this one list instance, so it is only changed in
     * place.
     */
    private List<InfoBean> listdata = new ArrayList<>();
    private HelperAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        tvTitle.setText("公告");
        adapter = new HelperAdapter(this, listdata);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Called only here, once per screen. The callback appends instead of replacing, so the
        // list holds a single response.
        getQuestionInfo("Notice");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void getQuestionInfo(String type) {
        showLodingDialog();
        Retrofit.getApi().getHelpInfo(0, type)
                .enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>> baseData, String msg) {
                        closeLodingDialog();
                        // On failure only the dialog is closed and no toast is shown; both views
                        // keep the visibility they already had.
                        if (isSuccess) {
                            // A successful call with no body returns before the visibility switch,
                            // so the list and empty container keep their layout defaults.
                            if(baseData==null){
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }
                            List<InfoBean> data = baseData.getData();
                            if (data != null) {
                                // Appends without clearing. A null data list adds nothing, but the
                                // empty check below still runs.
                                listdata.addAll(data);
                            }
                            adapter.notifyDataSetChanged();
                            // The choice depends on listdata as a whole: for example, 0 items
                            // shows the empty panel and 3 items show the list.
                            if (listdata.isEmpty()){
                                lv.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                            }else {
                                lv.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE );
                            }
                        }
                        return msg;
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, WebActivity.class);
        // Same "infoBean" key as in HelpActivity, since both screens open WebActivity the same
        // way.
        intent.putExtra("infoBean", listdata.get(position));
        startActivity(intent);
    }
}
