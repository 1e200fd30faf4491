/*
 * Gson-filled balance. Every number is a primitive, so a key absent from the JSON reads as 0, and
 * fiatSymbol stays null.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member's balance of one crypto currency, and its value in a fiat currency.
 */
public class UserPseudoCurrency {

    /**
     * Numeric code of the crypto currency; 0 when absent.
     */
    @SerializedName("CurrencyType")
    @Expose
    private int currencyType;
    @SerializedName("Balance")
    @Expose
    private double balance;
    /**
     * Taken as the server gives it, not computed here from balance.
     */
    @SerializedName("BalanceInFiat")
    @Expose
    private double balanceInFiat;
    /**
     * Symbol text for balanceInFiat, mapped from the FIATSymbol key.
     */
    @SerializedName("FIATSymbol")
    @Expose
    private String fiatSymbol;

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalanceInFiat() {
        return balanceInFiat;
    }

    public void setBalanceInFiat(double balanceInFiat) {
        this.balanceInFiat = balanceInFiat;
    }

    public String getFiatSymbol() {
        return fiatSymbol;
    }

    public void setFiatSymbol(String fiatSymbol) {
        this.fiatSymbol = fiatSymbol;
    }
}
