/*
 * Models one review as Gson maps it from JSON: who wrote it and for which venue, four numeric
 * scores, the text, like and dislike counts, two forms of timestamp, a parent link and the
 * logged-in member's own reaction. Nearly every field is a boxed type, so any key absent from the
 * JSON leaves that field null, and callers must null-check before unboxing.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {
    /**
     * id, revVenId and revMemberId are Integer; unboxing one that the JSON lacked, for example by
     * passing it to an int parameter, throws NullPointerException.
     */
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("Rev_Ven_Id")
    private Integer revVenId;
    @Expose
    @SerializedName("Rev_Member_Id")
    private Integer revMemberId;
    @Expose
    @SerializedName("FullName")
    private String fullName;
    @Expose
    @SerializedName("ReviewType")
    private Integer reviewType;
    /**
     * The four scores are Double rather than double, so a missing score stays null instead of
     * reading as 0.0, keeping an absent score distinct from a score of zero.
     */
    @Expose
    @SerializedName("OverallScore")
    private Double overallScore;
    @Expose
    @SerializedName("CostScore")
    private Double costScore;
    @Expose
    @SerializedName("SecurityScore")
    private Double securityScore;
    @Expose
    @SerializedName("ConvenienceScore")
    private Double convenienceScore;
    @Expose
    @SerializedName("Comments")
    private String comments;
    @Expose
    @SerializedName("Likes")
    private Integer likes;
    @Expose
    @SerializedName("Dislikes")
    private Integer dislikes;
    /**
     * timeStamp holds the time as whatever string the JSON carried; timeStampEpoch holds it as a
     * number.
     */
    @Expose
    @SerializedName("TimeStamp")
    private String timeStamp;
    /**
     * Unlike the fields around it this is a primitive long, so a missing TimeStampEpoch becomes 0
     * rather than null.
     */
    @Expose
    @SerializedName("TimeStampEpoch")
    private long timeStampEpoch;
    /**
     * The accessors drop the "is" prefix, giving getMemberAVenueOwner and setMemberAVenueOwner,
     * while the JSON key stays IsMemberAVenueOwner.
     */
    @Expose
    @SerializedName("IsMemberAVenueOwner")
    private Boolean isMemberAVenueOwner;
    @Expose
    @SerializedName("Parent_Id")
    private Integer parentId;
    /**
     * These are two independent Boolean fields, each true, false or null; testing one directly as
     * if (flag) throws NullPointerException when its key was absent from the JSON.
     */
    @Expose
    @SerializedName("HasLoggedinMemberLikedReview")
    private Boolean hasLoggedinMemberLikedReview;
    @Expose
    @SerializedName("HasLoggedinMemberDislikedReview")
    private Boolean hasLoggedinMemberDislikedReview;
    /**
     * Filled from its own JSON sub-object, and null when the key is missing.
     */
    @Expose
    @SerializedName("LoggedinMemberReviewAction")
    private LoggedinMemberReviewAction loggedinMemberReviewAction;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRevVenId() {
        return revVenId;
    }

    public void setRevVenId(Integer revVenId) {
        this.revVenId = revVenId;
    }

    public Integer getRevMemberId() {
        return revMemberId;
    }

    public void setRevMemberId(Integer revMemberId) {
        this.revMemberId = revMemberId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Double getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(Double overallScore) {
        this.overallScore = overallScore;
    }

    public Double getCostScore() {
        return costScore;
    }

    public void setCostScore(Double costScore) {
        this.costScore = costScore;
    }

    public Double getSecurityScore() {
        return securityScore;
    }

    public void setSecurityScore(Double securityScore) {
        this.securityScore = securityScore;
    }

    public Double getConvenienceScore() {
        return convenienceScore;
    }

    public void setConvenienceScore(Double convenienceScore) {
        this.convenienceScore = convenienceScore;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Integer getDislikes() {
        return dislikes;
    }

    public void setDislikes(Integer dislikes) {
        this.dislikes = dislikes;
    }

    public Integer getReviewType() {
        return reviewType;
    }

    public void setReviewType(Integer reviewType) {
        this.reviewType = reviewType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStampEpoch() {
        return timeStampEpoch;
    }

    public void setTimeStampEpoch(long timeStampEpoch) {
        this.timeStampEpoch = timeStampEpoch;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the boxed value, so Boolean.TRUE.equals(getMemberAVenueOwner()) is the null-tolerant
     * way to test it.
     */
    public Boolean getMemberAVenueOwner() {
        return isMemberAVenueOwner;
    }

    public void setMemberAVenueOwner(Boolean memberAVenueOwner) {
        isMemberAVenueOwner = memberAVenueOwner;
    }

    public Boolean getHasLoggedinMemberLikedReview() {
        return hasLoggedinMemberLikedReview;
    }

    public void setHasLoggedinMemberLikedReview(Boolean hasLoggedinMemberLikedReview) {
        this.hasLoggedinMemberLikedReview = hasLoggedinMemberLikedReview;
    }

    public Boolean getHasLoggedinMemberDislikedReview() {
        return hasLoggedinMemberDislikedReview;
    }

    public void setHasLoggedinMemberDislikedReview(Boolean hasLoggedinMemberDislikedReview) {
        this.hasLoggedinMemberDislikedReview = hasLoggedinMemberDislikedReview;
    }

    public LoggedinMemberReviewAction getLoggedinMemberReviewAction() {
        return loggedinMemberReviewAction;
    }

    public void setLoggedinMemberReviewAction(LoggedinMemberReviewAction loggedinMemberReviewAction) {
        this.loggedinMemberReviewAction = loggedinMemberReviewAction;
    }
}
