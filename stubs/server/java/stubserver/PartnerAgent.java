/*
 * Stand-in for the bank SDK's partner server (Common.URL_AppServerAgent), which can't be had here.
 * GET answers that the agent is up. POST takes the partner's request (sign, orgvalue, mobile, cstid,
 * cstno, notifyurl, source, appSign, appKey): sign must be the MD5 of orgvalue; it answers the
 * url of the account-opening page for that mobile, or msg saying why not.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static stubserver.StubServer.map;

final class PartnerAgent {
    private PartnerAgent() {
    }

    static void register(StubServer s) {
        s.route("chenge/AppServerAgent", r -> {
            if (!"POST".equals(r.method)) return map("status", "0", "msg", "ok");
            for (String k : new String[]{"sign", "orgvalue", "mobile", "cstid", "cstno", "notifyurl", "appKey"}) {
                if (r.str(k).isEmpty()) return map("status", "1", "msg", "缺少参数 " + k);
            }
            byte[] d = MessageDigest.getInstance("MD5").digest(r.str("orgvalue").getBytes(StandardCharsets.UTF_8));
            String md5 = String.format("%032x", new BigInteger(1, d));
            if (!md5.equalsIgnoreCase(r.str("sign"))) return map("status", "1", "msg", "签名校验失败");
            return map("status", "0", "url", r.base + "chenge/open?mobile=" + r.str("mobile"));
        });
        s.route("chenge/open", r -> StubServer.Reply.html("<html><body><h3>开户</h3><p>手机号 "
                + r.str("mobile").replaceAll("[^0-9]", "") + "</p></body></html>"));
    }
}
