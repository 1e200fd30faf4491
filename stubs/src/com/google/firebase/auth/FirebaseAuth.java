// Stand-in for Firebase Authentication (a sign-in service can't run here): a credential from the stand-in
// Facebook login signs in the phone's account, which the system properties elnonex.account.email,
// elnonex.account.name, elnonex.account.phone and elnonex.account.photo name.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = System.getProperty("elnonex.account.email");
        if (email == null || credential.token == null || !credential.token.equals("facebook:" + email)) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        String photo = System.getProperty("elnonex.account.photo");
        FirebaseUser user = new FirebaseUser(System.getProperty("elnonex.account.name"), email,
                System.getProperty("elnonex.account.phone"), photo == null ? null : Uri.parse(photo));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
