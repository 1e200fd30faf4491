/*
 * Gson-filled, and every field is a primitive. A limit whose key is absent from the JSON therefore
 * reads as 0, the same as an explicit no-limit.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A venue's limits: sizes in cm, weight in kg, time in minutes; 0 is no limit.
 */
public class VenueRestrictions {

    /**
     * maxHeight 210 allows vehicles up to 2.10 m. Any check should apply only when the value is
     * above 0, and the same holds for the other limits.
     */
    @SerializedName("MaxHeight")
    @Expose
    private int maxHeight;
    @SerializedName("MaxLength")
    @Expose
    private int maxLength;
    @SerializedName("MaxWidth")
    @Expose
    private int maxWidth;
    /**
     * 3500 here is 3.5 tonnes.
     */
    @SerializedName("MaxWeight")
    @Expose
    private int maxWeight;
    /**
     * 120 allows two hours of parking.
     */
    @SerializedName("MaxTimeParkingAllowed")
    @Expose
    private int maxTimeParkingAllowed;

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public int getMaxTimeParkingAllowed() {
        return maxTimeParkingAllowed;
    }

    public void setMaxTimeParkingAllowed(int maxTimeParkingAllowed) {
        this.maxTimeParkingAllowed = maxTimeParkingAllowed;
    }
}
