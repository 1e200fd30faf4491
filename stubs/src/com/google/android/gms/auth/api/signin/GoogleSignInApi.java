// Stand-in for Google sign-in: the sign-in screen is the stand-in SignInHubActivity, which answers with the
// phone's account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // Unlike the library, this reads plain string extras, and a missing email gives a result
        // with no account.
        if (data == null || data.getStringExtra("email") == null) return new GoogleSignInResult(null);
        String photo = data.getStringExtra("photo");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("givenName"),
                data.getStringExtra("familyName"), photo == null ? null : Uri.parse(photo)));
    }
}
