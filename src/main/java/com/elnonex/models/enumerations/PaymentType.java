/*
 * Maps payment collection numbers to localized names through string resources named after each
 * constant, with UnknownDefaultPT as the fallback. The enum has no getValue.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

/**
 * 1=Mechanical
 * 2=Pay&Display
 * 3=Pay Exit
 * 4=Mechanical Smartcard
 * 5=Pay on Entry
 * 6=Meter
 * 7=Season
 * 8=Magnetic Card
 * 9=Park&Drive
 * 10= Multi Space meter
 * 11= Honesty Box
 * 12= attendant
 */
public enum PaymentType {
    on_foot(1),
    pay_display(2),
    on_exit(3),
    on_entry(5),
    meter(6),
    park_drive(9),
    multi_space_meter(10),
    honesty_box(11),
    attendant(12);

    private int paymentTypeIndex;

    PaymentType(int paymentTypeIndex){
        this.paymentTypeIndex = paymentTypeIndex;
    }

    /**
     * Only nine of the twelve numbers listed above have a constant. So 4, 7 and 8 resolve to
     * UnknownDefaultPT, just like any number outside 1 to 12.
     */
    public static String getPaymentTypeNameByIndex(Context context, int value){
        String parkingTypeName= null;
        Resources res = context.getResources();
        for (PaymentType type:values()) {
            if (type.paymentTypeIndex == value) {
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                parkingTypeName = res.getString(stringId);
                break;
            }
        }
        if (parkingTypeName==null) {
            int stringId= context.getResources().getIdentifier("UnknownDefaultPT", "string", context.getPackageName());
            parkingTypeName   = context.getResources().getString(stringId);
        }
        return parkingTypeName;
    }
}
