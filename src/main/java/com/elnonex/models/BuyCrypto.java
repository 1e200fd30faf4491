/*
 * Gathers the fields of a crypto purchase into one Gson-mapped object: identifiers as strings and
 * ints, a fiat symbol, and a ComputeCryptoPriceOutput price quote nested whole under its own key,
 * so serializing this object writes the quote as a JSON sub-object.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BuyCrypto {
    @Expose
    @SerializedName("DeviceId")
    private String deviceId;
    @Expose
    @SerializedName("RefId")
    private String refId;
    /**
     * paymentMethodId and memberId are int, so a value the caller never set is sent as 0 rather
     * than being left out of the JSON.
     */
    @Expose
    @SerializedName("PayMethodId")
    private int paymentMethodId;
    @Expose
    @SerializedName("MemberId")
    private int memberId;
    @Expose
    @SerializedName("FiatSymbol")
    private String fiatSymbol;
    @Expose
    @SerializedName("ComputeCryptoPriceOutput")
    private ComputeCryptoPriceOutput computeCryptoPriceOutput;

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

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public ComputeCryptoPriceOutput getComputeCryptoPriceOutput() {
        return computeCryptoPriceOutput;
    }

    public void setComputeCryptoPriceOutput(ComputeCryptoPriceOutput computeCryptoPriceOutput) {
        this.computeCryptoPriceOutput = computeCryptoPriceOutput;
    }

    public String getFiatSymbol() {
        return fiatSymbol;
    }

    public void setFiatSymbol(String fiatSymbol) {
        this.fiatSymbol = fiatSymbol;
    }
}
