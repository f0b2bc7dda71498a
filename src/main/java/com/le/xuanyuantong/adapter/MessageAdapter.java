/*
 * Adapts a list of MessageBean to recycled rows, writing the title and add time and toggling an
 * unread marker from the status code. The list is held by reference and must be non-null, because
 * getCount reads its size directly.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.MessageBean;

import java.util.List;

/**
 * Rows of the member's messages: title, time, and a dot while the message is unread (STATUS 0).
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean> list;

    public MessageAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }
        MessageBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getMESSTITLE());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getADDTIME());
        // Only STATUS 0 shows the marker; any other value, such as 1, gives GONE, which also frees
        // the marker's space. Both states are set because rows are reused.
        convertView.findViewById(R.id.iv_unread).setVisibility(bean.getSTATUS() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
