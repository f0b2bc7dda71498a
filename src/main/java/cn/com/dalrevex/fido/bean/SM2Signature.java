/*
 * Carries an SM2 signature split into its r and s components, each a byte array, plus the status
 * code it came back with. The getters return the stored arrays directly and the setters swap in
 * new references without copying.
 */
package cn.com.dalrevex.fido.bean;

/**
 *
 * SM2签名封装类
 */
public class SM2Signature {
    /**
     *设备返回信息
     */
    private int status;
    /**
     * 签名R
     */
    private byte[] sigR;
    /**
     * 签名S
     */
    private byte[] sigS;
    /**
     *签名结果封装
     * @param status 状态
     * @param sigR SM2签名R
     * @param sigS  SM2签名S
     */
    public SM2Signature(int status, byte[] sigR, byte[] sigS) {
        this.status = status;
        this.sigR = sigR;
        this.sigS = sigS;
    }

    public byte[] getSigR() {
        return sigR;
    }

    public byte[] getSigS() {
        return sigS;
    }

    public int getStatus() {
        return status;
    }

    public void setSigR(byte[] sigR) {
        this.sigR = sigR;
    }

    public void setSigS(byte[] sigS) {
        this.sigS = sigS;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
