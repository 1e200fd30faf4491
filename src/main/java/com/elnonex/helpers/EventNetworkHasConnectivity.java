package com.elnonex.helpers;

/**
 * Event carrying connectivity state; getMessage returns the network flag.
 */
public class EventNetworkHasConnectivity {

    private boolean hasNetwork;

    public EventNetworkHasConnectivity(boolean hasNetwork) {
        this.hasNetwork = hasNetwork;
    }

    public boolean getMessage() {
        return hasNetwork;
    }
}
