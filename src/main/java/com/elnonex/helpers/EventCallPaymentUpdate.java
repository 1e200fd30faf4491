package com.elnonex.helpers;

/**
 * Event carrying an integer id.
 */
public class EventCallPaymentUpdate {

    private final int id;

    public EventCallPaymentUpdate(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
