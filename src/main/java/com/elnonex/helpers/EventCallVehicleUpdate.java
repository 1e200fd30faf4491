package com.elnonex.helpers;

/**
 * Event carrying an integer id; getMessage returns that id.
 */
public class EventCallVehicleUpdate {

    private final int id;

    public EventCallVehicleUpdate(int id) {
        this.id = id;
    }

    public int getMessage() {
        return id;
    }
}
