// Stand-in for Firebase Authentication's user.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * There is no getUid here; only these four SDK accessors exist.
 */
public final class FirebaseUser {
    private final String displayName;
    private final String email;
    private final String phoneNumber;
    private final Uri photoUrl;

    FirebaseUser(String displayName, String email, String phoneNumber, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
