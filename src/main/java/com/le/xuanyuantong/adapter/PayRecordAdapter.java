/*
 * Lists payment records, one row per PayRecordBean, each with a hidden detail area that opens on
 * tap. Only currentItem holds this state, so at most one row is open: a tap on a row's visible
 * area opens it and closes the others, and a second tap closes it. Each tap calls
 * notifyDataSetChanged so every visible row runs getView again and sets its detail area from
 * currentItem. Row views are recycled through a ViewHolder kept as the view's tag.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.PayRecordBean;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {
    private List<PayRecordBean> payRecordBeanList;
    private Context context;
    // 当前点击展开的item位置，不能给默认值0，否则默认第一条展开了
    private int currentItem = -1;

    /**
     * Instantiates a new pay record adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public PayRecordAdapter(Context context, List<PayRecordBean> list) {
        this.context = context;
        this.payRecordBeanList = list;
    }

    @Override
    public int getCount() {
        return payRecordBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return payRecordBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view gets its child lookups done once; a recycled one takes them from the tag
        // instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.pay_record_item, parent, false);
            holder = new ViewHolder();
            holder.showArea = (LinearLayout) convertView.findViewById(R.id.layout_showArea);
            holder.tvConsumeType = (TextView) convertView.findViewById(R.id.tv_consume_type);
            holder.tvPayTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.tvPayMoney = (TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.tvPayNumber = (TextView) convertView.findViewById(R.id.tv_pay_number);
            holder.hideArea = (LinearLayout) convertView.findViewById(R.id.layout_hideArea);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRecordBean bean = payRecordBeanList.get(position);
        // The click handler reads the row index back from this tag, so a recycled view always
        // reports the row it currently shows.
        holder.showArea.setTag(position);
        // Operation codes map to a label and a sign: 10 and 14 add, while 11, 12 and 13 subtract.
        // E.g. code 12 with AMT 5 shows 提现 and "-5元". An unmatched code sets neither text, so a
        // recycled row keeps its earlier values.
        if ("10".equals(bean.getOPERATIONTYPE())) {
            holder.tvConsumeType.setText("充值");
            holder.tvPayMoney.setText("+" + bean.getAMT() + "元");
        } else if ("11".equals(bean.getOPERATIONTYPE())) {
            // A CONSUMEWAY of "0" is labelled as a ride payment; any other value is labelled as a
            // card top-up.
            if (bean.getCONSUMEWAY().equals("0")) {
                holder.tvConsumeType.setText("乘车消费");
            } else {
                holder.tvConsumeType.setText("卡充值");
            }
            holder.tvPayMoney.setText("-" + bean.getAMT() + "元");
        } else if ("12".equals(bean.getOPERATIONTYPE())) {
            holder.tvConsumeType.setText("提现");
            holder.tvPayMoney.setText("-" + bean.getAMT() + "元");
        } else if ("13".equals(bean.getOPERATIONTYPE())) {
            holder.tvConsumeType.setText("冻结");
            holder.tvPayMoney.setText("-" + bean.getAMT() + "元");
        } else if ("14".equals(bean.getOPERATIONTYPE())) {
            holder.tvConsumeType.setText("解冻");
            holder.tvPayMoney.setText("+" + bean.getAMT() + "元");
        }
        holder.tvPayTime.setText(bean.getADDTIME());
        holder.tvPayNumber.setText(bean.getSERIALNUMBER());
        // Every bind sets visibility both ways, so a recycled view never carries an open detail
        // area onto another row.
        if (currentItem == position) {
            holder.hideArea.setVisibility(View.VISIBLE);
        } else {
            holder.hideArea.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the one a recycled view had.
        holder.showArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // E.g. with currentItem 2, tapping row 2 sets -1 and closes every row; tapping row
                // 5 instead sets 5, which opens row 5 and closes row 2.
                if (tag == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = tag;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * 刷新数据
     */
    public void setData(List<PayRecordBean> list) {
        // currentItem is not reset, so if an index was open before, the row now at that index
        // shows open when it exists.
        payRecordBeanList = list;
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        private LinearLayout showArea;
        private LinearLayout hideArea;
        private TextView tvConsumeType;
        private TextView tvPayTime;
        private TextView tvPayNumber;
        private TextView tvPayMoney;
    }
}
