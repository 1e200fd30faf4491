/*
 * Gson-parsed content of a push message. All numbers are primitives, so a key the message leaves
 * out reads as 0 and cannot be told apart from a real 0. promotionPayload is null unless the
 * message includes it.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a push message asks the app to do (a PushNotificationType value).
 */
public class PushNotificationData {

    @SerializedName("PushNotificationType")
    @Expose
    private int pushNotificationType;
    /**
     * Reads 0 when the message carries no ObjectId.
     */
    @SerializedName("ObjectId")
    @Expose
    private int objectId;
    /**
     * A point at 0, 0 is also what absent coordinates produce.
     */
    @SerializedName("Latitude")
    @Expose
    private double latitude;
    @SerializedName("Longitude")
    @Expose
    private double longitude;
    /**
     * Read as sent; no unit conversion happens here.
     */
    @SerializedName("Distance")
    @Expose
    private double distance;
    /**
     * Nested object that Gson builds only when the PromotionPayload key is present.
     */
    @SerializedName("PromotionPayload")
    @Expose
    private PromotionPayload promotionPayload;

    public int getPushNotificationType() {
        return pushNotificationType;
    }

    public void setPushNotificationType(int pushNotificationType) {
        this.pushNotificationType = pushNotificationType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public PromotionPayload getPromotionPayload() {
        return promotionPayload;
    }

    public void setPromotionPayload(PromotionPayload promotionPayload) {
        this.promotionPayload = promotionPayload;
    }
}
