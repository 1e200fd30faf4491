/*
 * Ordered package tiers with integer codes 1 to 4, read back through getValue.
 */
package com.elnonex.models.enumerations;

public enum VentorPackageType {
    Initial(1),
    EntryLevel(2),
    MediumLevel(3),
    HighLevel(4);


    private final int value;

    VentorPackageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }



}
