/*
 * Maps one venue's JSON payload through Gson: a venue id, a member id, two scores and a list of
 * Comment objects, reached through plain getters and setters.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParkGeneVenueComments {

    @SerializedName("VenueId")
    @Expose
    private Integer venueId;

    @SerializedName("MemberId")
    @Expose
    private Integer memberId;

    /**
     * Both scores are boxed Double, so a score missing from the JSON stays null instead of reading
     * as 0.0.
     */
    @SerializedName("VenueOverallScore")
    @Expose
    private Double venueOverallScore;

    @SerializedName("VenueOverallScoreByMember")
    @Expose
    private Double venueOverallScoreByMember;


    /**
     * Starts as null, so if the response has no Comments key, getComments returns null rather than
     * an empty list; check for null before iterating.
     */
    @SerializedName("Comments")
    @Expose
    private ArrayList<Comment> comments = null;

    public Integer getVenueId() {
        return venueId;
    }

    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Double getVenueOverallScore() {
        return venueOverallScore;
    }

    public void setVenueOverallScore(Double venueOverallScore) {
        this.venueOverallScore = venueOverallScore;
    }

    public Double getVenueOverallScoreByMember() {
        return venueOverallScoreByMember;
    }

    public void setVenueOverallScoreByMember(Double venueOverallScoreByMember) {
        this.venueOverallScoreByMember = venueOverallScoreByMember;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getComments.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

}
