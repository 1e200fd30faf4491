/*
 * Gives the two reasons for computing a crypto price the numbers 0 and 1, which getValue returns.
 */
package com.elnonex.models.enumerations;

public enum ComputeCryptoPriceReason {
    buy(0),
    parking(1);

    private int computeCryptoPriceReason;
    ComputeCryptoPriceReason(int computeCryptoPriceReason) {
        this.computeCryptoPriceReason = computeCryptoPriceReason;
    }

    public int getValue(){
        return computeCryptoPriceReason;
    }
}
