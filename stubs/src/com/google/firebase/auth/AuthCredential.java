// Stand-in for Firebase Authentication's credential.
package com.google.firebase.auth;

public class AuthCredential {
    /**
     * There is no getProvider here, unlike the SDK.
     */
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
