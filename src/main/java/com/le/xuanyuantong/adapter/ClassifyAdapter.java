/*
 * Fills grid cells from ProjectBean entries, reusing recycled cells and writing each icon and
 * label. It sets no click listeners, so the view that hosts it must handle taps.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.ProjectBean;

import java.util.List;

/**
 * Cells of the service grids: each ProjectBean's icon over its name.
 */
public class ClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectBean> list;

    public ClassifyAdapter(Context context, List<ProjectBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be built before its entries are known. In
        // that case getItem and getView are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false);
        }
        ProjectBean bean = list.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(bean.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        return convertView;
    }
}
