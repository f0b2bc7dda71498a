/*
 * Holds one row of the QRcodeUserSign table, with the four string fields matching its columns and
 * id matching the _id key. UserInfoManager fills it when reading rows and reads its fields in
 * column order when inserting.
 */
package cn.com.torvarel.fido.bean.db;

/**
 * 用户信息，包括用户的私钥
 */
public class QRcodeUserEntity{

    /**
     * UserInfoManager.add ignores this field and passes null, so SQLite assigns _id itself.
     */
    private int id;
    private String userID;
    private String userSerialNum; //用户序列号
    private String pubkey;
    private String privkey;

    public QRcodeUserEntity() {
    }

    /**
     * Leaves pubkey and privkey null, so a row inserted from this entity stores NULL in both key
     * columns.
     */
    public QRcodeUserEntity(String userID, String userSerialNum) {
        this.userID = userID;
        this.userSerialNum = userSerialNum;
    }

    public QRcodeUserEntity(String userID, String userSerialNum, String pubkey, String privkey) {
        this.userID = userID;
        this.userSerialNum = userSerialNum;
        this.pubkey = pubkey;
        this.privkey = privkey;
    }

    public int getId() {
        return id;
    }

    public String getPrivkey() {
        return privkey;
    }

    public String getPubkey() {
        return pubkey;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserSerialNum() {
        return userSerialNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrivkey(String privkey) {
        this.privkey = privkey;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserSerialNum(String userSerialNum) {
        this.userSerialNum = userSerialNum;
    }
}
