/*
 * Adds, edits or deletes a member's vehicle, depending on whether the intent's id matches a stored
 * Vehicle. saveVehicle builds a fresh Vehicle from the form and calls addVehicle, or editVehicle
 * with the same id for an existing one. Both successes end in stored, which writes the result into
 * Realm, links it to the first UserProfile, remembers it as the last used vehicle and posts
 * EventCallVehicleUpdate. deleteVehicle removes it on the backend, then locally, and posts
 * EventCallVehicles. Every failure goes through failed, which also starts a token renewal on HTTP
 * 401.
 */
package com.elnonex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallVehicleUpdate;
import com.elnonex.helpers.EventCallVehicles;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.models.UserProfile;
import com.elnonex.models.Vehicle;
import com.elnonex.models.enumerations.VehicleType;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.views.LoadingProgressDialog;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a vehicle, or edits or deletes the one whose id it is given. The backend is changed first, then the store,
 * and the screens that show the vehicle are told.
 */
public class AddVehicleActivity extends BaseActivity {

    private Realm realm;
    /**
     * The stored row being edited, or null when adding; this choice decides add versus edit and
     * whether delete is offered.
     */
    private Vehicle vehicle;
    private EditText plate;
    private Spinner type;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        realm = Realm.getDefaultInstance();
        loadingProgressDialog = new LoadingProgressDialog();

        plate = findViewById(R.id.plate);
        type = findViewById(R.id.vehicle_type);
        List<String> typeNames = new ArrayList<>();
        for (VehicleType vehicleType : VehicleType.values()) typeNames.add(VehicleType.getVehicleTypeName(this, vehicleType));
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(typeAdapter);
        // Car is the default for a new vehicle; spinner positions equal VehicleType ordinals
        // because the names were added in values() order.
        type.setSelection(VehicleType.car.ordinal());

        int vehicleId = getIntent().getIntExtra(GlobalStaticVariables.ActivityPassVehicleId, 0);
        vehicle = realm.where(Vehicle.class).equalTo("id", vehicleId).findFirst();
        Button delete = findViewById(R.id.delete_vehicle);
        if (vehicle != null) {
            getSupportActionBar().setTitle(vehicle.getPlate());
            plate.setText(vehicle.getPlate());
            for (VehicleType vehicleType : VehicleType.values()) {
                // Maps the stored numeric type back to a spinner position by checking every type;
                // if none matches, car stays selected.
                if (VehicleType.getVehicleTypeValue(vehicleType) == vehicle.getVehicleType()) type.setSelection(vehicleType.ordinal());
            }
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> deleteVehicle());
        } else {
            getSupportActionBar().setTitle(getString(R.string.add_vehicle));
        }
        findViewById(R.id.save_vehicle).setOnClickListener(v -> saveVehicle());
    }

    private String bearer() {
        return GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken();
    }

    private void saveVehicle() {
        String plateText = plate.getText().toString().trim();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        // A missing profile is also shown as a plate error, because the vehicle needs the member
        // id.
        if (plateText.isEmpty() || user == null) {
            plate.setError(getString(R.string.plate_required));
            return;
        }
        Vehicle data = new Vehicle();
        // Plates are kept upper case, so "ab123" is sent as "AB123".
        data.setPlate(plateText.toUpperCase());
        data.setVehicleType(VehicleType.getVehicleTypeValue(VehicleType.values()[type.getSelectedItemPosition()]));
        data.setMemberId(user.getId());
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.please_wait));
        if (vehicle == null) {
            RestService.getRestApiInterfaceNew().addVehicle(bearer(), data).enqueue(new Callback<Vehicle>() {
                @Override
                public void onResponse(Call<Vehicle> call, Response<Vehicle> response) {
                    // Add stores the body the backend returns, which carries the new id.
                    if (response.isSuccessful() && response.body() != null) stored(response.body());
                    else failed(response.code());
                }

                @Override
                public void onFailure(Call<Vehicle> call, Throwable t) {
                    // 0 stands for a network failure, so it never matches the 401 check in failed.
                    failed(0);
                }
            });
        } else {
            // The edit sends a fresh unmanaged object carrying the existing id, so the stored row
            // changes only in stored, after the backend accepts.
            data.setId(vehicle.getId());
            RestService.getRestApiInterfaceNew().editVehicle(bearer(), data).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Edit returns no body, so the form's copy is stored, and copyToRealmOrUpdate
                    // replaces the row with that id.
                    if (response.isSuccessful()) stored(data);
                    else failed(response.code());
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    failed(0);
                }
            });
        }
    }

    private void stored(Vehicle data) {
        realm.beginTransaction();
        Vehicle managed = realm.copyToRealmOrUpdate(data);
        UserProfile user = realm.where(UserProfile.class).findFirst();
        if (user.getVehicles() == null) user.setVehicles(new RealmList<>());
        // Skips the add when the vehicle is already linked to the member, as it is after an edit.
        if (!user.getVehicles().contains(managed)) user.getVehicles().add(managed);
        realm.commitTransaction();
        new SharedDataPreferences(this).setLastVehicleUsed(managed.getId());
        // The dialog stays up through the Realm write and closes just before the update event is
        // posted.
        loadingProgressDialog.stopLoadingProgressDialogView();
        EventBus.getDefault().post(new EventCallVehicleUpdate(managed.getId()));
        setResult(RESULT_OK);
        finish();
    }

    private void deleteVehicle() {
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.please_wait));
        RestService.getRestApiInterfaceNew().deleteVehicle(bearer(), vehicle.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    failed(response.code());
                    return;
                }
                SharedDataPreferences preferences = new SharedDataPreferences(AddVehicleActivity.this);
                // Resets the remembered vehicle to the no-vehicle id so nothing points at the row
                // about to be deleted.
                if (preferences.getLastVehicleUsed() == vehicle.getId()) preferences.setLastVehicleUsed(GlobalStaticVariables.DefaultNoIdVehicle);
                realm.beginTransaction();
                UserProfile user = realm.where(UserProfile.class).findFirst();
                // The link is dropped before the row is deleted, in the same transaction.
                if (user != null && user.getVehicles() != null) user.getVehicles().remove(vehicle);
                // vehicle is invalid after this call, so its id is read before this line and not
                // after.
                vehicle.deleteFromRealm();
                realm.commitTransaction();
                loadingProgressDialog.stopLoadingProgressDialogView();
                EventBus.getDefault().post(new EventCallVehicles(true));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                failed(0);
            }
        });
    }

    /**
     * Shared by add, edit and delete; the dialog is closed on every path, whatever the code.
     */
    private void failed(int code) {
        loadingProgressDialog.stopLoadingProgressDialogView();
        // an expired token is renewed; the user saves again
        if (code == 401) TokenHandler.getToken(this, "VehiclesAsync");
        showError();
    }

    @Override
    protected void onDestroy() {
        loadingProgressDialog.stopLoadingProgressDialogView();
        realm.close();
        super.onDestroy();
    }
}
