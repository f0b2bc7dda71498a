/*
 * Stand-in for the app's backend: content and small services. Help and notice articles, adverts,
 * the user's messages, feedback, the version check, open cities, weather (monthly climate normals
 * stand in for a weather service), collected home/company addresses, countries and occupations,
 * subway lines and entrances, the agreement pages and the images the app loads by address (plain
 * images made at run time).
 */
package stubserver;

import stubserver.Store.Message;
import stubserver.Store.User;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;

import javax.imageio.ImageIO;

import static stubserver.Accounts.auth;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Content {
    /** Articles: group code, title, text. */
    static final String[][] ARTICLES = {
            {"RegisterProtocal", "用户注册协议", "注册即表示同意本协议，请妥善保管账户和密码。"},
            {"CZBankEcard", "电子账户服务协议", "电子账户用于充值、乘车支付和提现。"},
            {"CZBankRevenue", "税收居民身份声明", "本人声明仅为中国税收居民。"},
            {"CZBankAccount", "账户开立须知", "需提供本人身份证、银行卡及预留手机号。"},
            {"CZBankRealAuthent", "实名认证授权书", "本人授权银行核验身份信息。"},
            {"BusProblems", "如何开通扫码乘车？", "实名认证后缴纳20元押金即可开通。"},
            {"BusProblems", "乘车码无法使用怎么办？", "请先支付未支付订单。"},
            {"CommonProblems", "如何充值？", "在钱包页面选择金额和支付方式。"},
            {"Notice", "服务公告", "扫码乘车服务已开通。"},
            {"AboutUs", "关于我们", "城市公共出行服务平台。"},
            {"BusPayment", "扫码乘车服务协议", "乘车费用从账户余额中扣除。"},
            {"AvoidDeductions", "免密支付协议", "乘车费用免密支付。"},
            {"CashPledge", "押金说明", "押金20元，关闭服务后退还。"},
            {"QrCodeRides", "扫码乘车使用说明", "上车时将乘车码对准扫码设备。"}};
    /** Adverts: image path under the server root, link (a page of this server, or none), scope, type. */
    static final String[][] ADVERTS = {{"upload/images/banner1.jpg", "qrcodeRides.html", "0", "0"}, {"upload/images/banner2.jpg", "", "0", "0"}};
    /** Climate normals of 郑州 by month (high, low, weather), standing in for a weather service. */
    static final String[] NORMALS = {"6,-3,晴", "10,0,多云", "16,5,多云", "22,11,晴", "27,16,晴", "32,21,多云",
            "32,24,雷阵雨", "31,23,多云", "27,18,晴", "22,12,晴", "14,5,多云", "8,-1,晴"};
    static final String[][] COUNTRIES = {{"中国", "CHN"}, {"中国香港", "HKG"}, {"中国澳门", "MAC"}, {"中国台湾", "TWN"},
            {"美国", "USA"}, {"日本", "JPN"}};
    /** Occupations (GB/T 6565): group, then name/code pairs. */
    static final String[][] JOBS = {{"单位负责人", "企业负责人", "10500"}, {"专业技术人员", "工程技术人员", "20200", "教学人员", "20800"},
            {"办事人员", "行政办公人员", "30100"}, {"服务人员", "交通运输服务人员", "40200"}, {"其他从业人员", "其他从业人员", "80000"}};
    /** Subway stations of 郑州市: line, then name, longitude, latitude triples. */
    static final String[][] SUBWAY = {
            {"1号线", "郑州火车站", "113.6587", "34.7466", "二七广场", "113.6697", "34.7543", "紫荆山", "113.6838", "34.7659",
                    "郑州东站", "113.7725", "34.7605"},
            {"2号线", "黄河路", "113.6858", "34.7778", "紫荆山", "113.6838", "34.7659", "东大街", "113.6840", "34.7550"}};

    private Content() {
    }

    static byte[] image(String name) throws Exception {
        String ext = name.endsWith(".png") ? "png" : "jpg";
        BufferedImage img = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f)));
        g.fillRect(0, 0, 120, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext, out);
        return out.toByteArray();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2>" + body + "</body></html>";
    }

    static void register(StubServer s) {
        final Store st = s.store;
        final String published = Store.now();

        s.route("help/getPubContent", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < ARTICLES.length; i++) {
                if (r.num("scope", 0) == 0 && ARTICLES[i][0].equals(r.str("code"))) {
                    list.add(map("ID", i + 1, "GROUPCODE", ARTICLES[i][0], "PUBTITLE", ARTICLES[i][1], "ADDTIME", published,
                            "REMARK", "", "SCOPE", 0, "DetailString", "<p>" + ARTICLES[i][2] + "</p>"));
                }
            }
            return ok(list);
        });
        s.route("basic/getAdvertisements", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String[] a : ADVERTS) {
                if (a[2].equals(r.str("scope")) && a[3].equals(r.str("type"))) list.add(map("URL", a[0], "LINK", a[1].isEmpty() ? "" : r.base + a[1]));
            }
            return ok(list);
        });
        s.route("basic/checkUpdate", r -> {
            if (!"XYTAndroidAPP".equals(r.str("appType"))) throw fail("未知的应用类型");
            // the latest version is a setting, the app's own versionCode unless a run names a newer one
            String latest = System.getProperty("xuanyuantong.latestVersion", "1");
            Map<String, Object> m = ok(null);
            m.putAll(map("LastestVersion", latest, "MinVersion", "1", "Constraint", "0",
                    "Content", "1".equals(latest) ? "当前已是最新版本" : "发现新版本，请更新后使用", "DownLoadUrl", ""));
            return m;
        });
        s.route("basic/getCityList", r -> ok(Arrays.asList("郑州市")));

        s.route("basic/getMessages", r -> {
            User u = auth(st, r);
            List<Message> list = new ArrayList<Message>();
            for (Message m : u.messages) if (!"0".equals(r.str("status")) || m.STATUS == 0) list.add(m);
            return ok(Store.page(list, r.num("pageNo", 1), r.num("pageSize", 10)));
        });
        s.route("basic/readMessage", r -> {
            User u = auth(st, r);
            for (Message m : u.messages) {
                if (m.ID == r.num("id", -1)) {
                    m.STATUS = 1;
                    return ok("已读", null);
                }
            }
            throw fail("消息不存在");
        });
        s.route("basic/removeMessage", r -> {
            auth(st, r).messages.clear();
            return ok("已清空", null);
        });
        s.route("basic/addFeedback", r -> {
            User u = auth(st, r);
            String text = r.str("feedContent");
            if (text.isEmpty() || text.length() > 500) throw fail("反馈内容应为1-500个字");
            st.feedback.add(map("phone", u.CELLPHONENUMBER, "content", text, "time", Store.now()));
            return ok("感谢您的反馈", null);
        });

        s.route("weather/getWeatherInfo", r -> {
            if (!r.str("cityName").replace("市", "").equals("郑州")) throw fail("暂无该城市天气信息");
            String[] n = NORMALS[Calendar.getInstance().get(Calendar.MONTH)].split(",");
            boolean winter = Integer.parseInt(n[0]) < 20;
            return ok(map("WeatherUrl", r.base + "upload/images/weather.png", "Type", n[2], "High", "高温 " + n[0] + "℃",
                    "Low", "低温 " + n[1] + "℃", "Fengxiang", winter ? "北风" : "南风", "Fengli", "3级"));
        });

        s.route("address/getAddressCollection", r -> ok(auth(st, r).addresses));
        s.route("address/addAddressCollection", r -> {
            User u = auth(st, r);
            String kind = r.str("collectClassify");
            if (!kind.equals("0") && !kind.equals("1")) throw fail("地址类型不正确");
            if (r.str("addressName").isEmpty()) throw fail("地址不能为空");
            try {
                Double.parseDouble(r.str("latitude"));
                Double.parseDouble(r.str("longitude"));
            } catch (NumberFormatException e) {
                throw fail("坐标不正确");
            }
            boolean found = false;
            for (Iterator<Map<String, Object>> i = u.addresses.iterator(); i.hasNext(); ) {
                if (kind.equals(i.next().get("COLLECTCLASSIFY"))) {
                    i.remove();
                    found = true;
                }
            }
            if ("2".equals(r.str("operationType")) && !found) throw fail("要修改的地址不存在");
            u.addresses.add(map("ADDRESSNAME", r.str("addressName"), "ADDRESSCODE", r.str("addressCode"),
                    "COLLECTCLASSIFY", kind, "DETAILEDADDRESS", r.str("detailedAddress"), "LATITUDE", r.str("latitude"),
                    "LONGITUDE", r.str("longitude"), "REMARK", r.str("remark")));
            return ok("保存成功", null);
        });

        s.route("countryAndJob/getCountryInfo", r -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String[] c : COUNTRIES) list.add(map("NAME", c[0], "code", c[1]));
            return ok(list);
        });
        s.route("countryAndJob/getJobInfo", r -> {
            Map<String, Object> groups = new LinkedHashMap<String, Object>();
            for (String[] g : JOBS) {
                List<Map<String, Object>> jobs = new ArrayList<Map<String, Object>>();
                for (int i = 1; i < g.length; i += 2) jobs.add(map("NAME", g[i], "CODE", g[i + 1]));
                groups.put(g[0], jobs);
            }
            return ok(groups);
        });
        s.route("BusService/GetTrafficInfomation", r -> {
            String pram = r.str("Pram");
            if ("1".equals(r.str("Type"))) {
                if (!pram.replace("市", "").equals("郑州")) throw fail("暂无该城市地铁信息");
                Map<String, Object> lines = new LinkedHashMap<String, Object>();
                for (String[] line : SUBWAY) {
                    List<Map<String, Object>> stations = new ArrayList<Map<String, Object>>();
                    for (int i = 1; i < line.length; i += 3)
                        stations.add(map("NAME", line[i], "LANGITUDE", line[i + 1], "LATITUDE", line[i + 2]));
                    lines.put(line[0], stations);
                }
                return ok(lines);
            }
            if ("2".equals(r.str("Type"))) {
                List<String> onLines = new ArrayList<String>();
                for (String[] line : SUBWAY)
                    for (int i = 1; i < line.length; i += 3) if (line[i].equals(pram)) onLines.add(line[0]);
                if (onLines.isEmpty()) throw fail("未找到该地铁站");
                List<Map<String, Object>> entrances = new ArrayList<Map<String, Object>>();
                for (String gate : new String[]{"A口", "B口", "C口", "D口"})
                    entrances.add(map("NAME", pram + "站" + gate, "BUSINFO", "换乘：" + String.join("、", onLines)));
                // This service answers its list under "msg" (BaseEntity.getMsg).
                Map<String, Object> m = ok(null);
                m.put("msg", entrances);
                return m;
            }
            throw fail("查询类型不正确");
        });

        s.route("userAgreementNew.html", r -> StubServer.Reply.html(page("用户协议",
                "<p>欢迎使用本出行服务。注册和使用即表示您同意遵守本协议。</p><p>请妥善保管账户、密码和短信验证码，不得转借账户。</p>")));
        s.route("qrcodeRides.html", r -> StubServer.Reply.html(page("扫码乘车上线啦",
                "<p>实名认证并缴纳押金后，即可在首页打开乘车码扫码乘车。</p>")));
        s.route("privacyPolicy.html", r -> StubServer.Reply.html(page("隐私政策",
                "<p>我们仅收集提供服务所必需的手机号、实名信息、位置和交易记录，用于账户、支付和乘车服务。</p>"
                        + "<p>未经您同意，我们不会向第三方提供您的个人信息。</p>")));
        s.route("upload/images/*", r -> {
            String name = r.path.substring("upload/images/".length());
            if (!name.matches("[\\w.-]+\\.(jpg|png)")) return new StubServer.Reply(404, "text/plain", new byte[0]);
            return new StubServer.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", image(name));
        });
    }
}
