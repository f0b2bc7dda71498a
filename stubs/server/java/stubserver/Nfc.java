/*
 * Stand-in for the app's backend: the transit-card (NFC) service. Answers in the BaseNfcEntity
 * envelope {"RESULT", "RESMSG", "OUTPUT"}, RESULT "0000" meaning success. The app does the card
 * I/O and the server hands out the APDUs and checks what the card answered:
 *  - certValidate (sign): APPSID, CITYNO and apdu = the card's answers, comma-separated, to
 *    READ BINARY of file 0015 (00B095001E) and GET BALANCE (805C000204), status words optional.
 *    OUTPUT is an NfcSignbean, with ORDERNO/SERNO of a paid top-up still to be loaded, if any.
 *  - recharge (nfc_recharge): param = JSON text. STEP "1" {CARDNO, ORDERNO} gives SELECT and
 *    INITIALIZE FOR LOAD; STEP "2" {SERNO, INAPDU} takes the card's answer to INITIALIZE FOR LOAD
 *    and gives CREDIT FOR LOAD; STEP "3" {SERNO, INAPDU} takes its status and ends with STEP "0".
 *  - updateValidDate: param STEP "1" {CARDNO} gives the UPDATE BINARY of the valid date (STIME);
 *    STEP "2" {CARDNO, INAPDU} confirms it.
 * INAPDU is {"APDU": [{"APDUDATA", "APDUSW", "RETDATA"}], "APDUSUM"}; the last item is the answer
 * that counts. Keys are the issuer's: MACs here come from the server's own MAC key.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.Store.Card;
import stubserver.Store.CardOrder;
import stubserver.Store.User;

import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.Store.Hex;
import static stubserver.Store.yuan;
import static stubserver.StubServer.map;

final class Nfc {
    static final String TERMINAL = "410100000001";
    static final String SELECT_WALLET = "00A4040008A000000632010105";
    /** A card may hold less than 1000 yuan. */
    static final long CARD_LIMIT = 100000;

    private Nfc() {
    }

    static Map<String, Object> answer(String result, String msg, Object output) {
        Map<String, Object> m = map("RESULT", result, "RESMSG", msg);
        if (output != null) m.put("OUTPUT", output);
        return m;
    }

    static StubServer.Fail fail(String msg) {
        return new StubServer.Fail(msg, answer("9999", msg, null));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }

    static JsonObject param(StubServer.Req r) {
        try {
            return new JsonParser().parse(r.str("param")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail("参数格式不正确");
        }
    }

    /** The card's answer that counts: the last item of INAPDU, which must have status 9000. */
    static String lastAnswer(JsonObject p, String failure) {
        try {
            JsonArray a = p.getAsJsonObject("INAPDU").getAsJsonArray("APDU");
            JsonObject last = a.get(a.size() - 1).getAsJsonObject();
            if (!"9000".equals(str(last, "APDUSW"))) throw fail(failure);
            return str(last, "RETDATA");
        } catch (RuntimeException e) {
            if (e instanceof StubServer.Fail) throw e;
            throw fail("卡片应答格式不正确");
        }
    }

    static Map<String, Object> apdus(boolean last, String... commands) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String c : commands) list.add(map("RETSW", "9000", "DATAFLAG", c.startsWith("805") ? "1" : "0", "APDUDATA", c, "ENCFLAG", "0"));
        return map("LASTAPDU", last ? "1" : "0", "APDU", list);
    }

    static byte[] body(String answer, int bytes) {
        byte[] b;
        try {
            b = Hex.parse(answer);
        } catch (StubServer.Fail e) {
            b = new byte[0];
        }
        if (b.length < bytes) throw fail("卡片应答格式不正确");
        return b;
    }

    static Card card(Store st, String no) {
        Card c = st.cards.get(no);
        if (c == null) throw fail("请先读卡签到");
        return c;
    }

    static Map<String, Object> rechargeBean(String step, CardOrder o, Object outApdu) {
        Map<String, Object> m = map("STEP", step, "SERNO", o.serNo, "QMONEY", "2".equals(step) ? "" : yuan(o.before),
                "HMONEY", "2".equals(step) ? "" : yuan(o.before + o.fen));
        if (outApdu != null) m.put("OUTAPDU", outApdu);
        return m;
    }

    static void register(StubServer s) {
        final Store st = s.store;

        s.route("certValidate", r -> {
            if (r.str("APPSID").isEmpty() || r.str("CITYNO").isEmpty()) throw fail("参数不完整");
            String[] answers = r.str("apdu").split(",");
            byte[] info = body(answers[0], 28);
            Card c = new Card();
            c.no = Hex.of(Arrays.copyOfRange(info, 10, 20));
            c.type = Hex.of(new byte[]{info[8]});
            c.startDate = Hex.of(Arrays.copyOfRange(info, 20, 24));
            c.validDate = Hex.of(Arrays.copyOfRange(info, 24, 28));
            if (!(c.no + c.startDate + c.validDate).matches("\\d+")) throw fail("无法识别的卡片");
            Card known = st.cards.get(c.no);
            if (answers.length > 1) c.balance = Long.parseLong(Hex.of(Arrays.copyOf(body(answers[1], 4), 4)), 16);
            else if (known != null) c.balance = known.balance;
            st.cards.put(c.no, c);
            CardOrder pending = st.pendingOrder(c.no);
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            Map<String, Object> b = map("SCODE", r.str("APPSID"), "OPNO", TERMINAL, "CITYCODE", r.str("CITYNO"), "OIDNO", c.no,
                    "CSTATE", "2", "ONAME", "城市一卡通", "DEPOSIT", "0.00", "WMONEY", yuan(c.balance), "CSDATE", c.startDate,
                    "VDATE", c.validDate, "CMTYPE", c.type, "CSTYPE", Hex.of(new byte[]{info[9]}), "DSTATUS", pending == null ? "0" : "1",
                    "SDATE", today, "ORDERNO", pending == null ? "" : pending.orderNo, "SERNO", pending == null ? "" : pending.serNo,
                    "MINAMT", "10", "TYPENAME", "02".equals(c.type) ? "学生卡" : "03".equals(c.type) ? "老年卡" : "普通卡",
                    "RECHARGEABLE", c.validDate.compareTo(today) >= 0 ? "1" : "0", "UPLIMITED", yuan(CARD_LIMIT - 100 - c.balance));
            return answer("0000", "签到成功", b);
        });

        s.route("recharge", r -> {
            JsonObject p = param(r);
            String step = str(p, "STEP");
            CardOrder o = null;
            if ("1".equals(step)) {
                o = st.orders.get(str(p, "ORDERNO"));
                if (o == null || o.done || !o.cardNo.equals(str(p, "CARDNO"))) throw fail("没有该卡待圈存的订单");
            } else {
                for (CardOrder x : st.orders.values()) if (x.serNo.equals(str(p, "SERNO")) && !x.done) o = x;
                if (o == null || !step.equals(o.step)) throw fail("圈存流水不存在或步骤不正确");
            }
            card(st, o.cardNo);
            if ("1".equals(step)) {
                o.step = "2";
                return answer("0000", "成功", rechargeBean("2", o, apdus(false, SELECT_WALLET,
                        "805000020B01" + Hex.num(o.fen, 4) + TERMINAL + "10")));
            }
            if ("2".equals(step)) {
                byte[] init = body(lastAnswer(p, "圈存初始化失败"), 16);
                o.before = Long.parseLong(Hex.of(Arrays.copyOf(init, 4)), 16);
                if (o.before + o.fen >= CARD_LIMIT) {
                    o.step = "1";
                    throw fail("卡内余额必须小于1000元");
                }
                String when = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                byte[] mac2 = st.mac((o.cardNo + Hex.num(o.fen, 4) + Hex.of(Arrays.copyOfRange(init, 4, 12)) + when).getBytes(), 4);
                o.step = "3";
                return answer("0000", "成功", rechargeBean("3", o, apdus(true, "805200000B" + when + Hex.of(mac2) + "04")));
            }
            if ("3".equals(step)) {
                o.step = "1";
                lastAnswer(p, "圈存失败，请重新贴卡");
                o.done = true;
                card(st, o.cardNo).balance = o.before + o.fen;
                User u = st.users.get(o.phone);
                if (u != null) st.message(u, "NFC", "卡充值成功", "卡号" + o.cardNo + "已圈存" + yuan(o.fen) + "元。");
                return answer("0000", "圈存成功", rechargeBean("0", o, null));
            }
            throw fail("步骤不正确");
        });

        s.route("updateValidDate", r -> {
            JsonObject p = param(r);
            Card c = card(st, str(p, "CARDNO"));
            Map<String, Object> b = new LinkedHashMap<String, Object>();
            if ("1".equals(str(p, "STEP"))) {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                String today = f.format(new Date());
                Calendar cal = Calendar.getInstance();
                cal.setTime(f.parse(c.validDate.compareTo(today) > 0 ? c.validDate : today));
                cal.add(Calendar.YEAR, 5);
                c.newValidDate = f.format(cal.getTime());
                byte[] mac = st.mac((c.no + c.newValidDate).getBytes(), 4);
                b.put("OUTAPDU", apdus(true, "04D6951808" + c.newValidDate + Hex.of(mac)));
                b.put("STEP", "2");
            } else if ("2".equals(str(p, "STEP")) && c.newValidDate != null) {
                lastAnswer(p, "有效期更新失败");
                c.validDate = c.newValidDate;
                c.newValidDate = null;
                b.put("STEP", "0");
            } else {
                throw fail("步骤不正确");
            }
            b.put("STIME", c.newValidDate != null ? c.newValidDate : c.validDate);
            return answer("0000", "成功", b);
        });
    }
}
