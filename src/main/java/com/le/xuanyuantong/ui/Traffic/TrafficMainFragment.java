/*
 * Drives the traffic tab. It binds its layout, fills a grid of traffic projects, and on every
 * resume fetches the advert banner and the weather; for a logged-in user it also fetches the saved
 * home and work addresses, the latest bus ride and the two latest wallet records. Each fetch is an
 * asynchronous Retrofit call whose ApiCallBack writes straight into the bound views, except the
 * weather reply, which passes through a Handler first. Location results and chosen addresses
 * arrive as EventBus events, so the fragment registers in onCreateView and unregisters in
 * onDestroyView. The user reloaded in onResume is the shared state every account request and tap
 * handler reads, and OperationType, set when an address row is tapped, is consumed later when the
 * chosen address arrives as an event and is submitted.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.adapter.ClassifyAdapter;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.base.BaseFragment;
import com.le.xuanyuantong.base.ClassifyProject;
import com.le.xuanyuantong.base.ProjectBean;
import com.le.xuanyuantong.bean.AddressBean;
import com.le.xuanyuantong.bean.AdvertiseBean;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.CollectionAddressBean;
import com.le.xuanyuantong.bean.PayRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.bean.WeatherBean;
import com.le.xuanyuantong.mapservice.LocationService;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Bus.BusInitQrcodeActivity;
import com.le.xuanyuantong.ui.Bus.BusOpenActivity;
import com.le.xuanyuantong.ui.Home.HomeFragment;
import com.le.xuanyuantong.ui.Login_Register.NoAccountLoginActivity;
import com.le.xuanyuantong.ui.Payment.IdCardActivity;
import com.le.xuanyuantong.ui.Payment.PayRecordActivity;
import com.le.xuanyuantong.ui.SimpleWebActivity;
import com.le.xuanyuantong.ui.VerifiedActivity;
import com.le.xuanyuantong.util.ScreenTool;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fields from tvLocation to payCenterLine are package-private because the binder in the same
 * package assigns them directly. They are null before bind and again after onDestroyView.
 */
public class TrafficMainFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    TextView tvLocation;
    TextView tvTrafficSearch;
    NoScrollGridView classifyGridView;
    ConvenientBanner banner_home;
    TextView tvHome;
    TextView tvGoHome;
    TextView tvGoCompany;
    TextView tvCompany;
    ImageView ivWeather;
    TextView tvWeather;
    TextView tvTemperature;
    TextView tvWind;
    TextView tvData;
    LinearLayout llConsumeNotAvailable;
    LinearLayout llConsumeRecent;
    TextView tvConsumeRecentMoney;
    TextView tvConsumeRecentTime;
    LinearLayout llConsume;
    TextView tvConsumeInfo;
    TextView tvConsumeMoney;
    TextView tvConsumeTime;
    TextView tvConsumeAgainInfo;
    TextView tvConsumeAgainMoney;
    TextView tvConsumeAgainTime;
    TextView tvStatus;
    RelativeLayout llCompanyAddress;
    RelativeLayout llHomeAddress;
    LinearLayout layoutPayRecordTwo;
    LinearLayout layoutPayRecordDateTwo;
    View payCenterLine;

    private List<ProjectBean> classifylist;
    /**
     * Static, so the last located or selected city outlives this fragment instance. It starts as
     * the placeholder label, and onResume compares HomeFragment.city against that same text rather
     * than reading this field.
     */
    public static String city = "正在定位";
    private static final int REQUEST_CODE_CITY_SELECT = 101;// 城市选择请求码
    private User user;
    /**
     * A single list instance is handed to the banner: getAd clears and refills it in place, then
     * initAD passes this same list to setPages.
     */
    private List<AdvertiseBean> imgbannerUrl = new ArrayList<>();
    /**
     * Boxed, and null until getHomeAndCompany parses a saved address or an AddressBean event
     * arrives. The go-home and go-work taps pass them as extras unchanged.
     */
    private Double latitudeHome,longitudeHome, latitudeCompany,longitudeCompany;
    /**
     * The Handler is created on the thread that builds the fragment. The weather reply sent from
     * getWeather's callback is therefore applied to the views on that thread's looper.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            WeatherBean bean = (WeatherBean) msg.obj;
            // unbind nulls the views after onDestroyView, so a reply that lands after that point
            // is dropped here instead of writing to a released view.
            if (ivWeather == null) {
                return;
            }
            Glide.with(context).load(bean.getWeatherUrl()).placeholder(R.drawable.traffic_weather).into(ivWeather);
            tvWeather.setText(bean.getType());
            // The first three characters of each temperature string are dropped, and the results
            // are joined as high/low. Both strings must have at least three characters, or
            // substring throws.
            String high = bean.getHigh().substring(3);
            String low = bean.getLow().substring(3);
            tvTemperature.setText(high+"/"+low);
            tvWind.setText(bean.getFengxiang()+bean.getFengli());

            // The date line shows the device's current month, day and weekday name in the default
            // locale, not a date taken from the weather data.
            long time = System.currentTimeMillis();
            Date dt = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 EEEE");
            tvData.setText(sdf.format(dt));
        }
    };
    /**
     * HOME and COMPANY are the type codes used for the address screens and for AddressBean events.
     * They differ from the classify codes "0" and "1" that getHomeAndCompany and commitAddress use
     * for home and work.
     */
    public  static String HOME="1";
    public static String COMPANY="2";
    /**
     * Set by getAddress and passed to commitAddress. When an event carries a type that is neither
     * HOME nor COMPANY, it keeps its previous value, which starts as null.
     */
    private String CollectClassify ;
    /**
     * "1" means add and "2" means modify. The address row taps set it, and it is read when the
     * later AddressBean event is submitted and again when the reply picks its toast.
     */
    private String OperationType;
    /**
     * These fields are copied from the user and the address just before each submit, and no other
     * method reads them.
     */
    private String PhoneNumber ;
    private String Token ;
    private String AddressName ;
    private String DetailedAddress;
    private String Longitude ;
    private String Latitude ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_main,container,false);
        // Binding must come before initData and initEvent, because both dereference the bound
        // views.
        ButterKnife.bind(this,view);
        // This register pairs with the unregister in onDestroyView. While the view exists, the two
        // @Subscribe methods receive location results and chosen addresses.
        EventBus.getDefault().register(this);
        LocationService.startLocation(context);

        initData();
        initEvent();
        return view;
    }

    /**
     * Wires the two address rows, the two route buttons and the search label. The route buttons
     * use the labels and coordinates filled by getHomeAndCompany or getAddress.
     */
    private void initEvent() {
        //家的地址
        llHomeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen opens only after LocationService.mapLocation is set; before
                // that only a toast appears. The label decides the add-or-modify flag: while it
                // still shows the placeholder the next submit is an add ("1"), otherwise it is a
                // modify ("2").
                if(LocationService.mapLocation != null) {
                    if ("设置回家地址".equals(tvHome.getText().toString())) {
                        OperationType = "1";
                    } else {
                        OperationType = "2";
                    }
                    Intent intent = new Intent(context, HomeAndCompanyAddressActivity.class);
                    intent.putExtra("type", HOME);
                    startActivity(intent);
                }else{
                    Toast.makeText(context,"正在定位，请稍后",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //公司的地址
        llCompanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LocationService.mapLocation != null) {
                    if ("设置单位地址".equals(tvCompany.getText().toString())) {
                        OperationType = "1";
                    } else {
                        OperationType = "2";
                    }
                    Intent intent = new Intent(context, HomeAndCompanyAddressActivity.class);
                    intent.putExtra("type", COMPANY);
                    startActivity(intent);
                }else{
                    Toast.makeText(context,"正在定位，请稍后",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A home label that is the placeholder or empty means no address has been set, so
                // the route search is not opened. Otherwise the label text and the home
                // coordinates go to the search screen.
                if("设置回家地址".equals(tvHome.getText().toString()) | "".equals(tvHome.getText().toString())){
                    showShortToast("请选择回家的地址");
                }else {
                    Intent intent = new Intent(context, HomeAndCompanySearchActivity.class);
                    intent.putExtra("address", tvHome.getText().toString());
                    intent.putExtra("type", HOME);
                    intent.putExtra("longitudeHome", longitudeHome);
                    intent.putExtra("latitudeHome", latitudeHome);
                    startActivity(intent);
                }
            }
        });
        tvGoCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same check to the work label and sends the work coordinates under
                // their own extra keys.
                if("设置单位地址".equals(tvCompany.getText().toString()) | "".equals(tvCompany.getText().toString())){
                    showShortToast("请选择单位的地址");
                }else {
                    Intent intent = new Intent(context, HomeAndCompanySearchActivity.class);
                    intent.putExtra("address", tvCompany.getText().toString());
                    intent.putExtra("type", COMPANY);
                    intent.putExtra("longitudeCompany", longitudeCompany);
                    intent.putExtra("latitudeCompany", latitudeCompany);
                    startActivity(intent);
                }
            }
        });

        tvTrafficSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TrafficSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reached through the binder for the ride row and the see-more row, and needs a non-null user.
     * A user whose certification status is not 2 is sent to the identity screen for pay channel 2
     * or 1. Any other channel gets only the toast.
     */
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.ll_consume_not_available:
               if(2!=user.getCERTIFICATIONSTATUS()) {
                   showShortToast("请先进行实名认证");
                   if (user.getPAYCHANNEL() == 2) {
                       startActivity(new Intent(context, IdCardActivity.class));
                   } else if (user.getPAYCHANNEL() == 1) {
                       startActivity(new Intent(context, VerifiedActivity.class));
                   }
               }else {
                   // Unlike onItemClick, this path reads the static busService flag of
                   // HomeFragment instead of asking the server. A value of 1 opens the QR screen
                   // for channel 1 or shows the unavailable toast for channel 2; any other value
                   // opens the bus opening screen.
                   if (1 ==HomeFragment.busService) {
                       if(user.getPAYCHANNEL() == 2){
                           showShortToast("因业务调整，该功能暂不可用。");
                       }else if(user.getPAYCHANNEL() == 1){
                           startActivity(new Intent(context, BusInitQrcodeActivity.class));
                       }
                   } else {
                       startActivity(new Intent(context, BusOpenActivity.class));
                   }
               }
            break;
            case R.id.ll_see_more:
                startActivity(new Intent(context, PayRecordActivity.class));
                break;
        }
    }

    private void initAD() {
        ViewGroup.LayoutParams params = banner_home.getLayoutParams();
        // Banner height is half the screen width; for example, a screen 1080 pixels wide gives a
        // banner 540 pixels high.
        params.height = ScreenTool.getScreenWidth(context) / 2;
        // Runs after each successful advert fetch, so the pages are rebuilt from imgbannerUrl on
        // every resume. Pages turn every 5000 ms, and the scroll duration is set to 1000.
        banner_home.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, imgbannerUrl)
                .startTurning(5000)
                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        banner_home.setScrollDuration(1000);
    }

    protected void initData() {
        // The grid shows the items in the order of classifylist, and onItemClick indexes that list
        // by position.
        classifylist = ClassifyProject.getTrafficProject();
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(context, classifylist);
        classifyGridView.setAdapter(classifyAdapter);
        classifyGridView.setOnItemClickListener(this);
        LocationService.startLocation(context);
    }

    /**
     * Reads the saved addresses and handles only replies with one or two entries; any other size
     * leaves the labels and coordinates unchanged. Each entry's COLLECTCLASSIFY picks the slot,
     * "0" for home and "1" for work. Coordinates are parsed with Double.valueOf, which throws on a
     * non-numeric string.
     */
    private void getHomeAndCompany(User user){
        Retrofit.getApi().getCollectLineAdress(user.getCELLPHONENUMBER(),user.getTOKEN())
                .enqueue(new ApiCallBack<BaseEntity<List<CollectionAddressBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<CollectionAddressBean>> baseEntity, String resultCodeMessage) {
                        List<CollectionAddressBean> list=new ArrayList<>();
                        if(isSuccess){
                            if(baseEntity==null){
                                return resultCodeMessage;
                            }
                            list = baseEntity.getData();
                            int size = list.size();
                            if(size==1){
                                CollectionAddressBean collectionAddressBean = list.get(0);
                                String type = list.get(0).getCOLLECTCLASSIFY();
                                if("0".equals(type)){
                                    latitudeHome=Double.valueOf(collectionAddressBean.getLATITUDE());
                                    longitudeHome=Double.valueOf(collectionAddressBean.getLONGITUDE());
                                    tvHome.setText(collectionAddressBean.getADDRESSNAME());
                                }else if("1".equals(type)){
                                    latitudeCompany=Double.valueOf(collectionAddressBean.getLATITUDE());
                                    longitudeCompany=Double.valueOf(collectionAddressBean.getLONGITUDE());
                                    tvCompany.setText(collectionAddressBean.getADDRESSNAME());
                                }
                            }
                            // Both entries are applied in order, so if both carry the same code
                            // the second one wins. For example, codes "1" then "0" fill work from
                            // the first entry and home from the second.
                            if(size==2){
                                CollectionAddressBean collectionAddressBean1 = list.get(0);
                                CollectionAddressBean collectionAddressBean2 = list.get(1);
                                String type1 = list.get(0).getCOLLECTCLASSIFY();
                                String type2 = list.get(1).getCOLLECTCLASSIFY();
                                if("0".equals(type1)){
                                    latitudeHome=Double.valueOf(collectionAddressBean1.getLATITUDE());
                                    longitudeHome=Double.valueOf(collectionAddressBean1.getLONGITUDE());
                                    tvHome.setText(collectionAddressBean1.getADDRESSNAME());
                                }else if("1".equals(type1)){
                                    latitudeCompany=Double.valueOf(collectionAddressBean1.getLATITUDE());
                                    longitudeCompany=Double.valueOf(collectionAddressBean1.getLONGITUDE());
                                    tvCompany.setText(collectionAddressBean1.getADDRESSNAME());
                                }
                                if("0".equals(type2)){
                                    latitudeHome=Double.valueOf(collectionAddressBean2.getLATITUDE());
                                    longitudeHome=Double.valueOf(collectionAddressBean2.getLONGITUDE());
                                    tvHome.setText(collectionAddressBean2.getADDRESSNAME());
                                }else if("1".equals(type2)){
                                    latitudeCompany=Double.valueOf(collectionAddressBean2.getLATITUDE());
                                    longitudeCompany=Double.valueOf(collectionAddressBean2.getLONGITUDE());
                                    tvCompany.setText(collectionAddressBean2.getADDRESSNAME());
                                }
                            }
                        }
                        return resultCodeMessage;
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes classifylist directly, matching the adapter built in initData.
        ProjectBean project = classifylist.get(position);
        // Without a stored user, every item opens the login screen. With a user, an item whose
        // getCls is null does nothing.
        if(user != null){
            if (project.getCls() != null){
                // Two items are recognised by their display name rather than their class. The
                // scan-ride item checks certification and then asks the server; the road-condition
                // item opens a web page with a fixed address and title. Every other item starts
                // its own class with the ProjectBean as an extra.
                if ("扫码乘车".equals(project.getName())){
                    if(2==user.getCERTIFICATIONSTATUS()){
                        judgeBusService();
                    }else{
                        showShortToast("请先进行实名认证");
                        if (user.getPAYCHANNEL() == 2) {
                            startActivity(new Intent(context, IdCardActivity.class));
                        } else if (user.getPAYCHANNEL() == 1) {
                            startActivity(new Intent(context, VerifiedActivity.class));
                        }
                    }
                }else if("高速路况".equals(project.getName())){
                    Intent intent = new Intent(context, SimpleWebActivity.class);
                    intent.putExtra("loadUrl","http://gswx.henangis.com/");
                    intent.putExtra("title","高速路况");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, project.getCls());
                    intent.putExtra("projectBean", project);
                    startActivity(intent);
                }
            }
        }else {
            startActivity(new Intent(context, NoAccountLoginActivity.class));
        }
    }

    /**
     * Asks the server for the current user's bus product state. An opened state leads to the QR
     * screen for pay channel 1 or a toast for channel 2, a cancelled state leads to the bus
     * opening screen, and any other state does nothing. The null-body check runs before isSuccess.
     */
    private void judgeBusService(){
        Retrofit.getApi().judgeBusServerice(user.getCELLPHONENUMBER(),user.getTOKEN(),user.getIDCARDNUMBER())
                .enqueue(new ApiCallBack<BaseEntity<BusDredgeBean>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<BusDredgeBean> baseEntity, String resultCodeMessage) {
                        if (baseEntity == null)
                            return resultCodeMessage;
                        if (isSuccess) {
                            String productState = baseEntity.getData().getProductSate();
                            if ("已开通".equals(productState)) {
                                if(user.getPAYCHANNEL() == 2){
                                    showShortToast("因业务调整，该功能暂不可用。");
                                }else if(user.getPAYCHANNEL() == 1){
                                    startActivity(new Intent(context, BusInitQrcodeActivity.class));
                                }
                            }
                            if("已注销".equals(productState)){
                                startActivity(new Intent(context, BusOpenActivity.class));
                            }
                        }
                        return resultCodeMessage;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_CITY_SELECT && resultCode == Activity.RESULT_OK){
            if(data != null){
                city = data.getStringExtra("city");
                tvLocation.setText(city);
            }
        }
        getWeather(city);
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reloaded on every resume, so all requests below use the current phone number
        // and token. With a null user the address and record requests are skipped.
        user = StoreMember.getInstance().getMember(context);
        // Adverts do not depend on the account, so they are fetched even when user is null.
        getAd();
        if (user != null) {
            getHomeAndCompany(user);
            getBusRecord();
            getMoneyRecord();
        }
        // The check reads HomeFragment.city, not this class's city field. While it still holds the
        // placeholder, the weather request is skipped and only a toast appears.
        if("正在定位".equals(HomeFragment.city)){
            showShortToast("正在定位中");
        }else{
            getWeather(HomeFragment.city);
        }
        hideKeyboard();
    }

    /**
     * Fetches wallet records for the user's phone number with arguments 1 and 2 and renders at
     * most the first two. Codes 10 and 14 get a plus sign and codes 11, 12 and 13 a minus sign;
     * code 11 takes its label from whether CONSUMEWAY is "0". An unknown code leaves the previous
     * label and amount but still sets the time. For example, a record with code 11, CONSUMEWAY "1"
     * and AMT 2.00 shows the card label and -2.00.
     */
    private void getMoneyRecord() {
        Retrofit.getApi().getWalletFlowRecords(user.getCELLPHONENUMBER(), 1, 2)
                .enqueue(new ApiCallBack<BaseEntity<List<PayRecordBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<PayRecordBean>> baseEntity, String resultCodeMessage) {
                        if(isSuccess){
                            if(baseEntity == null){
                                return resultCodeMessage;
                            }
                            List<PayRecordBean> payRecordList = baseEntity.getData();

                            // An empty list leaves llConsume as it was; a non-empty one makes it
                            // visible.
                            if(!payRecordList.isEmpty()){
                                int size = payRecordList.size();
                                if(size < 1){
                                    return resultCodeMessage;
                                }
                                llConsume.setVisibility(View.VISIBLE);
                                // With exactly one record, the second row, its date row and the
                                // divider are hidden. With two or more, the same rules fill both
                                // rows from entries 0 and 1.
                                if(size > 0 && size < 2){
                                    payCenterLine.setVisibility(View.GONE);
                                    layoutPayRecordTwo.setVisibility(View.GONE);
                                    layoutPayRecordDateTwo.setVisibility(View.GONE);

                                    if ("10".equals(payRecordList.get(0).getOPERATIONTYPE())) {
                                        tvConsumeInfo.setText("充值");
                                        tvConsumeMoney.setText("+" + payRecordList.get(0).getAMT());
                                    } else if ("11".equals(payRecordList.get(0).getOPERATIONTYPE())) {
                                        if(payRecordList.get(0).getCONSUMEWAY().equals("0")){
                                            tvConsumeInfo.setText("乘车消费");
                                        }else {
                                            tvConsumeInfo.setText("卡充值");
                                        }
                                        tvConsumeMoney.setText("-" + payRecordList.get(0).getAMT());
                                    } else if ("12".equals(payRecordList.get(0).getOPERATIONTYPE())) {
                                        tvConsumeInfo.setText("提现");
                                        tvConsumeMoney.setText("-" + payRecordList.get(0).getAMT());
                                    } else if ("13".equals(payRecordList.get(0).getOPERATIONTYPE())) {
                                        tvConsumeInfo.setText("冻结");
                                        tvConsumeMoney.setText("-" + payRecordList.get(0).getAMT());
                                    } else if ("14".equals(payRecordList.get(0).getOPERATIONTYPE())) {
                                        tvConsumeInfo.setText("解冻");
                                        tvConsumeMoney.setText("+" + payRecordList.get(0).getAMT());
                                    }
                                    tvConsumeTime.setText(payRecordList.get(0).getADDTIME());
                                }else {
                                    if("10".equals(payRecordList.get(0).getOPERATIONTYPE())){
                                        tvConsumeInfo.setText("充值");
                                        tvConsumeMoney.setText("+" +payRecordList.get(0).getAMT());
                                    }else if("11".equals(payRecordList.get(0).getOPERATIONTYPE())){
                                        if(payRecordList.get(0).getCONSUMEWAY().equals("0")){
                                            tvConsumeInfo.setText("乘车消费");
                                        }else {
                                            tvConsumeInfo.setText("卡充值");
                                        }
                                        tvConsumeMoney.setText("-" + payRecordList.get(0).getAMT());
                                    }else if("12".equals(payRecordList.get(0).getOPERATIONTYPE())){
                                        tvConsumeInfo.setText("提现");
                                        tvConsumeMoney.setText("-" +payRecordList.get(0).getAMT());
                                    }else if("13".equals(payRecordList.get(0).getOPERATIONTYPE())){
                                        tvConsumeInfo.setText("冻结");
                                        tvConsumeMoney.setText("-" +payRecordList.get(0).getAMT());
                                    }else if("14".equals(payRecordList.get(0).getOPERATIONTYPE())){
                                        tvConsumeInfo.setText("解冻");
                                        tvConsumeMoney.setText("+" +payRecordList.get(0).getAMT());
                                    }
                                    tvConsumeTime.setText(payRecordList.get(0).getADDTIME());

                                    if("10".equals(payRecordList.get(1).getOPERATIONTYPE())){
                                        tvConsumeAgainInfo.setText("充值");
                                        tvConsumeAgainMoney.setText("+" +payRecordList.get(1).getAMT());
                                    }else if("11".equals(payRecordList.get(1).getOPERATIONTYPE())){
                                        if(payRecordList.get(1).getCONSUMEWAY().equals("0")){
                                            tvConsumeAgainInfo.setText("乘车消费");
                                        }else {
                                            tvConsumeAgainInfo.setText("卡充值");
                                        }
                                        tvConsumeAgainMoney.setText("-" + payRecordList.get(1).getAMT());
                                    }else if("12".equals(payRecordList.get(1).getOPERATIONTYPE())){
                                        tvConsumeAgainInfo.setText("提现");
                                        tvConsumeAgainMoney.setText("-" +payRecordList.get(1).getAMT());
                                    }else if("13".equals(payRecordList.get(1).getOPERATIONTYPE())){
                                        tvConsumeAgainInfo.setText("冻结");
                                        tvConsumeAgainMoney.setText("-" +payRecordList.get(1).getAMT());
                                    }else if("14".equals(payRecordList.get(1).getOPERATIONTYPE())){
                                        tvConsumeAgainInfo.setText("解冻");
                                        tvConsumeAgainMoney.setText("+" +payRecordList.get(1).getAMT());
                                    }
                                    tvConsumeAgainTime.setText(payRecordList.get(1).getADDTIME());
                                }
                            }

                        }
                        return resultCodeMessage;
                    }
                });
    }

    /**
     * Requests bus records with the fixed arguments "0", 1 and 10 and shows only the first. A
     * non-empty reply swaps the not-available row for the recent-ride row; an empty one leaves
     * both rows as they were.
     */
    private void getBusRecord() {
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(),
                user.getTOKEN(),user.getIDCARDNUMBER(),"0",1,10)
                .enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<BusRecordBean>> baseEntity, String resultCodeMessage) {
                        if(isSuccess){
                            if(baseEntity == null){
                                return resultCodeMessage;
                            }
                            List<BusRecordBean> payRecordList = baseEntity.getData();
                            if(!payRecordList.isEmpty()) {
                                llConsumeRecent.setVisibility(View.VISIBLE);
                                llConsumeNotAvailable.setVisibility(View.GONE);
                                // Fare, pay time and pay state are shown exactly as the server
                                // sends them, with no sign or formatting added.
                                tvConsumeRecentMoney.setText(payRecordList.get(0).getTRADEFARE());
                                tvConsumeRecentTime.setText(payRecordList.get(0).getPAYTIME());
                                tvStatus.setText(payRecordList.get(0).getPAYSTATE());
                            }
                        }
                        return resultCodeMessage;
                    }
                });
    }

    /**
     * Uses the API built for Constant.SERVER_URL rather than the default one. The callback does
     * not touch the views itself; it hands the WeatherBean to handler as msg.obj.
     */
    private void getWeather(String city){
        Retrofit.getApi(Constant.SERVER_URL).getWeatherInfo(city).enqueue(new ApiCallBack<BaseEntity<WeatherBean>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<WeatherBean> baseEntity, String resultCodeMessage) {
                if(isSuccess){
                    if(baseEntity == null){
                        return resultCodeMessage;
                    }
                    WeatherBean data = baseEntity.getData();
                    Message msg = new Message();
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
                return resultCodeMessage;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Subscribe
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // Error code 0 marks a usable location result, and the city, the label and the weather all
        // follow it. Any other code fetches the weather for a fixed fallback city without changing
        // city or the label.
        if(aMapLocation.getErrorCode() == 0){
            city = aMapLocation.getCity();
            tvLocation.setText(city);
            getWeather(city);
        }else{
            getWeather("郑州市");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
    /**
     * One holder is created per banner page. It is non-static so it can inflate into banner_home
     * and call the fragment's startActivity. createView must run before UpdateUI, which loads into
     * the imageView created there.
     */
    public class ImageHolderView implements Holder<AdvertiseBean> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, banner_home, false);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, int position, final AdvertiseBean data) {
            // The image URL is Constant.ROOT_URL plus the advert's relative URL. A tap opens the
            // link in the web screen only when the link is non-null and non-empty.
            Glide.with(context).load(Constant.ROOT_URL+data.getURL()).placeholder(R.drawable.ab_banner).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(data.getLINK() != null && !"".equals(data.getLINK())){
                        Intent intent = new Intent(context, SimpleWebActivity.class);
                        intent.putExtra("loadUrl",data.getLINK());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Runs on every resume with the fixed arguments "0" and "0". A successful reply with no body
     * shows the no-data toast. A null data list keeps the current banner, while any other list,
     * even an empty one, replaces imgbannerUrl and rebuilds the banner.
     */
    private void getAd(){
        Retrofit.getApi().getAdvertisements("0","0")
                .enqueue(new ApiCallBack<BaseEntity<List<AdvertiseBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<AdvertiseBean>> baseEntity, String resultCodeMessage) {
                        if(isSuccess){
                            if(baseEntity == null){
                                showShortToast(context.getString(R.string.no_data));
                                return resultCodeMessage;
                            }
                            List<AdvertiseBean> data = baseEntity.getData();
                            if(data != null){
                                imgbannerUrl.clear();
                                imgbannerUrl.addAll(data);
                                initAD();
                            }
                        }
                        return resultCodeMessage;
                    }
                });
    }
    /**
     * Takes the address chosen elsewhere, updates the matching label and coordinates, maps HOME to
     * classify "0" and COMPANY to "1", and submits it. The address is submitted even when its type
     * matches neither, using the previous CollectClassify.
     */
    @Subscribe
    public void getAddress(AddressBean addressBean){
       if(HOME.equals(addressBean.getType())){
           tvHome.setText(addressBean.getAddress());
           latitudeHome=addressBean.getLatitude();
           longitudeHome=addressBean.getLongitude();
           CollectClassify="0";
       }
       if(COMPANY.equals(addressBean.getType())){
           tvCompany.setText(addressBean.getAddress());
           latitudeCompany=addressBean.getLatitude();
           longitudeCompany=addressBean.getLongitude();
           CollectClassify="1";
       }
        this.commitAddress(addressBean,CollectClassify);
    }
    /**
     * Needs a non-null user, because the phone number and token come from it. The address text is
     * sent as both the name and the detailed address, and the coordinates are sent as strings
     * built by concatenation, so 34.7 becomes "34.7". OperationType from the last row tap decides
     * both the request flag and which success toast appears; a failed call shows the failure
     * toast.
     */
    private void commitAddress(AddressBean bean,String collectclassify){
        PhoneNumber=user.getCELLPHONENUMBER();
        Token=user.getTOKEN();
        AddressName=bean.getAddress();
        DetailedAddress=bean.getAddress();
        Longitude=""+bean.getLongitude();
        Latitude=""+bean.getLatitude();
        Retrofit.getApi().addLineAddress(PhoneNumber,Token,AddressName,"",collectclassify,DetailedAddress,Latitude,Longitude,"",OperationType)
                .enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity baseEntity, String resultCodeMessage) {
                if(isSuccess){
                    if("1".equals(OperationType)){
                        showShortToast("添加地址成功");
                    }
                    if("2".equals(OperationType)){
                        showShortToast("修改地址成功");
                    }
                }else {
                    showShortToast("地址修改失败");
                }
                hideKeyboard();
                return resultCodeMessage;
            }
        });
    }
}
