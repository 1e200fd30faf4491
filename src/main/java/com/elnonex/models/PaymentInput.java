/*
 * Gathers the values for a payment request into one Gson model. These are the device, vehicle,
 * reference, member, venue and payment-method ids, three latitude/longitude pairs, a search
 * radius, arrival text, a person count and two nested objects. Gson serializes the annotated
 * fields directly, and the getters and setters only copy values and references with no checks.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentInput {

    @SerializedName("DeviceId")
    @Expose
    private String deviceId;

    @SerializedName("VehicleId")
    @Expose
    private Integer vehicleId;

    @SerializedName("RefId")
    @Expose
    private String refId;

    /**
     * The coordinates are boxed Double, so under default settings Gson leaves a null one out of
     * the output. An unset pair is therefore missing from the JSON rather than sent as 0.
     */
    @SerializedName("Latitude")
    @Expose
    private Double latitude;

    @SerializedName("Longitude")
    @Expose
    private Double longitude;

    @SerializedName("Address")
    @Expose
    private String address;

    /**
     * These two keys use underscores, Member_Id and Ven_Id, so the annotation, not the field name,
     * decides what Gson reads and writes.
     */
    @SerializedName("Member_Id")
    @Expose
    private Integer memberId;

    @SerializedName("Ven_Id")
    @Expose
    private Integer venId;

    @SerializedName("PayMethodId")
    @Expose
    private Integer payMethodId;

    @SerializedName("MobileSearchLatitude")
    @Expose
    private Double mobileSearchLatitude;

    @SerializedName("MobileSearchLongitude")
    @Expose
    private Double mobileSearchLongitude;


    /**
     * This is boxed like the coordinates, and the code attaches no unit or range to it.
     */
    @SerializedName("SearchRadius")
    @Expose
    private Double searchRadius;


    /**
     * Nested objects are serialized through their own annotated fields. The setter stores the
     * reference it is given, so changes made to that object later are still seen when the input is
     * serialized.
     */
    @SerializedName("ComputeCryptoPriceOutput")
    @Expose
    private ComputeCryptoPriceOutput computeCryptoPriceOutput;

    /**
     * The JSON key is ComputeTicket while the field and accessors use ticket, and Gson follows the
     * annotation.
     */
    @SerializedName("ComputeTicket")
    @Expose
    private Ticket ticket;

    @SerializedName("EndUserLocationLatitude")
    @Expose
    private Double endUserLocationLatitude;

    @SerializedName("EndUserLocationLongitude")
    @Expose
    private Double endUserLocationLongitude;

    @SerializedName("ArrivalInfo")
    @Expose
    private String arrivalInfo;


    /**
     * This is the only primitive field, so it is always written, and it reads as 0 when absent.
     * Under default Gson settings, an input with only a device id set serializes as DeviceId plus
     * Persons set to 0.
     */
    @SerializedName("Persons")
    @Expose
    private int persons;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getPayMethodId() {
        return payMethodId;
    }

    public void setPayMethodId(Integer payMethodId) {
        this.payMethodId = payMethodId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getVenId() {
        return venId;
    }

    public void setVenId(Integer venId) {
        this.venId = venId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getMobileSearchLongitude() {
        return mobileSearchLongitude;
    }

    public void setMobileSearchLongitude(Double mobileSearchLongitude) {
        this.mobileSearchLongitude = mobileSearchLongitude;
    }

    public Double getMobileSearchLatitude() {
        return mobileSearchLatitude;
    }

    public void setMobileSearchLatitude(Double mobileSearchLatitude) {
        this.mobileSearchLatitude = mobileSearchLatitude;
    }


    public Double getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(Double searchRadius) {
        this.searchRadius = searchRadius;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public Double getEndUserLocationLatitude() {
        return endUserLocationLatitude;
    }

    public void setEndUserLocationLatitude(Double endUserLocationLatitude) {
        this.endUserLocationLatitude = endUserLocationLatitude;
    }

    public Double getEndUserLocationLongitude() {
        return endUserLocationLongitude;
    }

    public void setEndUserLocationLongitude(Double endUserLocationLongitude) {
        this.endUserLocationLongitude = endUserLocationLongitude;
    }

    public String getArrivalInfo() {
        return arrivalInfo;
    }

    public void setArrivalInfo(String arrivalInfo) {
        this.arrivalInfo = arrivalInfo;
    }


    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public ComputeCryptoPriceOutput getComputeCryptoPriceOutput() {
        return computeCryptoPriceOutput;
    }

    public void setComputeCryptoPriceOutput(ComputeCryptoPriceOutput computeCryptoPriceOutput) {
        this.computeCryptoPriceOutput = computeCryptoPriceOutput;
    }
}
