/*
 * Names four venue uses with integer codes 1 to 4, read back through getValue.
 */
package com.elnonex.models.enumerations;

public enum VenueMobileUsage {
    Display(1),
    Detail(2),
    Navigate(3),
    ComputePrice(4);


    private final int value;

    VenueMobileUsage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }



}
