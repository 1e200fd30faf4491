/*
 * Holds the result of converting an amount into another currency: the target currency, the
 * converted amount and two exchange rates, all mapped by Gson.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrencyConvertion {
    @Expose
    @SerializedName("ToCurrency")
    private String toCurrency;
    /**
     * All numbers are boxed Double, so each is null when its key is absent, and auto-unboxing it,
     * for example in arithmetic or into a double, throws NullPointerException.
     */
    @Expose
    @SerializedName("ToCurrencyAmount")
    private Double toCurrencyAmount;
    @Expose
    @SerializedName("ExchangeRate")
    private Double exchangeRate;
    @Expose
    @SerializedName("PGExchangeRate")
    private Double pgExchangeRate;

    public String getToCurrency() {
        return toCurrency;
    }

    public void setToCurrency(String toCurrency) {
        this.toCurrency = toCurrency;
    }

    public Double getToCurrencyAmount() {
        return toCurrencyAmount;
    }

    public void setToCurrencyAmount(Double toCurrencyAmount) {
        this.toCurrencyAmount = toCurrencyAmount;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public Double getPgExchangeRate() {
        return pgExchangeRate;
    }

    public void setPgExchangeRate(Double pgExchangeRate) {
        this.pgExchangeRate = pgExchangeRate;
    }
}
