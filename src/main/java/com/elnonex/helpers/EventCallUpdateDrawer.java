/*
 * Event object with one boolean flag set in the constructor; there is no setter.
 */
package com.elnonex.helpers;

public class EventCallUpdateDrawer {

    private boolean shouldUpdate;

    public EventCallUpdateDrawer(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public boolean shouldUpdate() {
        return shouldUpdate;
    }
}
