package com.elnonex.interfaces;

import android.location.Location;

public interface LocationManagerActions {
    /**
     * Receives each new location together with whether a stop has been requested.
     */
    void onLocationChanged(Location gpsLocation, boolean isRequestedToStop);
}
