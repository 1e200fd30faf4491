/*
 * Holds one boolean given at construction; hasNetwork returns it as stored, and no setter can
 * change it later.
 */
package com.elnonex.helpers;

/**
 * Event carrying connectivity state.
 */
public class EventNetworkHasConnectivity {

    private boolean hasNetwork;

    public EventNetworkHasConnectivity(boolean hasNetwork) {
        this.hasNetwork = hasNetwork;
    }

    public boolean hasNetwork() {
        return hasNetwork;
    }
}
