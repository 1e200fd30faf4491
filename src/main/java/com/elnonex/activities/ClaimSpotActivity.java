/*
 * Sends a claim for one venue, passed in as JSON under ActivityPolygonData, together with the
 * member's contact details. onCreate decodes the venue, shows its name or address, prefills email
 * and phone from the first stored UserProfile and wires the send button. claim posts the JSON with
 * the bearer token. On success it writes the returned profile into Realm, shows a confirmation and
 * closes; on failure the form stays open with an error.
 */
package com.elnonex.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.UserProfile;
import com.elnonex.models.VenueData;
import com.elnonex.views.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The owner of a listed parking claims it (Members/ClaimVenue) with how to reach them; the backend answers with
 * the member's profile, which is stored.
 */
public class ClaimSpotActivity extends BaseActivity {

    private Realm realm;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_spot);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.claim_spot));
        realm = Realm.getDefaultInstance();
        loadingProgressDialog = new LoadingProgressDialog();
        VenueData venueData = new Gson().fromJson(getIntent().getStringExtra(GlobalStaticVariables.ActivityPolygonData), VenueData.class);
        ((TextView) findViewById(R.id.claim_venue)).setText(venueData.getName() != null ? venueData.getName() : venueData.getAddress());
        EditText email = findViewById(R.id.claim_email);
        EditText phone = findViewById(R.id.claim_phone);
        EditText message = findViewById(R.id.claim_message);
        // Read once here; the button handler below reuses this same object for the member id.
        UserProfile user = realm.where(UserProfile.class).findFirst();
        if (user != null) {
            email.setText(user.getEmail());
            phone.setText(user.getMobilePhone());
        }
        findViewById(R.id.send_claim).setOnClickListener(v -> {
            // Without a stored profile there is no member id to send, so that case is also
            // reported as an email error.
            if (user == null || !Utility.isEmailValid(email.getText().toString().trim())) {
                email.setError(getString(R.string.name_email_error));
                return;
            }
            // The venue id comes from the decoded JSON, not from a store lookup.
            JsonObject claim = new JsonObject();
            claim.addProperty("MemberId", user.getId());
            claim.addProperty("VenueId", venueData.getId());
            claim.addProperty("Email", email.getText().toString().trim());
            claim.addProperty("Phone", phone.getText().toString().trim());
            claim.addProperty("Comments", message.getText().toString().trim());
            claim(claim);
        });
    }

    private void claim(JsonObject claim) {
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.please_wait));
        RestService.getRestApiInterfaceNew().claimVenue(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), claim)
                .enqueue(new Callback<UserProfile>() {
                    @Override
                    public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                        // A success code with an empty body is treated as a failure, since the
                        // profile to store comes from it.
                        if (!response.isSuccessful() || response.body() == null) {
                            showError();
                            return;
                        }
                        realm.beginTransaction();
                        // Overwrites the stored profile that has the same id with the backend's
                        // copy.
                        realm.copyToRealmOrUpdate(response.body());
                        realm.commitTransaction();
                        Toast.makeText(ClaimSpotActivity.this, getString(R.string.claim_sent), Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<UserProfile> call, Throwable t) {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                        showError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if the screen goes while a request is still pending.
        loadingProgressDialog.stopLoadingProgressDialogView();
        realm.close();
        super.onDestroy();
    }
}
