/*
 * Weekday flags as single bits, monday 1 through sunday 64, with a lookup from one flag to a
 * localized string named like the constant.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum WeekDaysAsBitFieldType {
    monday(1), tuesday(2), wednesday(4), thursday(8), friday(16), saturday(32), sunday(64);
    private int weekDaysAsBitFieldTypeIndex;

    WeekDaysAsBitFieldType(int i) {
        this.weekDaysAsBitFieldTypeIndex = i;
    }

    public static String getWeekDaysAsBitFieldTypeByIndex(Context context, int weekDaysAsBitFieldTypeIndex) {

        Resources resources = context.getResources();
        for (WeekDaysAsBitFieldType type : values()) {
            if (type.weekDaysAsBitFieldTypeIndex == weekDaysAsBitFieldTypeIndex) {
                return resources.getString(resources.getIdentifier(type.name(), "string", context.getPackageName()));
            }
        }
        // Any value that is not exactly one day's bit gets the UnknownDefaultWDBT string, for
        // example 3 (monday plus tuesday) or 0.
        return resources.getString(resources.getIdentifier("UnknownDefaultWDBT", "string", context.getPackageName()));
    }
}
