/*
 * Numbers parking availability levels 0 to 5 and resolves a number to a localized string resource
 * named after the matching constant, using UnknownDefaultAV when none matches.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum Availability {
    Unknown(0),
    NoSpace(1),
    Limited(2),
    Medium(3),
    High(4),
    Closed(5); // parking is not open on selected time

    private int availabilindex;
    Availability(int availabilindex){
        this.availabilindex =  availabilindex;
    }

    public int getValue(){
        return availabilindex;
    }

    /**
     * A value of 0 matches Unknown and reads the string named Unknown, while an unmatched value
     * such as 6 reads UnknownDefaultAV instead. getIdentifier gives 0 for a missing name, and
     * getString then throws Resources.NotFoundException.
     */
    public static String getAvailability(Context context, int value){
        Resources res = context.getResources();
        String avail= null;
        for (Availability availability:values()) {
            if(availability.availabilindex ==  value){
                int stringId = res.getIdentifier(availability.name(), "string", context.getPackageName());
                avail = res.getString(stringId);
                break;
            }

        }
        if (avail==null) {
            int stringId= context.getResources().getIdentifier("UnknownDefaultAV", "string", context.getPackageName());
            avail   = context.getResources().getString(stringId);
        }
        return avail;
    }
}
