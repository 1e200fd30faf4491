/*
 * Signs a user in with Facebook or Google, picked by an int extra on the launching Intent, then
 * registers the resulting profile with the backend and closes with RESULT_OK. Google sign-in runs
 * through a GoogleApiClient whose picker returns in onActivityResult. The Facebook login result is
 * also routed through onActivityResult into the CallbackManager and then exchanged for a Firebase
 * credential. Both paths end in registerUser, which posts a JSON body, replaces the stored
 * UserProfile in Realm and calls TokenHandler with the tag "LogInActivity"; onEvent finishes the
 * screen only for an EventCallLogIn carrying that same tag. A cancel, an error or a failed sign-in
 * stops the loading dialog and closes the screen.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.elnonex.API.RestService;
import com.elnonex.BuildConfig;
import com.elnonex.LocationManagerService;
import com.elnonex.R;
import com.elnonex.helpers.EventCallLogIn;
import com.elnonex.helpers.EventCallUpdateDrawer;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.interfaces.LocationManagerActions;
import com.elnonex.models.UserProfile;
import com.elnonex.models.enumerations.LoginType;
import com.elnonex.preferences.DeviceUuidFactory;
import com.elnonex.views.LoadingProgressDialog;

import io.realm.Realm;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SocialMediaLogInActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, LocationManagerActions {
    /**
     * Request code that onActivityResult uses to tell the Google picker result apart from codes
     * forwarded to the Facebook CallbackManager.
     */
    private static final int RC_SIGN_IN = 3000;
    /**
     * Created only in the Facebook flow, so it stays null during Google sign-in, and
     * onActivityResult checks for that before forwarding.
     */
    CallbackManager mCallbackManager;
    GoogleApiClient mGoogleApiClient;
    LoadingProgressDialog loadingProgressDialog;
    LocationManagerService locationManagerService;
    /**
     * At most one of these flags is set from the login type extra; if the extra matches neither
     * type, both stay false and no sign-in starts.
     */
    private boolean logInWithGoogle = false;
    private boolean logInWithFacebook = false;

    private FirebaseAuth mAuth;

    //location of device on activity start
    private Location startUpUserLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media_log_in);
        // Registered here and unregistered in onDestroy, so onEvent receives the login event only
        // while this screen exists.
        EventBus.getDefault().register(this);
        locationManagerService = new LocationManagerService(this);
        // Location updates start at once so that a fix may be ready by the time registerUser
        // builds its request; onLocationChanged stops them after the first fix.
        locationManagerService.initLocationService();
        loadingProgressDialog = new LoadingProgressDialog();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        Bundle extraBundle = getIntent().getExtras();
        // getExtras() is used without a null check, so the launching Intent must carry extras
        // holding LoginTypeKey.
        int loginType = extraBundle.getInt(GlobalStaticVariables.LoginTypeKey);
        if (loginType == LoginType.Facebook.getValue()) {
            logInWithFacebook = true;
        } else if (loginType == LoginType.Google.getValue()) {
            logInWithGoogle = true;
        }

        if (logInWithGoogle) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();


            // enableAutoManage ties the client's connection to this activity's lifecycle and sends
            // connection errors to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            // Opens the Google account picker; its result comes back in onActivityResult under
            // RC_SIGN_IN.
            signInGoogle();
        }
        if (logInWithFacebook) {
            // The dialog opens before the Facebook UI and is stopped on cancel, error or a failed
            // Firebase sign-in; after a success it stays up until onEvent or a registration
            // failure stops it.
            loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.wait));

            mCallbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
            // The login result is delivered later through onActivityResult, which forwards it to
            // mCallbackManager, so registering the callback after starting the login still catches
            // it.
            LoginManager.getInstance().registerCallback(mCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // Names, email, phone and photo are taken from the Firebase user
                            // produced by this token, not from the Facebook result itself.
                            handleFacebookAccessToken(loginResult.getAccessToken());
                        }

                        @Override
                        public void onCancel() {
                            Timber.d("Canceled Login");
                            loadingProgressDialog.stopLoadingProgressDialogView();
                            finish();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            Timber.d("Error on Login %s", exception.getLocalizedMessage());
                            loadingProgressDialog.stopLoadingProgressDialogView();
                            finish();
                        }
                    });
        }

    }

    private void signInGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs; the screen stays open after a connection failure.
        Timber.d("Error on Login %s", connectionResult.getErrorMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResultWithGoogle(result);
        } else {
            // Any request code other than RC_SIGN_IN is treated as the Facebook login result;
            // without this forwarding the FacebookCallback would never fire.
            if (mCallbackManager != null)
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResultWithGoogle(GoogleSignInResult result) {
        // On success the name parts come straight from the Google account and the phone number is
        // sent as an empty string.
        if (result.isSuccess()) {
            loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.wait));

            // Signed with email
            GoogleSignInAccount acct = result.getSignInAccount();
            Timber.d("Registered with email");
            registerUser(acct.getEmail(), acct.getGivenName(), acct.getFamilyName(), "", acct.getPhotoUrl(), LoginType.Google);
        } else {
            // Sign-in failed or was cancelled, close the screen.
            Timber.d("Unregister");
            loadingProgressDialog.stopLoadingProgressDialogView();
            // A failed or cancelled picker closes the screen without setting a result.
            finish();
        }
    }

    private void handleFacebookAccessToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            // register
                            FirebaseUser firebaseUser = mAuth.getCurrentUser();
                            String userName = firebaseUser.getDisplayName();
                            String[] nameWords = new String[2];
                            if(userName != null){
                                // Splitting on runs of whitespace turns "Ana Maria Lopez" into
                                // first name "Ana" and last name "Maria Lopez"; a single word
                                // gives only a first name, and a name of only whitespace splits to
                                // no words, so both names are sent empty.
                                nameWords = userName.split("\\s+");

                            }
                            // The first word is the first name, the rest the last name.
                            if (nameWords.length >= 2) {
                                registerUser(firebaseUser.getEmail(), nameWords[0], TextUtils.join(" ", Arrays.copyOfRange(nameWords, 1, nameWords.length)), firebaseUser.getPhoneNumber(), firebaseUser.getPhotoUrl(), LoginType.Facebook);
                            } else if (nameWords.length == 1) {
                                registerUser(firebaseUser.getEmail(), nameWords[0], "", firebaseUser.getPhoneNumber(), firebaseUser.getPhotoUrl(), LoginType.Facebook);
                            } else {
                                registerUser(firebaseUser.getEmail(), "", "", firebaseUser.getPhoneNumber(), firebaseUser.getPhotoUrl(), LoginType.Facebook);
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Timber.d("signInWithCredential:failure %s", task.getException());
                            // A failed Firebase sign-in shows a toast and closes the screen, so
                            // registerUser is never reached.
                            Toast.makeText(SocialMediaLogInActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            loadingProgressDialog.stopLoadingProgressDialogView();
                            finish();

                        }

                    }
                });
    }

    /**
     * Builds the social registration body and sends it asynchronously; Gson adds email, names and
     * phone as JSON null when they are null, while the avatar URL and the two location fields
     * appear only when a value exists.
     */
    private void registerUser(String email, String name, String surname, String phoneNumber, Uri photoUri, LoginType loginType) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        // The string form of the UUID from DeviceUuidFactory is sent as DeviceId.
        String deviceId = deviceUuidFactory.getDeviceUuid().toString();
        JsonObject object = new JsonObject();
        object.addProperty("DeviceId", deviceId);
        object.addProperty("Email", email);
        object.addProperty("LastName", surname);
        object.addProperty("FirstName", name);
        object.addProperty("MobilePhone", phoneNumber);
        object.addProperty("LoginType", loginType.getValue());
        if (photoUri != null) {
            object.addProperty("SocialAvatarURL", photoUri.toString());
        }
        // Coordinates are sent only if onLocationChanged stored a fix before this point; a fix
        // that arrives later is not included.
        if (startUpUserLocation != null) {
            object.addProperty("EndUserLocationLatitude", startUpUserLocation.getLatitude());
            object.addProperty("EndUserLocationLongitude", startUpUserLocation.getLongitude());

        }

        Call<UserProfile> call = RestService.getRestApiInterfaceNew().registerSocial(object);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (response.isSuccessful()) {
                    // Deleting every UserProfile before copying in the response leaves a single
                    // stored profile, which onEvent reads back with findFirst; the delete and the
                    // copy share one transaction, and the instance is closed afterwards.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.delete(UserProfile.class);
                    realm.copyToRealmOrUpdate(response.body());
                    realm.commitTransaction();
                    realm.close();
                    // "LogInActivity" is the tag onEvent matches on, so changing it here means
                    // changing it there too.
                    TokenHandler.getToken(SocialMediaLogInActivity.this, "LogInActivity");

                } else {
                    // An error response stops the dialog and shows a toast but leaves the screen
                    // open, whereas onFailure also calls finish.
                    loadingProgressDialog.stopLoadingProgressDialogView();
                    Toast.makeText(SocialMediaLogInActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                Toast.makeText(SocialMediaLogInActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                loadingProgressDialog.stopLoadingProgressDialogView();
                finish();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result for request code 101 is handled; if the first permission was granted,
        // the location service is started again so a fix can still be collected.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationManagerService != null) {
                    locationManagerService.initLocationService();
                }
            }

        }
    }

    @Subscribe
    public void onEvent(EventCallLogIn event) {
        // Events for any other update method are ignored, so this string must match the tag passed
        // to TokenHandler.getToken in registerUser.
        if (event.getUpdateMethod().equals("LogInActivity")) {
            Realm realm = Realm.getDefaultInstance();
            if (loadingProgressDialog != null)
                loadingProgressDialog.stopLoadingProgressDialogView();

            // The current Firebase messaging token, when one exists, is sent to the server through
            // Utility.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            if (refreshedToken != null)
                Utility.sendRegistrationToServer(refreshedToken, this);

            UserProfile userProfile = realm.where(UserProfile.class).findFirst();

            // Both branches complete the login; the profile is passed to Utility.logUser only when
            // last name and email are set and the Crashlytics build flag is on.
            if (userProfile.getLastName() != null && userProfile.getEmail() != null) {
                if (BuildConfig.enableCrashlytics) {
                    Utility.logUser(userProfile);
                }
                onVerificationCompleted();
            } else {
                onVerificationCompleted();
            }
            realm.close();
        }
    }

    private void onVerificationCompleted() {
        // The result is set before finish so the caller receives RESULT_OK;
        // EventCallUpdateDrawer(true) is then posted for other subscribers.
        setResult(RESULT_OK, new Intent());
        finish();
        EventBus.getDefault().post(new EventCallUpdateDrawer(true));

    }


    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location, boolean isFineProviderActivated) {
        // Only the first non-null fix is kept: updates stop right after it is stored, so later
        // movement does not change the location that is sent.
        if (location != null) {
            this.startUpUserLocation = location;
            if (locationManagerService != null)
                locationManagerService.stopLocationUpdates();
        }
    }
}
