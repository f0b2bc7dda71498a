/*
 * Lets the user pick a city from a local database list or take the one reported by the location
 * service, and returns it to the caller. onCreate binds views, then initView wires the side index
 * and item clicks, initData loads every city and fills the location button, and initEvent filters
 * the shown list as the search text changes. An item click asks for confirmation and the location
 * button returns directly; both end in setResult, which puts the city name and, when the database
 * knows it, its id into the result and finishes. Location events delivered to onLocationChanged
 * update the button while the screen is open.
 */
package com.le.xuanyuantong.ui.Home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.view.zcityproject.CityInfo;
import com.le.xuanyuantong.view.zcityproject.DBManager;
import com.le.xuanyuantong.view.zcityproject.Sidebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CitySelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText searchText;
    ListView lv;
    Sidebar indexBar;
    TextView txtOverlay;
    Button btnLocation;
    /**
     * Static; initData copies LocationService's last fix into it and onLocationChanged replaces it
     * with each new one.
     */
    public static AMapLocation mapLocation;

    private MyAdapter adapter;
    private List<CityInfo> allCitys = new ArrayList<>(); //总数据
    /**
     * The adapter and onItemClick both index into this list, so ListView positions refer to the
     * filtered entries.
     */
    private List<CityInfo> citys = new ArrayList<>();    //显示过滤后的数据
    /**
     * Holds the city setResult will return; an empty string means none has been chosen or located.
     */
    private String city="";
    private String search="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }
    protected void initView(){

        // The side bar is given the list to drive and the overlay view in which to show the
        // touched letter.
        indexBar.setListView(lv);
        indexBar.setTextView(txtOverlay);
        lv.setOnItemClickListener(this);
    }

    protected void initData(){
        // allCitys is replaced with the database result and citys gets a copy of its entries, so
        // filtering can clear citys without losing the full list.
        allCitys = DBManager.getInstance(this).getCityByInitial();
        citys.addAll(allCitys);
        adapter = new MyAdapter(this);
        lv.setAdapter(adapter);

        mapLocation = LocationService.mapLocation;
        // An error code of 0 marks a successful fix; otherwise the button keeps its layout text
        // and city stays empty.
        if(mapLocation!=null&&mapLocation.getErrorCode()==0){
            city = mapLocation.getCity();
            btnLocation.setText(city);
        }
    }

    protected void initEvent(){
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, using the whole current text rather than the
                // changed range.
                search = searchText.getText().toString();
                searchCity(search);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the filtered list, which is the list the adapter showed.
        city = citys.get(position).getName();
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location:
                // The toast does not stop the call below. With no located city, the result carries
                // an empty city.
                if(mapLocation==null){
                    showShortToast("定位中...");
                }
                city = (mapLocation!=null&&mapLocation.getErrorCode()==0) ? mapLocation.getCity() : "";
                setResult();
				break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    /**
     * 根据名称/首字母来过滤城市
     * @param key : 名称/首字母
     */
    private void searchCity(String key) {
        // The shown list is rebuilt from allCitys each time, so filters never stack; a null or
        // empty key restores every city.
        citys.clear();
        if (key == null || key.equals("")) {
            citys.addAll(allCitys);
        }else {
            for (CityInfo city : allCitys) {
                // Name matching is case-sensitive, initial matching uses the upper-cased key: key
                // "b" keeps cities whose initial is "B" and any name containing "b".
                if (city.getName().indexOf(key) >= 0 || city.getInitial().equals(key.toUpperCase())) {
                    citys.add(city);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认切换城市？");
        // The positive button is labelled "取消" and only dismisses; the negative button labelled
        // "确认" is the one that returns the city.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult();
            }
        });
        builder.create().show();
    }

    private void setResult(){
        // Nothing is returned and the screen stays open unless the location service reports
        // success or a city has been set.
        if(LocationService.isSuccess || !city.equals("")) {
            hideKeyboard();
            // Location updates are stopped before the screen finishes.
            LocationService.stopLocation(context);
            Intent intent = new Intent();
            intent.putExtra("city", city);
            // The id is added only when the database has a city with exactly this name; a located
            // name the database lacks returns the name alone.
            CityInfo cityInfo = DBManager.getInstance(this).getCityByName(city);
            if(cityInfo!=null){
                intent.putExtra("cityId", cityInfo.getId());
            }
            // -1 is Activity.RESULT_OK, so the caller sees a successful result.
            setResult(-1, intent);
            finish();
        }
    }

    @Subscribe
    public void onLocationChanged(AMapLocation location){
        mapLocation = location;
        // A failed fix still replaces mapLocation, so a later button press finds a non-null
        // location with a nonzero code and returns an empty city only if isSuccess holds.
        if(mapLocation.getErrorCode()==0){
            city = mapLocation.getCity();
            btnLocation.setText(city);
        }
    }

    /**
     * Reads citys straight from the enclosing activity, so notifyDataSetChanged after each filter
     * is all it needs to refresh.
     */
    class MyAdapter extends BaseAdapter implements SectionIndexer {
        private LayoutInflater inflater;
        Context context;
        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new row is inflated with its Holder stored as the tag, and a
            // reused row takes its Holder back from the tag.
            if(convertView ==null ){
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_city, null);
                holder.initialText = (TextView) convertView.findViewById(R.id.tv_initial);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            CityInfo city = citys.get(position);
            String initial = city.getInitial();
            // The letter header shows on the first row and wherever the initial differs from the
            // row above; initials A, A, B show headers on rows 0 and 2 only. Each branch sets
            // visibility, so a recycled row never keeps a stale state.
            if(position == 0){
                holder.initialText.setVisibility(View.VISIBLE);
                holder.initialText.setText(initial);
            }else {
                String lastCatalog = citys.get(position -1).getInitial();
                if (lastCatalog.equals(initial)) {
                    holder.initialText.setVisibility(View.GONE);
                } else {
                    holder.initialText.setVisibility(View.VISIBLE);
                    holder.initialText.setText(initial);
                }
            }
            holder.nameText.setText(city.getName());

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return  citys.get(position);
        }

        @Override
        public int getCount() {
            return citys.size();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getPositionForSection(int section) {
            // Returns the first row whose initial starts with the section character, compared as a
            // char code ('B' is 66), or -1 when no shown city has that letter.
            for (int i=0; i<citys.size(); i++) {
                String l = citys.get(i).getInitial();
                char firstChar = l.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Caches a row's two text views so getView avoids repeated findViewById calls on reused rows.
     */
    public class Holder{
        /** 首字母*/
        TextView initialText;
        /** name*/
        TextView nameText;
    }
}
