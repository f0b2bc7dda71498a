/*
 * Carries an authentication request to the authenticator. FidoSDK fills it after the user has
 * chosen an authenticator and key, then sends the output of serialize to
 * AuthenticatorService.process. serialize writes the fields inside TAG_UAFV1_SIGN_CMD in a fixed
 * order, with the key handles last. deserialize reads them back by tag from that outer tag's body.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * TAG_UAFV1_SIGN_CMD: which authenticator, the AppID, the final challenge hash, the transaction
 * text if any, the key-handle access token, the user and the key handles (key IDs) allowed.
 */
public class SignCommand {
    public int authenticatorIndex;
    public String appID;
    public byte[] finalChallenge;
    public String transactionContent;
    public String khAccessToken;
    public String userName;
    public List<byte[]> keyHandles = new ArrayList<byte[]>();

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_AUTHENTICATOR_INDEX, le(authenticatorIndex, 1));
        put(out, UAFTools.TAG_APPID, appID);
        put(out, UAFTools.TAG_FINAL_CHALLENGE, finalChallenge);
        put(out, UAFTools.TAG_TRANSACTION_CONTENT, transactionContent);
        put(out, UAFTools.TAG_KEYHANDLE_ACCESS_TOKEN, khAccessToken);
        put(out, UAFTools.TAG_USERNAME, userName);
        // Each key handle is its own TAG_KEYHANDLE entry. FidoSDK adds exactly one: the bytes of
        // the chosen key ID.
        for (byte[] kh : keyHandles) put(out, UAFTools.TAG_KEYHANDLE, kh);
        return UAFTools.wrap(UAFTools.TAG_UAFV1_SIGN_CMD, out);
    }

    public void deserialize(byte[] bytes) {
        byte[] body = UAFTools.get(bytes, UAFTools.TAG_UAFV1_SIGN_CMD);
        authenticatorIndex = (int) UAFTools.getNumber(body, UAFTools.TAG_AUTHENTICATOR_INDEX, -1);
        appID = UAFTools.getString(body, UAFTools.TAG_APPID);
        finalChallenge = UAFTools.get(body, UAFTools.TAG_FINAL_CHALLENGE);
        transactionContent = UAFTools.getString(body, UAFTools.TAG_TRANSACTION_CONTENT);
        khAccessToken = UAFTools.getString(body, UAFTools.TAG_KEYHANDLE_ACCESS_TOKEN);
        userName = UAFTools.getString(body, UAFTools.TAG_USERNAME);
        // Replaces the list with every TAG_KEYHANDLE entry, in order.
        keyHandles = UAFTools.all(body, UAFTools.TAG_KEYHANDLE);
    }
}
