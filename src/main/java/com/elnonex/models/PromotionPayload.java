/*
 * Carries the four text fields of a promotion, mapped by Gson from the keys PromotionTitle,
 * PromotionURL, PromotionImgURL and PromotionBody. It does not extend RealmObject, so it exists
 * only in memory. The accessors store whatever strings arrive, including null for missing keys.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionPayload {

    @SerializedName("PromotionTitle")
    @Expose
    private String promotionTitle;
    /**
     * The Java name promotionUrl differs in case from the key PromotionURL. Gson matches by the
     * annotation, so only changing the annotation string changes the JSON key.
     */
    @SerializedName("PromotionURL")
    @Expose
    private String promotionUrl;
    /**
     * Stored as a plain string; nothing here checks that it is a URL.
     */
    @SerializedName("PromotionImgURL")
    @Expose
    private String promotionImgURL;
    @SerializedName("PromotionBody")
    @Expose
    private String promotionBody;


    /**
     * 
     * @return
     *     The promotionTitle
     */
    public String getPromotionTitle() {
        return promotionTitle;
    }

    /**
     * 
     * @param promotionTitle
     *     The PromotionTitle
     */
    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    /**
     * 
     * @return
     *     The promotionUrl
     */
    public String getPromotionUrl() {
        return promotionUrl;
    }

    /**
     * 
     * @param promotionUrl
     *     The PromotionURL
     */
    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    /**
     * 
     * @return
     *     The promotionImgURL
     */
    public String getPromotionImgURL() {
        return promotionImgURL;
    }

    /**
     * 
     * @param promotionImgURL
     *     The PromotionImgURL
     */
    public void setPromotionImgURL(String promotionImgURL) {
        this.promotionImgURL = promotionImgURL;
    }

    /**
     * 
     * @return
     *     The promotionBody
     */
    public String getPromotionBody() {
        return promotionBody;
    }

    /**
     * 
     * @param promotionBody
     *     The PromotionBody
     */
    public void setPromotionBody(String promotionBody) {
        this.promotionBody = promotionBody;
    }

}
