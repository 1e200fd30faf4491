/*
 * Gson-mapped row of the price table. The int fields read as 0 when their key is absent, while
 * amount and name stay null, so getAmount must be checked before unboxing.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of a venue's price table: the amount of a duration in minutes, of a CostGroupType.
 */
public class Price {

    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("CostGroup")
    @Expose
    private int costGroup;
    /**
     * Mapped from its own Type key, separate from costGroup; 0 when absent.
     */
    @SerializedName("Type")
    @Expose
    private int type;
    /**
     * Pairs with amount: duration 60 with amount 2.5 prices sixty minutes at 2.5.
     */
    @SerializedName("Duration")
    @Expose
    private int duration;
    /**
     * Boxed, so null if the key is absent.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    @SerializedName("Name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCostGroup() {
        return costGroup;
    }

    public void setCostGroup(int costGroup) {
        this.costGroup = costGroup;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
