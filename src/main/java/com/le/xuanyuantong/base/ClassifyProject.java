/*
 * Builds fixed lists of ProjectBean, each in the order its grid shows the cells. Every call
 * returns a new ArrayList, so a caller may edit or reorder its copy without affecting other grids
 * or later calls. The same service can appear in several lists as separate beans with the same
 * name, icon and class.
 */
package com.le.xuanyuantong.base;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.ui.Bus.BusInitQrcodeActivity;
import com.le.xuanyuantong.ui.CaptureActivity;
import com.le.xuanyuantong.ui.Home.MoreServicesActivity;
import com.le.xuanyuantong.ui.Main.NFCRecordsActivity;
import com.le.xuanyuantong.ui.Main.NFCRechargeActivity;
import com.le.xuanyuantong.ui.Main.NoticeActivity;
import com.le.xuanyuantong.ui.SimpleWebActivity;
import com.le.xuanyuantong.ui.Subway.SubwayActivity;
import com.le.xuanyuantong.ui.TireCheckActivity;
import com.le.xuanyuantong.ui.Traffic.RoutePlanActivity;
import com.le.xuanyuantong.ui.Traffic.TrafficSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the service grids: HomeFragment (getHomeProject), TrafficMainFragment
 * (getTrafficProject) and the three grids of MoreServicesActivity. The grids match "扫码乘车" and
 * "高速路况" by name and NFCRechargeActivity by class; a null class is a service still planned.
 */
public class ClassifyProject {

    /**
     * Eight entries. This list differs from the traffic grid by offering 扫一扫 and 服务公告 instead of
     * 扫码乘车 and 高速路况, and by the order of its cells.
     */
    public static List<ProjectBean> getHomeProject() {
        List<ProjectBean> list = new ArrayList<>();
        list.add(new ProjectBean("公交查询", R.drawable.classify_bus, TrafficSearchActivity.class));
        list.add(new ProjectBean("地铁线路", R.drawable.classify_subway, SubwayActivity.class));
        list.add(new ProjectBean("NFC充值", R.drawable.classify_nfc, NFCRechargeActivity.class));
        list.add(new ProjectBean("扫一扫", R.drawable.classify_service, CaptureActivity.class));
        list.add(new ProjectBean("路线规划", R.drawable.classify_bus, RoutePlanActivity.class));
        list.add(new ProjectBean("服务公告", R.drawable.classify_service, NoticeActivity.class));
        list.add(new ProjectBean("轮胎管理", R.drawable.classify_service, TireCheckActivity.class));
        list.add(new ProjectBean("更多服务", R.drawable.classify_service, MoreServicesActivity.class));
        return list;
    }

    public static List<ProjectBean> getTrafficProject() {
        List<ProjectBean> list = new ArrayList<>();
        // The grid recognises this cell by its name, so the string must stay exactly 扫码乘车 both
        // here and in getSecondProject.
        list.add(new ProjectBean("扫码乘车", R.drawable.classify_bus, BusInitQrcodeActivity.class));
        list.add(new ProjectBean("公交查询", R.drawable.classify_bus, TrafficSearchActivity.class));
        list.add(new ProjectBean("地铁线路", R.drawable.classify_subway, SubwayActivity.class));
        list.add(new ProjectBean("路线规划", R.drawable.classify_bus, RoutePlanActivity.class));
        list.add(new ProjectBean("高速路况", R.drawable.classify_service, SimpleWebActivity.class));
        list.add(new ProjectBean("轮胎管理", R.drawable.classify_service, TireCheckActivity.class));
        list.add(new ProjectBean("NFC充值", R.drawable.classify_nfc, NFCRechargeActivity.class));
        list.add(new ProjectBean("更多服务", R.drawable.classify_service, MoreServicesActivity.class));
        return list;
    }

    /** 卡务服务 */
    public static List<ProjectBean> getFirstProject() {
        // Four entries, each with a class, so every cell of this grid opens a screen.
        List<ProjectBean> list = new ArrayList<>();
        list.add(new ProjectBean("NFC充值", R.drawable.classify_nfc, NFCRechargeActivity.class));
        list.add(new ProjectBean("NFC记录", R.drawable.classify_nfc, NFCRecordsActivity.class));
        list.add(new ProjectBean("扫一扫", R.drawable.classify_service, CaptureActivity.class));
        list.add(new ProjectBean("服务公告", R.drawable.classify_service, NoticeActivity.class));
        return list;
    }

    /** 出行服务 */
    public static List<ProjectBean> getSecondProject() {
        List<ProjectBean> list = new ArrayList<>();
        list.add(new ProjectBean("扫码乘车", R.drawable.classify_bus, BusInitQrcodeActivity.class));
        list.add(new ProjectBean("公交查询", R.drawable.classify_bus, TrafficSearchActivity.class));
        list.add(new ProjectBean("地铁线路", R.drawable.classify_subway, SubwayActivity.class));
        list.add(new ProjectBean("路线规划", R.drawable.classify_bus, RoutePlanActivity.class));
        list.add(new ProjectBean("轮胎管理", R.drawable.classify_service, TireCheckActivity.class));
        // A null class marks a cell that has no screen yet. The grid must check getCls before it
        // starts anything for this cell.
        list.add(new ProjectBean("违章查询", R.drawable.classify_service, null));
        return list;
    }

    /** 生活服务 (规划中) */
    public static List<ProjectBean> getThirdProject() {
        // Every entry has a null class, so none of these four cells can open a screen until a
        // class is given.
        List<ProjectBean> list = new ArrayList<>();
        list.add(new ProjectBean("水费", R.drawable.classify_service, null));
        list.add(new ProjectBean("电费", R.drawable.classify_service, null));
        list.add(new ProjectBean("燃气费", R.drawable.classify_service, null));
        list.add(new ProjectBean("加油卡", R.drawable.classify_service, null));
        return list;
    }
}
