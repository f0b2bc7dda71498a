/*
 * Immutable event with one Boolean status fixed at construction; passing null stores null.
 */
package com.le.xuanyuantong.event;

public class FingerEvent {
    private Boolean status = false;

    public FingerEvent(Boolean status) {
        this.status = status;
    }

    public Boolean getStatus() {
        return status;
    }
}
