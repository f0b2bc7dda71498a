/*
 * Holds one flag, true unless cleared with setCheckLive(false).
 */
package com.ralvovan.phoneface.model;

public class RCommand {
    private boolean isCheckLive = true;

    public boolean isCheckLive() {
        return isCheckLive;
    }

    public void setCheckLive(boolean isCheckLive) {
        this.isCheckLive = isCheckLive;
    }
}
