/*
 * Event object with a final message string, fixed when the event is constructed.
 */
package com.elnonex.helpers;

public class EventReceivedSMS {

    private final String message;

    public EventReceivedSMS(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
