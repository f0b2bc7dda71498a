/*
 * Shows a row of title tabs in a RecyclerView, each an equal share of the screen width, with the
 * selected title in blue and the others in black. The adapter holds the selected index. Binding
 * colours rows from it, and a click updates it, recolours the visible rows and passes the position
 * to the optional ItemClickListener.
 */
package com.le.xuanyuantong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.ScreenTool;

import java.util.List;

public class RouteTitleAdapter extends RecyclerView.Adapter<RouteTitleAdapter.ViewHolder> {
    private Context        context;

    private List<String>    titleList;

    private ItemClickListener   mItemClickListener;
    /**
     * Index of the highlighted title, starting at the first; the inner holders read and write it
     * directly.
     */
    private Integer             selectedIndex = 0;

    public RouteTitleAdapter(Context context, List<String> titleList) {
        this.context = context;
        this.titleList = titleList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.route_title_item, parent, false);
        // Integer division shares the screen evenly, e.g. 1080 with 4 titles gives 270 per item;
        // any remainder is left over.
        int width = ScreenTool.getScreenWidth(context) / titleList.size();
        view.getLayoutParams().width = width;
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reset to black first because a recycled holder may still carry an earlier blue.
        holder.txtTitle.setTextColor(Color.BLACK);
        holder.txtTitle.setTag(position);
        holder.txtTitle.setText(titleList.get(position));

        if(position == selectedIndex){
            holder.txtTitle.setTextColor(Color.BLUE);
        }
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Only stores the index, so rows change colour when they are next bound; null would make the
     * comparison in onBindViewHolder throw on unboxing.
     */
    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public interface ItemClickListener {
        void OnItemClick(View v, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the position that onBindViewHolder tagged on txtTitle. This and the casts
            // below work only when the clicked item view is that TextView and every child of the
            // RecyclerView is one.
            selectedIndex = (Integer)view.getTag();

            RecyclerView parent = (RecyclerView)view.getParent();
            int count = parent.getChildCount();

            for(int i = 0; i < count; i++){
                TextView child = (TextView)parent.getChildAt(i);
                if(selectedIndex == i){
                    child.setTextColor(Color.BLUE);
                } else {
                    child.setTextColor(Color.BLACK);
                }
            }

            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(view, selectedIndex);
            }
        }

    }
}
