package cn.com.dalrevex.fido.bean.uafclient;

/**
 * A UAF protocol message, request or response, as the JSON text the server and the client pass.
 */
public class UAFMessage {
    public String uafProtocolMessage;
}
