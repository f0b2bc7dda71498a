/*
 * Lists past traffic searches, each row showing the saved name and an icon chosen by the entry's
 * type code. Every row uses the item_traffic_search layout, inflated with a new holder on each
 * getView call. The entry's type affects only the icon.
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
import com.le.xuanyuantong.bean.TrafficSearchHistoryBean;
import com.le.xuanyuantong.ui.Traffic.TrafficSearchActivity;

import java.util.List;

public class TrafficSearchHistoryAdapter extends BaseAdapter {

    public Context                  context;
    /**
     * Set only by the three-argument constructor, whose cast throws unless the Activity is a
     * TrafficSearchActivity; the two-argument constructor leaves it null.
     */
    public TrafficSearchActivity activity;
    private List<TrafficSearchHistoryBean> list;

    public TrafficSearchHistoryAdapter(Context context, Activity activity, List<TrafficSearchHistoryBean> list) {
        this.context = context;
        this.activity = (TrafficSearchActivity)activity;
        this.list = list;
    }

    public TrafficSearchHistoryAdapter(Context context, List<TrafficSearchHistoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrafficSearchHistoryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_traffic_search, null);
        ResultViewHolder holder = new ResultViewHolder(convertView);
        convertView.setTag(holder);
        showResult(holder, position);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the entry's stored type code through unchanged; getView ignores it and draws
        // every row the same way.
        return getItem(position).getType();
    }

    private void showResult(ResultViewHolder holder, int position){
        TrafficSearchHistoryBean info = getItem(position);
        // The name is shown for every entry, whatever its type.
        holder.txtName.setText(info.getName());
        // Codes 31, 41 and 51 pick ic_search_bus, ic_search_station and ic_search_line; any other
        // code sets no image here.
        if(info.getType() == 31) {
            holder.imgType.setImageResource(R.drawable.ic_search_bus);
        } else if(info.getType() == 41) {
            holder.imgType.setImageResource(R.drawable.ic_search_station);
        } else if(info.getType() == 51) {
            holder.imgType.setImageResource(R.drawable.ic_search_line);
        }
    }

    class ResultViewHolder implements View.OnClickListener {
        ImageView imgType;
        TextView txtName;

        int position;

        ResultViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            // Finds the entry by the holder's stored position in the adapter's list.
            TrafficSearchHistoryBean info = getItem(position);
            if(view.getId() == R.id.txt_name){
                Toast.makeText(TrafficSearchHistoryAdapter.this.context, "type: " + info.getName(), Toast.LENGTH_LONG);
            }
        }
    }

}
