/*
 * Numbers parking kinds 0 to 4 and turns a number into a localized name through a string resource
 * named after the matching constant, using UnknownDefaultPK when nothing matches.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum ParkingType {
    UnknownPk(0),
    Street(1),
    Parking(2),
    Private(3),
    All(4);

    private int parkingTypeIndex;

    ParkingType(int parkingTypeIndex){
        this.parkingTypeIndex = parkingTypeIndex;
    }

    public int getValue(){
        return parkingTypeIndex;
    }



    /**
     * Only numbers outside 0 to 4 reach the fallback. The number 0 matches UnknownPk and reads
     * that string, not UnknownDefaultPK.
     */
    public static String getParkingTypeNameByIndex(Context context, int value){
        String parkingType= null;
        Resources res = context.getResources();
        for (ParkingType type:values()) {
            if (type.parkingTypeIndex == value) {
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                parkingType = res.getString(stringId);
                break;
            }
        }
        if (parkingType==null) {
            int stringId= context.getResources().getIdentifier("UnknownDefaultPK", "string", context.getPackageName());
            parkingType   = context.getResources().getString(stringId);
        }
        return parkingType;
    }
}
