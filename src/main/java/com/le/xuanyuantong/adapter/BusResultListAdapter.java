/*
 * Lists the plans of a BusRouteResult, one row per path, reusing recycled rows. Each row joins
 * every bus line of every step into one route text, and below it shows the time in whole minutes,
 * the distance, the walking distance and the station where the first bus is boarded.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.le.xuanyuantong.R;

/**
 * One row per bus route plan: the lines to take ("1路 > 2路"), then time, distance and walking.
 */
public class BusResultListAdapter extends BaseAdapter {
    private Context context;
    private BusRouteResult busRouteResult;

    public BusResultListAdapter(Context context, BusRouteResult busRouteResult) {
        this.context = context;
        this.busRouteResult = busRouteResult;
    }

    @Override
    public int getCount() {
        // The path list is fetched from the result on every call; the adapter keeps no count or
        // list of its own.
        return busRouteResult.getPaths().size();
    }

    @Override
    public BusPath getItem(int position) {
        return busRouteResult.getPaths().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both text fields are overwritten below, so no text
        // from another plan remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_result, parent, false);
        }
        // The duration is divided by 60 with integer division and the distances are cast to int,
        // so 1250 shows as 20分钟 and 1534.8 as 1534米.
        BusPath path = getItem(position);
        StringBuilder lines = new StringBuilder();
        String firstStation = null;
        for (BusStep step : path.getSteps()) {
            for (RouteBusLineItem line : step.getBusLines()) {
                if (lines.length() > 0) {
                    lines.append(" > ");
                }
                // Line names read like "1路(火车站--东站)": the part before the bracket names it.
                String name = line.getBusLineName();
                lines.append(name.contains("(") ? name.substring(0, name.indexOf("(")) : name);
                BusStationItem departure = line.getDepartureBusStation();
                // Only the first line that has a departure station sets the boarding stop;
                // transfer stations are not shown.
                if (firstStation == null && departure != null) {
                    firstStation = departure.getBusStationName();
                }
            }
        }
        ((TextView) convertView.findViewById(R.id.txtRoute)).setText(lines.toString());
        ((TextView) convertView.findViewById(R.id.txtInfo)).setText((path.getDuration() / 60) + "分钟 | "
                + (int) path.getDistance() + "米 | 步行" + (int) path.getWalkDistance() + "米"
                + (firstStation == null ? "" : " | " + firstStation + "上车"));
        return convertView;
    }
}
