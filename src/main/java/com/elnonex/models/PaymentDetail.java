/*
 * Describes one payment method as both a Realm-persisted object and a Gson model, with each field
 * bound to a JSON key through @SerializedName. Gson fills or writes the annotated fields directly,
 * while toJsonObject builds a JsonObject by hand from the getters and covers a narrower set of
 * keys. The timestamp, prices and fee are primitives that default to zero, and the id, type and
 * status are boxed Integer values that may be null.
 */
package com.elnonex.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class PaymentDetail extends RealmObject {


    /**
     * This is a primitive long, so Gson leaves it at 0 when the key is missing.
     */
    @SerializedName("PayMethodTimeStamp")
    @Expose
    private long payMethodTimestamp;

    /**
     * The float amounts default to 0.0f when absent. A float keeps only about seven significant
     * digits, so a total of 123456.78 is held as 123456.78125.
     */
    @SerializedName("PayMethodTotalTicketPrice")
    @Expose
    private float payMethodTotalTicketPrice;

    @SerializedName("PayMethodTotalPrice")
    @Expose
    private float payMethodTotalPrice;

    @SerializedName("PayMethodTransactionFee")
    @Expose
    private float payMethodTransactionFee;

    /**
     * The JSON key PayMethodId is bound to the field named id, and toJsonObject writes it back
     * under the same key.
     */
    @SerializedName("PayMethodId")
    @Expose
    private Integer id;

    @SerializedName("PayMethodType")
    @Expose
    private Integer payMethodType;

    @SerializedName("PayMethodUsername")
    @Expose
    private String payMethodUsername;

    @SerializedName("PayMethodPassword")
    @Expose
    private String payMethodPassword;

    @SerializedName("PayMethodEmail")
    @Expose
    private String payMethodEmail;

    @SerializedName("PayMethodCardNumber")
    @Expose
    private String payMethodCardNumber;

    @SerializedName("PayMethodCardName")
    @Expose
    private String payMethodCardName;

    @SerializedName("PayMethodCardCode")
    @Expose
    private String payMethodCardCode;

    @SerializedName("PayMethodExpiration")
    @Expose
    private String payMethodExpiration;


    @SerializedName("PayMethodDeviceId")
    @Expose
    private String payMethodDeviceId;

    @SerializedName("PayMethodServicesPrice")
    @Expose
    private float payMethodServicesPrice;

    /**
     * Gson matches the PaymentClearanceStatus key through this annotation, so the field's own name
     * plays no part in the JSON.
     */
    @SerializedName("PaymentClearanceStatus")
    @Expose
    private Integer payMethodClearenceStatus;


    /**
     * Realm requires a public no-argument constructor on its model classes, and Gson can also use
     * it to create instances.
     */
    public PaymentDetail() {

    }

    public long getPayMethodTimestamp() {
        return payMethodTimestamp;
    }

    public void setPayMethodTimestamp(long payMethodTimestamp) {
        this.payMethodTimestamp = payMethodTimestamp;
    }

    public float getPayMethodTotalTicketPrice() {
        return payMethodTotalTicketPrice;
    }

    public void setPayMethodTotalTicketPrice(float payMethodTotalTicketPrice) {
        this.payMethodTotalTicketPrice = payMethodTotalTicketPrice;
    }

    public float getPayMethodTotalPrice() {
        return payMethodTotalPrice;
    }

    public void setPayMethodTotalPrice(float payMethodTotalPrice) {
        this.payMethodTotalPrice = payMethodTotalPrice;
    }

    public float getPayMethodTransactionFee() {
        return payMethodTransactionFee;
    }

    public void setPayMethodTransactionFee(float payMethodTransactionFee) {
        this.payMethodTransactionFee = payMethodTransactionFee;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPayMethodType() {
        return payMethodType;
    }

    public void setPayMethodType(Integer payMethodType) {
        this.payMethodType = payMethodType;
    }

    public String getPayMethodUsername() {
        return payMethodUsername;
    }

    public void setPayMethodUsername(String payMethodUsername) {
        this.payMethodUsername = payMethodUsername;
    }

    public String getPayMethodPassword() {
        return payMethodPassword;
    }

    public void setPayMethodPassword(String payMethodPassword) {
        this.payMethodPassword = payMethodPassword;
    }

    public String getPayMethodEmail() {
        return payMethodEmail;
    }

    public void setPayMethodEmail(String payMethodEmail) {
        this.payMethodEmail = payMethodEmail;
    }

    public String getPayMethodCardNumber() {
        return payMethodCardNumber;
    }

    public void setPayMethodCardNumber(String payMethodCardNumber) {
        this.payMethodCardNumber = payMethodCardNumber;
    }

    public String getPayMethodCardName() {
        return payMethodCardName;
    }

    public void setPayMethodCardName(String payMethodCardName) {
        this.payMethodCardName = payMethodCardName;
    }

    public String getPayMethodCardCode() {
        return payMethodCardCode;
    }

    public void setPayMethodCardCode(String payMethodCardCode) {
        this.payMethodCardCode = payMethodCardCode;
    }

    public String getPayMethodExpiration() {
        return payMethodExpiration;
    }

    public void setPayMethodExpiration(String payMethodExpiration) {
        this.payMethodExpiration = payMethodExpiration;
    }

    public Integer getPayMethodClearenceStatus() {
        return payMethodClearenceStatus;
    }

    public void setPayMethodClearenceStatus(Integer payMethodClearenceStatus) {
        this.payMethodClearenceStatus = payMethodClearenceStatus;
    }


    /**
     * Builds the object key by key instead of going through Gson, so only the thirteen keys added
     * below appear. Device id, services price and clearance status are not written. Passing a null
     * Integer or String to addProperty produces a JSON null for that key.
     */
    public static JsonObject toJsonObject(PaymentDetail paymentDetail) {

        JsonObject jsonObject = null;

        // If paymentDetail is null, the first getter throws inside the try. The stack trace is
        // printed and the method returns the empty JsonObject created just before, not null.
        try {
            jsonObject = new JsonObject();
            jsonObject.addProperty("PayMethodId", paymentDetail.getId());
            jsonObject.addProperty("PayMethodCardCode", paymentDetail.getPayMethodCardCode());
            jsonObject.addProperty("PayMethodCardName", paymentDetail.getPayMethodCardName());
            jsonObject.addProperty("PayMethodCardNumber", paymentDetail.getPayMethodCardNumber());
            jsonObject.addProperty("PayMethodEmail", paymentDetail.getPayMethodEmail());
            jsonObject.addProperty("PayMethodExpiration", paymentDetail.getPayMethodExpiration());
            jsonObject.addProperty("PayMethodPassword", paymentDetail.getPayMethodPassword());
            jsonObject.addProperty("PayMethodType", paymentDetail.getPayMethodType());
            jsonObject.addProperty("PayMethodUsername", paymentDetail.getPayMethodUsername());
            // The float and long values are boxed here, so the three amounts and the timestamp are
            // always written as numbers, as 0 when never set.
            jsonObject.addProperty("PayMethodTotalTicketPrice", paymentDetail.getPayMethodTotalTicketPrice());
            jsonObject.addProperty("PayMethodTotalPrice", paymentDetail.getPayMethodTotalPrice());
            jsonObject.addProperty("PayMethodTransactionFee", paymentDetail.getPayMethodTransactionFee());
            jsonObject.addProperty("PayMethodTimeStamp", paymentDetail.getPayMethodTimestamp());
            return jsonObject;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;

    }
}
