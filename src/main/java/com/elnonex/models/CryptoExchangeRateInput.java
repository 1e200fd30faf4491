/*
 * Carries the request fields for an exchange-rate lookup: a transaction speed code, a fiat
 * currency and a currency API type.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoExchangeRateInput {
    @Expose
    @SerializedName("CurrencyTransactionSpeed")
    private int currencyTransactionSpeed;
    /**
     * The Java name says code but the JSON key is FIATCurrencySymbol, the same key
     * ComputeCryptoPriceInput uses; renaming the JSON key means changing the annotation, not the
     * field.
     */
    @Expose
    @SerializedName("FIATCurrencySymbol")
    private String fiatCurrencyCode;
    @Expose
    @SerializedName("CurrencyApiType")
    private int currencyApiType;

    public String getFiatCurrencyCode() {
        return fiatCurrencyCode;
    }

    public void setFiatCurrencyCode(String fiatCurrencyCode) {
        this.fiatCurrencyCode = fiatCurrencyCode;
    }

    public int getCurrencyApiType() {
        return currencyApiType;
    }

    public void setCurrencyApiType(int currencyApiType) {
        this.currencyApiType = currencyApiType;
    }

    public int getCurrencyTransactionSpeed() {
        return currencyTransactionSpeed;
    }

    public void setCurrencyTransactionSpeed(int currencyTransactionSpeed) {
        this.currencyTransactionSpeed = currencyTransactionSpeed;
    }
}
