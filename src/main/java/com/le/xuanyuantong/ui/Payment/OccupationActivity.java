/*
 * Lets the user pick an occupation from a server list grouped by category and returns the choice
 * to the calling screen. onCreate sets the title and starts one request; its answer fills jobName
 * with the map's keys and hands those names and the same map to JobAdapter for the expandable
 * list. OnFlagClickListener, the SetOnFlagClickListener callback, expands or collapses a group by
 * position. A JobBean delivered through EventBus to getJobBean ends the screen with that job's
 * name and code as its result.
 */
package com.le.xuanyuantong.ui.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.JobAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.JobBean;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.net.SetOnFlagClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class OccupationActivity extends BaseActivity implements SetOnFlagClickListener {
    TextView tvTitle;
    ExpandableListView listView;
    LinearLayout llEmpty;

    /**
     * Passed as the result code to setResult in getJobBean, so a calling screen can compare
     * against it to know a job was chosen.
     */
    public static int JOB_RESULT_CODE = 100;
    //父布局列表
    private List<String> jobName = new ArrayList<>();
    private List<List<JobBean>> jobBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subway);
        ButterKnife.bind(this);
        initData();
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                //退出
                finish();
                break;
        }
    }

    private void initData() {
        tvTitle.setText("选择职业");

        //获取职业信息
        getJobInfo();
    }

    private void getJobInfo() {
        showLodingDialog();
        Retrofit.getApi().getJobInfomation()
                .enqueue(new ApiCallBack<BaseEntity<Map<String, List<JobBean>>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<Map<String, List<JobBean>>> response, String msg) {
                        closeLodingDialog();
                        if (isSuccess) {
                            if (null == response) {
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }
                            Set<Map.Entry<String, List<JobBean>>> entries = response.getData().entrySet();
                            for (Map.Entry<String, List<JobBean>> entry : entries) {
                                String key = entry.getKey();
                                // Keys are added in the map's iteration order, the same map the
                                // adapter receives; the list is only ever appended to, and this
                                // request runs once per onCreate.
                                jobName.add(key);
                            }
                            Map<String, List<JobBean>> mResultData = response.getData();
                            // An empty map leaves the list and empty views as the layout set them.
                            if (mResultData.size() > 0) {
                                llEmpty.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                //创建适配器
                                JobAdapter adapter = new JobAdapter(context, jobName, mResultData);
                                //设置适配器
                                listView.setAdapter(adapter);
                                // A null group indicator removes the list's default expand arrow.
                                listView.setGroupIndicator(null);
                            }
                        }
                        return msg;
                    }
                });
    }


    @Override
    public void OnFlagClickListener(int groupPosition) {
        if (listView.isGroupExpanded(groupPosition)) {
            //收缩
            listView.collapseGroup(groupPosition);
        } else {
            //展开
            listView.expandGroup(groupPosition);
        }
    }

    @Subscribe
    public void getJobBean(JobBean bean) {
        // The extras are keyed jobName and jobCode, which the calling screen must read with the
        // same keys.
        Intent intent = new Intent();
        intent.putExtra("jobName", bean.getNAME());
        intent.putExtra("jobCode", bean.getCODE());
        setResult(JOB_RESULT_CODE, intent);
        finish();
    }
}
