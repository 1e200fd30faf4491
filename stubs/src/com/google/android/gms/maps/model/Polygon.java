// Stand-in for the Google Maps SDK: a polygon on the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private final Runnable remover;
    private boolean clickable;

    public Polygon(PolygonOptions options, Runnable remover) {
        this.options = options;
        this.remover = remover;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        remover.run();
    }
}
