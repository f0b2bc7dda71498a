/*
 * Builds the reply to a deregistration. serialize is the only method, and it writes the status as
 * the single entry inside TAG_UAFV1_DEREGISTER_CMD_RESPONSE.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import java.io.ByteArrayOutputStream;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/** TAG_UAFV1_DEREGISTER_CMD_RESPONSE: the status alone. */
public class DeregisterResponse {
    public short statusCode;

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_STATUS_CODE, le(statusCode, 2));
        return UAFTools.wrap(UAFTools.TAG_UAFV1_DEREGISTER_CMD_RESPONSE, out);
    }
}
