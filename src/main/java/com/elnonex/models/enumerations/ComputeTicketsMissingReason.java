/*
 * Numbers the reasons a ticket computation can be missing and turns a number into a localized
 * message through a string resource named after the matching constant. Reasons 1 to 11 are
 * positive and Unknown is 0, while the two custom entries use -1 and -2, so those are reached only
 * through negative numbers.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum  ComputeTicketsMissingReason {
    Unknown(0),
    NoPricecatalogForVehicleType(1),    
    UnableToCall2BookParkingClosed(2),   //ErrorParkingClosed
    NoAvailability(3),                  // ErrorNoAvailability
    ReservationsNotAllowedForStreetParkings(4),
    BookingOnlyAvailableOnElnoNexParkings(5),
    UnableToEnterParkingClosed(6),               //ErrorParkingClosed2
    ParkingDurationExceedsMaxAllowedTime(7), //ErrorExceedsMaxTime
    MaxAllowedBookingsLimitReached(8),      // ErrorQuotaExpired
    UnableToCalculatePrice(9),
    UnableToStayParkingClosed(10),
    UnableToExitParkingClosed(11),
    missing_reason_custom(-1),
    please_choose_vehicle(-2);

    public int getValue(){
        return missingReasonIndex;
    }

    private int missingReasonIndex;
    ComputeTicketsMissingReason(int missingReasonIndex){
        this.missingReasonIndex =  missingReasonIndex;
    }

    /**
     * Scans the constants in declaration order for an equal number. For -2 the result is the
     * string named please_choose_vehicle. A value with no constant, such as 12, reads the
     * UnknownDefaultAV string, the same fallback resource that Availability uses.
     */
    public static String getMissingReason(Context context, int value){
        Resources res = context.getResources();
        String missingreason= null;
        for (ComputeTicketsMissingReason reason:values()) {
            if(reason.missingReasonIndex ==  value){
                int stringId = res.getIdentifier(reason.name(), "string", context.getPackageName());
                missingreason = res.getString(stringId);
                break;
            }

        }
        if (missingreason==null) {
            int stringId= context.getResources().getIdentifier("UnknownDefaultAV", "string", context.getPackageName());
            missingreason   = context.getResources().getString(stringId);
        }
        return missingreason;
    }
}
