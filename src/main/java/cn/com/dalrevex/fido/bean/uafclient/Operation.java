package cn.com.dalrevex.fido.bean.uafclient;

/**
 * The UAF operations, named as the "op" field of a message header writes them.
 */
public enum Operation {
    Reg, Auth, Dereg
}
