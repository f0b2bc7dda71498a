/*
 * Builds a two-level list from an ordered list of line names and a map from each name to its
 * stations. Group order follows lineNames, and the map only supplies children. Group rows forward
 * their position to the hosting context when it implements SetOnFlagClickListener, which leaves
 * opening and closing to that context. Station rows start SubwayEntranceActivity with the
 * station's name and coordinates as extras. Listeners are replaced on every bind, so recycled rows
 * act on the line or station they now show.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.SubwayStationBean;
import com.le.xuanyuantong.net.SetOnFlagClickListener;
import com.le.xuanyuantong.ui.Subway.SubwayEntranceActivity;

import java.util.List;
import java.util.Map;

/**
 * Subway lines (groups) and their stations (children). A line row asks the screen (a
 * SetOnFlagClickListener) to open or close it; a station row opens its entrances on the map.
 */
public class MyAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> lineNames;
    private Map<String, List<SubwayStationBean>> stations;

    public MyAdapter(Context context, List<String> lineNames, Map<String, List<SubwayStationBean>> stations) {
        this.context = context;
        this.lineNames = lineNames;
        this.stations = stations;
    }

    @Override
    public int getGroupCount() {
        return lineNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A line with no entry in the map counts as having no stations. This keeps getChild, whose
        // lookup has no guard, from being called for that line.
        List<SubwayStationBean> list = stations.get(lineNames.get(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return lineNames.get(groupPosition);
    }

    @Override
    public SubwayStationBean getChild(int groupPosition, int childPosition) {
        return stations.get(lineNames.get(groupPosition)).get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subway_line, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(getGroup(groupPosition));
        // The row's listener consumes the click, so the list view does not toggle the group by
        // itself. Opening and closing happen only through a SetOnFlagClickListener context;
        // without one, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subway_station, parent, false);
        }
        // The station is captured as final at bind time, so each tap opens the station the row
        // currently shows.
        final SubwayStationBean station = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(station.getNAME());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving screen must read the extras under these exact keys: stationName,
                // LANGITUDE and LATITUDE. Renaming a key here alone would leave that screen
                // without the value.
                Intent intent = new Intent(context, SubwayEntranceActivity.class);
                intent.putExtra("stationName", station.getNAME());
                intent.putExtra("LANGITUDE", station.getLANGITUDE());
                intent.putExtra("LATITUDE", station.getLATITUDE());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
