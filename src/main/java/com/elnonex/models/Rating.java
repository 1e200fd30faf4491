/*
 * Holds a rating summary parsed by Gson from the keys Score, NumReviews and NumVotes, with plain
 * accessors and no checks. All three fields are boxed, so each is null when its key is absent, and
 * callers that unbox them need a null check.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rating {

    /**
     * Double, so a fractional score such as 4.5 is kept as sent.
     */
    @SerializedName("Score")
    @Expose
    private Double score;
    @SerializedName("NumReviews")
    @Expose
    private Integer numReviews;
    @SerializedName("NumVotes")
    @Expose
    private Integer numVotes;

    /**
     * 
     * @return
     *     The score
     */
    public Double getScore() {
        return score;
    }

    /**
     * 
     * @param score
     *     The Score
     */
    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * 
     * @return
     *     The numReviews
     */
    public Integer getNumReviews() {
        return numReviews;
    }

    /**
     * 
     * @param numReviews
     *     The NumReviews
     */
    public void setNumReviews(Integer numReviews) {
        this.numReviews = numReviews;
    }

    /**
     * 
     * @return
     *     The numVotes
     */
    public Integer getNumVotes() {
        return numVotes;
    }

    /**
     * 
     * @param numVotes
     *     The NumVotes
     */
    public void setNumVotes(Integer numVotes) {
        this.numVotes = numVotes;
    }

}
