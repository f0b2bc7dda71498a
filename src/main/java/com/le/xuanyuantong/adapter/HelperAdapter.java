/*
 * Adapts a list of InfoBean to recycled rows, writing each row's title and add time. The list is
 * held by reference, so the owner edits it and then calls notifyDataSetChanged.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.InfoBean;

import java.util.List;

/**
 * Rows of the help questions and the notices: each article's title and date.
 */
public class HelperAdapter extends BaseAdapter {
    private Context context;
    private List<InfoBean> list;

    public HelperAdapter(Context context, List<InfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; pass an empty list while the articles are still loading.
        return list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_helper, parent, false);
        }
        // Both texts are set on every bind, so a recycled row never keeps an earlier article's
        // title or time.
        InfoBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getPUBTITLE());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getADDTIME());
        return convertView;
    }
}
