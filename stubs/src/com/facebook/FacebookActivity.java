// Stand-in for the Facebook SDK's login screen (a sign-in service can't run here): it answers at once for the
// phone's account that the system property elnonex.account.email names; with no account, the login is cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("elnonex.account.email");
        if (email == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra("access_token", "facebook:" + email));
        finish();
    }
}
