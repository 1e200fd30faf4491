/*
 * Event object with one boolean flag set in the constructor; there is no setter.
 */
package com.elnonex.helpers;

public class EventCallVenue {

    private boolean shouldUpdate;

    public EventCallVenue(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public boolean shouldUpdate() {
        return shouldUpdate;
    }
}
