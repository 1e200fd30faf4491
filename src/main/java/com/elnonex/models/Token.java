/*
 * Holds the three fields of the token response. @SerializedName maps the snake_case JSON keys onto
 * the camelCase fields.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The OAuth token of Authorization/GetToken.
 */
public class Token {

    /**
     * In OAuth 2.0, a bearer token is sent as tokenType, a space, then this value.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * In OAuth 2.0 this is seconds from receipt: 3600 means the token lapses one hour after it
     * arrives. It reads 0 when absent.
     */
    @SerializedName("expires_in")
    @Expose
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
