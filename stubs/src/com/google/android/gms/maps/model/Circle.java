// Stand-in for the Google Maps SDK: a circle on the map.
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng center;
    private final Runnable remover;

    public Circle(CircleOptions options, Runnable remover) {
        this.center = options.center;
        this.remover = remover;
    }

    public LatLng getCenter() {
        return center;
    }

    public void remove() {
        remover.run();
    }
}
