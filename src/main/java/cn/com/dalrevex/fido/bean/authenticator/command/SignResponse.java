/*
 * Holds the authenticator's reply to a sign command. FidoSDK deserializes the service's bytes into
 * it, checks statusCode and forwards the assertion. serialize writes the status, then the
 * user-name-and-key-handle entries, then the assertion when it is set.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * TAG_UAFV1_SIGN_CMD_RESPONSE: status, and either the signing assertion or, when the user still
 * has to choose, the TAG_USERNAME_AND_KEYHANDLE entries. Serializable for the Bundle.
 */
public class SignResponse implements Serializable {
    public short statusCode;
    public List<byte[]> userNameAndKeyHandle = new ArrayList<byte[]>();
    public byte[] assertion;

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_STATUS_CODE, le(statusCode, 2));
        // Each pair is one opaque byte array here and is written as a separate entry.
        for (byte[] entry : userNameAndKeyHandle) put(out, UAFTools.TAG_USERNAME_AND_KEYHANDLE, entry);
        if (assertion != null) put(out, UAFTools.TAG_AUTHENTICATOR_ASSERTION, assertion);
        return UAFTools.wrap(UAFTools.TAG_UAFV1_SIGN_CMD_RESPONSE, out);
    }

    public void deserialize(byte[] bytes) {
        byte[] body = UAFTools.get(bytes, UAFTools.TAG_UAFV1_SIGN_CMD_RESPONSE);
        statusCode = (short) UAFTools.getNumber(body, UAFTools.TAG_STATUS_CODE, 1);
        // FidoSDK reads only statusCode and assertion from this object.
        userNameAndKeyHandle = UAFTools.all(body, UAFTools.TAG_USERNAME_AND_KEYHANDLE);
        assertion = UAFTools.get(body, UAFTools.TAG_AUTHENTICATOR_ASSERTION);
    }
}
