// Stand-in for Firebase Authentication's result.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
