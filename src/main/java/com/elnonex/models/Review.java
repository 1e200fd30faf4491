package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is an in-memory Gson type, not stored by Realm. Every field is boxed or a String, so each
 * stays null when the server omits its key.
 */
public class Review {

    /**
     * TimeStamp is kept as the raw string and TimeStampEpoch is parsed separately. Nothing in this
     * class keeps the two in agreement.
     */
    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Rev_Ven_Id")
    @Expose
    private Integer revVenId;
    @SerializedName("Rev_Member_Id")
    @Expose
    private Integer revMemberId;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    /**
     * The four scores are Doubles and each may be null independently of the others. Code that
     * averages or displays them must check every one.
     */
    @SerializedName("OverallScore")
    @Expose
    private Double overallScore;
    @SerializedName("CostScore")
    @Expose
    private Double costScore;
    @SerializedName("SecurityScore")
    @Expose
    private Double securityScore;
    @SerializedName("ConvenienceScore")
    @Expose
    private Double convenienceScore;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("Likes")
    @Expose
    private Integer likes;
    @SerializedName("Dislikes")
    @Expose
    private Integer dislikes;
    @SerializedName("ReviewType")
    @Expose
    private Integer reviewType;
    /**
     * This is an Integer field, so Gson can only fill it from a whole number within int range. A
     * larger or fractional value makes parsing fail.
     */
    @SerializedName("TimeStampEpoch")
    @Expose
    private Integer timeStampEpoch;
    /**
     * An absent Parent_Id leaves this null, which is distinct from a value of 0.
     */
    @SerializedName("Parent_Id")
    @Expose
    private Integer parentId;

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
     *     The revVenId
     */
    public Integer getRevVenId() {
        return revVenId;
    }

    /**
     * 
     * @param revVenId
     *     The Rev_Ven_Id
     */
    public void setRevVenId(Integer revVenId) {
        this.revVenId = revVenId;
    }

    /**
     * 
     * @return
     *     The revMemberId
     */
    public Integer getRevMemberId() {
        return revMemberId;
    }

    /**
     * 
     * @param revMemberId
     *     The Rev_Member_Id
     */
    public void setRevMemberId(Integer revMemberId) {
        this.revMemberId = revMemberId;
    }

    /**
     * 
     * @return
     *     The fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * 
     * @param fullName
     *     The FullName
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * 
     * @return
     *     The overallScore
     */
    public Double getOverallScore() {
        return overallScore;
    }

    /**
     * 
     * @param overallScore
     *     The OverallScore
     */
    public void setOverallScore(Double overallScore) {
        this.overallScore = overallScore;
    }

    /**
     * 
     * @return
     *     The costScore
     */
    public Double getCostScore() {
        return costScore;
    }

    /**
     * 
     * @param costScore
     *     The CostScore
     */
    public void setCostScore(Double costScore) {
        this.costScore = costScore;
    }

    /**
     * 
     * @return
     *     The securityScore
     */
    public Double getSecurityScore() {
        return securityScore;
    }

    /**
     * 
     * @param securityScore
     *     The SecurityScore
     */
    public void setSecurityScore(Double securityScore) {
        this.securityScore = securityScore;
    }

    /**
     * 
     * @return
     *     The convenienceScore
     */
    public Double getConvenienceScore() {
        return convenienceScore;
    }

    /**
     * 
     * @param convenienceScore
     *     The ConvenienceScore
     */
    public void setConvenienceScore(Double convenienceScore) {
        this.convenienceScore = convenienceScore;
    }

    /**
     * 
     * @return
     *     The comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * 
     * @param comments
     *     The Comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * 
     * @return
     *     The likes
     */
    public Integer getLikes() {
        return likes;
    }

    /**
     * 
     * @param likes
     *     The Likes
     */
    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    /**
     * 
     * @return
     *     The dislikes
     */
    public Integer getDislikes() {
        return dislikes;
    }

    /**
     * 
     * @param dislikes
     *     The Dislikes
     */
    public void setDislikes(Integer dislikes) {
        this.dislikes = dislikes;
    }

    /**
     * 
     * @return
     *     The reviewType
     */
    public Integer getReviewType() {
        return reviewType;
    }

    /**
     * 
     * @param reviewType
     *     The ReviewType
     */
    public void setReviewType(Integer reviewType) {
        this.reviewType = reviewType;
    }

    /**
     *
     * @return
     *     The timeStamp
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     *
     * @param timeStamp
     *     The TimeStamp
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * 
     * @return
     *     The timeStampEpoch
     */
    public Integer getTimeStampEpoch() {
        return timeStampEpoch;
    }

    /**
     * 
     * @param timeStampEpoch
     *     The TimeStampEpoch
     */
    public void setTimeStampEpoch(Integer timeStampEpoch) {
        this.timeStampEpoch = timeStampEpoch;
    }

    /**
     * 
     * @return
     *     The parentId
     */
    public Integer getParentId() {
        return parentId;
    }

    /**
     * 
     * @param parentId
     *     The Parent_Id
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

}
