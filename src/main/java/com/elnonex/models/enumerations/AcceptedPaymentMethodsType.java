/*
 * Maps accepted payment method numbers, each a distinct power of two, to localized display
 * strings. It looks up a string resource named exactly like the matching constant, and falls back
 * to the UnknownDefaultAPT string when no constant matches.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum AcceptedPaymentMethodsType {
    coins(1),
    notes(2),
    cards(4),
    mobile(8),
    eftpos(256),
    check(4096);

    private int acceptedPaymentMethodTypeIndex;

    AcceptedPaymentMethodsType(int acceptedPaymentMethodTypeIndex) {
        this.acceptedPaymentMethodTypeIndex = acceptedPaymentMethodTypeIndex;
    }

    /**
     * Matching uses exact equality, so a combined value such as 3 (coins plus notes) matches no
     * constant and returns the fallback string.
     */
    public static String getAcceptedPaymentMethodsTypeByIndex(Context context, int value) {
        Resources res = context.getResources();

        String answer= null;
        for (AcceptedPaymentMethodsType type:values()) {
            if(type.acceptedPaymentMethodTypeIndex == value) {
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                answer= res.getString(stringId);
                break;
            }
        }

        if (answer == null) {
            int stringId = context.getResources().getIdentifier("UnknownDefaultAPT", "string", context.getPackageName());
            answer = context.getResources().getString(stringId);
        }
        return answer;
    }
}
