/*
 * Holds the authenticator's reply to a registration. FidoSDK deserializes the service's bytes into
 * it, checks statusCode and passes only the assertion on to the server. The key handle travels in
 * the same reply.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * TAG_UAFV1_REGISTER_CMD_RESPONSE: status, the registration assertion and the key handle.
 * Serializable so that the fingerprint screen can hand it over in a Bundle.
 */
public class RegisterResponse implements Serializable {
    public short statusCode;
    public byte[] assertion;
    public byte[] keyHandle;

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_STATUS_CODE, le(statusCode, 2));
        // The assertion and key handle are written only when set, so a status-only failure reply
        // serializes without them.
        if (assertion != null) put(out, UAFTools.TAG_AUTHENTICATOR_ASSERTION, assertion);
        if (keyHandle != null) put(out, UAFTools.TAG_KEYHANDLE, keyHandle);
        return UAFTools.wrap(UAFTools.TAG_UAFV1_REGISTER_CMD_RESPONSE, out);
    }

    public void deserialize(byte[] bytes) {
        byte[] body = UAFTools.get(bytes, UAFTools.TAG_UAFV1_REGISTER_CMD_RESPONSE);
        statusCode = (short) UAFTools.getNumber(body, UAFTools.TAG_STATUS_CODE, 1);
        assertion = UAFTools.get(body, UAFTools.TAG_AUTHENTICATOR_ASSERTION);
        keyHandle = UAFTools.get(body, UAFTools.TAG_KEYHANDLE);
    }
}
