/*
 * Event object with a final message string, fixed when the event is constructed.
 */
package com.elnonex.helpers;

public class EventCallService {

    private final String message;

    public EventCallService(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
