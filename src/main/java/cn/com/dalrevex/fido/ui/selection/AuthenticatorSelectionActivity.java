/*
 * Shows the authenticators passed in the launching intent as a list and reports the user's choice
 * through a shared Handler obtained from FIDOUISDK. onCreate sets the layout, fetches that
 * handler, then calls initData to build one row map per SimpleAuth, and then initUiAndListener to
 * bind the adapter that renders those maps. Tapping a row sends a message with what=0 and the row
 * index. The back key sends what=3. Both paths finish the activity.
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

import cn.com.dalrevex.fido.bean.uafclient.SimpleAuth;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import cn.com.dalrevex.fido.util.CommonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证器选择
 */
public class AuthenticatorSelectionActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * 指令消息处理handler
     */
    private  Handler messageHandler ;

    /**
     * 认证器列表
     */
    private List<SimpleAuth> authenticators ;

    /**
     * 适配器数据
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    /**
     * 数据初始化
     */
    @SuppressWarnings("unchecked")
    public void initData() {

        //接受参数信息
        Intent intent = getIntent();
        // The launching intent must carry an "authenticators" extra holding a List<SimpleAuth>;
        // with no extras, or no such entry, the loop below throws.
        Bundle bundle = intent.getExtras();
        authenticators = (List<SimpleAuth>)bundle.get("authenticators");

        //数据准备
        for (SimpleAuth sa : authenticators){
            // One map per SimpleAuth, in list order, so a row position equals the index in
            // authenticators, which onItemClick relies on.
            Map<String, Object> item = new HashMap<String, Object>();
            String semaaid = sa.getAaid();
            // Any AAID other than the four matched below leaves the prefix empty, so the row shows
            // the bare title.
            String fronfinger = "";
            // Each comparison calls equals on the literal, so a null AAID gives no prefix instead
            // of throwing; e.g. AAID "004B#0002" with title "X" displays "声纹 X".
            if("004B#0001".equals(semaaid)){
                fronfinger = "指纹 ";
            }
            if("004B#0002".equals(semaaid)){
                fronfinger = "声纹 ";
            }
            if("004B#0003".equals(semaaid)){
                fronfinger = "口令 ";
            }
            if("004B#0005".equals(semaaid)){
                fronfinger = "人脸 ";
            }
            // getView reads "title" and "pic" back by these keys, so the key names must stay in
            // step with the adapter.
            item.put("title", fronfinger+sa.getTitle());
            item.put("pic",sa.getIcon());
            item.put("description", sa.getDescription());
            items.add(item);
        }
    }

    /**
     * 控件绑定及事件监听
     */
    public void initUiAndListener() {
        //绑定数据
        ListView authenticatorsList = (ListView)findViewById(getResources().getIdentifier("list_view", "id", getPackageName()));
        // The adapter field is created with the instance and reads items live, so initData must
        // fill items before this binding; onCreate keeps that order.
        authenticatorsList.setAdapter(adapter);
        //绑定点击事件
        authenticatorsList.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // With no handler registered, the back press closes the screen without notifying anyone.
        if(null != messageHandler){
            Message msg = Message.obtain();
            // what=3 lets the receiver tell a back press apart from a selection, which uses
            // what=0.
            msg.what= 3 ;
            messageHandler.sendMessage(msg);
        }
        // finish is called directly rather than super.onBackPressed, so closing always happens
        // here.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResources().getIdentifier("activity_authenticator_selection", "layout", getPackageName()));
        // Read once per creation; taps and back presses use this reference, so a handler set later
        // is not seen.
        messageHandler= FIDOUISDK.getHandler();
        // initData must run before initUiAndListener so the adapter already has every row when the
        // list first lays out.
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
        // Without a handler the tap is dropped and the activity still closes.
        if(null != messageHandler){
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            msg.what=0;
            // i is the row position, equal to the index in authenticators because rows were built
            // in the same order.
            bundle.putInt("sampleAuthIndex", i);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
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
            /**
             * 标题
             */
            public TextView title;

            /**
             * 图片
             */
            public ImageView icon;
        }

        @Override
        public int getCount() {
            // No notifyDataSetChanged is needed because items is filled only once, before the
            // adapter is bound.
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * 获取列表项
         * @param position 列表位置
         * @param convertView 前界面引用
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            CustomViewHolder h;
            // A null convertView means no recycled row, so a layout is inflated and its views
            // cached in a holder; resource names are resolved at runtime through getIdentifier, so
            // the host package must define them.
            if (null == v) {
                h = new CustomViewHolder();
                //设置列表项布局
                int list_item = getResources().getIdentifier("list_item", "layout", getPackageName());
                v = LayoutInflater.from(AuthenticatorSelectionActivity.this).inflate(
                        list_item, null);
                //设置图标
                int img_item_edit = getResources().getIdentifier("img_item_edit", "id", getPackageName());
                h.icon = (ImageView) v.findViewById(img_item_edit);
                //设置标题
                int txt_item_edit = getResources().getIdentifier("txt_item_edit", "id", getPackageName());
                h.title = (TextView) v.findViewById(txt_item_edit);
                v.setTag(h);
            } else {
                // A recycled row carries the holder stored by setTag above, which avoids repeated
                // findViewById calls.
                h = (CustomViewHolder) v.getTag();
            }
            //数据重组
            Map<String, Object> item = (Map<String, Object>) getItem(position);
            h.title.setText(item.get("title").toString());
            // The icon value is converted to a Drawable on every bind, including for recycled
            // rows.
            h.icon.setImageDrawable(CommonTools.iconToDrawable((item.get("pic").toString())));
            return v;
        }

    };
}
