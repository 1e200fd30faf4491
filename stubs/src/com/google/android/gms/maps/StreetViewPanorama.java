// Stand-in for the Google Maps SDK's Street View (its imagery needs Google's servers): keeps the position and
// camera the app sets, tells the app's listener of each new position, and writes both on its plain view.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private final TextView view;
    private LatLng position;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder().build();
    private OnStreetViewPanoramaChangeListener listener;

    StreetViewPanorama(TextView view) {
        this.view = view;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        show();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onStreetViewPanoramaChange(getLocation());
        });
    }

    public StreetViewPanoramaLocation getLocation() {
        return position == null ? null : new StreetViewPanoramaLocation(position);
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        this.listener = listener;
    }

    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
        show();
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    private void show() {
        view.setText(position == null ? "" : String.format(java.util.Locale.US, "%.5f, %.5f  bearing %.0f°",
                position.latitude, position.longitude, camera.bearing));
    }
}
