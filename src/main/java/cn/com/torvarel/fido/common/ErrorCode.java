/*
 * Short status codes stored in the response beans' errorCode field; 0 means success, and 1 to 5
 * each name the step that failed.
 */
package cn.com.torvarel.fido.common;

public interface ErrorCode {
    short QRcodeErrorCode_success = 0;
    short QRcodeErrorCode_Parameter = 1;
    short QRcodeErrorCode_GenKeyPair = 2;
    short QRcodeErrorCode_GetKeyPair = 3;
    short QRcodeErrorCode_GenP10 = 4;
    short QRcodeErrorCode_Signature = 5;
}
