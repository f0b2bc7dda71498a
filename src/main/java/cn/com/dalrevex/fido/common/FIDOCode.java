package cn.com.dalrevex.fido.common;

/**
 * Error codes the UAF client reports to the app under the "ERROR" short of a message's data.
 */
public interface FIDOCode {
    short NO_ERROR = 0x00;
    short USER_CANCELLED = 0x03;
    short NO_SUITABLE_AUTHENTICATOR = 0x05;
    short PROTOCOL_ERROR = 0x06;
    short UNTRUSTED_FACET_ID = 0x07;
    short BIND_FAILED = 0x08;
    short FACETID_NULL = 0x09;
    short HW_UNAVAILABLE = 0x11;
    short FINGERS_CHANGE = 0x12;
    short VERIFY_ERROR = 0x21;
    short UNKNOWN = 0xFF;
}
