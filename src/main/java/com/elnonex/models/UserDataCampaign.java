/*
 * Request body filled by the app and serialised by Gson. The coordinates are boxed, so an unknown
 * position can stay null and is omitted under Gson defaults. memberId is a primitive and is always
 * sent, as 0 when not set.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the app reports of an install opened from a campaign link.
 */
public class UserDataCampaign {

    /**
     * Both coordinates stay null until set, and a null coordinate is not sent as 0.
     */
    @SerializedName("Latitude")
    @Expose
    private Double latitude;
    @SerializedName("Longitude")
    @Expose
    private Double longitude;
    @SerializedName("Lang")
    @Expose
    private String lang;
    @SerializedName("AppVersion")
    @Expose
    private String appVersion;
    @SerializedName("DeviceId")
    @Expose
    private String deviceId;
    @SerializedName("Link")
    @Expose
    private String link;
    /**
     * The field, getter and setter keep the OS casing, which matches the serialised key.
     */
    @SerializedName("OS")
    @Expose
    private String OS;
    /**
     * An int cannot be null, so a report made before a member is known carries 0.
     */
    @SerializedName("MemberId")
    @Expose
    private int memberId;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
