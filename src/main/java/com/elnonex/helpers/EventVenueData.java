/*
 * Event object that bundles a venue list, a success flag and an integer response code, all set
 * once in the constructor. getVenueData returns the same list reference that was passed in, so
 * changes made to that list are visible to every holder of the event.
 */
package com.elnonex.helpers;

import com.elnonex.models.VenueData;

import java.util.ArrayList;

public class EventVenueData {

    private final ArrayList<VenueData> data;
    private final boolean success;
    private int responseCode;


    public EventVenueData(ArrayList<VenueData> venueData, boolean success, int responseCode) {
        this.data = venueData;
        this.success = success;
        this.responseCode = responseCode;
    }

    public ArrayList<VenueData> getVenueData() {
        return data;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getResponseCode() {
        return responseCode;
    }

}
