// Stand-in for Firebase Authentication's Facebook provider.
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
