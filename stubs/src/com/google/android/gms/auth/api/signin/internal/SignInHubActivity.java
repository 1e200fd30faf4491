// Stand-in for Google sign-in's account picker (sign-in services can't run here): it answers at once with the
// phone's account, which the system properties elnonex.account.email, elnonex.account.name ("Given Family") and
// elnonex.account.photo name; with no account, the sign-in is cancelled.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("elnonex.account.email");
        if (email == null) {
            setResult(RESULT_CANCELED);
        } else {
            String[] name = System.getProperty("elnonex.account.name", "").trim().split("\\s+", 2);
            setResult(RESULT_OK, new Intent().putExtra("email", email).putExtra("givenName", name[0])
                    .putExtra("familyName", name.length > 1 ? name[1] : "")
                    .putExtra("photo", System.getProperty("elnonex.account.photo")));
        }
        finish();
    }
}
