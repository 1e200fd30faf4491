/*
 * Stacking levels from low to high, 1000 to 5000 in steps of 1000, read through getValue.
 */
package com.elnonex.models.enumerations;

public enum ZIndexValue {
    low(1000),
    def(2000),
    initial(3000),
    medium(4000),
    high(5000);


    private final int value;

    ZIndexValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
