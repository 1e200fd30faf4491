/*
 * Numbers payment methods and resolves them to localized names and to drawable icons named after
 * each constant. The card and PayPal entries use 1 to 4, Unknown is 0, and the rest use -2 to -9,
 * with no -1. The name lookup by number falls back to the UnknownDefaultVT string, while the
 * drawable lookup by number and the three enum-based lookups throw IllegalArgumentException when
 * nothing matches.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

/**
 * Payment method type.
 */
public enum PaymentMethodType {
    Unknown(0),
    paypal(1),
    mastercard(2),
    visa(3),
    amex(4),
    cash(-2),
    gurus(-5),            //GuruPayType
    cctoken(-3),
    vivawallettoken(-4),
    gene(-6),
    eth(-7),
    btc(-8),
    genewallet(-9);

    private int paymentTypeIndex;
    PaymentMethodType (int paymentTypeIndex){
        this.paymentTypeIndex=paymentTypeIndex;
    }

    public int getValue(){
        return paymentTypeIndex;
    }

    /**
     * An unlisted number such as -1 reads UnknownDefaultVT.
     */
    public static String getPaymentTypeNameByIndex(Context context, int value){
        Resources res = context.getResources();

        String answer= null;
        for (PaymentMethodType type:values()) {
            if(type.paymentTypeIndex == value) {
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                answer= res.getString(stringId);
                break;
            }
        }

        if (answer == null) {
            int stringId = context.getResources().getIdentifier("UnknownDefaultVT", "string", context.getPackageName());
            answer = context.getResources().getString(stringId);
        }
        return answer;
    }

    /**
     * A non-null constant always equals one entry of values(), so only a null argument reaches the
     * exception.
     */
    public static String getPaymentTypeName(Context context, PaymentMethodType value) {
        for (PaymentMethodType type : values()) {
            if (type == value) {
                Resources res = context.getResources();
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                return res.getString(stringId);
            }
        }
        throw new IllegalArgumentException("PaymentMethodType not found");
    }

    /**
     * Returns the same number as value.getValue() for a non-null argument, and throws for null.
     */
    public static int getPaymentTypeValue(PaymentMethodType value) {
        for (PaymentMethodType type : values()) {
            if (type == value) {
                return type.paymentTypeIndex;
            }
        }
        throw new IllegalArgumentException("PaymentMethodType not found");
    }

    public static int getPaymentTypeDrawableFromEnum(Context context, PaymentMethodType value) {
        for (PaymentMethodType type : values()) {
            if (type == value) {
                return context.getResources().getIdentifier(type.name(), "drawable", context.getPackageName());
            }
        }
        throw new IllegalArgumentException("PaymentMethodType not found");
    }

    /**
     * Unlike the name lookup, an unknown number such as 5 throws here instead of returning a
     * default icon.
     */
    public static int getPaymentTypeDrawable(Context context, int value){
        Resources res = context.getResources();

        for (PaymentMethodType type:values()) {
            if(type.paymentTypeIndex == value) {
                return res.getIdentifier(type.name(), "drawable", context.getPackageName());
            }
        }

        throw new IllegalArgumentException("PaymentMethodType not found");
    }

}
