/*
 * Holds the reply to GetInfo. FidoSDK's discover builds a fresh object, deserializes the service's
 * bytes into it and turns each info into an Authenticator, copying the index, AAID, metadata
 * userVerification and assertion scheme. serialize writes the status, the API version and one
 * TAG_AUTHENTICATOR_INFO entry per info inside the response tag. deserialize reads the same tags
 * back.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_AUTHENTICATOR_INFO;
import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * TAG_UAFV1_GETINFO_CMD_RESPONSE: status, API version and one info per authenticator.
 */
public class GetInfoResponse {
    public short statusCode;
    public byte apiVersion;
    public List<TAG_AUTHENTICATOR_INFO> authenticatorInfo = new ArrayList<TAG_AUTHENTICATOR_INFO>();

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_STATUS_CODE, le(statusCode, 2));
        put(out, UAFTools.TAG_API_VERSION, le(apiVersion, 1));
        for (TAG_AUTHENTICATOR_INFO info : authenticatorInfo) {
            put(out, UAFTools.TAG_AUTHENTICATOR_INFO, info.serialize());
        }
        return UAFTools.wrap(UAFTools.TAG_UAFV1_GETINFO_CMD_RESPONSE, out);
    }

    public void deserialize(byte[] bytes) {
        byte[] body = UAFTools.get(bytes, UAFTools.TAG_UAFV1_GETINFO_CMD_RESPONSE);
        statusCode = (short) UAFTools.getNumber(body, UAFTools.TAG_STATUS_CODE, 1);
        apiVersion = (byte) UAFTools.getNumber(body, UAFTools.TAG_API_VERSION, 0);
        // The list is cleared first, so deserializing into an object that was used before keeps no
        // entries from an earlier reply.
        authenticatorInfo.clear();
        // Every TAG_AUTHENTICATOR_INFO entry becomes one info, in the order it is found.
        for (byte[] data : UAFTools.all(body, UAFTools.TAG_AUTHENTICATOR_INFO)) {
            TAG_AUTHENTICATOR_INFO info = new TAG_AUTHENTICATOR_INFO();
            info.deserialize(data);
            authenticatorInfo.add(info);
        }
    }
}
