/*
 * Immutable event carrying one Boolean status set in the constructor; null is stored as given.
 */
package com.le.xuanyuantong.event;

public class FaceLoginEvent {
    private Boolean status = false;

    public FaceLoginEvent(Boolean status) {
        this.status = status;
    }

    public Boolean getStatus() {
        return status;
    }
}
