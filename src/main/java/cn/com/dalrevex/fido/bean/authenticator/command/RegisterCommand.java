/*
 * Carries a registration request to the authenticator. FidoSDK's process fills every field and
 * sends the output of serialize to AuthenticatorService.process. serialize writes the fields as
 * tagged entries in a fixed order inside TAG_UAFV1_REGISTER_CMD. deserialize takes that outer
 * tag's body and reads each field back by tag, so a change to one method's tags needs the same
 * change in the other.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import java.io.ByteArrayOutputStream;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * TAG_UAFV1_REGISTER_CMD: which authenticator, the AppID, the final challenge hash, the user,
 * the attestation type and the key-handle access token.
 */
public class RegisterCommand {
    public int authenticatorIndex;
    public String appID;
    public byte[] finalChallenge;
    public String userName;
    public short attestationType;
    public String khAccessToken;

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_AUTHENTICATOR_INDEX, le(authenticatorIndex, 1));
        put(out, UAFTools.TAG_APPID, appID);
        // FidoSDK sets finalChallenge to the SHA-256 of fcParams, which is 32 raw bytes, and
        // attestationType to TAG_ATTESTATION_BASIC_SURROGATE.
        put(out, UAFTools.TAG_FINAL_CHALLENGE, finalChallenge);
        put(out, UAFTools.TAG_USERNAME, userName);
        put(out, UAFTools.TAG_ATTESTATION_TYPE, le(attestationType, 2));
        put(out, UAFTools.TAG_KEYHANDLE_ACCESS_TOKEN, khAccessToken);
        return UAFTools.wrap(UAFTools.TAG_UAFV1_REGISTER_CMD, out);
    }

    public void deserialize(byte[] bytes) {
        byte[] body = UAFTools.get(bytes, UAFTools.TAG_UAFV1_REGISTER_CMD);
        authenticatorIndex = (int) UAFTools.getNumber(body, UAFTools.TAG_AUTHENTICATOR_INDEX, -1);
        appID = UAFTools.getString(body, UAFTools.TAG_APPID);
        finalChallenge = UAFTools.get(body, UAFTools.TAG_FINAL_CHALLENGE);
        userName = UAFTools.getString(body, UAFTools.TAG_USERNAME);
        attestationType = (short) UAFTools.getNumber(body, UAFTools.TAG_ATTESTATION_TYPE, 0);
        khAccessToken = UAFTools.getString(body, UAFTools.TAG_KEYHANDLE_ACCESS_TOKEN);
    }
}
