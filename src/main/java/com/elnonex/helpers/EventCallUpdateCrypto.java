/*
 * Event object with one boolean flag that defaults to false, but the constructor always sets it.
 */
package com.elnonex.helpers;

public class EventCallUpdateCrypto {
    private boolean shouldUpdate = false;

    public EventCallUpdateCrypto(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public boolean getShouldUpdate() {
        return shouldUpdate;
    }

}
