/*
 * Carries one face status flag. The constructor replaces the default false with the Boolean given,
 * even null.
 */
package com.le.xuanyuantong.event;

public class FaceStatusEvent {
    private Boolean status = false;

    public FaceStatusEvent(Boolean status) {
        this.status = status;
    }

    public Boolean getStatus() {
        return status;
    }
}
