/*
 * Numbers the supported crypto currencies 0 to 2 and converts a number back to the constant name
 * without using any resources.
 */
package com.elnonex.models.enumerations;

public enum CurrencyApiType {
    Bitcoin(0),
    Ethereum(1),
    Gene(2);

    private int currencyApiType;

    CurrencyApiType(int currencyApiType) {
        this.currencyApiType = currencyApiType;
    }

    public int getValue() {
        return currencyApiType;
    }

    /**
     * Returns the raw constant name, for example "Gene" for 2, and returns null for any number
     * outside 0 to 2.
     */
    public static String getCurrencyApiTypeName(int value) {
        for (CurrencyApiType type : CurrencyApiType.values()) {
            if (value == type.getValue()) {
                return type.name();
            }
        }
        return null;
    }
}
