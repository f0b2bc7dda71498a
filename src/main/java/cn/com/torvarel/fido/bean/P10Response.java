/*
 * Carries the outcome of a certificate request as a short error code and the certificate as a
 * string; the code starts at 0, which is the success value in ErrorCode.
 */
package cn.com.torvarel.fido.bean;

public class P10Response {
    private short errorCode = 0;
    private String certStr;

    public P10Response() {
    }

    public P10Response(short errorCode, String certStr) {
        this.errorCode = errorCode;
        this.certStr = certStr;
    }

    public String getCertStr() {
        return certStr;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public void setCertStr(String certStr) {
        this.certStr = certStr;
    }

    public void setErrorCode(short errorCode) {
        this.errorCode = errorCode;
    }
}
