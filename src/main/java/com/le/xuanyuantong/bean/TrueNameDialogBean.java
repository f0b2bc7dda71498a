/*
 * Holds one closed flag for a real-name dialog; the flag starts false.
 */
package com.le.xuanyuantong.bean;

public class TrueNameDialogBean {

    private boolean isClosed;

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }
}
