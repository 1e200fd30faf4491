/*
 * Request body that Gson serialises under the capitalised keys. Every field is a primitive, so one
 * the caller never sets goes out as 0 rather than being left out. The point, radius, window and
 * vehicle type should all be set before sending.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of Venue/Find: the venues within distance metres of the point, free over [from, to] (epoch seconds)
 * for the vehicle type.
 */
public class FindVenueParams {

    @SerializedName("Latitude")
    @Expose
    private double latitude;
    @SerializedName("Longitude")
    @Expose
    private double longitude;
    @SerializedName("Distance")
    @Expose
    private double distance;
    /**
     * Seconds, not milliseconds: a value from System.currentTimeMillis() must be divided by 1000
     * first, so 1700000000000 ms becomes 1700000000.
     */
    @SerializedName("From")
    @Expose
    private long from;
    @SerializedName("To")
    @Expose
    private long to;
    /**
     * Numeric vehicle code; sent as 0 if never set.
     */
    @SerializedName("VehicleType")
    @Expose
    private int vehicleType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
}
