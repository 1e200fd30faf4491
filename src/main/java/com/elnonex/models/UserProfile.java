/*
 * A Realm object that Gson also fills, so one instance serves as both the server response and the
 * stored copy. The id is its primary key, so Realm keeps at most one row per id:
 * copyToRealmOrUpdate replaces an existing row, while copyToRealm with a duplicate id throws. Once
 * managed, the object must be read on its Realm's thread and changed only inside a write
 * transaction.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in member, as the server returns it and as the app stores it.
 */
public class UserProfile extends RealmObject {

    /**
     * Boxed primary key; it must be set before saving so that updates match the existing row.
     */
    @PrimaryKey
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("MobilePhone")
    @Expose
    private String mobilePhone;
    /**
     * Primitive, so an absent PGCredits reads as 0.
     */
    @SerializedName("PGCredits")
    @Expose
    private int pgCredits;
    @SerializedName("Avatar")
    @Expose
    private String avatar;
    @SerializedName("IsEmailVerified")
    @Expose
    private boolean isEmailVerified;
    @SerializedName("IsPhoneVerified")
    @Expose
    private boolean isPhoneVerified;
    /**
     * False unless the server sends IsGuest as true.
     */
    @SerializedName("IsGuest")
    @Expose
    private boolean isGuest;
    @SerializedName("SocialAvatarURL")
    @Expose
    private String socialAvatarURL;
    /**
     * Plain list on an instance parsed by Gson. Saving the profile also saves each Vehicle under
     * its own primary key.
     */
    @SerializedName("Vehicles")
    @Expose
    private RealmList<Vehicle> vehicles;
    /**
     * Null when absent from the JSON; RealmList only holds Realm model types.
     */
    @SerializedName("PaymentMethods")
    @Expose
    private RealmList<PaymentMethod> paymentMethods;
    /**
     * The key is spelled exactly as sent; an int code that reads 0 when absent.
     */
    @SerializedName("ClearenceGateway")
    @Expose
    private int clearenceGateway;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getPgCredits() {
        return pgCredits;
    }

    public void setPgCredits(int pgCredits) {
        this.pgCredits = pgCredits;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isEmailVerified() {
        return isEmailVerified;
    }

    public void setEmailVerified(boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public void setPhoneVerified(boolean isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public String getSocialAvatarURL() {
        return socialAvatarURL;
    }

    public void setSocialAvatarURL(String socialAvatarURL) {
        this.socialAvatarURL = socialAvatarURL;
    }

    public RealmList<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(RealmList<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public RealmList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(RealmList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public int getClearenceGateway() {
        return clearenceGateway;
    }

    public void setClearenceGateway(int clearenceGateway) {
        this.clearenceGateway = clearenceGateway;
    }
}
