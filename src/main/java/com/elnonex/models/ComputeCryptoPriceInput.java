/*
 * Bundles the inputs sent to compute a crypto price: a fiat amount and its currency symbol, an
 * integer currency API type, a member id and an integer reason code, each bound by Gson to a
 * capitalized key.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComputeCryptoPriceInput {
    /**
     * All numeric fields are primitives, so Gson always writes them, sending 0 or 0.0 for any the
     * caller never set; only fiatCurrencySymbol is dropped from the output when null, under Gson's
     * default of omitting null fields.
     */
    @Expose
    @SerializedName("PriceInFIAT")
    private double priceInFiat;
    @Expose
    @SerializedName("FIATCurrencySymbol")
    private String fiatCurrencySymbol;
    @Expose
    @SerializedName("CurrencyApiType")
    private int currencyApiType;
    @Expose
    @SerializedName("MemberId")
    private int memberId;
    @Expose
    @SerializedName("ComputeCryptoPriceReason")
    private int computeCryptoPriceReason;

    public double getPriceInFiat() {
        return priceInFiat;
    }

    public void setPriceInFiat(double priceInFiat) {
        this.priceInFiat = priceInFiat;
    }

    public String getFiatCurrencySymbol() {
        return fiatCurrencySymbol;
    }

    public void setFiatCurrencySymbol(String fiatCurrencySymbol) {
        this.fiatCurrencySymbol = fiatCurrencySymbol;
    }

    public int getCurrencyApiType() {
        return currencyApiType;
    }

    public void setCurrencyApiType(int currencyApiType) {
        this.currencyApiType = currencyApiType;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getComputeCryptoPriceReason() {
        return computeCryptoPriceReason;
    }

    public void setComputeCryptoPriceReason(int computeCryptoPriceReason) {
        this.computeCryptoPriceReason = computeCryptoPriceReason;
    }
}
