package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the signed-in member did to a comment (a ReviewActionTypeComment value).
 */
public class LoggedinMemberReviewAction {

    @SerializedName("Type")
    @Expose
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
