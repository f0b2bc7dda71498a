/*
 * Holds one closed flag for a QR-code dialog; the flag starts false.
 */
package com.le.xuanyuantong.bean;

public class OpenQrcodeDialogBean {

    private boolean isClosed;

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }
}
