/*
 * Shows a numbered list of city names, one per row; position 0 holding "X" reads "1. X". With an
 * empty list getCount still reports 1, and getView leaves that one row's text unset, giving a
 * single blank row.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.xuanyuantong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码乘车-------已开通城市列表
 */

public class QrcodeOpenCityAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<String>();
    public Context context;

    public QrcodeOpenCityAdapter(Context context, List<String> data) {
        this.context = context;
        this.list = data;
    }


    /**
     * A null or empty argument keeps the current entries; otherwise the held list is cleared and
     * refilled in place. That list is the object passed to the constructor, so the caller's list
     * changes as well.
     */
    public void setData(List<String> data) {
        if (data!=null && data.size() > 0) {
            list.clear();
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qrcode_opencity, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.open_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This check is what keeps the single row shown for an empty list from reading past the
        // end.
        if (list != null && list.size() > 0) {
            String str = list.get(position);
            holder.tvName.setText((position + 1) + ". " + str);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;//城市名称
    }

}
