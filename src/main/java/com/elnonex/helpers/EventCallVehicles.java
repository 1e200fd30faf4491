/*
 * Event object with one flag; VehiclesFragment.onEvent refetches vehicles only when shouldUpdate
 * is true.
 */
package com.elnonex.helpers;

public class EventCallVehicles {

    private boolean shouldUpdate;

    public EventCallVehicles(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public boolean shouldUpdate() {
        return shouldUpdate;
    }
}
