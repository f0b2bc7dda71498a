/*
 * Supplies subway-entrance rows to an Android list; each row shows an entrance name and its bus
 * information, taken from the SubwayEntranceBean at the same index.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.SubwayEntranceBean;

import java.util.List;

public class EntranceInfoAdapter extends BaseAdapter {
    private Context context;

    private List<SubwayEntranceBean> entranceBeanList;

    /**
     * The list is held by reference; getCount and getView read it on each call.
     */
    public EntranceInfoAdapter(Context context, List<SubwayEntranceBean> entranceBeanList) {
        this.context = context;
        this.entranceBeanList = entranceBeanList;
    }

    @Override
    public int getCount() {
        return entranceBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EntranceInfoAdapter.EntranceHolder holder;
        // A row and its holder are created only when no recycled view is passed; the holder rides
        // in the view's tag, so a recycled view skips findViewById.
        if (view == null) {
            view = View.inflate(context, R.layout.subway_entrance_item, null);
            holder = new EntranceInfoAdapter.EntranceHolder();
            holder.tvEntranceName = (TextView) view.findViewById(R.id.tv_entrance_name);
            holder.tvBusInfo = (TextView) view.findViewById(R.id.tv_bus_info);
            view.setTag(holder);
        } else {
            holder = (EntranceInfoAdapter.EntranceHolder) view.getTag();
        }
        // Both texts are set on every call, overwriting whatever a recycled row showed before.
        holder.tvEntranceName.setText(entranceBeanList.get(i).getNAME());
        holder.tvBusInfo.setText(entranceBeanList.get(i).getBUSINFO());

        return view;
    }

    /**
     * Caches the two TextViews of one inflated row.
     */
    private class EntranceHolder {
        private TextView tvEntranceName;
        private TextView tvBusInfo;
    }
}
