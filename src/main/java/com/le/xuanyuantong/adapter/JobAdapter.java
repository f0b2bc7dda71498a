/*
 * Pairs an ordered group list with a map from group name to jobs. Group order comes from groups,
 * and the map only supplies children; a group missing from the map shows with no children.
 * Listeners are attached again on each bind, so they act on the position or bean the row currently
 * shows.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.JobBean;
import com.le.xuanyuantong.net.SetOnFlagClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 职业列表：组为职业大类，子项为职业。点组交给 context 的 SetOnFlagClickListener 展开/收起，
 * 点职业把 JobBean 经 EventBus 发出。
 */
public class JobAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> groups;
    private final Map<String, List<JobBean>> jobs;

    public JobAdapter(Context context, List<String> groups, Map<String, List<JobBean>> jobs) {
        this.context = context;
        this.groups = groups;
        this.jobs = jobs;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name absent from the map yields zero children. The list view then never asks
        // getChild, whose lookup has no guard, for a child of that group.
        List<JobBean> list = jobs.get(groups.get(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JobBean getChild(int groupPosition, int childPosition) {
        return jobs.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_job_group)).setText(groups.get(groupPosition));
        // A new listener is set on every bind because convertView may be a recycled row from
        // another group. The final groupPosition it captures must be the one this row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own listener consumes the click, so the list view does not expand the
                // group by itself. When the context is not a SetOnFlagClickListener, the click
                // does nothing.
                if (context instanceof SetOnFlagClickListener) {
                    ((SetOnFlagClickListener) context).OnFlagClickListener(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_child, parent, false);
        }
        final JobBean bean = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_job_name)).setText(bean.getNAME());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the bean itself as the event, so subscribers receive it through a JobBean
                // parameter. When no subscriber is registered, the bean is delivered nowhere.
                EventBus.getDefault().post(bean);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
