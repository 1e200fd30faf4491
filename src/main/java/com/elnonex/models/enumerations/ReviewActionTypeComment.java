/*
 * Encodes a comment reaction as 0 for Like and 1 for Dislike, and getValue reads the number back.
 */
package com.elnonex.models.enumerations;

public enum ReviewActionTypeComment {
    Like(0),
    Dislike(1);

    private int reviewActionTypeComment;
    ReviewActionTypeComment(int reviewActionTypeComment){
        this.reviewActionTypeComment=reviewActionTypeComment;
    }

    public int getValue(){
        return reviewActionTypeComment;
    }
}
