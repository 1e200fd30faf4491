/*
 * Numbers cost groups, with Other as 0 and the rest as 1 to 7, and resolves a number to the
 * localized name stored in a string resource named after the constant.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum CostGroupType {
    AmountDuration(1),
    Additional(2) ,
    Flat(3),
    LongTime(4),
    PriceLimit(5),
    Services(6),
    ServicesExtras(7),
    Other(0);

    private int costGroupIndex;
    CostGroupType(int costGroupIndex){
        this.costGroupIndex=costGroupIndex;
    }

    public int getValue(){
        return costGroupIndex;
    }


    /**
     * Resolves a cost group number to its string. The number 0 matches Other even though Other is
     * declared last, and any number outside 0 to 7 reads the UnknownDefaultAV string.
     */
    public static String getAvailability(Context context, int value){
        String costgroup= null;
        Resources res = context.getResources();
        int stringId = 0;
        for (CostGroupType type:values()) {
            if (type.costGroupIndex == value) {
                stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                costgroup = res.getString(stringId);
                break;
            }
        }

        if (costgroup == null) {
            stringId = context.getResources().getIdentifier("UnknownDefaultAV", "string", context.getPackageName());
            costgroup = context.getResources().getString(stringId);
        }
        return costgroup;
    }


}
