/*
 * Request body built by the app and serialised by Gson under the capitalised keys. The numeric
 * fields are primitives and go out as 0 if never set. A null address is left out under Gson
 * defaults.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of Payments/WithdrawCrypto.
 */
public class WithdrawCrypto {

    @SerializedName("MemberId")
    @Expose
    private int memberId;
    @SerializedName("CurrencyType")
    @Expose
    private int currencyType;
    /**
     * Amount as a double, in the units of currencyType.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    /**
     * Destination address text, sent exactly as set.
     */
    @SerializedName("Address")
    @Expose
    private String address;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
