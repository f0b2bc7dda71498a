/*
 * Reads an open-settings request: deserialize takes the body out of TAG_UAFV1_OPEN_SETTINGS_CMD
 * and reads the authenticator index from it.
 */
package cn.com.dalrevex.fido.bean.authenticator.command;

import cn.com.dalrevex.fido.util.UAFTools;

/** TAG_UAFV1_OPEN_SETTINGS_CMD: the authenticator whose settings to open. */
public class OpenSettingsCommand {
    public int authenticatorIndex;

    public void deserialize(byte[] bytes) {
        byte[] body = UAFTools.get(bytes, UAFTools.TAG_UAFV1_OPEN_SETTINGS_CMD);
        authenticatorIndex = (int) UAFTools.getNumber(body, UAFTools.TAG_AUTHENTICATOR_INDEX, -1);
    }
}
