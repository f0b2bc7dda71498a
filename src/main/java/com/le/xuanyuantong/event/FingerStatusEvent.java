/*
 * Carries one fingerprint status flag. The constructor replaces the default false with the Boolean
 * given, even null.
 */
package com.le.xuanyuantong.event;

public class FingerStatusEvent {
    private Boolean status = false;

    public FingerStatusEvent(Boolean status) {
        this.status = status;
    }

    public Boolean getStatus() {
        return status;
    }
}
