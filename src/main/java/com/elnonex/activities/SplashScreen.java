/*
 * Shows a splash layout that fades in, checks the launching Intent for a Firebase Dynamic Link,
 * and after a fixed delay opens MainMapActivity and finishes. When a link is present, campaign
 * data built from it goes to Utility and any stored guest UserProfile is deleted. The link lookup
 * runs asynchronously beside the delayed Handler, so the two have no fixed order. Notification
 * data from the launching Intent is forwarded to MainMapActivity.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.elnonex.R;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.interfaces.LocationManagerActions;
import com.elnonex.models.UserProfile;
import com.elnonex.models.enumerations.ViewType;
import com.elnonex.preferences.SharedDataPreferences;

import io.realm.Realm;

import timber.log.Timber;

public class SplashScreen extends AppCompatActivity implements LocationManagerActions, GoogleApiClient.OnConnectionFailedListener {
    //SPLASH_TIME_OUT is the delay before MainMapActivity is opened
    private static int SPLASH_TIME_OUT = 3000;

    /**
     * Request code for which onActivityResult opens MainMapActivity at once, without the splash
     * delay.
     */
    private static final int PROVIDERS_REQ_CODE = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        //animation loading layout
        LinearLayout linearLayout = findViewById(R.id.layout_pg);
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    // No pending link means a normal launch, and nothing is changed.
                    if (pendingDynamicLinkData == null) {
                        return;
                    }

                    Uri deepLink = pendingDynamicLinkData.getLink();
                    Utility.updateCampaignLink(Utility.getUserInfoForCampaign(this, deepLink.toString()));
                    // Opened only for a link, and closed below.
                    Realm realm = Realm.getDefaultInstance();
                    UserProfile profile = realm.where(UserProfile.class).findFirst();
                    if (profile != null) {
                        // Only a guest profile is deleted; a registered user's profile survives
                        // opening a link.
                        if (profile.isGuest()) {
                            realm.beginTransaction();
                            realm.delete(UserProfile.class);
                            realm.commitTransaction();
                        }
                    }
                    realm.close();

                })
                .addOnFailureListener(this, e -> Timber.d("Link not found"));
        Animation fade_in = new AlphaAnimation(0f, 1f);
        fade_in.setInterpolator(new DecelerateInterpolator());
        fade_in.setDuration(1500);
        fade_in.setFillAfter(true);
        // The fade starts after 1500 ms and lasts 1500 ms, so it ends at 3000 ms, the same as
        // SPLASH_TIME_OUT, and setFillAfter keeps the layout fully visible until the switch.
        fade_in.setStartOffset(1500);

        linearLayout.startAnimation(fade_in);
        //Handler using to load MainMapActivity with delay (SPLASH_TIME_OUT)
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(SplashScreen.this, MainMapActivity.class);
            Bundle pushNotificationBundle = getIntent().getExtras();
            Uri data = getIntent().getData();
            // A launch URI with an address query parameter makes payments the view shown after
            // login.
            if (data != null && data.getQueryParameter("address") != null) {
                new SharedDataPreferences(getBaseContext()).setLastViewOfUserAfterLogin(ViewType.payments.getValue());
            }
            // An explicit notification string on the Intent takes priority; otherwise a bundle
            // holding push data is converted by Utility.handleNotificationBundle and passed on
            // under the same key.
            if (getIntent().getStringExtra(GlobalStaticVariables.ExtraBundleNotificationKey) != null) {
                intent.putExtra(GlobalStaticVariables.ExtraBundleNotificationKey, getIntent().getStringExtra(GlobalStaticVariables.ExtraBundleNotificationKey));
            } else if (pushNotificationBundle != null && (pushNotificationBundle.getString(GlobalStaticVariables.PushNotificationDataKey) != null)) {
                String notificationData = Utility.handleNotificationBundle(getIntent().getExtras());
                intent.putExtra(GlobalStaticVariables.ExtraBundleNotificationKey, notificationData);
            }
            startActivity(intent);
            // Finishing takes the splash off the back stack, so Back from the map does not return
            // here.
            finish();
        }, SPLASH_TIME_OUT);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROVIDERS_REQ_CODE) {
            Intent intent = new Intent(SplashScreen.this, MainMapActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Both callbacks are empty; the interfaces require them, but the splash does nothing with
     * location updates or connection errors.
     */
    @Override
    public void onLocationChanged(Location location, boolean isFineProviderActivated) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
