/*
 * Stand-in for the app's backend: the in-memory state of the stand-in server (users, sessions,
 * SMS codes, wallets and their flows, rides, transit-card orders, messages) and the small helpers
 * the handler families share. Nothing is persisted; a restart starts empty.
 */
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Store {
    static final long SMS_TTL_MS = 5 * 60 * 1000L;
    /** The deposit frozen while the bus QR service is open, in fen. */
    static final long DEPOSIT_FEN = 2000;

    final SecureRandom rnd = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, User> sessions = new HashMap<String, User>();
    final Map<String, String[]> sms = new HashMap<String, String[]>();
    final Map<String, Long> fidoGrants = new HashMap<String, Long>();
    final Map<String, Card> cards = new HashMap<String, Card>();
    final Map<String, CardOrder> orders = new LinkedHashMap<String, CardOrder>();
    final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> payOrders = new ArrayList<Map<String, Object>>();
    /** Keys: login (RSA), QR issuer (EC P-256), MAC for ride codes, card loads and pay signs. */
    final KeyPair rsa, issuer;
    final byte[] macKey = new byte[32];
    private long seq;

    Store() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024, rnd);
            rsa = g.generateKeyPair();
            KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
            ec.initialize(256, rnd);
            issuer = ec.generateKeyPair();
            rnd.nextBytes(macKey);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user as the app's User bean reads it; transient fields stay on the server. */
    static final class User {
        String CUSTOMERID, CELLPHONENUMBER;
        int CERTIFICATIONSTATUS;
        String IDCARDNUMBER = "", GENDER = "", NICKNAME = "", BIRTHDAY = "", PROVINCENAME = "", CITYNAME = "";
        String PORTRAITURL = "", TOKEN = "", REALNAME = "", BusCardNum;
        int PAYCHANNEL;
        String AccNo, AccName, Balance, AvailableBalance;

        transient String salt, pwdHash, imei, payPwdMd5;
        transient long available, frozen, refundAt;
        transient boolean busOpen;
        transient byte[] portrait;
        transient Map<String, Object> bankCard;
        transient String certSerial;
        transient byte[] certKey;
        transient long qrIssued;
        transient List<String> qrCodes = new ArrayList<String>();
        transient List<Map<String, Object>> flows = new ArrayList<Map<String, Object>>();
        transient List<Ride> rides = new ArrayList<Ride>();
        transient List<Message> messages = new ArrayList<Message>();
        transient List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();
    }

    /** One ride as BusRecordBean reads it. */
    static final class Ride {
        String ID, CUSTOMERNAME, TRADENO, UPDATETIME, TRANSACTIONNUMBER, TRADEFARE, JTCODE, TRADETIME, LINECODE;
        String PAYSTATE, PAYTIME, TRADECOIN, VEHICLECODE, ORDERMONEY, PREFERENCEMONEY, PREFERENCESTATUS, STATUSMSG;
        transient long fen;
    }

    /** One message as MessageBean reads it. */
    static final class Message {
        int ID;
        String MESSCODE, MESSTITLE, MESSCONTENT, ADDTIME;
        double STATUS;
    }

    /** A transit card the server has seen at sign-in (certValidate). */
    static final class Card {
        String no, type, startDate, validDate, newValidDate;
        long balance;
    }

    /** A paid top-up of a transit card that still has to be loaded onto the card. */
    static final class CardOrder {
        String orderNo, serNo, cardNo, phone;
        long fen, before;
        String step = "0";
        boolean done;
    }

    String next(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    /** The first n bytes of HMAC-SHA256 under the server's MAC key. */
    byte[] mac(byte[] data, int n) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(macKey, "HmacSHA256"));
            return Arrays.copyOf(m.doFinal(data), n);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 in any line layout; an empty array when it is not Base64. */
    static byte[] unbase64(String s) {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return Hex.of(b);
    }


    static long fen(String yuan) {
        try {
            BigDecimal v = new BigDecimal(yuan.trim().replace("元", ""));
            if (v.signum() <= 0 || v.scale() > 2) throw StubServer.fail("金额格式不正确");
            return v.movePointRight(2).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw StubServer.fail("金额格式不正确");
        }
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** Adds a wallet flow as PayRecordBean reads it: 10 top-up, 11 spend, 12 withdraw, 13 freeze, 14 unfreeze. */
    void flow(User u, String type, long fen, String remark, String consumeWay) {
        u.flows.add(0, StubServer.map("SERIALNUMBER", next("LS"), "OPERATIONTYPE", type, "AMT", yuan(fen), "REMARK", remark,
                "ADDTIME", now(), "CONSUMEWAY", consumeWay));
    }

    void debit(User u, long fen, String lowMessage) {
        if (u.available < fen) throw StubServer.fail(lowMessage);
        u.available -= fen;
    }

    void message(User u, String code, String title, String content) {
        Message m = new Message();
        m.ID = (int) ++seq;
        m.MESSCODE = code;
        m.MESSTITLE = title;
        m.MESSCONTENT = content;
        m.ADDTIME = now();
        u.messages.add(0, m);
    }

    static <T> List<T> page(List<T> newestFirst, int index, int size) {
        int from = Math.max(index - 1, 0) * Math.max(size, 1);
        if (size <= 0 || from >= newestFirst.size()) return new ArrayList<T>();
        return new ArrayList<T>(newestFirst.subList(from, Math.min(from + size, newestFirst.size())));
    }


    String hash(String salt, String password) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            return Hex.of(d.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void setPassword(User u, String password) {
        if (password.length() < 6 || password.length() > 20) throw StubServer.fail("密码长度应为6-20位");
        u.salt = hex(8);
        u.pwdHash = hash(u.salt, password);
    }

    boolean passwordMatches(User u, String password) {
        return u.pwdHash != null && u.pwdHash.equals(hash(u.salt, password));
    }

    void endSession(User u) {
        sessions.remove(u.TOKEN);
        u.TOKEN = "";
    }

    String newSession(User u) {
        sessions.remove(u.TOKEN);
        u.TOKEN = hex(16);
        sessions.put(u.TOKEN, u);
        return u.TOKEN;
    }

    /** Issues an SMS code for the phone; it is printed on the console in place of an SMS gateway. */
    String sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) throw StubServer.fail("手机号码格式不正确");
        String code = digits(6);
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        StubServer.smsSent(phone, code);
        return code;
    }

    /** Checks the code last sent to the phone; a consumed code cannot be used again. */
    void checkSms(String phone, String code, boolean consume) {
        String[] s = sms.get(phone);
        if (s == null || Long.parseLong(s[1]) < System.currentTimeMillis()) throw StubServer.fail("验证码已失效，请重新获取");
        if (!s[0].equals(code)) throw StubServer.fail("验证码不正确");
        if (consume) sms.remove(phone);
    }

    /** Lets the next getCustomerToken for this phone through; the FIDO handlers call this after a passed authentication. */
    void grantFidoLogin(String phone) {
        fidoGrants.put(phone, System.currentTimeMillis() + 60000L);
    }

    /** The ID-card number check of GB 11643: 17 digits and the check character. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    boolean idCardTaken(String id, User self) {
        for (User o : users.values()) if (o != self && id.equalsIgnoreCase(o.IDCARDNUMBER)) return true;
        return false;
    }

    List<Ride> unpaid(User u) {
        List<Ride> out = new ArrayList<Ride>();
        for (Ride r : u.rides) if ("未支付".equals(r.PAYSTATE)) out.add(r);
        return out;
    }

    CardOrder pendingOrder(String cardNo) {
        for (CardOrder o : orders.values()) if (!o.done && o.cardNo.equals(cardNo)) return o;
        return null;
    }

    /** Records a paid card top-up (from the wallet or the bank card); one unloaded top-up per card. */
    CardOrder cardOrder(User u, String cardNo, long fen, boolean fromWallet) {
        if (!cardNo.matches("\\d{4,30}")) throw StubServer.fail("充值卡号格式异常");
        if (pendingOrder(cardNo) != null) throw StubServer.fail("该卡有未完成的交易，请先完成圈存");
        if (fromWallet) {
            debit(u, fen, "账户余额不足");
            flow(u, "11", fen, "卡充值 " + cardNo, "1");
        }
        CardOrder o = new CardOrder();
        o.orderNo = next("DD");
        o.serNo = next("SN");
        o.cardNo = cardNo;
        o.phone = u.CELLPHONENUMBER;
        o.fen = fen;
        orders.put(o.orderNo, o);
        return o;
    }

    /** Hex text helpers for APDUs and binary fields. */
    static final class Hex {
        static String of(byte[] b) {
            StringBuilder s = new StringBuilder();
            for (byte x : b) s.append(String.format("%02X", x & 0xff));
            return s.toString();
        }

        static byte[] parse(String h) {
            h = h.replaceAll("\\s", "");
            if (h.length() % 2 != 0 || !h.matches("[0-9A-Fa-f]*")) throw StubServer.fail("数据格式不正确");
            byte[] b = new byte[h.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
            return b;
        }

        static String num(long v, int bytes) {
            return String.format("%0" + (2 * bytes) + "X", v);
        }
    }
}
