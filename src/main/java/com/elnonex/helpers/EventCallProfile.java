/*
 * Event object with a single string set in the constructor and read through getUpdateMethod.
 */
package com.elnonex.helpers;

public class EventCallProfile {

    private String updateMethod;

    public EventCallProfile(String updateMethod) {
        this.updateMethod = updateMethod;
    }

    public String getUpdateMethod() {
        return updateMethod;
    }
}
