package com.elnonex.helpers;

/**
 * Event carrying an integer id.
 */
public class EventCallVehicleUpdate {

    private final int id;

    public EventCallVehicleUpdate(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
