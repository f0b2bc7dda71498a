/*
 * Shows route search history names, one text row per RouteSearchHistoryBean, recycling each row
 * through a holder kept as the view's tag. A name carrying the 我的位置 marker is shown with its
 * wrapper text removed. The three-argument constructor casts its activity to SearchRouteActivity,
 * so it needs that type.
 */
package com.le.xuanyuantong.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.RouteSearchHistoryBean;
import com.le.xuanyuantong.ui.SearchRouteActivity;

import java.util.List;

public class RouteSearchHistoryAdapter extends BaseAdapter {
    /**
     * Scratch value reset by every getView call; it carries nothing from one row to the next.
     */
    private String name;
    private List<RouteSearchHistoryBean> list;
    public Context context;
    public SearchRouteActivity activity;

    public RouteSearchHistoryAdapter(Context context,Activity activity, List<RouteSearchHistoryBean> data) {
        this.context = context;
        // A different activity type here throws ClassCastException.
        this.activity= (SearchRouteActivity) activity;
        this.list = data;
    }

    public RouteSearchHistoryAdapter(Context context, List<RouteSearchHistoryBean> data) {
        this.context = context;
        this.list = data;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RouteSearchHistoryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteSearchHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_route_search,null);
            holder = new RouteSearchHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RouteSearchHolder) convertView.getTag();
        }


        // Names containing "我的位置" go through the replace step; the second replace continues from
        // the result of the first.
        if(list.get(position).getName().contains("我的位置")) {
            // E.g. "我的位置(A)" becomes "A"; every ")" is removed, so "我的位置(A(1))" becomes "A(1".
            name = list.get(position).getName().replace("我的位置(", "");
            name = name.replace(")", "");
            holder.tvRouteName.setText(name);
        }else{
            name = list.get(position).getName();
        }
        holder.tvRouteName.setText(name);
        return convertView;
    }

    class  RouteSearchHolder implements View.OnClickListener {
        TextView tvRouteName;

        int position;

        /**
         * Binding fills tvRouteName from the given row view, which must come from
         * item_route_search.
         */
        RouteSearchHolder(View view) {
            ButterKnife.bind(this, view);

        }

        @Override
        public void onClick(View view) {
            getItem(position);

        }
    }

}
