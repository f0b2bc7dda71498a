/*
 * Shows subway lines and their stations in an expandable list for one fixed city. onCreate sets
 * the layout and binds views, then calls initData, which sets the title and starts one
 * asynchronous request. The request's callback adds each map key to subwayName and passes the
 * names together with the map to MyAdapter. It shows the empty layout instead when the map is
 * empty or the request fails. OnFlagClickListener opens or closes a group by its position.
 */
package com.le.xuanyuantong.ui.Subway;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.MyAdapter;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.SubwayStationBean;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.net.SetOnFlagClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubwayActivity extends BaseActivity implements SetOnFlagClickListener {

	TextView tvTitle;
	ExpandableListView listView;
	LinearLayout llEmpty;

	/**
	 * Group names, appended in the response map's iteration order and handed to MyAdapter along
	 * with that map.
	 */
	private List<String> subwayName = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subway);
		// Binding has to come before initData, which writes to tvTitle and, in the callback, to
		// the list and empty layout.
		ButterKnife.bind(this);
		initData();
	}

	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	private void initData() {
		tvTitle.setText("地铁线路");
		getSubWayInfo("郑州市");
	}

	private void getSubWayInfo(final String city) {
		showLodingDialog();
		Retrofit.getApi(Constant.BaseUrl).GetTrafficInfomation(city, "1")
				.enqueue(new ApiCallBack<BaseEntity<Map<String, List<SubwayStationBean>>>>() {
			@Override
			public String onResult(boolean ok, BaseEntity<Map<String, List<SubwayStationBean>>> info, String code) {
				// The loading dialog opened in getSubWayInfo is closed before any branch runs, so
				// it closes on success and on failure alike.
				closeLodingDialog();
				if (ok) {
					if (info == null) {
						showShortToast(SubwayActivity.this.context.getString(R.string.no_data));
						return code;
					}
					Map<String, List<SubwayStationBean>> data = info.getData();

					for (Map.Entry<String, List<SubwayStationBean>> entry : data.entrySet()) {
						String mapKey = entry.getKey();
						subwayName.add(mapKey);
					}

					Map<String, List<SubwayStationBean>> map = info.getData();
					if (map.size() > 0) {
						llEmpty.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						MyAdapter a = new MyAdapter(SubwayActivity.this.context, subwayName, map);
						listView.setAdapter(a);
						// A null indicator removes the default expand arrow from the group rows.
						listView.setGroupIndicator(null);
					} else {
						llEmpty.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else {
					showShortToast(SubwayActivity.this.context.getString(R.string.net_error));
					llEmpty.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				return code;
			}
		});
	}

	@Override
	public void OnFlagClickListener(int groupPosition) {
		// Reads the group's current state, so the same call opens a closed group and closes an
		// open one.
		if (listView.isGroupExpanded(groupPosition)) {
			listView.collapseGroup(groupPosition);
		} else {
			listView.expandGroup(groupPosition);
		}
	}
}
