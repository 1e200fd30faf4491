/*
 * Holds one discount record that Gson reads from or writes to JSON, with each field bound to a
 * capitalised key through @SerializedName. The getters and setters only read and write the fields,
 * with no checks or derived values.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discount {


    /**
     * This is a primitive int, so when the key is missing Gson leaves it at 0, and a missing type
     * cannot be told apart from a type of 0.
     */
    @SerializedName("DiscountType")
    @Expose
    private int discountType;
    /**
     * The amount fields are boxed Double, so a missing key leaves them null and callers must check
     * before unboxing. Under default settings Gson also leaves null ones out when it serializes.
     */
    @SerializedName("DiscountAmount")
    @Expose
    private Double discountAmount;
    @SerializedName("OriginalAmount")
    @Expose
    private Double originalAmount;
    @SerializedName("DiscountPerc")
    @Expose
    private Double discountPercentage;
    @SerializedName("AvailabilityState")
    @Expose
    private int availabilityState;
    /**
     * Unlike the amount fields, this is a primitive double, so a missing key reads as 0.0 rather
     * than null.
     */
    @SerializedName("LowestCompetitionPrice")
    @Expose
    private double lowestCompPrice;
    @SerializedName("MaxDiscount")
    @Expose
    private Double maxDiscount;


    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(Double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public Double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public int getAvailabilityState() {
        return availabilityState;
    }

    public void setAvailabilityState(int availabilityState) {
        this.availabilityState = availabilityState;
    }

    public double getLowestCompPrice() {
        return lowestCompPrice;
    }

    public void setLowestCompPrice(double lowestCompPrice) {
        this.lowestCompPrice = lowestCompPrice;
    }

    public Double getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(Double maxDiscount) {
        this.maxDiscount = maxDiscount;
    }
}
