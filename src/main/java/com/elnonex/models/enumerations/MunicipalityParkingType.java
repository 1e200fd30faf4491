/*
 * Numbers municipal parking as 1 for a zone and 2 for a single place, and holds the number in a
 * final field.
 */
package com.elnonex.models.enumerations;

public enum MunicipalityParkingType {
    ParkingZone(1),
    ParkingPlace(2);

    private final int value;

    MunicipalityParkingType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
