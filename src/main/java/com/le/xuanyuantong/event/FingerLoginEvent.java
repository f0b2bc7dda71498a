/*
 * Immutable event holding one Boolean status set once in the constructor; null stays null.
 */
package com.le.xuanyuantong.event;

public class FingerLoginEvent {
    private Boolean status = false;

    public FingerLoginEvent(Boolean status) {
        this.status = status;
    }

    public Boolean getStatus() {
        return status;
    }
}
