/*
 * Realm object also filled by Gson. The id is its primary key, so a vehicle saved again with
 * copyToRealmOrUpdate under the same id replaces the stored row. The boxed fields are null when
 * their keys are absent from the JSON.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A member's vehicle; vehicleType is a VehicleType value.
 */
public class Vehicle extends RealmObject {

    @PrimaryKey
    @SerializedName("Id")
    @Expose
    private Integer id;
    /**
     * Boxed, so it is null when absent, and unboxing it straight to int throws
     * NullPointerException.
     */
    @SerializedName("VehicleType")
    @Expose
    private Integer vehicleType;
    @SerializedName("Plate")
    @Expose
    private String plate;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("Color")
    @Expose
    private String color;
    /**
     * Id of the owning member, the same value as that UserProfile's id.
     */
    @SerializedName("MemberId")
    @Expose
    private Integer memberId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }
}
