// Stand-in for the Google Maps SDK: the map's gesture and button settings.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean scrollGestures = true;
    boolean myLocationButton = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
