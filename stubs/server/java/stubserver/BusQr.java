/*
 * Stand-in for the app's backend: riding by QR code. The bus service with its frozen deposit
 * (bus/* for pay channel 1, BusService/Customer*Product for channel 2), batches of signed ride codes
 * (getQrcodeData), the channel-2 QR data signed by the issuer key (CertificateByP10 takes the app's
 * PKCS#10 request, GenerateQRCode), ride records and paying unpaid rides. reader/ride stands in for
 * the bus reader uploading a scanned code; it is how rides come about here.
 */
package stubserver;

import com.google.gson.JsonObject;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x509.X509Name;

import stubserver.Store.Ride;
import stubserver.Store.User;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.Signature;
import java.util.*;

import static stubserver.Accounts.auth;
import static stubserver.Accounts.user;
import static stubserver.Store.Hex;
import static stubserver.Store.yuan;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class BusQr {
    static final int QR_BATCH = 10, QR_PERIOD = 60, QR_GRACE = 30;

    private BusQr() {
    }

    /** BusDredgeBean: ProductSate "已开通" while the service is open, else "已注销". */
    static Map<String, Object> dredge(User u, String result) {
        return map("ProductSate", u.busOpen ? "已开通" : "已注销", "Result", result, "Msg", u.BusCardNum == null ? "" : u.BusCardNum);
    }

    static void open(Store st, User u) {
        if (u.CERTIFICATIONSTATUS != 2) throw fail("请先进行实名认证");
        st.debit(u, Store.DEPOSIT_FEN, "钱包余额不足");
        u.frozen += Store.DEPOSIT_FEN;
        u.busOpen = true;
        if (u.BusCardNum == null) u.BusCardNum = "4101" + st.digits(12);
        st.flow(u, "13", Store.DEPOSIT_FEN, "扫码乘车押金", "");
        st.message(u, "BUS", "扫码乘车已开通", "已冻结押金" + yuan(Store.DEPOSIT_FEN) + "元，关闭服务后退还。");
    }

    static void close(Store st, User u) {
        u.frozen -= Store.DEPOSIT_FEN;
        u.available += Store.DEPOSIT_FEN;
        u.busOpen = false;
        u.qrCodes.clear();
        st.flow(u, "14", Store.DEPOSIT_FEN, "扫码乘车押金退还", "");
        st.message(u, "BUS", "扫码乘车已关闭", "押金" + yuan(Store.DEPOSIT_FEN) + "元已退还到账户余额。");
    }

    /** Pays every unpaid ride from the balance: "1000" paid, "1003" balance too low. */
    static String payUnpaid(Store st, User u) {
        List<Ride> due = st.unpaid(u);
        long total = 0;
        for (Ride r : due) total += r.fen;
        if (u.available < total) return "1003";
        for (Ride r : due) settle(st, u, r);
        return "1000";
    }

    static void settle(Store st, User u, Ride r) {
        u.available -= r.fen;
        r.PAYSTATE = "已支付";
        r.PAYTIME = r.UPDATETIME = Store.now();
        r.STATUSMSG = "支付成功";
        st.flow(u, "11", r.fen, "乘车消费 " + r.LINECODE, "0");
    }

    static User byUserId(Store st, String userId) {
        for (User u : st.users.values()) if (userId.length() == 10 && u.CELLPHONENUMBER.substring(1).equals(userId)) return u;
        throw fail("用户不存在");
    }

    static List<Map<String, Object>> codes(User u, boolean onlyLive) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        long age = System.currentTimeMillis() / 1000 - u.qrIssued;
        for (int i = 0; i < u.qrCodes.size(); i++) {
            String code = u.qrCodes.get(i);
            if (onlyLive && (code == null || age > (i + 1) * QR_PERIOD)) continue;
            out.add(map("Time", String.valueOf((i + 1) * QR_PERIOD), "Code", code, "isShowed", 0));
        }
        return out;
    }

    /** A ride code: version, phone, issue time, index, nonce, then 8 bytes of MAC; URL-safe Base64. */
    static String rideCode(Store st, User u, long issued, int index) {
        ByteBuffer b = ByteBuffer.allocate(15);
        b.put((byte) 1).put(Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(Long.parseLong(u.CELLPHONENUMBER)).array(), 2, 8));
        b.putInt((int) issued).put((byte) index).put(Hex.parse(st.hex(3)));
        byte[] p = b.array();
        byte[] all = Arrays.copyOf(p, 23);
        System.arraycopy(st.mac(p, 8), 0, all, 15, 8);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(all);
    }

    static byte[] bcd(String digits) {
        return Hex.parse(digits.length() % 2 == 0 ? digits : digits + "F");
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static byte[] tail64(byte[] key) {
        return key.length > 64 ? Arrays.copyOfRange(key, key.length - 64, key.length) : key;
    }

    static void register(StubServer s) {
        final Store st = s.store;

        s.route("bus/openStatus", r -> {
            User u = auth(st, r);
            return ok(u.busOpen ? "成功" : "未开通公交服务", dredge(u, "1000"));
        });
        s.route("bus/openService", r -> {
            User u = auth(st, r);
            if (u.busOpen) throw fail("已开通公交服务");
            if (Store.fen(r.str("deposit")) != Store.DEPOSIT_FEN) throw fail("押金金额不正确");
            open(st, u);
            return ok("开通成功", null);
        });
        s.route("bus/closeService", r -> {
            User u = auth(st, r);
            if (!u.busOpen) throw fail("未开通公交服务");
            if (!st.unpaid(u).isEmpty()) throw fail("存在未支付订单，请先支付");
            close(st, u);
            return ok("关闭成功", null);
        });
        s.route("BusService/CustomerOpeningProduct", r -> {
            User u = auth(st, r);
            Wallet.eAccount(u, r.str("certNo"));
            if (u.busOpen) return ok(dredge(u, "1000"));
            if (u.available < Store.DEPOSIT_FEN) return ok("账户余额不足", dredge(u, "1003"));
            open(st, u);
            return ok("开通成功", dredge(u, "1000"));
        });
        s.route("BusService/CustomerCloseProduct", r -> {
            User u = auth(st, r);
            Wallet.eAccount(u, r.str("certNo"));
            if (!u.busOpen) return ok("公交服务未开通", dredge(u, "1001"));
            if (!st.unpaid(u).isEmpty()) return ok("存在未支付订单", dredge(u, "1006"));
            close(st, u);
            return ok("关闭成功", dredge(u, "1000"));
        });

        s.route("bus/getCustomerInfo", r -> {
            User u = auth(st, r);
            List<Ride> list = "1".equals(r.str("payState")) ? st.unpaid(u) : u.rides;
            return ok(Store.page(list, r.num("pageIndex", 1), r.num("pageSize", 10)));
        });
        s.route("bus/consumptionPay", r -> {
            User u = auth(st, r);
            if (!"1000".equals(payUnpaid(st, u))) throw fail("账户余额不足");
            return ok("支付成功", null);
        });
        s.route("unfinishedOrder/consume", r -> {
            User u = user(st, r.str("mobile"));
            String none = st.unpaid(u).isEmpty() ? "暂无未支付订单" : "支付成功", result = payUnpaid(st, u);
            return ok("1000".equals(result) ? none : "账户余额不足", dredge(u, result));
        });

        s.route("getQrcodeData", r -> {
            User u = byUserId(st, r.str("userId"));
            if (!u.busOpen) throw fail("未开通公交服务");
            u.qrIssued = System.currentTimeMillis() / 1000;
            u.qrCodes.clear();
            for (int i = 0; i < QR_BATCH; i++) u.qrCodes.add(rideCode(st, u, u.qrIssued, i));
            return ok(codes(u, false));
        });
        s.route("getSQrcodeData", r -> ok(codes(byUserId(st, r.str("userId")), true)));
        s.route("reader/ride", r -> {
            byte[] c;
            try {
                c = Base64.getUrlDecoder().decode(r.str("code"));
            } catch (IllegalArgumentException e) {
                c = new byte[0];
            }
            if (c.length != 23 || !Arrays.equals(st.mac(Arrays.copyOf(c, 15), 8), Arrays.copyOfRange(c, 15, 23)))
                throw fail("无效的乘车码");
            ByteBuffer b = ByteBuffer.wrap(c);
            b.get();
            byte[] phone = new byte[8];
            b.get(phone, 2, 6);
            User u = user(st, String.valueOf(ByteBuffer.wrap(phone).getLong()));
            long issued = b.getInt() & 0xffffffffL;
            int index = b.get();
            long now = System.currentTimeMillis() / 1000;
            if (issued != u.qrIssued || index >= u.qrCodes.size() || !r.str("code").equals(u.qrCodes.get(index)))
                throw fail("乘车码已使用或已作废");
            if (now > issued + (index + 1) * QR_PERIOD + QR_GRACE) throw fail("乘车码已过期");
            u.qrCodes.set(index, null);
            Ride ride = new Ride();
            ride.fen = Store.fen(r.str("fare"));
            ride.ID = st.next("R");
            ride.CUSTOMERNAME = u.REALNAME;
            ride.TRADENO = st.next("JY");
            ride.TRANSACTIONNUMBER = st.next("T");
            ride.TRADEFARE = ride.ORDERMONEY = yuan(ride.fen);
            ride.PREFERENCEMONEY = "0.00";
            ride.PREFERENCESTATUS = ride.TRADECOIN = "0";
            ride.JTCODE = r.str("jtCode").isEmpty() ? "JT00" : r.str("jtCode");
            ride.LINECODE = r.str("line");
            ride.VEHICLECODE = r.str("vehicle");
            ride.TRADETIME = ride.UPDATETIME = Store.now();
            ride.PAYSTATE = "未支付";
            ride.PAYTIME = "";
            ride.STATUSMSG = "余额不足，待支付";
            u.rides.add(0, ride);
            if (u.available >= ride.fen) settle(st, u, ride);
            return ok(ride.STATUSMSG, ride);
        });

        s.route("BusService/CertificateByP10", r -> {
            User u = auth(st, r);
            if (!r.str("CertNo").equalsIgnoreCase(u.IDCARDNUMBER)) throw fail("证件号码与账户不符");
            CertificationRequest csr;
            try {
                csr = new CertificationRequest((ASN1Sequence) new ASN1InputStream(Store.unbase64(r.str("UserPublicP"))).readObject());
            } catch (Exception e) {
                throw fail("证书请求格式不正确");
            }
            // The request is signed with sm3withSM2, which this library version cannot verify;
            // its subject and key are checked and kept.
            List<?> cn = csr.getCertificationRequestInfo().getSubject().getValues(X509Name.CN);
            if (cn.isEmpty() || !u.IDCARDNUMBER.equalsIgnoreCase(String.valueOf(cn.get(0)))) throw fail("证书请求的用户与账户不符");
            u.certKey = tail64(csr.getCertificationRequestInfo().getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
            u.certSerial = new BigInteger(1, Hex.parse(st.hex(16))).toString(16).toUpperCase();
            return ok("证书签发成功", u.certSerial);
        });
        s.route("BusService/GenerateQRCode", r -> {
            User u = auth(st, r);
            Wallet.eAccount(u, r.str("CertNo"));
            if (!u.busOpen) return ok("公交服务未开通", map("Result", 1001));
            byte[] userKey = Store.unbase64(r.str("UserPK"));
            if (userKey.length < 32) throw fail("用户公钥格式不正确");
            if (u.certKey != null && !Arrays.equals(tail64(userKey), u.certKey)) throw fail("用户公钥与证书不符");
            long now = System.currentTimeMillis() / 1000;
            // The issuer signs the user part, CIAuthNumber to QrcodeEffectiveTime, in this order. The
            // app reads the account number, and the issuer certificate number, under the key "".
            Object[] signedParts = {"CIAuthNumber", Hex.parse("00000001"), "", bcd(u.AccNo), "CICode", bcd("410100"),
                    "CMCode", Hex.parse("0001"), "CardNumber", bcd(u.BusCardNum), "CardType", new byte[]{1},
                    "MaxConsume", Hex.parse(Hex.num(Math.min(u.available, 1000), 4)), "BatchNumber", new byte[]{(byte) (now / QR_PERIOD)},
                    "PayUserPubKey", userKey, "AccountDeadline", Hex.parse(Hex.num(now + 365L * 86400, 4)),
                    "QrcodeEffectiveTime", Hex.parse(Hex.num(QR_PERIOD, 2))};
            JsonObject q = new JsonObject();
            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initSign(st.issuer.getPrivate());
            int length = 0;
            for (int i = 0; i < signedParts.length; i += 2) {
                byte[] part = (byte[]) signedParts[i + 1];
                q.addProperty((String) signedParts[i], b64(part));
                sig.update(part);
                length += part.length;
            }
            byte[] ciSignature = sig.sign(), generated = Hex.parse(Hex.num(now, 4));
            Object[] rest = {"qrCodeVersion", new byte[]{1}, "qrCodeType", new byte[]{1}, "codeMode", new byte[]{2},
                    "CISignature", ciSignature,
                    "UserAuthDataLength", new byte[]{(byte) (length + ciSignature.length + 1 + generated.length)},
                    "QrcodeGeneratetime", generated, "UserSignature", new byte[0], "TotalBalance", Hex.parse(Hex.num(u.available, 4))};
            for (int i = 0; i < rest.length; i += 2) q.addProperty((String) rest[i], b64((byte[]) rest[i + 1]));
            return ok(map("Result", 1000, "BusQr", q.toString()));
        });
    }
}
