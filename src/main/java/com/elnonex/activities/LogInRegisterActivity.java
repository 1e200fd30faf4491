/*
 * Hosts the two registration steps in one container and relays their events. Step one is added on
 * a fresh start and found again by its tag. Moving on replaces it with step two on the back stack,
 * so Back returns to step one. Location updates run until the first fix, which is handed to step
 * one. Results from the terms screen and from permission prompts also go to step one while it can
 * still be found.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elnonex.LocationManagerService;
import com.elnonex.R;
import com.elnonex.fragments.RegisterFragmentStepOne;
import com.elnonex.fragments.RegisterFragmentStepTwo;
import com.elnonex.helpers.EventCallUpdateDrawer;
import com.elnonex.interfaces.LocationManagerActions;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration by phone: the number (step one), then the PIN sent to it (step two). On success the profile is
 * stored by step two, the drawer is told, and RESULT_OK goes back.
 */
public class LogInRegisterActivity extends BaseActivity implements
        RegisterFragmentStepOne.OnRegisterFragmentInteractionListener,
        RegisterFragmentStepTwo.OnRegisterStepTwoFragmentInteractionListener,
        LocationManagerActions {

    /**
     * Lets step one be found again after recreation or while step two is on top.
     */
    private static final String TAG_STEP_ONE = "REGISTER_STEP_ONE";

    private LocationManagerService locationManagerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.mobile_phone));
        // Only on a fresh start, since the fragment manager restores fragments itself after
        // recreation; commitNow makes step one findable by its tag at once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_container, new RegisterFragmentStepOne(), TAG_STEP_ONE).commitNow();
        }
        locationManagerService = new LocationManagerService(this);
        locationManagerService.initLocationService();
    }

    /**
     * Returns null when no fragment has the tag or it is another type, so every caller checks
     * before use.
     */
    private RegisterFragmentStepOne stepOne() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STEP_ONE);
        return fragment instanceof RegisterFragmentStepOne ? (RegisterFragmentStepOne) fragment : null;
    }

    @Override
    public void onUserProceedToStepTwoRegistration(String phoneNumber, String deviceId) {
        // addToBackStack lets Back undo the replace and bring step one back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.register_container, RegisterFragmentStepTwo.newInstance(phoneNumber, deviceId))
                .addToBackStack(null).commit();
    }

    @Override
    public void onVerificationCompleted() {
        // Tells the drawer before the screen ends; the caller receives RESULT_OK with an empty
        // intent.
        EventBus.getDefault().post(new EventCallUpdateDrawer(true));
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onLocationChanged(Location location, boolean isFineProviderActivated) {
        // Only the first non-null fix is used, because updates stop right after it.
        if (location != null) {
            if (stepOne() != null) stepOne().setStartUpLocation(location);
            locationManagerService.stopLocationUpdates();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the terms screen, opened by step one
        if (requestCode == 5003 && data != null && stepOne() != null) {
            stepOne().enableTerms(data.getBooleanExtra("accepted", false));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Request code 124, when granted, restarts step one's registration with true; code 101,
        // when granted, restarts the location updates.
        if (requestCode == 124 && granted && stepOne() != null) {
            stepOne().startRegisterProcedure(true);
        } else if (requestCode == 101 && granted) {
            locationManagerService.initLocationService();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates so that no fix arrives after the screen is gone.
        locationManagerService.stopLocationUpdates();
        super.onDestroy();
    }
}
