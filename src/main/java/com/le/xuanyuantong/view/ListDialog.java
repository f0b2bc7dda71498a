/*
 * Shows a list of name strings in a dialog sized from the screen and reports the tapped row's
 * index to a listener. Callers supply rows (maps read by the key "name") through setDatas or
 * show(datas, listener). onCreate builds the adapter on first show, and each show refreshes it
 * afterwards. Tapping a row stores its position, repaints it highlighted, calls
 * OnConfirmListner.selectItem and dismisses. The cancel view dismisses without calling the
 * listener.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.ScreenTool;

import java.util.List;
import java.util.Map;

public class ListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private OnConfirmListner Listner;

    private ListView lv_list;
    private TextView positive;
    private TextView cancel;

    private List<Map<String, String>> datas = null;
    private MyAdapter listAdpter;

    /**
     * Index of the last tapped row, or -1 before any tap; it outlives dismissal, so reopening the
     * dialog highlights the previous choice.
     */
    private int selecePosition = -1;

    public ListDialog(Context context) {
        this(context, R.style.LodingDialog);
    }

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = getContext();
        setContentView(R.layout.dialog_list);
        setLocation();
        // Only the cancel view or a row tap closes the dialog; touches outside are ignored.
        this.setCanceledOnTouchOutside(false);
        lv_list = (ListView) findViewById(R.id.lv_list);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        listAdpter = new MyAdapter();
        lv_list.setAdapter(listAdpter);
        lv_list.setOnItemClickListener(this);
    }

    /**
     * Sizes the window from the screen: on a 1080x1920 screen this gives 918x1440 pixels, as the
     * int casts drop fractions.
     */
    private void setLocation() {
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对应窗口的属性，可以改变布局的宽高等值，类似于XML文件中
        p.width = (int) (ScreenTool.getScreenWidth(context) * 0.85);
        p.height = (int) (ScreenTool.getScreenHeight(context) * 0.75);
        onWindowAttributesChanged(p);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        selecePosition = i;
        // Repaints the rows so the tapped one turns red before the dialog closes.
        listAdpter.notifyDataSetChanged();
        if (null != Listner) {
            Listner.selectItem(selecePosition);
        }
        dismiss();
    }

    public void setDatas(List<Map<String, String>> datas){
        this.datas = datas;
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on first use, which is where listAdpter is created, so the
        // refresh must come after it.
        listAdpter.notifyDataSetChanged();
    }

    /**
     * Replaces both the rows and the listener, then shows; with a null listener a tap only
     * dismisses.
     */
    public void show(List<Map<String, String>> datas, OnConfirmListner listener){
        this.datas = datas;
        this.Listner = listener;
        super.show();
        listAdpter.notifyDataSetChanged();
    }

    public void setOnConfirmListner(OnConfirmListner Listner) {
        this.Listner = Listner;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (null == datas) {
                return 0;
            } else {
                return datas.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, colors it red when it matches
         * selecePosition and gray otherwise, and shows the map's "name" value.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (null == view){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_select_text, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }

            if (i == selecePosition){
                viewHolder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.red));
            }else{
                viewHolder.tv_name.setTextColor(ContextCompat.getColor(context,R.color.tv_dark_gray));
            }
            viewHolder.tv_name.setText(datas.get(i).get("name"));
            return view;
        }
        class ViewHolder{
            private TextView tv_name;
        }

    }

    public interface OnConfirmListner {
        public void selectItem(int index);
    }

}
