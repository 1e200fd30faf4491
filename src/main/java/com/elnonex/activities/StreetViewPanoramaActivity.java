/*
 * Opens a Street View panorama at a latitude and longitude passed in the Intent and turns its
 * camera to a given bearing. The position is set once the panorama fragment is ready. The bearing
 * is applied from the change listener, after the panorama reports a location.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.elnonex.R;
import com.elnonex.helpers.GlobalStaticVariables;

public class StreetViewPanoramaActivity extends BaseActivity {
   double lat , lng, bearing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view_panorama);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.street_view));
        Intent intent = getIntent();
        // Missing extras default to 0.0, so the panorama is then requested at latitude 0,
        // longitude 0 with a bearing of 0.
        lat = intent.getDoubleExtra("lat_data", 0.0);
        lng = intent.getDoubleExtra("lng_data", 0.0);
        bearing = intent.getDoubleExtra(GlobalStaticVariables.ActivityPassBearing,0);

        SupportStreetViewPanoramaFragment streetViewPanoramaFragment =
                (SupportStreetViewPanoramaFragment)
                        getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);


        // The layout must declare a fragment with id streetviewpanorama, because findFragmentById
        // returns null without one.
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(
                new OnStreetViewPanoramaReadyCallback() {
                    @Override
                    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                        LatLng newPos = new LatLng(lat,lng);
                        panorama.setPosition(newPos);

                        // Only the bearing is set; tilt and zoom keep the builder's defaults.
                        StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                                .bearing((float) bearing)
                                .build();

                        panorama.setOnStreetViewPanoramaChangeListener(
                                new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
                                    @Override
                                    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
                                        // A null location means no panorama exists at the
                                        // position, so the camera is left as is; otherwise it
                                        // turns to the bearing over 1000 ms on every change,
                                        // including moves made by the user.
                                        if (location != null) {
                                            panorama.animateTo(camera, 1000);
                                        }
                                    }
                                });
                    }
                });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
