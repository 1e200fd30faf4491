// Stand-in for the Google Maps SDK's Street View fragment: a plain view, and the panorama once it exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private StreetViewPanorama panorama;
    /**
     * Only the last callback that is waiting for the view is kept, while the SDK's fragment calls
     * each one.
     */
    private OnStreetViewPanoramaReadyCallback waiting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        panorama = new StreetViewPanorama(view);
        if (waiting != null) getStreetViewPanoramaAsync(waiting);
        return view;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (panorama == null) {
            waiting = callback;
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onStreetViewPanoramaReady(panorama));
        }
    }
}
