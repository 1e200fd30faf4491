/*
 * Event object with one boolean flag, set in the constructor and read through shouldShow.
 */
package com.elnonex.helpers;

public class EventCallVisibility {

    private boolean shouldShow;

    public EventCallVisibility(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public boolean shouldShow() {
        return shouldShow;
    }
}
