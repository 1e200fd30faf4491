// Stand-in for the Google Maps SDK: the direction a Street View panorama faces.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaCamera {
    public final float bearing;

    private StreetViewPanoramaCamera(float bearing) {
        this.bearing = bearing;
    }

    public static final class Builder {
        private float bearing;

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public StreetViewPanoramaCamera build() {
            return new StreetViewPanoramaCamera(bearing);
        }
    }
}
