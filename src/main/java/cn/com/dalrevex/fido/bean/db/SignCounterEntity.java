package cn.com.dalrevex.fido.bean.db;

/**
 * One row of the signcounter table: a key registered by an authenticator for a user, and the
 * number of signatures made with it.
 */
public class SignCounterEntity {
    private String aaid;
    private String keyID;
    private String userName;
    private int signCounter;

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSignCounter() {
        return signCounter;
    }

    public void setSignCounter(int signCounter) {
        this.signCounter = signCounter;
    }
}
