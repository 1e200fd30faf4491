/*
 * Holds one payment method as both a Gson-mapped record and a Realm-persisted object. Each field's
 * @SerializedName gives the JSON key that Gson reads and writes, and extending RealmObject lets
 * Realm store instances locally. The accessors only get and set fields with no checks, so nulls
 * and string formats pass through unchanged. Every field, the Integer ones included, can be null,
 * for example when its key is absent from the parsed JSON.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject makes Realm treat each non-static field as a stored column. An instance
 * that Realm manages is read and written through Realm, so it stays bound to the Realm instance
 * and thread it came from.
 */
public class PaymentMethod extends RealmObject {

    @PrimaryKey
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("MemberId")
    @Expose
    private Integer memberId;
    /**
     * Kept as a raw Integer; nothing here maps it to named values.
     */
    @SerializedName("PaymentMethodType")
    @Expose
    private Integer paymentMethodType;
    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Card data is held as plain strings with no formatting or validation, so leading zeros and
     * separators in a number are kept exactly as received.
     */
    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;
    @SerializedName("CardName")
    @Expose
    private String cardName;
    @SerializedName("CardCode")
    @Expose
    private String cardCode;
    @SerializedName("Expiration")
    @Expose
    private String expiration;
    /**
     * The Java field is spelled clearenceGateway while the JSON key is ClearanceGateway. Gson uses
     * only the annotation, so the key stays ClearanceGateway whatever the field is called, and the
     * getter and setter follow the field's spelling.
     */
    @SerializedName("ClearanceGateway")
    @Expose
    private Integer clearenceGateway;
    @SerializedName("GatewayToken")
    @Expose
    private String gatewayToken;

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The Id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The memberId
     */
    public Integer getMemberId() {
        return memberId;
    }

    /**
     * 
     * @param memberId
     *     The MemberId
     */
    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * 
     * @return
     *     The paymentMethodType
     */
    public Integer getPaymentMethodType() {
        return paymentMethodType;
    }

    /**
     * 
     * @param paymentMethodType
     *     The PaymentMethodType
     */
    public void setPaymentMethodType(Integer paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    /**
     * 
     * @return
     *     The username
     */
    public String getUsername() {
        return username;
    }

    /**
     * 
     * @param username
     *     The Username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 
     * @return
     *     The password
     */
    public String getPassword() {
        return password;
    }

    /**
     * 
     * @param password
     *     The Password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The cardNumber
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * 
     * @param cardNumber
     *     The CardNumber
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * 
     * @return
     *     The cardName
     */
    public String getCardName() {
        return cardName;
    }

    /**
     * 
     * @param cardName
     *     The CardName
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 
     * @return
     *     The cardCode
     */
    public String getCardCode() {
        return cardCode;
    }

    /**
     * 
     * @param cardCode
     *     The CardCode
     */
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * 
     * @return
     *     The expiration
     */
    public String getExpiration() {
        return expiration;
    }

    /**
     * 
     * @param expiration
     *     The Expiration
     */
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * 
     * @return
     *     The clearenceGateway
     */
    public Integer getClearenceGateway() {
        return clearenceGateway;
    }

    /**
     * 
     * @param clearenceGateway
     *     The ClearanceGateway
     */
    public void setClearenceGateway(Integer clearenceGateway) {
        this.clearenceGateway = clearenceGateway;
    }

    /**
     * 
     * @return
     *     The gatewayToken
     */
    public String getGatewayToken() {
        return gatewayToken;
    }

    /**
     * 
     * @param gatewayToken
     *     The GatewayToken
     */
    public void setGatewayToken(String gatewayToken) {
        this.gatewayToken = gatewayToken;
    }

}
