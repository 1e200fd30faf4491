/*
 * Groups lists of Google Maps polygon, marker and polyline options with two VenueData values named
 * minOnStreet and minOffStreet. No Gson annotations appear; the constructor takes all five values
 * and the setters replace them one at a time.
 */
package com.elnonex.models;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class DataElements {

    private ArrayList<PolygonOptions> dataPolygonOptions;
    private ArrayList<MarkerOptions> dataMarkerOptions;
    private ArrayList<PolylineOptions> dataPolyLineOptions;
    private VenueData minOnStreet;
    private VenueData minOffStreet;

    /**
     * Stores the caller's lists themselves, not copies, so later changes to those lists show up
     * here; no argument is checked, so any may be null.
     */
    public DataElements(ArrayList<PolygonOptions> dataPolygonOptions, ArrayList<MarkerOptions> dataMarkerOptions, ArrayList<PolylineOptions> dataPolyLineOptions,VenueData minOnStreet, VenueData minOffStreet) {
        this.dataPolygonOptions = dataPolygonOptions;
        this.dataMarkerOptions = dataMarkerOptions;
        this.dataPolyLineOptions = dataPolyLineOptions;
        this.minOffStreet = minOffStreet;
        this.minOnStreet = minOnStreet;
    }

    /**
     * Each option object only describes a shape; it appears on a map only once passed to
     * GoogleMap.addPolygon, addMarker or addPolyline.
     */
    public ArrayList<PolygonOptions> getDataPolygonOptions() {
        return dataPolygonOptions;
    }

    public void setDataPolygonOptions(ArrayList<PolygonOptions> dataPolygonOptions) {
        this.dataPolygonOptions = dataPolygonOptions;
    }

    public ArrayList<MarkerOptions> getDataMarkerOptions() {
        return dataMarkerOptions;
    }

    public void setDataMarkerOptions(ArrayList<MarkerOptions> dataMarkerOptions) {
        this.dataMarkerOptions = dataMarkerOptions;
    }

    public ArrayList<PolylineOptions> getDataPolyLineOptions() {
        return dataPolyLineOptions;
    }

    public void setDataPolyLineOptions(ArrayList<PolylineOptions> dataPolyLineOptions) {
        this.dataPolyLineOptions = dataPolyLineOptions;
    }

    public VenueData getMinOnStreet() {
        return minOnStreet;
    }

    public void setMinOnStreet(VenueData minOnStreet) {
        this.minOnStreet = minOnStreet;
    }

    public VenueData getMinOffStreet() {
        return minOffStreet;
    }

    public void setMinOffStreet(VenueData minOffStreet) {
        this.minOffStreet = minOffStreet;
    }
}
