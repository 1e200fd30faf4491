/*
 * Holds one blockchain transaction record as Gson maps it to and from JSON, with each field bound
 * to a capitalized key by @SerializedName and reached through plain get and set accessors.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockChainTransaction {
    /**
     * Every field except hash is a primitive, so a JSON object missing Price, TransactionTime,
     * Type or Confirmations still yields 0 or 0.0 rather than null; only hash can come back null.
     */
    @Expose
    @SerializedName("Hash")
    private String hash;
    @Expose
    @SerializedName("Price")
    private double price;
    @Expose
    @SerializedName("TransactionTime")
    private int transactionTIme;
    @Expose
    @SerializedName("Type")
    private int transactionType;
    @Expose
    @SerializedName("Confirmations")
    private int confirmation;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTransactionTIme() {
        return transactionTIme;
    }

    public void setTransactionTIme(int transactionTIme) {
        this.transactionTIme = transactionTIme;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public int getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(int confirmation) {
        this.confirmation = confirmation;
    }
}
