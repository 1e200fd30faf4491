package com.elnonex.interfaces;

import android.location.Location;

public interface LocationManagerActions {
    /**
     * Receives each new location together with whether the GPS provider is enabled.
     */
    void onLocationChanged(Location gpsLocation, boolean isFineProviderActivated);
}
