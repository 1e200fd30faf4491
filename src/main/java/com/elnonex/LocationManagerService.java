/*
 * Wraps the platform LocationManager for one activity, which must implement LocationManagerActions
 * because the constructor casts it. initLocationService checks the permission and then the
 * providers. Only when both checks pass does it register for updates on each enabled provider and
 * replay a last known fix at once. Each early return leaves nothing registered, so another call is
 * needed after the permission or a provider is granted. Every fix goes through onLocationChanged,
 * which caches it and passes it on with whether GPS is on; stopLocationUpdates unregisters this
 * listener from every provider.
 */
package com.elnonex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.elnonex.interfaces.LocationManagerActions;

/**
 * Follows the device's location for an activity and reports each fix to it. Without the location permission it
 * asks for it (request 101); with every provider off it opens the location settings (request 102).
 */
public class LocationManagerService implements LocationListener {
    private static final int PERMISSIONS_REQUEST_LOCATION = 101;
    private static final int PROVIDERS_REQ_CODE = 102;

    private final Activity activity;
    private final LocationManagerActions actions;
    private final LocationManager locationManager;
    private Location lastLocation;

    public LocationManagerService(Activity activity) {
        this.activity = activity;
        // Throws ClassCastException here if the activity does not implement
        // LocationManagerActions.
        this.actions = (LocationManagerActions) activity;
        this.locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
    }

    public void initLocationService() {
        // Only the fine permission is checked, but both fine and coarse are requested; the answer
        // reaches the activity's onRequestPermissionsResult with code 101.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_LOCATION);
            return;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PROVIDERS_REQ_CODE);
            return;
        }
        // At most one update per 5000 ms and only after a move of 10 metres; with both providers
        // on, fixes from each reach the same listener interleaved.
        if (gps) locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
        if (network) locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this);
        // Reports a cached fix straight away, possibly an old one, instead of waiting for the
        // first update.
        Location known = getLastKnownLocation();
        if (known != null) onLocationChanged(known);
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    public Location getLastKnownLocation() {
        // Once any fix has arrived here, the cached one wins over what the providers hold.
        if (lastLocation != null) return lastLocation;
        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is preferred and the network fix is used only when GPS has none, so the result
            // is null when neither has a fix.
            return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        // The flag is read when the fix is delivered, not taken from the fix's own provider.
        actions.onLocationChanged(location, locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
