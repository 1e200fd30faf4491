/*
 * Holds the argument for a ticket computation: a venue, a From and To range as longs, a vehicle
 * type, a list of service ids, a ref id, a search location, a distance and a pricing flag,
 * serialized by Gson under capitalized keys.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComputeTicketsArg {
    /**
     * The boxed fields venueId, vehicleType, distance and populatePrice are left out of the JSON
     * when null under Gson's default, while from and to are always written, as 0 if never set.
     */
    @Expose
    @SerializedName("VenueId")
    private Integer venueId;
    @Expose
    @SerializedName("From")
    private long from;
    @Expose
    @SerializedName("To")
    private long to;
    @Expose
    @SerializedName("VehicleType")
    private Integer vehicleType;



    /**
     * Starts as an empty list, so an argument with no services serializes as an empty array
     * instead of being omitted; setServices(null) makes Gson omit the key again.
     */
    @Expose
    @SerializedName("Services")
    private ArrayList<Integer> services = new ArrayList<>();
    @Expose
    @SerializedName("RefId")
    private String refId;
    @Expose
    @SerializedName("SearchLocation")
    private SearchLocation searchLocation;
    @Expose
    @SerializedName("Distance")
    private Double distance;
    @Expose
    @SerializedName("PopulatePricing")
    private Boolean populatePrice;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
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

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getVenueId() {
        return venueId;
    }

    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this argument directly.
     */
    public ArrayList<Integer> getServices() {
        return services;
    }

    public void setServices(ArrayList<Integer> services) {
        this.services = services;
    }

    public SearchLocation getSearchLocation() {
        return searchLocation;
    }

    public void setSearchLocation(SearchLocation searchLocation) {
        this.searchLocation = searchLocation;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Boolean getPopulatePrice() {
        return populatePrice;
    }

    public void setPopulatePrice(Boolean populatePrice) {
        this.populatePrice = populatePrice;
    }
}
