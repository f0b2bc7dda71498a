/*
 * Stand-in for the app's backend: the FIDO UAF server behind Service/FidoRegister,
 * Service/FidoAuthenticate and Service/FidoUnbind (JSON bodies of the app's FidoModel).
 * FidoRegister answers a UAF 1.0 request with a fresh one-use challenge: Reg for FidoBusinessType
 * "0", Auth for "1" (statusCode "1500" when the phone has no key for that verify type: "2"
 * fingerprint, AAID 004B#0001; "16" face, AAID 004B#0005). The first registration leaves the AppID
 * empty, so the client uses its facet ID; the facet registered becomes the AppID of later requests.
 * FidoAuthenticate checks the client's answer: the challenge is one this server issued and has not
 * seen answered, the AppID, the final challenge hash, the AAID and key ID, the signature over the
 * key registration data or signed data with the registered key, and a sign counter that rises.
 * A passed check lets the phone fetch a login token once (Store.grantFidoLogin). FidoUnbind drops
 * the key and answers the Dereg request the client runs; Service/FaceService takes the face
 * authenticator's own deregistration notice (form fields username, type "dereg").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Fido {
    static final long CHALLENGE_TTL_MS = 5 * 60 * 1000L;

    /** A key a phone registered for one verify type. */
    static final class Registration {
        String aaid, keyID, appID;
        PublicKey key;
        long signCounter;
    }

    /** An issued challenge, until it is answered or expires. */
    static final class Pending {
        String phone, type, op, appID;
        long until;
    }

    /** Refuses the client's answer with a UAF status code. */
    static final class Refused extends Exception {
        final String status;

        Refused(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    private Fido() {
    }

    static String aaid(String type) {
        if ("2".equals(type)) return "004B#0001";
        if ("16".equals(type)) return "004B#0005";
        throw fail("不支持的认证方式");
    }

    static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static byte[] unb64url(String s) {
        return Base64.getUrlDecoder().decode(s);
    }

    // UAF TLV: 16-bit little-endian tag and length.
    /** The whole element (tag, length, value) of the first such tag on this level, or null. */
    static byte[] element(byte[] data, int tag) {
        for (int i = 0; data != null && i + 4 <= data.length; ) {
            int t = (data[i] & 0xff) | (data[i + 1] & 0xff) << 8;
            int len = (data[i + 2] & 0xff) | (data[i + 3] & 0xff) << 8;
            if (i + 4 + len > data.length) return null;
            if (t == tag) return Arrays.copyOfRange(data, i, i + 4 + len);
            i += 4 + len;
        }
        return null;
    }

    static byte[] value(byte[] data, int tag) throws Refused {
        byte[] e = element(data, tag);
        if (e == null) throw new Refused("1498", "断言缺少字段");
        return Arrays.copyOfRange(e, 4, e.length);
    }

    static long le(byte[] b, int from, int n) {
        long v = 0;
        for (int i = from + n - 1; i >= from; i--) v = (v << 8) | (b[i] & 0xff);
        return v;
    }

    static boolean verify(PublicKey key, byte[] signed, byte[] signature) {
        try {
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(key);
            s.update(signed);
            return s.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    static String uafRequest(Map<String, Object> message) {
        return GSON.toJson(Collections.singletonList(message));
    }

    static Map<String, Object> header(String op, String appID) {
        return map("upv", map("major", 1, "minor", 0), "op", op, "appID", appID);
    }

    static void register(StubServer s) {
        final Store st = s.store;
        final Map<String, Registration> regs = new HashMap<String, Registration>(); // phone + "/" + type
        final Map<String, Pending> challenges = new HashMap<String, Pending>();

        s.route("Service/FidoRegister", r -> {
            JsonObject b = r.json.getAsJsonObject();
            String phone = field(b, "Identification"), type = field(b, "UserVerifyType");
            Accounts.user(st, phone);
            String aaid = aaid(type);
            Registration reg = regs.get(phone + "/" + type);
            boolean bind = "0".equals(field(b, "FidoBusinessType"));
            if (!bind && reg == null) {
                return ok(GSON.toJson(map("UAF", GSON.toJson(map("statusCode", "1500")))));
            }
            Pending p = new Pending();
            p.phone = phone;
            p.type = type;
            p.op = bind ? "Reg" : "Auth";
            p.appID = reg == null ? "" : reg.appID;
            p.until = System.currentTimeMillis() + CHALLENGE_TTL_MS;
            byte[] raw = new byte[32];
            st.rnd.nextBytes(raw);
            String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
            challenges.put(challenge, p);
            Map<String, Object> criteria = bind
                    ? map("aaid", Collections.singletonList(aaid), "userVerification", Long.parseLong(type))
                    : map("aaid", Collections.singletonList(aaid), "keyIDs", Collections.singletonList(reg.keyID));
            Map<String, Object> request = map("header", header(p.op, p.appID), "challenge", challenge);
            if (bind) request.put("username", phone);
            request.put("policy", map("accepted", Collections.singletonList(Collections.singletonList(criteria))));
            return ok(GSON.toJson(map("UAF", GSON.toJson(map("statusCode", "1200", "uafRequest", uafRequest(request))))));
        });

        s.route("Service/FidoAuthenticate", r -> {
            try {
                JsonObject m = new JsonParser().parse(field(r.json.getAsJsonObject(), "UAFResponse"))
                        .getAsJsonArray().get(0).getAsJsonObject();
                String op = field(m.getAsJsonObject("header"), "op");
                String fcParams = field(m, "fcParams");
                JsonObject fc = new JsonParser().parse(new String(unb64url(fcParams), StandardCharsets.UTF_8)).getAsJsonObject();
                Pending p = challenges.remove(field(fc, "challenge")); // one answer per challenge
                if (p == null || p.until < System.currentTimeMillis() || !p.op.equals(op)) {
                    throw new Refused("1491", "挑战无效或已使用");
                }
                String appID = field(fc, "appID");
                if (p.appID.isEmpty() ? !appID.equals(field(fc, "facetID")) : !appID.equals(p.appID)) {
                    throw new Refused("1491", "AppID不符");
                }
                byte[] finalChallenge = MessageDigest.getInstance("SHA-256").digest(fcParams.getBytes(StandardCharsets.UTF_8));
                JsonArray assertions = m.getAsJsonArray("assertions");
                byte[] assertion = unb64url(field(assertions.get(0).getAsJsonObject(), "assertion"));
                String key = p.phone + "/" + p.type;
                if ("Reg".equals(op)) {
                    byte[] body = value(assertion, 0x3E01);
                    byte[] krd = element(body, 0x3E03);
                    byte[] krdValue = value(body, 0x3E03);
                    if (!aaid(p.type).equals(new String(value(krdValue, 0x2E0B), StandardCharsets.UTF_8))) {
                        throw new Refused("1480", "认证器不符");
                    }
                    if (!Arrays.equals(finalChallenge, value(krdValue, 0x2E0A))) throw new Refused("1401", "挑战值不符");
                    Registration reg = new Registration();
                    reg.aaid = aaid(p.type);
                    reg.keyID = new String(value(krdValue, 0x2E09), StandardCharsets.UTF_8);
                    reg.appID = appID;
                    reg.key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(value(krdValue, 0x2E0C)));
                    reg.signCounter = le(value(krdValue, 0x2E0D), 0, 4);
                    if (!verify(reg.key, krd, value(value(body, 0x3E08), 0x2E06))) throw new Refused("1496", "证明签名无效");
                    regs.put(key, reg);
                } else {
                    Registration reg = regs.get(key);
                    byte[] body = value(assertion, 0x3E02);
                    byte[] signedData = element(body, 0x3E04);
                    byte[] signed = value(body, 0x3E04);
                    if (reg == null || !reg.aaid.equals(new String(value(signed, 0x2E0B), StandardCharsets.UTF_8))
                            || !reg.keyID.equals(new String(value(signed, 0x2E09), StandardCharsets.UTF_8))) {
                        throw new Refused("1481", "未注册的密钥");
                    }
                    if (!Arrays.equals(finalChallenge, value(signed, 0x2E0A))) throw new Refused("1401", "挑战值不符");
                    if (!verify(reg.key, signedData, value(body, 0x2E06))) throw new Refused("1401", "签名无效");
                    long counter = le(value(signed, 0x2E0D), 0, 4);
                    if (counter <= reg.signCounter) throw new Refused("1493", "签名计数未增加");
                    reg.signCounter = counter;
                }
                st.grantFidoLogin(p.phone);
                User u = Accounts.user(st, p.phone);
                return ok(map("Customer", GSON.toJson(Accounts.view(u)), "FIDO", GSON.toJson(map("statusCode", "1200"))));
            } catch (Refused e) {
                return envelope(false, e.getMessage(), map("Customer", "", "FIDO", GSON.toJson(map("statusCode", e.status))));
            }
        });

        // The face service the face authenticator tells of its deregistration (string face_url):
        // the user's face key goes from this server too; errorcode "0" done, "1" unknown user.
        s.route("Service/FaceService", r -> {
            if (!"dereg".equals(r.str("type"))) return map("errorcode", "1");
            regs.remove(r.str("username") + "/16");
            return map("errorcode", st.users.containsKey(r.str("username")) ? "0" : "1");
        });

        s.route("Service/FidoUnbind", r -> {
            JsonObject b = r.json.getAsJsonObject();
            String phone = field(b, "Identification"), type = field(b, "UserVerifyType");
            aaid(type);
            Registration reg = regs.remove(phone + "/" + type);
            if (reg == null) throw fail("未开启认证");
            List<Map<String, Object>> keys = Collections.singletonList(map("aaid", reg.aaid, "keyID", reg.keyID));
            Map<String, Object> request = map("header", header("Dereg", reg.appID), "authenticators", keys);
            return ok(GSON.toJson(map("FIDO", GSON.toJson(map("statusCode", "1200", "uafRequest", uafRequest(request))))));
        });
    }
}
