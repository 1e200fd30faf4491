/*
 * Gson-filled quote. The two totals are boxed and may be null, while servicesPrice is a primitive
 * and reads 0 when absent. The discount, the conversion and both lists are null when their keys
 * are absent, so each needs a null check before use.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A price quote for a venue or zone over a time window; epochs are in seconds.
 * populatedPrices holds the price of each bookable duration from the start.
 */
public class Ticket {

    @SerializedName("TotalPrice")
    @Expose
    private Double totalPrice;
    /**
     * Mapped from its own key apart from TotalPrice. Like it, it may be null and needs a check
     * before unboxing.
     */
    @SerializedName("TotalTicketPrice")
    @Expose
    private Double totalTicketPrice;
    /**
     * Primitive, so an absent ServicesPrice reads as 0.
     */
    @SerializedName("ServicesPrice")
    @Expose
    private double servicesPrice;
    @SerializedName("Currency")
    @Expose
    private String currency;
    /**
     * Seconds; multiply by 1000 for Date or Calendar.setTimeInMillis, so 1700000000 s becomes
     * 1700000000000 ms.
     */
    @SerializedName("StartEpoch")
    @Expose
    private long startEpoch;
    /**
     * endEpoch minus startEpoch is the window length in seconds: a difference of 5400 is 90
     * minutes.
     */
    @SerializedName("EndEpoch")
    @Expose
    private long endEpoch;
    @SerializedName("Discount")
    @Expose
    private Discount discount;
    /**
     * The key is spelled exactly as the server sends it. Changing the annotation string would
     * leave this field null after parsing.
     */
    @SerializedName("CurrencyConvertion")
    @Expose
    private CurrencyConvertion currencyConvertion;
    /**
     * TicketPayment entries mapped from TicketTypes; null when the key is absent.
     */
    @SerializedName("TicketTypes")
    @Expose
    private List<TicketPayment> ticketTypes;
    /**
     * Each entry's durationInMinutes counts from startEpoch, so an entry of 120 ends at startEpoch
     * + 7200.
     */
    @SerializedName("PopulatedPrices")
    @Expose
    private List<PopulatedPrice> populatedPrices;

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public void setTotalTicketPrice(Double totalTicketPrice) {
        this.totalTicketPrice = totalTicketPrice;
    }

    public double getServicesPrice() {
        return servicesPrice;
    }

    public void setServicesPrice(double servicesPrice) {
        this.servicesPrice = servicesPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getStartEpoch() {
        return startEpoch;
    }

    public void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }

    public long getEndEpoch() {
        return endEpoch;
    }

    public void setEndEpoch(long endEpoch) {
        this.endEpoch = endEpoch;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public CurrencyConvertion getCurrencyConvertion() {
        return currencyConvertion;
    }

    public void setCurrencyConvertion(CurrencyConvertion currencyConvertion) {
        this.currencyConvertion = currencyConvertion;
    }

    public List<TicketPayment> getTicketTypes() {
        return ticketTypes;
    }

    public void setTicketTypes(List<TicketPayment> ticketTypes) {
        this.ticketTypes = ticketTypes;
    }

    public List<PopulatedPrice> getPopulatedPrices() {
        return populatedPrices;
    }

    public void setPopulatedPrices(List<PopulatedPrice> populatedPrices) {
        this.populatedPrices = populatedPrices;
    }
}
