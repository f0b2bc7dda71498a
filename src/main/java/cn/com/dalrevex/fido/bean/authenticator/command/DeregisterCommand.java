/*
 * Carries a deregistration request to the authenticator. FidoSDK's dereg fills these fields from a
 * stored key and calls serialize, which writes each field as its own tagged entry and wraps the
 * body in TAG_UAFV1_DEREGISTER_CMD. deserialize reverses this: it takes the body out of that outer
 * tag and reads each field back by tag, so the two methods stay in step only while they use the
 * same tags.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import java.io.ByteArrayOutputStream;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * TAG_UAFV1_DEREGISTER_CMD: which authenticator, the AppID, the key ID, the key-handle access
 * token and the user whose key goes.
 */
public class DeregisterCommand {
    public int authenticatorIndex;
    public String appID;
    public String keyID;
    public String khAccessToken;
    public String userName;

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_AUTHENTICATOR_INDEX, le(authenticatorIndex, 1));
        put(out, UAFTools.TAG_APPID, appID);
        put(out, UAFTools.TAG_KEYID, keyID);
        put(out, UAFTools.TAG_KEYHANDLE_ACCESS_TOKEN, khAccessToken);
        put(out, UAFTools.TAG_USERNAME, userName);
        // FidoSDK passes this array directly to AuthenticatorService.process.
        return UAFTools.wrap(UAFTools.TAG_UAFV1_DEREGISTER_CMD, out);
    }

    public void deserialize(byte[] bytes) {
        byte[] body = UAFTools.get(bytes, UAFTools.TAG_UAFV1_DEREGISTER_CMD);
        authenticatorIndex = (int) UAFTools.getNumber(body, UAFTools.TAG_AUTHENTICATOR_INDEX, -1);
        appID = UAFTools.getString(body, UAFTools.TAG_APPID);
        keyID = UAFTools.getString(body, UAFTools.TAG_KEYID);
        khAccessToken = UAFTools.getString(body, UAFTools.TAG_KEYHANDLE_ACCESS_TOKEN);
        userName = UAFTools.getString(body, UAFTools.TAG_USERNAME);
    }
}
