/*
 * Shows the list of cities returned by the open-city request. onCreate binds the views, then
 * initView sets the title, attaches an adapter over an empty list and starts the request. The
 * callback passes a non-empty result to the adapter, and the back view finishes the activity.
 */
package com.le.xuanyuantong.ui.Bus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.QrcodeOpenCityAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class QrcodeOpenCityActivity extends BaseActivity {
    TextView tvTitle;
    NoScrollListView listView;
    private QrcodeOpenCityAdapter adapter;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_opencity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("已开通城市列表");
        // The adapter is given the still-empty list field. Results reach it later through setData,
        // not through this list.
        adapter = new QrcodeOpenCityAdapter(this,list);
        listView.setAdapter(adapter);
        getQrcodeOpenCity();
    }


    public void onClick(View view) {
        // Only tv_back is handled; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void getQrcodeOpenCity() {
        Retrofit.getApi().getOpenCity().enqueue(new ApiCallBack<BaseEntity<List<String>>>() {
            @Override
            public String onResult(boolean success, BaseEntity<List<String>> entity, String message) {
                if (success) {
                    List<String> data = entity.getData();
                    // A failed call or an empty result leaves the adapter on its initial empty
                    // list, and no message is shown.
                    if (data != null && data.size() > 0) {
                        adapter.setData(data);
                    }

                }
                return message;
            }
        });
    }
}
