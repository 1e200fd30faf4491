/*
 * Carries three integer codes for a parking spot, each mapped by Gson from a capitalized JSON key.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityParkingData {
    /**
     * Every field is a primitive int, so a key missing from the JSON deserializes to 0 and cannot
     * be told apart from an explicit 0 in the data.
     */
    @Expose
    @SerializedName("ZoneType")
    private int zoneType;
    @Expose
    @SerializedName("OccupiedStatus")
    private int occupiedStatus;
    @Expose
    @SerializedName("MunicipalityParkingType")
    private int municipalityParkingType;

    public int getZoneType() {
        return zoneType;
    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public int getOccupiedStatus() {
        return occupiedStatus;
    }

    public void setOccupiedStatus(int occupiedStatus) {
        this.occupiedStatus = occupiedStatus;
    }

    public int getMunicipalityParkingType() {
        return municipalityParkingType;
    }

    public void setMunicipalityParkingType(int municipalityParkingType) {
        this.municipalityParkingType = municipalityParkingType;
    }
}
