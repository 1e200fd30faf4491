/*
 * Maps surface numbers 0 to 5 to localized names through string resources named after each
 * constant. The enum has no getValue.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum SurfaceType {
    unknown(0),
    multistorey(1),
    not_covered(2),
    covered(3),
    underground(4),
    partially_covered(5);

    private int surfaceTypeIndex;
    
    SurfaceType(int surfaceTypeIndex){
        this.surfaceTypeIndex = surfaceTypeIndex;
    }

    /**
     * Returns from inside the loop on the first match, so the UnknownDefaultST string is read only
     * when no number matches, for example 6. The number 0 matches unknown.
     */
    public static String getSurfaceTypeNameByIndex(Context context, int value) {
        Resources res = context.getResources();

        for (SurfaceType type:values()) {
            if(type.surfaceTypeIndex == value) {
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                return res.getString(stringId);
            }
        }

        int stringId = context.getResources().getIdentifier("UnknownDefaultST", "string", context.getPackageName());
        return context.getResources().getString(stringId);

    }
}
