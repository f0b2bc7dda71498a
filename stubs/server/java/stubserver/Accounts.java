/*
 * Stand-in for the app's backend: accounts. Registration with an SMS code, password login (the
 * password arrives RSA-encrypted under the key from security/getPublicKey, then Base64), SMS login,
 * password reset and change, sessions (tokens), real-name verification, profile and portrait.
 */
package stubserver;

import stubserver.Store.User;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class Accounts {
    private Accounts() {
    }

    /** The user behind a token; an unknown token, or one of another phone, gets the token-failure answer. */
    static User auth(Store st, String phone, String token) {
        User u = st.sessions.get(token);
        if (u == null || (phone != null && !u.CELLPHONENUMBER.equals(phone))) throw fail(StubServer.TOKEN_FAILURE);
        return u;
    }

    /** auth() with the request's phone and token, whichever spelling of the field names it uses. */
    static User auth(Store st, StubServer.Req r) {
        String phone = "";
        for (String k : new String[]{"cellPhoneNumber", "CellPhoneNumber", "mobile", "customerID", "CustomerID"})
            if (r.form.containsKey(k)) phone = r.str(k);
        return auth(st, phone, r.form.containsKey("Token") ? r.str("Token") : r.str("token"));
    }

    static User user(Store st, String phone) {
        User u = st.users.get(phone);
        if (u == null) throw fail("该手机号未注册");
        return u;
    }

    /** The user as the app's User bean reads it, with the wallet figures brought up to date. */
    static User view(User u) {
        u.AvailableBalance = Store.yuan(u.available);
        u.Balance = Store.yuan(u.available + u.frozen);
        return u;
    }

    /** Undoes the app's KeysUtil.encryptByPublicKey + Base64: RSA/ECB/PKCS1Padding with the server key. */
    static String decrypt(Store st, String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, st.rsa.getPrivate());
            return new String(c.doFinal(Store.unbase64(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static void register(StubServer s) {
        final Store st = s.store;

        s.route("service/getSMSValidCode", r -> {
            st.sendSms(r.str("cellPhoneNumber"));
            return ok("验证码已发送", new HashMap<String, Object>());
        });
        s.route("service/verifySMSValidCode", r -> {
            st.checkSms(r.str("cellPhoneNumber"), r.str("validCode"), false);
            return ok("验证码正确", null);
        });
        s.route("customer/whetherExist", r -> ok(StubServer.GSON.toJson(
                Collections.singletonMap("Exist", st.users.containsKey(r.str("cellPhoneNumber"))))));
        s.route("security/getPublicKey", r -> ok(Base64.getEncoder().encodeToString(st.rsa.getPublic().getEncoded())));

        s.route("security/customerRegister", r -> {
            String phone = r.str("cellPhoneNumber");
            if (!phone.matches("1\\d{10}")) throw fail("手机号码格式不正确");
            if (st.users.containsKey(phone)) throw fail("该手机号已注册，请直接登录");
            st.checkSms(phone, r.str("validCode"), false);
            int channel = r.num("payChannel", 0);
            if (channel != 1 && channel != 2) throw fail("支付渠道不正确");
            User u = new User();
            u.CELLPHONENUMBER = phone;
            u.CUSTOMERID = st.next("C");
            u.PAYCHANNEL = channel;
            st.setPassword(u, r.str("password"));
            st.checkSms(phone, r.str("validCode"), true);
            st.users.put(phone, u);
            st.newSession(u);
            st.message(u, "SYS", "注册成功", "欢迎使用！完成实名认证后即可使用钱包和扫码乘车。");
            return ok("注册成功", view(u));
        });
        s.route("security/customerLogin", r -> {
            User u = st.users.get(r.str("cellPhoneNumber"));
            String password = decrypt(st, r.str("password"));
            if (u == null || password == null || !st.passwordMatches(u, password)) throw fail("手机号或密码错误");
            if (!r.str("imei").isEmpty()) u.imei = r.str("imei");
            st.newSession(u);
            return ok("登录成功", view(u));
        });
        s.route("security/SMSLogin", r -> {
            User u = user(st, r.str("cellPhoneNumber"));
            st.checkSms(u.CELLPHONENUMBER, r.str("validCode"), true);
            st.newSession(u);
            return ok("登录成功", view(u));
        });
        s.route("security/getCustomerToken", r -> {
            User u = user(st, r.str("cellPhoneNumber"));
            Long until = st.fidoGrants.remove(u.CELLPHONENUMBER);
            if (until == null || until < System.currentTimeMillis()) throw fail("请先完成身份认证");
            return ok(st.newSession(u));
        });
        s.route("security/customerExit", r -> {
            User u = user(st, r.str("cellPhoneNumber"));
            st.endSession(u);
            return ok("已退出登录", null);
        });
        s.route("security/updateImei", r -> {
            User u = user(st, r.str("cellPhoneNumber"));
            if (r.str("imei").isEmpty()) throw fail("设备号不能为空");
            u.imei = r.str("imei");
            return ok(null);
        });
        s.route("security/forgetPassword", r -> {
            User u = user(st, r.str("cellPhoneNumber"));
            st.checkSms(u.CELLPHONENUMBER, r.str("validCode"), false);
            st.setPassword(u, r.str("newPassword"));
            st.checkSms(u.CELLPHONENUMBER, r.str("validCode"), true);
            st.endSession(u);
            return ok("密码已重置", null);
        });
        s.route("customer/updatePassword", r -> {
            User u = auth(st, r);
            if (!st.passwordMatches(u, r.str("originalPassword"))) throw fail("原密码不正确");
            st.setPassword(u, r.str("newPassword"));
            return ok("密码修改成功", null);
        });

        s.route("customer/authenticate", r -> {
            User u = auth(st, r);
            String name = r.str("realName"), id = r.str("idCardNo").toUpperCase();
            if (u.CERTIFICATIONSTATUS == 2) throw fail("您已完成实名认证");
            if (name.isEmpty()) throw fail("姓名不能为空");
            if (!Store.validIdCard(id)) throw fail("身份证号码不正确");
            if (st.idCardTaken(id, u)) throw fail("该身份证已被其他账户认证");
            int gender = r.num("gender", -1);
            if (gender != 0 && gender != 1) throw fail("性别不正确");
            u.REALNAME = name;
            u.IDCARDNUMBER = id;
            u.GENDER = String.valueOf(gender);
            u.CERTIFICATIONSTATUS = 2;
            st.message(u, "AUTH", "实名认证成功", "您已完成实名认证。");
            return ok("实名认证成功", null);
        });
        s.route("customer/updateCustomer", r -> {
            User u = auth(st, r);
            String v = r.str("value");
            int state = r.num("state", -1);
            String[] pc = v.split(",", -1);
            if (state == 0 && !v.isEmpty() && v.length() <= 20) u.NICKNAME = v;
            else if (state == 1 && v.matches("[01]")) u.GENDER = v;
            else if (state == 2 && pc.length == 2 && !pc[0].trim().isEmpty()) {
                u.PROVINCENAME = pc[0].trim();
                u.CITYNAME = pc[1].trim();
            } else if (state == 3 && v.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) u.BIRTHDAY = v;
            else throw fail("修改内容不正确");
            return ok("修改成功", null);
        });
        s.route("customer/uploadPortrait", r -> {
            User u = auth(st, r);
            byte[] img = Store.unbase64(r.str("portrait"));
            if (img.length == 0 || ImageIO.read(new ByteArrayInputStream(img)) == null) throw fail("头像图片格式不正确");
            u.portrait = img;
            u.PORTRAITURL = r.base + "upload/portrait/" + u.CUSTOMERID + ".jpg?v=" + System.currentTimeMillis();
            return ok("上传成功", u.PORTRAITURL);
        });
        s.route("customer/getPortrait", r -> ok(user(st, r.str("cellPhoneNumber")).PORTRAITURL));
        s.route("upload/portrait/*", r -> {
            String id = r.path.substring("upload/portrait/".length()).replaceFirst("\\.\\w+$", "");
            for (User u : st.users.values()) {
                if (id.equals(u.CUSTOMERID) && u.portrait != null) {
                    boolean png = u.portrait.length > 1 && u.portrait[0] == (byte) 0x89 && u.portrait[1] == 'P';
                    return new StubServer.Reply(200, png ? "image/png" : "image/jpeg", u.portrait);
                }
            }
            return new StubServer.Reply(404, "text/plain", "no portrait".getBytes(StandardCharsets.UTF_8));
        });
    }
}
