/*
 * Gson fills one entry per duration. durationInMinutes falls back to 0 when absent, while price
 * and the reason are boxed and read as null.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The price of one duration of a Ticket; a missing reason other than 0 means it can't be booked.
 */
public class PopulatedPrice {

    @SerializedName("DurationInMinutes")
    @Expose
    private int durationInMinutes;
    /**
     * Null when the server sends no price; check before unboxing to double.
     */
    @SerializedName("Price")
    @Expose
    private Double price;
    /**
     * Null and 0 are different values here. Compare with equals or check for null first, because
     * unboxing null throws NullPointerException.
     */
    @SerializedName("ComputeTicketsMissingReason")
    @Expose
    private Integer computeTicketsMissingReason;

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getComputeTicketsMissingReason() {
        return computeTicketsMissingReason;
    }

    public void setComputeTicketsMissingReason(Integer computeTicketsMissingReason) {
        this.computeTicketsMissingReason = computeTicketsMissingReason;
    }
}
