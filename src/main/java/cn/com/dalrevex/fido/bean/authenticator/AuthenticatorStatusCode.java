package cn.com.dalrevex.fido.bean.authenticator;

/**
 * Status codes an authenticator puts in its command responses (UAF authenticator commands).
 */
public interface AuthenticatorStatusCode {
    short UAF_CMD_STATUS_OK = 0x00;
    short UAF_CMD_STATUS_ERR_UNKNOWN = 0x01;
    short UAF_CMD_STATUS_ACCESS_DENIED = 0x02;
    short UAF_CMD_STATUS_USER_NOT_ENROLLED = 0x03;
    short UAF_CMD_STATUS_USER_CANCELLED = 0x05;
    short UAF_CMD_STATUS_CMD_NOT_SUPPORTED = 0x06;
    /** Sensor missing or not usable (AuthenticatorMessageHandler's 0x13). */
    short UAF_CMD_STATUS_HW_UNAVAILABLE = 0x08;
    /** The enrolled biometrics changed, so the key no longer opens (0x14). */
    short UAF_CMD_STATUS_KEY_INVALIDATED = 0x09;
}
