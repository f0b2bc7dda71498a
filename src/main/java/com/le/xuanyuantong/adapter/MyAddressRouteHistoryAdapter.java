/*
 * Feeds one list that mixes saved addresses and route search history to a list view, choosing a
 * layout per row from the bean's getType value: 10 to 12 are address rows, 13 adds an address, 14
 * is the history title, 15 a history entry and 16 the clear-history row. getView inflates a new
 * view for each row and attaches a holder that also acts as the click listener. Each holder reads
 * its bean back through getItem(position) and forwards the click to the TrafficFragment given to
 * the three-argument constructor.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.BaseBean;
import com.le.xuanyuantong.bean.MyAddressBean;
import com.le.xuanyuantong.bean.RouteHistoryBean;
import com.le.xuanyuantong.ui.Traffic.TrafficFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址、路线搜索历史记录适配器
 */
public class MyAddressRouteHistoryAdapter extends BaseAdapter {
    /**
     * After either constructor runs this is the caller's own list, so what the caller puts in it
     * is what the rows show.
     */
    private List<BaseBean> list = new ArrayList<>();
    public Context context;
    public TrafficFragment fragment;

    public MyAddressRouteHistoryAdapter(Context context, TrafficFragment fragment, List<BaseBean> data) {
        this.context = context;
        this.fragment = fragment;
        this.list = data;
    }

    /**
     * Leaves fragment null; the holder click handlers below all call methods on fragment.
     */
    public MyAddressRouteHistoryAdapter(Context context, List<BaseBean> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BaseBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each branch inflates a new view, and a type outside 10 to 16
        // returns convertView unchanged, which may be null.
        View view = convertView;
        int type = getItemViewType(position);
        if (type == 10 || type == 11 || type == 12) {//我的地址
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied to the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_address, null);
            MyAddressViewHolder holder = new MyAddressViewHolder(view);
            view.setTag(holder);
            // Types 10, 11 and 12 share this layout; showMyAddress picks the icon, texts and
            // listeners per type.
            showMyAddress(holder, position);

        } else if (type == 13) {//添加我的地址
            view = LayoutInflater.from(context).inflate(R.layout.item_add_my_address, null);
            AddMyAddressViewHolder holder = new AddMyAddressViewHolder(view);
            view.setTag(holder);
            holder.layoutMain.setOnClickListener(holder);
            // Stored so the holder's onClick can pass the row index to fragment.addMyAddress.
            holder.position = position;

        } else if (type == 14) {//搜索历史记录 标题

            // The title row gets no listener; it is display only.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history_title, null);
            SearchHistoryTitleViewHolder holder = new SearchHistoryTitleViewHolder(view);
            view.setTag(holder);

        } else if (type == 15) {//搜索历史记录
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            SearchHistoryViewHolder holder = new SearchHistoryViewHolder(view);
            view.setTag(holder);
            showSearchHistory(holder, position);

        } else if (type == 16) {//清除搜索历史记录
            // This holder needs no position, because its click opens a dialog that is not tied to
            // any row.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history_clear, null);
            SearchHistoryClearViewHolder holder = new SearchHistoryClearViewHolder(view);
            view.setTag(holder);
            holder.layoutMain.setOnClickListener(holder);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the bean, so the codes 10 to 16 tested in getView are
        // whatever BaseBean.getType returns.
        return getItem(position).getType();
    }

    /***
     * 显示我的地址
     *
     * @param holder
     * @param position
     */
    private void showMyAddress(MyAddressViewHolder holder, int position) {
        // A row whose bean is not a MyAddressBean keeps its freshly inflated layout, with no text
        // and no listeners.
        if (list.get(position) instanceof MyAddressBean) {
            MyAddressBean address = (MyAddressBean) list.get(position);
            holder.txtName.setText(address.getName());

            // Types 10 and 11 follow one rule: with no LatLng the address and menu are hidden and
            // the set-location tip shows; otherwise the address and menu show. E.g. a type 10 bean
            // with an empty LatLng displays the home icon, its name and the tip 设置家的位置.
            if (address.getType() == 10) {
                holder.imgType.setImageResource(R.drawable.ic_home);
                // TextUtils.isEmpty treats a null LatLng the same as an empty one.
                if (TextUtils.isEmpty(address.getLatLng())) {
                    holder.txtAddress.setVisibility(View.GONE);
                    holder.imgMenu.setVisibility(View.GONE);
                    holder.txtTip.setVisibility(View.VISIBLE);
                    holder.txtTip.setText("设置家的位置");
                } else {
                    holder.txtAddress.setVisibility(View.VISIBLE);
                    holder.txtAddress.setText(address.getAddress());
                    holder.imgMenu.setVisibility(View.VISIBLE);
                    // The menu listener is attached only when a location exists, since the menu is
                    // hidden otherwise.
                    holder.imgMenu.setOnClickListener(holder);
                    holder.position = position;
                    holder.txtTip.setVisibility(View.GONE);
                }

            } else if (address.getType() == 11) {
                holder.imgType.setImageResource(R.drawable.ic_work);
                if (TextUtils.isEmpty(address.getLatLng())) {
                    holder.txtAddress.setVisibility(View.GONE);
                    holder.imgMenu.setVisibility(View.GONE);
                    holder.txtTip.setVisibility(View.VISIBLE);
                    holder.txtTip.setText("设置公司的位置");
                } else {
                    holder.txtAddress.setVisibility(View.VISIBLE);
                    holder.txtAddress.setText(address.getAddress());
                    holder.imgMenu.setVisibility(View.VISIBLE);
                    holder.imgMenu.setOnClickListener(holder);
                    holder.position = position;
                    holder.txtTip.setVisibility(View.GONE);
                }

            } else {
                // Any other type reaching here, such as 12, shows the name and the menu only,
                // without checking LatLng.
                holder.imgType.setImageResource(R.drawable.ic_others);
                holder.txtAddress.setVisibility(View.GONE);
                holder.txtTip.setVisibility(View.GONE);
                holder.imgMenu.setVisibility(View.VISIBLE);
                holder.imgMenu.setOnClickListener(holder);
                holder.position = position;
            }

            // The whole row is clickable for every address type; onClick then decides between
            // editing and route search from LatLng.
            holder.layoutMain.setOnClickListener(holder);
            holder.position = position;
        }
    }

    /**
     * 显示搜索历史格式内容
     *
     * @param holder
     * @param position
     */
    private void showSearchHistory(SearchHistoryViewHolder holder, int position) {
        if (list.get(position) instanceof RouteHistoryBean) {
            RouteHistoryBean routeHistory = (RouteHistoryBean) list.get(position);
            // The name reads start, arrow, end, e.g. start A and end B gives "A->B"; txtAddress is
            // not set here.
            holder.txtName.setText(routeHistory.getStartName() + "->" + routeHistory.getEndName());

            holder.layoutMain.setOnClickListener(holder);
            holder.position = position;
        }
    }

    /**
     * Non-static so onClick can reach the adapter's getItem and fragment; one instance listens to
     * both layoutMain and imgMenu, and the view id tells them apart.
     */
    class MyAddressViewHolder implements View.OnClickListener {
        LinearLayout layoutMain;//布局内容
        ImageView imgType;//图片
        TextView txtName;//我的地址名称
        TextView txtAddress;//地址内容
        TextView txtTip;//提示
        ImageView imgMenu;//菜单

        int position;//位置

        MyAddressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            // Listeners are set only inside showMyAddress's MyAddressBean branch, so a click
            // always comes from a row whose bean passed that check.
            MyAddressBean address = (MyAddressBean) getItem(position);
            switch (v.getId()) {
                case R.id.layoutMain:
                    // An address with no location goes to editMyAddress; one with a location goes
                    // to searchMyAddressRoute.
                    if (TextUtils.isEmpty(address.getLatLng())) {
                        fragment.editMyAddress(position, address);
                    } else {
                        fragment.searchMyAddressRoute(position, address);
                    }
                    break;
                case R.id.imgMenu:
                    // This is the last case, so the missing break causes no fall-through.
                    fragment.showMyAddressDialog(position, address);
            }
        }
    }

    class SearchHistoryViewHolder implements View.OnClickListener {
        LinearLayout layoutMain;//布局内容
        TextView txtName;//地址名称
        TextView txtAddress;//地址

        int position;//位置

        SearchHistoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            // The listener is set only after showSearchHistory's RouteHistoryBean check, so the
            // cast matches the row's bean.
            RouteHistoryBean temp = (RouteHistoryBean) getItem(position);
            switch (v.getId()) {
                case R.id.layoutMain:
                    fragment.searchHistoryRoute(position, temp);
                    break;
            }
        }
    }

    /**
     * Static because it has no listener and never touches the adapter, unlike the other holders,
     * which need the outer instance for fragment and getItem.
     */
    static class SearchHistoryTitleViewHolder {
        RelativeLayout layoutMain;//布局内容

        SearchHistoryTitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class SearchHistoryClearViewHolder implements View.OnClickListener {
        RelativeLayout layoutMain;//布局内容

        SearchHistoryClearViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layoutMain:
                    fragment.showClearSearchHistoryDialog();
                    break;
            }
        }
    }

    class AddMyAddressViewHolder implements View.OnClickListener {
        LinearLayout layoutMain;//布局内容

        int position;//位置

        AddMyAddressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            // Any click reaches addMyAddress; getView registers this holder only on layoutMain.
            fragment.addMyAddress(position);
        }
    }
}
