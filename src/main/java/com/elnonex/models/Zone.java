/*
 * Holds one zone record mapped by Gson through @SerializedName keys, with @Expose marking each
 * field for Gson instances that handle only exposed fields. Several keys match those in VenueData
 * (IsParkingAllowed, IsPaying, TimeLimit, SelectedColor and Currency), so those JSON values map
 * the same way in either class. Each accessor reads or writes a single field, and two getter and
 * setter pairs share the isParkingAllowed and isPaying fields.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Zone {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Municipality")
    @Expose
    private Integer municipality;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("IsParkingAllowed")
    @Expose
    private Boolean isParkingAllowed;
    @SerializedName("IsPaying")
    @Expose
    private Boolean isPaying;
    @SerializedName("TimeLimit")
    @Expose
    private Integer timeLimit;
    @SerializedName("SelectedColor")
    @Expose
    private String selectedColor;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("MunicipalityUrl")
    @Expose
    private String municipalityUrl;
    @SerializedName("MunicipalityParkingText")
    @Expose
    private String municipalityParkingText;
    /**
     * The key Currency is bound to mCurrency and reached through getmCurrency and setmCurrency.
     */
    @SerializedName("Currency")
    @Expose
    private String mCurrency;
    /**
     * Stored as a Double, so a missing Vat stays null, while getVat and setVat work with a
     * primitive double.
     */
    @SerializedName("Vat")
    @Expose
    private Double mVat;
    /**
     * Primitive int, so a missing TransactionFee reads as 0.
     */
    @SerializedName("TransactionFee")
    @Expose
    private int mTransactionFee;


    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    /**
     * Unboxes mVat into a double, so it returns a rate only when Vat was present in the JSON or
     * setVat was called; while mVat is null, the unboxing throws NullPointerException.
     */
    public double getVat() {
        return mVat;
    }

    /**
     * Autoboxes the argument into mVat, so any later call to getVat has a non-null value to unbox.
     */
    public void setVat(double vat) {
        mVat = vat;
    }

    public int getmTransactionFee() {
        return mTransactionFee;
    }

    public void setmTransactionFee(int mTransactionFee) {
        this.mTransactionFee = mTransactionFee;
    }

    /**
     * Shares isParkingAllowed with getIsParkingAllowed and setIsParkingAllowed below, just as
     * getPaying and setPaying share isPaying with getIsPaying and setIsPaying.
     */
    public Boolean getParkingAllowed() {
        return isParkingAllowed;
    }

    public void setParkingAllowed(Boolean parkingAllowed) {
        isParkingAllowed = parkingAllowed;
    }

    public Boolean getPaying() {
        return isPaying;
    }

    public void setPaying(Boolean paying) {
        isPaying = paying;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMunicipality() {
        return municipality;
    }

    public void setMunicipality(Integer municipality) {
        this.municipality = municipality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsParkingAllowed() {
        return isParkingAllowed;
    }

    public void setIsParkingAllowed(Boolean isParkingAllowed) {
        this.isParkingAllowed = isParkingAllowed;
    }

    public Boolean getIsPaying() {
        return isPaying;
    }

    public void setIsPaying(Boolean isPaying) {
        this.isPaying = isPaying;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public String getMunicipalityUrl() {
        return municipalityUrl;
    }

    public void setMunicipalityUrl(String municipalityUrl) {
        this.municipalityUrl = municipalityUrl;
    }

    public String getMunicipalityParkingText() {
        return municipalityParkingText;
    }

    public void setMunicipalityParkingText(String municipalityParkingText) {
        this.municipalityParkingText = municipalityParkingText;
    }
}
