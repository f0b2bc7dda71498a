/*
 * Supplies bus-line rows to an Android list, each showing a line name, a favourite star and, once
 * a target station is set, the station after it on that line. Favourites are read from
 * StoreFavoriteLine into favouriteLineBeanList when the adapter is built. The star's tag holds the
 * matching FavouriteLineBean, and whether a tag is present decides what a tap does. Tapping an
 * untagged star saves a new favourite; tapping a tagged one opens a bottom menu whose listener
 * relabels or removes that bean, saves the list and posts it on EventBus. notifyDataChanged and
 * notifyFavouriteDataChanged replace shared state and redraw the rows.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.FavouriteLineBean;
import com.le.xuanyuantong.bean.FavouriteLineListBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.util.StoreFavoriteLine;
import com.le.xuanyuantong.view.BottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 路线搜索
 */
public class BusLineAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount, getItem and showBusLineInfo all index this list directly.
     */
    private List<BusLineItem> busLineItems;
    //收藏的路线
    private List<FavouriteLineBean> favouriteLineBeanList;
    /**
     * Null until notifyDataChanged supplies a station; while it is null, rows skip the
     * next-station search entirely.
     */
    private BusStationItem targetStation;
    /**
     * Holds only the latest menu; the menu listeners dismiss or cancel whichever dialog this field
     * points to when they run.
     */
    private BottomDialog dialog;

    public BusLineAdapter(Context context, List<BusLineItem> busLineItems){
        this.context = context;
        this.busLineItems = busLineItems;
        //收藏的路线
        favouriteLineBeanList = StoreFavoriteLine.getInstance().getFavouriteLineList(context);
        // A null stored list becomes an empty one, so the favourites loop in showBusLineInfo can
        // always iterate.
        if (favouriteLineBeanList == null){
            favouriteLineBeanList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return busLineItems.size();
    }

    @Override
    public BusLineItem getItem(int position) {
        return busLineItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row and holder are built on every call and convertView is not reused, so each
        // holder belongs to exactly one returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bus_line, null);
        ViewHolder holder = new ViewHolder(view);
        showBusLineInfo(holder, position);
        return view;
    }

    /**
     * Holds one row's widgets and its position, and also acts as the star's click listener, so
     * onClick can look up the line with getItem(position).
     */
    class ViewHolder implements View.OnClickListener{
        @Bind(R.id.tv_bus_code)
        TextView tvBusCode;
        @Bind(R.id.tv_next_station)
        TextView tvNextStation;
        @Bind(R.id.img_type)
        ImageView imgType;

        int position;

        ViewHolder(View view){ButterKnife.bind(this, view);}

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_type:
                    Log.d("test", "favourite line pos: " + position);

                    //已收藏的线路，重新设置label
                    if (v.getTag()!=null){
                        // A non-null tag is the stored FavouriteLineBean for this line, so the tap
                        // opens the label menu for it instead of saving it again.
                        showMenuDialog((FavouriteLineBean) v.getTag());
                    }else {//未收藏的线路，收藏
                        BusLineItem busLineItem = getItem(position);

                        FavouriteLineBean favouriteLineBean = new FavouriteLineBean();
                        favouriteLineBean.setBusLineId(busLineItem.getBusLineId());
                        favouriteLineBean.setBusLineName(busLineItem.getBusLineName());
                        favouriteLineBean.setOriginatingStation(busLineItem.getOriginatingStation());
                        favouriteLineBean.setTerminalStation(busLineItem.getTerminalStation());
                        // New favourites start with label 70, the same value the menu's no-label
                        // option sets; the menu uses 71 for work and 72 for home.
                        favouriteLineBean.setLabels(70);

                        //store the new favourite data
                        List<FavouriteLineBean> favouriteLineBeans =  StoreFavoriteLine.getInstance().getFavouriteLineList(context);
                        // The stored list is read again here rather than taken from the field; a
                        // null store starts a new empty list.
                        if (favouriteLineBeans == null){
                            favouriteLineBeans = new ArrayList<>();
                        }

                        // contains() relies on FavouriteLineBean equality to keep a repeated save
                        // from adding a second entry.
                        if (!favouriteLineBeans.contains(favouriteLineBean)){
                            favouriteLineBeans.add(favouriteLineBean);
                        }
                        StoreFavoriteLine.getInstance().saveFavouriteLineList(context, favouriteLineBeans);
                        // The field is pointed at the list just saved, so later rows and menu
                        // actions see the new favourite.
                        favouriteLineBeanList = favouriteLineBeans;

                        Log.d("test", "favourite save ok: " + position);
                        // Icon and tag change in place, so the next tap on this star takes the
                        // menu path without waiting for a redraw.
                        imgType.setImageResource(R.drawable.start_check);
                        imgType.setTag(favouriteLineBean);
                    }

                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Binds one row: sets the name, works out the star state from the favourites, attaches the
     * click listener and, if a target station exists, starts an asynchronous search that fills the
     * next-station text later.
     */
    private void showBusLineInfo(ViewHolder viewHolder, int position){

        final BusLineItem busLineItem = busLineItems.get(position);
        // The final copy lets the anonymous search callback write into this row's holder after the
        // method has returned.
        final ViewHolder finalHolder = viewHolder;
        viewHolder.tvBusCode.setText(busLineItem.getBusLineName());
        //显示是否收藏的图标
        viewHolder.imgType.setImageResource(R.drawable.start_uncheck);
        // The star is reset to unchecked with no tag before matching, so a row only shows as
        // checked if a favourite is found below.
        viewHolder.imgType.setTag(null);
        // The first favourite with an equal busLineId wins: with favourites [A, B] and this row
        // showing line B, the loop stops at B and the tag becomes B.
        for (FavouriteLineBean favouriteLineBean : favouriteLineBeanList){
            if (favouriteLineBean.getBusLineId().equals(busLineItem.getBusLineId())){
                viewHolder.imgType.setImageResource(R.drawable.start_check);
                viewHolder.imgType.setTag(favouriteLineBean);
                break;
            }
        }
        //设置关注的监听事件
        viewHolder.imgType.setOnClickListener(viewHolder);
        viewHolder.position = position;
        if (targetStation == null) {
            return;
        }


        // Searches by this row's line id in the target station's city; the listener runs later,
        // when the search returns.
        LocationService.searchLine(context, busLineItem.getBusLineId(), targetStation.getCityCode(), new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult busLineResult, int i) {
                // Any code other than success leaves the next-station text untouched.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    List<BusLineItem> busLineItems = busLineResult.getBusLines();
                    for (BusLineItem item: busLineItems){
                        // Only results whose id equals this row's line are scanned for the target
                        // station.
                        if (item.getBusLineId().equals(busLineItem.getBusLineId())){
                            List<BusStationItem> busStationItems = item.getBusStations();
                            for (int j = 0; j < busStationItems.size(); j++){
                                BusStationItem busStationItem = busStationItems.get(j);
                                if (targetStation!= null) {
                                    // Stations match by substring: the target's name must contain
                                    // the station's name. The loop does not break, so when several
                                    // stations match, the text from the last match stays.
                                    if (targetStation.getBusStationName().contains(busStationItem.getBusStationName())) {
                                        // With 5 stations, a match at j = 2 shows station 3 as the
                                        // next one; a match at j = 4, the last index, shows the
                                        // terminal-station text.
                                        if (j < busStationItems.size() - 1) {
                                            finalHolder.tvNextStation.setText("下一站:" + busStationItems.get(j + 1).getBusStationName());
                                        } else {
                                            finalHolder.tvNextStation.setText("终点站");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Setting a target and redrawing makes each bound row start its own line search.
     */
    public void notifyDataChanged(BusStationItem targetStation){
        this.targetStation = targetStation;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference used for stars and menu saves, then redraws so the stars follow
     * it.
     */
    public void notifyFavouriteDataChanged(List<FavouriteLineBean> favouriteLineBeanList){
        this.favouriteLineBeanList = favouriteLineBeanList;
        notifyDataSetChanged();
    }


    /**
     * Builds the bottom menu for one stored favourite; each clickable item gets its own listener
     * instance bound to the same bean.
     */
    private void showMenuDialog(FavouriteLineBean favouriteLineBean){

        BottomDialog.Builder builder = new BottomDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_favourite_line_menu, null);
        RelativeLayout layoutWork = (RelativeLayout) view.findViewById(R.id.layout_work);
        RelativeLayout layoutHome = (RelativeLayout) view.findViewById(R.id.layout_home);
        RelativeLayout layoutNoneLabel = (RelativeLayout) view.findViewById(R.id.layout_nonelabel);
        RelativeLayout layoutUnfavourite = (RelativeLayout) view.findViewById(R.id.layout_unfavourite);

        //显示选中标签
        ImageView chooseHome = (ImageView) view.findViewById(R.id.img_home_choose);
        ImageView chooseWork = (ImageView) view.findViewById(R.id.img_work_choose);

        TextView cancel = (TextView) view.findViewById(R.id.txt_cancel);

        layoutWork.setOnClickListener(new MenuDialogOnClickListener(favouriteLineBean));
        layoutHome.setOnClickListener(new MenuDialogOnClickListener(favouriteLineBean));
        layoutNoneLabel.setOnClickListener(new MenuDialogOnClickListener(favouriteLineBean));
        layoutUnfavourite.setOnClickListener(new MenuDialogOnClickListener(favouriteLineBean));
        cancel.setOnClickListener(new MenuDialogOnClickListener(favouriteLineBean));

        // The check marks follow the label: 72 shows home, 71 shows work, and any other value,
        // such as 70, shows neither.
        if (favouriteLineBean.getLabels() == 72){
            chooseHome.setVisibility(View.VISIBLE);
            chooseWork.setVisibility(View.INVISIBLE);
        }else if (favouriteLineBean.getLabels() == 71){
            chooseHome.setVisibility(View.INVISIBLE);
            chooseWork.setVisibility(View.VISIBLE);
        }else {
            chooseHome.setVisibility(View.INVISIBLE);
            chooseWork.setVisibility(View.INVISIBLE);
        }

        builder.setContentView(view);

        // Overwrites the dialog field, so the listeners from this menu close this dialog.
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Carries the bean the menu was opened for, so each menu action edits that object.
     */
    private class MenuDialogOnClickListener implements View.OnClickListener{
        FavouriteLineBean favouriteLineBean;

        MenuDialogOnClickListener(FavouriteLineBean favouriteLineBean){
            this.favouriteLineBean = favouriteLineBean;
        }

        @Override
        public void onClick(View v) {
            // Work sets 71, home sets 72 and no-label sets 70; unfavourite removes the bean;
            // cancel closes the dialog without saving.
            switch (v.getId()){
                case R.id.layout_work://设为公司路线
                    updateFavouriteLabel(v, 71);
                    break;
                case R.id.layout_home://设为家路线
                    updateFavouriteLabel(v, 72);
                    break;
                case R.id.layout_nonelabel://取消家和公司标记
                    updateFavouriteLabel(v, 70);
                    break;
                case R.id.layout_unfavourite://取消收藏
                    deleteFavourite(v);
                    break;
                case R.id.txt_cancel://取消
                    dialog.cancel();
                    break;
                default:
                    break;
            }
        }

        /**
         * 更新收藏的路线的标签并保存
         */
        private void updateFavouriteLabel(View v, int label){

            // The label is changed on the bean itself and then favouriteLineBeanList is saved, so
            // storage carries the new label only when this bean is the same object held in that
            // list.
            favouriteLineBean.setLabels(label);
            v.setTag(favouriteLineBean);
            StoreFavoriteLine.getInstance().saveFavouriteLineList(context, favouriteLineBeanList);
            dialog.dismiss();
            // After the dialog is dismissed, subscribers receive the whole list wrapped in a
            // FavouriteLineListBean labelled "FavouriteLine".
            FavouriteLineListBean favouriteLineListBean = new FavouriteLineListBean();
            favouriteLineListBean.setLabels("FavouriteLine");
            favouriteLineListBean.setFavouriteLineList(favouriteLineBeanList);
            EventBus.getDefault().post(favouriteLineListBean);
        }

        /**
         * Removes the bean using the list's equality check, clears the clicked menu view's tag,
         * then saves and posts the shortened list the same way a relabel does.
         */
        private void deleteFavourite(View v){
            favouriteLineBeanList.remove(favouriteLineBean);
            v.setTag(null);
            StoreFavoriteLine.getInstance().saveFavouriteLineList(context, favouriteLineBeanList);
            dialog.dismiss();
            FavouriteLineListBean favouriteLineListBean = new FavouriteLineListBean();
            favouriteLineListBean.setLabels("FavouriteLine");
            favouriteLineListBean.setFavouriteLineList(favouriteLineBeanList);
            EventBus.getDefault().post(favouriteLineListBean);
        }
    }

}
