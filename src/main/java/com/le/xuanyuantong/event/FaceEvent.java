/*
 * Immutable event carrying one Boolean status fixed at construction; passing null stores null.
 */
package com.le.xuanyuantong.event;

public class FaceEvent {
    private Boolean status = false;

    public FaceEvent(Boolean status) {
        this.status = status;
    }

    public Boolean getStatus() {
        return status;
    }
}
