/*
 * Lists user names from the launching intent and reports which row was tapped through a shared
 * Handler from FIDOUISDK. onCreate sets the layout, takes the handler, builds one row map per name
 * in initData, then binds the adapter in initUiAndListener. A tap sends what=0 with the row
 * position under "userId". Back sends what=3. Both finish the activity.
 */
package cn.com.dalrevex.fido.ui.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalrevex.fido.ui.FIDOUISDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户选择
 */
public class UserSelectionActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * 指令消息处理handler
     */
    private  Handler messageHandler ;

    /**
     * 用户列表
     */
    private List<String> users ;

    /**
     * 适配器数据
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();


    /**
     * 数据初始化
     */
    @SuppressWarnings("unchecked")
    public void initData() {
        Intent intent = getIntent();
        // One drawable is resolved by name and shared by every row; its resource id is stored as
        // an Integer in each map.
        int resImgId = getResources().getIdentifier("fruser", "drawable", getPackageName());
        // Returns null when the intent has no "userList" extra, in which case the loop below
        // throws.
        users = intent.getStringArrayListExtra("userList");
        // Rows are built in list order, so a row position matches the index of the name in users.
        for(String us:users){
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("pic", resImgId);
            item.put("title", us);
            item.put("description", "可登录用户：" + " " + us);
            items.add(item);
        }
    }

    /**
     * 控件绑定及事件初始化
     */
    public void initUiAndListener() {
        //绑定数据
        ListView partners = (ListView)findViewById(getResources().getIdentifier("list_view", "id", getPackageName()));
        // items must already be filled when the adapter is bound; onCreate calls initData first.
        partners.setAdapter(adapter);
        //绑定点击事件
        partners.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // With no handler registered, back only closes the screen.
        if(null != messageHandler){
            Message msg = Message.obtain();
            // what=3 separates a back press from a row selection, which uses what=0.
            msg.what= 3 ;
            messageHandler.sendMessage(msg);
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResources().getIdentifier("activity_user_selection", "layout", getPackageName()));
        // Fetched once before the list is bound, so every tap and back press in this activity uses
        // this reference.
        messageHandler= FIDOUISDK.getHandler();
        initData();
        initUiAndListener();
    }


    /**
     * List栏目点击事件处理
     * @param adapterView   列表控件引用
     * @param view  点击位置的View视图
     * @param i 点击位置
     * @param l 列表Id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(null != messageHandler){
            Message msg = Message.obtain();
            msg.what=0;
            Bundle bundle = new Bundle();
            // "userId" carries the tapped row position, not an identifier from the data; e.g.
            // tapping the third name sends 2.
            bundle.putInt("userId", i);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
        // Closes whether or not a message was sent.
        finish();
    }


    /**
     * Adapter数据适配
     */
    private BaseAdapter adapter = new BaseAdapter() {

        /**
         * 列表项对象
         */
        class CustomViewHolder {
            public TextView title;
            public TextView description;
            public ImageView icon;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * 获取列表项
         * @param position 列表位置
         * @param convertView 前界面引用
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            CustomViewHolder h;
            // Inflates a row only when nothing is recycled; layout and view ids are looked up by
            // name, so they must exist in the app package.
            if (null == v) {
                h = new CustomViewHolder();

                //设置列表项布局
                int list_item = getResources().getIdentifier("list_item", "layout", getPackageName());
                v = LayoutInflater.from(UserSelectionActivity.this).inflate(
                        list_item, null);

                //设置图标
                int img_item_edit = getResources().getIdentifier("img_item_edit", "id", getPackageName());
                h.icon = (ImageView) v.findViewById(img_item_edit);

                //设置标题
                int txt_item_edit = getResources().getIdentifier("txt_item_edit", "id", getPackageName());
                h.title = (TextView) v.findViewById(txt_item_edit);

                //设置描述
                int txt_item_desc = getResources().getIdentifier("txt_item_desc", "id", getPackageName());
                h.description = (TextView) v.findViewById(txt_item_desc);

                v.setTag(h);
            } else {
                // A recycled row reuses the holder saved by setTag, so its views are not looked up
                // again.
                h = (CustomViewHolder) v.getTag();
            }

            //数据重组
            Map<String, Object> item = (Map<String, Object>) getItem(position);
            h.title.setText(item.get("title").toString());
            // The stored Integer resource id goes through toString and parseInt back to an int
            // before the drawable is loaded.
            h.icon.setImageDrawable(getResources().getDrawable(Integer.parseInt(item.get("pic").toString())));
            return v;
        }
    };
}
