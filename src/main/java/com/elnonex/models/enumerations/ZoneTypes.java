/*
 * Integer codes 1 to 11 for parking-zone kinds, read through getValue. The codes are sequential,
 * not bit flags, so each value names exactly one zone kind.
 */
package com.elnonex.models.enumerations;

public enum ZoneTypes {
    Pay(1),
    TaxiParking(2),
    MotoParking(3),
    CitizensOnly(4),
    NoParkingOrStanding(5),
    NoParking(6),
    NoParkingOddDays(7),
    NoParkingEvenDays(8),
    DisabledOnly(9),
    VehiclePlateRequired(10),
    ZoneTypesLargeVehicle(11);


    private final int value;

    ZoneTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }



}
