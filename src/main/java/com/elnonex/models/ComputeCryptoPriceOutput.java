/*
 * Holds a computed crypto price as Gson reads it from JSON: the same price in fiat, USD and
 * crypto, the rates linking those currencies, a currency API type, a string timestamp and a crypto
 * balance. BuyCrypto carries one of these whole. The class only stores values, and nothing here
 * checks that the prices agree with the rates.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComputeCryptoPriceOutput {
    /**
     * Every number is a primitive double, so a rate missing from the JSON reads as 0.0; dividing
     * by such a rate gives Infinity or NaN rather than an exception, so check for zero before
     * dividing.
     */
    @Expose
    @SerializedName("ExchangeRate")
    private double exchangeRate;
    @Expose
    @SerializedName("FIATToUSDExchangeRate")
    private double fiatToUSDExchangeRate;
    @Expose
    @SerializedName("PriceInFIAT")
    private double priceInFiat;
    @Expose
    @SerializedName("PriceInUSD")
    private double priceInUsd;
    @Expose
    @SerializedName("PriceInCrypto")
    private double priceInCrypto;
    @Expose
    @SerializedName("CurrencyApiType")
    private int currencyApiType;
    /**
     * Kept as the raw string; no parsing or format check happens here.
     */
    @Expose
    @SerializedName("TimeStamp")
    private String timeStamp;
    /**
     * Gson binds by key name, so the order of these fields need not match the order of keys in the
     * JSON.
     */
    @Expose
    @SerializedName("CryptoToFIATExchangeRate")
    private double cryptoToFiatExchangeRate;
    @Expose
    @SerializedName("CryptoBalance")
    private double cryptoBalance;

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public double getFiatToUSDExchangeRate() {
        return fiatToUSDExchangeRate;
    }

    public void setFiatToUSDExchangeRate(double fiatToUSDExchangeRate) {
        this.fiatToUSDExchangeRate = fiatToUSDExchangeRate;
    }

    public double getPriceInFiat() {
        return priceInFiat;
    }

    public void setPriceInFiat(double priceInFiat) {
        this.priceInFiat = priceInFiat;
    }

    public double getPriceInUsd() {
        return priceInUsd;
    }

    public void setPriceInUsd(double priceInUsd) {
        this.priceInUsd = priceInUsd;
    }

    public double getPriceInCrypto() {
        return priceInCrypto;
    }

    public void setPriceInCrypto(double priceInCrypto) {
        this.priceInCrypto = priceInCrypto;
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

    public double getCryptoBalance() {
        return cryptoBalance;
    }

    public void setCryptoBalance(double cryptoBalance) {
        this.cryptoBalance = cryptoBalance;
    }

    public double getCryptoToFiatExchangeRate() {
        return cryptoToFiatExchangeRate;
    }

    public void setCryptoToFiatExchangeRate(double cryptoToFiatExchangeRate) {
        this.cryptoToFiatExchangeRate = cryptoToFiatExchangeRate;
    }
}
