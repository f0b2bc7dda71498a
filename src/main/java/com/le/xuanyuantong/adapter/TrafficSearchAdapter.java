/*
 * Feeds an AdapterView a sectioned list of traffic search beans, where each bean's numeric type
 * picks both the row layout and how the row is filled. Codes ending in 0 are section titles, codes
 * ending in 1 are results and codes ending in 2 are "more" rows. Among results, 31, 41 and 51 hold
 * a bus line, a bus station and a POI item. Tapping the name on a "more" row hands its bean to the
 * owning TrafficSearchActivity.
 */
package com.le.xuanyuantong.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.TrafficSearchBaseBean;
import com.le.xuanyuantong.bean.TrafficSearchLineBean;
import com.le.xuanyuantong.bean.TrafficSearchMoreBean;
import com.le.xuanyuantong.bean.TrafficSearchPoiBean;
import com.le.xuanyuantong.bean.TrafficSearchStationBean;
import com.le.xuanyuantong.bean.TrafficSearchTitleBean;
import com.le.xuanyuantong.ui.Traffic.TrafficSearchActivity;

import java.util.List;

public class TrafficSearchAdapter extends BaseAdapter {

    public Context                  context;
    /**
     * Set only by the three-argument constructor, whose cast throws unless the Activity is a
     * TrafficSearchActivity; the "more" click handler calls into it.
     */
    public TrafficSearchActivity    activity;
    private List<TrafficSearchBaseBean> list;

    public TrafficSearchAdapter(Context context, Activity activity, List<TrafficSearchBaseBean> list) {
        this.context = context;
        this.activity = (TrafficSearchActivity)activity;
        this.list = list;
    }

    /**
     * Leaves activity null, which MoreViewHolder.onClick needs set.
     */
    public TrafficSearchAdapter(Context context, List<TrafficSearchBaseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrafficSearchBaseBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: type 41 takes the second branch and inflates item_traffic_search, and
        // showResult then sets the station icon and station name. A type outside the nine listed
        // codes returns convertView exactly as it was passed in.
        int type = getItemViewType(position);
        if(type == 30 || type == 40 || type == 50){
            // Each call inflates a fresh row with its own holder; the incoming convertView is not
            // read.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traffic_search_title, null);
            TitleViewHolder holder = new TitleViewHolder(convertView);
            convertView.setTag(holder);
            showTitle(holder, position);
        } else if(type == 31 || type == 41 || type == 51){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traffic_search, null);
            ResultViewHolder holder = new ResultViewHolder(convertView);
            convertView.setTag(holder);
            showResult(holder, position);
        } else if(type == 32 || type == 42 || type == 52){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traffic_search_more, null);
            MoreViewHolder holder = new MoreViewHolder(convertView);
            convertView.setTag(holder);
            showMore(holder, position);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's own type code unchanged, the same number getView dispatches on.
        return getItem(position).getType();
    }

    private void showTitle(TitleViewHolder holder, int position){
        TrafficSearchBaseBean info = getItem(position);
        // Text is set only when the bean really is a TrafficSearchTitleBean; otherwise the row
        // keeps the layout's text.
        if(info instanceof TrafficSearchTitleBean){
            holder.txtName.setText(((TrafficSearchTitleBean)info).getName());
        }
    }

    private void showResult(ResultViewHolder holder, int position){
        TrafficSearchBaseBean info = getItem(position);
        // Each code casts to the bean class that carries the matching item, so a bean whose type
        // code disagrees with its class throws ClassCastException.
        if(info.getType() == 31) {
            holder.imgType.setImageResource(R.drawable.ic_search_bus);
            holder.txtName.setText(((TrafficSearchLineBean)info).getBusLineItem().getBusLineName());
        } else if(info.getType() == 41) {
            holder.imgType.setImageResource(R.drawable.ic_search_station);
            holder.txtName.setText(((TrafficSearchStationBean)info).getBusStationItem().getBusStationName());
        } else if(info.getType() == 51) {
            holder.imgType.setImageResource(R.drawable.ic_search_line);
            holder.txtName.setText(((TrafficSearchPoiBean)info).getPoiItem().getTitle());
        }
    }

    private void showMore(MoreViewHolder holder, int position){
        TrafficSearchBaseBean info = getItem(position);
        if(info instanceof TrafficSearchMoreBean){
            holder.txtName.setText(((TrafficSearchMoreBean)info).getName());
            // The holder is the name's click listener, and the stored position lets onClick look
            // the bean up again.
            holder.txtName.setOnClickListener(holder);
            holder.position = position;
        }
    }

    static class TitleViewHolder {
        TextView txtName;

        TitleViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    static class ResultViewHolder {
        ImageView imgType;
        TextView txtName;

        ResultViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    class MoreViewHolder implements View.OnClickListener {
        TextView txtName;

        int position;

        MoreViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            // Re-reads the bean at the stored position from the current list, expecting a
            // TrafficSearchMoreBean.
            TrafficSearchMoreBean info = (TrafficSearchMoreBean)getItem(position);
            if(view.getId() == R.id.txt_name){
                Toast.makeText(TrafficSearchAdapter.this.context, "type: " + info.getName(), Toast.LENGTH_LONG);
                activity.showMoreResult(info);
            }
        }
    }

}
