/*
 * Carries the outcome of a signing request as a short error code and the signature bytes; the code
 * starts at 0, the success value in ErrorCode, and the array is stored as given.
 */
package cn.com.torvarel.fido.bean;

public class SignatureResponse {
    private short errorCode = 0;
    private byte[] signature;

    public SignatureResponse() {
    }

    public SignatureResponse(short errorCode, byte[] signature) {
        this.errorCode = errorCode;
        this.signature = signature;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setErrorCode(short errorCode) {
        this.errorCode = errorCode;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
