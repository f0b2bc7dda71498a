/*
 * Holds three parallel static arrays that stay null until initValues fills them; each call
 * replaces all three with new arrays. For example, provinces[2] is 河北省, cities[2][1] is 保定市, and
 * districts[2][1] is {竞秀区, 莲池区}.
 */
package com.le.xuanyuantong.base;

/**
 * Province, city and district names for the pickers: cities[i] belong to provinces[i] and
 * districts[i][j] to cities[i][j].
 */
public class ProviceData {
    public static String[] provinces;
    public static String[][] cities;
    public static String[][][] districts;

    public static void initValues() {
        provinces = new String[]{"北京市", "上海市", "河北省", "河南省", "湖北省", "山东省"};
        cities = new String[][]{
                {"北京市"},
                {"上海市"},
                {"石家庄市", "保定市", "邯郸市"},
                {"郑州市", "开封市", "洛阳市", "新郑市"},
                {"武汉市", "宜昌市"},
                {"济南市", "青岛市"}};
        // Each index at every level must line up with the level above. Adding a city means adding
        // its district row at the same position.
        districts = new String[][][]{
                {{"东城区", "西城区", "朝阳区", "海淀区"}},
                {{"黄浦区", "徐汇区", "浦东新区"}},
                {{"长安区", "桥西区", "新华区"}, {"竞秀区", "莲池区"}, {"邯山区", "丛台区"}},
                {{"中原区", "二七区", "金水区", "管城回族区", "惠济区"}, {"龙亭区", "鼓楼区", "禹王台区"},
                        {"西工区", "老城区", "涧西区"}, {"新建路街道", "新华路街道", "龙湖镇"}},
                {{"江岸区", "武昌区", "洪山区"}, {"西陵区", "伍家岗区"}},
                {{"历下区", "市中区", "槐荫区"}, {"市南区", "市北区", "崂山区"}}};
    }
}
