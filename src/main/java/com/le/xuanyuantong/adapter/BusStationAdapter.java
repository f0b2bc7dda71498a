/*
 * Binds a list of BusStationBean to a RecyclerView, one station name per row, and colours each
 * name by the bean's current-station flag. The adapter keeps the caller's list rather than a copy,
 * so the caller changes that list and then notifies the adapter.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.BusStationBean;

import java.util.List;

/**
 * Stations of one bus line, side by side; the station the user came from is shown in red.
 */
public class BusStationAdapter extends RecyclerView.Adapter<BusStationAdapter.ViewHolder> {
    private Context context;
    private List<BusStationBean> list;

    public BusStationAdapter(Context context, List<BusStationBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bus_station, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusStationBean bean = list.get(position);
        holder.txtStationName.setText(bean.getName());
        // Both branches set a colour because holders are recycled. Without the grey branch, a view
        // that once showed the current station would stay red when rebound to another station.
        holder.txtStationName.setTextColor(bean.isCurrentStation()
                ? context.getResources().getColor(R.color.red) : Color.parseColor("#333333"));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives an empty strip of stations.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtStationName;

        ViewHolder(View view) {
            super(view);
            txtStationName = (TextView) view.findViewById(R.id.txtStationName);
        }
    }
}
