/*
 * Pairs an origin LatLng with a destination LatLng in one mutable holder. The class has no
 * serialization or persistence annotations and computes no distance; it only carries the two
 * points.
 */
package com.elnonex.models;

import com.google.android.gms.maps.model.LatLng;

public class LocationDistance {


    private LatLng latLngOrigin;
    private LatLng latLngDest;

    public LocationDistance(LatLng latLngOrigin, LatLng latLngDest) {
        this.latLngOrigin = latLngOrigin;
        this.latLngDest = latLngDest;
    }

    public LatLng getLatLngOrigin() {
        return latLngOrigin;
    }

    public void setLatLngOrigin(LatLng latLngOrigin) {
        this.latLngOrigin = latLngOrigin;
    }

    public LatLng getLatLngDest() {
        return latLngDest;
    }

    public void setLatLngDest(LatLng latLngDest) {
        this.latLngDest = latLngDest;
    }
}
