/*
 * Holds an exchange-rate quote read by Gson: a forward and a reverse rate, a net fee, a currency
 * API type and a string timestamp.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoExchangeRate {
    /**
     * Nothing here keeps pgExchangeRate and pgReverseExchangeRate consistent with each other; each
     * is whatever the JSON sent, and 0.0 when its key is missing, since all three numbers are
     * primitive doubles.
     */
    @Expose
    @SerializedName("PGExchangeRate")
    private double pgExchangeRate;
    @Expose
    @SerializedName("PGReverseExchangeRate")
    private double pgReverseExchangeRate;
    @Expose
    @SerializedName("CurrencyApiType")
    private int currencyApiType;
    @Expose
    @SerializedName("NetFee")
    private double netFee;
    /**
     * The only field that can be null, which happens when TimeStamp is absent.
     */
    @Expose
    @SerializedName("TimeStamp")
    private String timeStamp;

    public double getPgExchangeRate() {
        return pgExchangeRate;
    }

    public void setPgExchangeRate(double pgExchangeRate) {
        this.pgExchangeRate = pgExchangeRate;
    }

    public double getPgReverseExchangeRate() {
        return pgReverseExchangeRate;
    }

    public void setPgReverseExchangeRate(double pgReverseExchangeRate) {
        this.pgReverseExchangeRate = pgReverseExchangeRate;
    }

    public double getNetFee() {
        return netFee;
    }

    public void setNetFee(double netFee) {
        this.netFee = netFee;
    }

    public int getCurrencyApiType() {
        return currencyApiType;
    }

    public void setCurrencyApiType(int currencyApiType) {
        this.currencyApiType = currencyApiType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
