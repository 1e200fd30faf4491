/*
 * The button checks the input, then register() posts the names, the e-mail, the device id, the
 * login type and, once a fix has come, the location. A successful reply replaces the stored
 * profile in Realm and asks TokenHandler for a token tagged "LogInActivity". The outcome then
 * arrives as an EventBus event. That tag sends the push token, ends the screen with RESULT_OK and
 * updates the drawer, while "LoginGuestFailed" shows the error. The wait dialog stays up from the
 * request until one of these outcomes.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elnonex.API.RestService;
import com.elnonex.BuildConfig;
import com.elnonex.LocationManagerService;
import com.elnonex.R;
import com.elnonex.helpers.EventCallLogIn;
import com.elnonex.helpers.EventCallUpdateDrawer;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.interfaces.LocationManagerActions;
import com.elnonex.models.UserProfile;
import com.elnonex.models.enumerations.LoginType;
import com.elnonex.preferences.DeviceUuidFactory;
import com.elnonex.views.LoadingProgressDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in or registration by e-mail: the member's names and e-mail are registered for this device
 * (Members/RegisterSocial with LoginType.Email), then the token is taken and the screen ends as the phone path
 * does.
 */
public class LoginRegisterWithEmailActivity extends BaseActivity implements LocationManagerActions {

    /**
     * Shown in register() and stopped in failed(), in the success event and in onDestroy.
     */
    private LoadingProgressDialog loadingProgressDialog;
    private LocationManagerService locationManagerService;
    /**
     * The first location fix, or null until one arrives; the coordinates are sent only when it is
     * set.
     */
    private Location startUpUserLocation;
    private EditText firstName, lastName, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_with_email);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.email));
        EventBus.getDefault().register(this);
        loadingProgressDialog = new LoadingProgressDialog();
        locationManagerService = new LocationManagerService(this);
        locationManagerService.initLocationService();

        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        Button login = findViewById(R.id.login_email_btn);
        login.setOnClickListener(v -> {
            String mail = email.getText().toString().trim();
            // The last name may be empty; only a valid e-mail and a non-blank first name are
            // required.
            if (!Utility.isEmailValid(mail) || firstName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.name_email_error), Toast.LENGTH_LONG).show();
            } else {
                register(mail);
            }
        });
    }

    private void register(String mail) {
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.authenticate));
        JsonObject object = new JsonObject();
        object.addProperty("DeviceId", new DeviceUuidFactory(this).getDeviceUuid().toString());
        object.addProperty("Email", mail);
        object.addProperty("FirstName", firstName.getText().toString().trim());
        object.addProperty("LastName", lastName.getText().toString().trim());
        // The login type is sent as its numeric value.
        object.addProperty("LoginType", LoginType.Email.getValue());
        if (startUpUserLocation != null) {
            object.addProperty("EndUserLocationLatitude", startUpUserLocation.getLatitude());
            object.addProperty("EndUserLocationLongitude", startUpUserLocation.getLongitude());
        }
        RestService.getRestApiInterfaceNew().registerSocial(object).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                // Success is judged by the HTTP status alone; the body is stored as given.
                if (response.isSuccessful()) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // Deleting every stored profile first leaves the reply's profile as the only
                    // one, which later reads take with findFirst.
                    realm.delete(UserProfile.class);
                    realm.copyToRealmOrUpdate(response.body());
                    realm.commitTransaction();
                    // This local instance is closed right away; onEvent opens its own.
                    realm.close();
                    // The dialog stays up; the result comes back later through onEvent.
                    TokenHandler.getToken(LoginRegisterWithEmailActivity.this, "LogInActivity");
                } else {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                failed();
            }
        });
    }

    /**
     * Shared by a bad status, a network failure and the failed event.
     */
    private void failed() {
        loadingProgressDialog.stopLoadingProgressDialogView();
        showError();
    }

    @Subscribe
    public void onEvent(EventCallLogIn event) {
        if (event.getUpdateMethod().equals("LogInActivity")) {
            loadingProgressDialog.stopLoadingProgressDialogView();
            // The push token may still be null here, and then nothing is sent.
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null) Utility.sendRegistrationToServer(token, this);
            Realm realm = Realm.getDefaultInstance();
            UserProfile userProfile = realm.where(UserProfile.class).findFirst();
            if (BuildConfig.enableCrashlytics && userProfile != null) Utility.logUser(userProfile);
            realm.close();
            // finish() only schedules the end, so the drawer event below is still posted.
            setResult(RESULT_OK, new Intent());
            finish();
            EventBus.getDefault().post(new EventCallUpdateDrawer(true));
        } else if (event.getUpdateMethod().equals("LoginGuestFailed")) {
            failed();
        }
    }

    @Override
    public void onLocationChanged(Location location, boolean isFineProviderActivated) {
        if (location != null) {
            startUpUserLocation = location;
            locationManagerService.stopLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps events from reaching the ended screen.
        EventBus.getDefault().unregister(this);
        locationManagerService.stopLocationUpdates();
        loadingProgressDialog.stopLoadingProgressDialogView();
        super.onDestroy();
    }
}
