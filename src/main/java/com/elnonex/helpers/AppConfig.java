/*
 * Keeps settings and session values such as the API token, language, units, currencies, last
 * search and Street View image size as plain fields behind getters and setters, shared by every
 * caller of getInstance. Nothing here is persisted; a restored copy takes effect only when passed
 * to setNewSavedInstance, after which getInstance hands it out.
 */
package com.elnonex.helpers;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.elnonex.models.TimeDateUserParams;
import com.elnonex.models.Units;

import java.util.HashMap;

/**
 * Singleton holding app-wide settings and transient state.
 * Obtain via {@link #getInstance()}; {@link #setNewSavedInstance(AppConfig)}
 * replaces the current instance.
 */
public class AppConfig {

    /**
     * Stays null until the first getInstance or setNewSavedInstance call; after
     * setNewSavedInstance(null), the next getInstance builds a fresh instance with default values.
     */
    private static AppConfig instance;

    /**
     * Public and mutable, so a write through any caller changes the value for every user of the
     * shared instance.
     */
    public int PROXIMITY_RADIUS = 5000;
    /**
     * Static, so unlike the instance fields it keeps its value when setNewSavedInstance swaps the
     * instance.
     */
    public static double minimumDistanceRadius = 20;

    /**
     * Defaults to 0.5; it is written by setMaxDistanceFromLocation and read by
     * getDistanceFromLocation.
     */
    private double distanceFromLocation = 0.5;

    private HashMap<String, String> currencies;

    private boolean shouldGoToJustParkState = false;

    private TimeDateUserParams globalUserTimePreferences;
    HashMap<String, Units> units;

    private String language;
    private String userSelectionForAvatar;
    private String imageStreetViewSize;
    private String nuanceLanguage;
    /**
     * VehiclesFragment appends this value to GlobalStaticVariables.BEARER to build the
     * authorization header for its API calls.
     */
    private String token;
    private String locationUnits;

    private Uri outputFileUri;

    public String TAG = "map";

    public LatLng lastSearchedLatLng;
    String latestSearch;

    private AppConfig() {
        // Exists only to defeat instantiation.
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Only the reference is replaced: nothing is copied from the previous instance, and the static
     * minimumDistanceRadius keeps its current value.
     */
    public static AppConfig setNewSavedInstance(AppConfig newInstance) {
        instance = newInstance;
        return instance;
    }

    public void setMaxDistanceFromLocation(double value) {
        distanceFromLocation = value;
    }

    public double getDistanceFromLocation() {
        return distanceFromLocation;
    }

    public void setoutputFileUri(Uri fileName) {
        outputFileUri = fileName;
    }

    public Uri getOutputFileUri() {
        return outputFileUri;
    }

    public String getUserSelectionForAvatar() {
        return userSelectionForAvatar;
    }

    public void setUserSelectionForAvatar(String userSelectionForAvatar) {
        this.userSelectionForAvatar = userSelectionForAvatar;
    }

    public void setToken(String tokenString) {
        token = tokenString;
    }

    public String getToken() {
        return token;
    }

    public void setCurrencies(HashMap<String, String> currencies) {
        // Copies the map, so later edits to the caller's map do not show up here; a null argument
        // throws NullPointerException from the HashMap constructor.
        this.currencies = new HashMap<>(currencies);
    }

    public HashMap<String, String> getCurrencies() {
        // Returns the stored map itself, so edits made through it change the shared configuration.
        return currencies;
    }

    public String getLocationUnits() {
        return locationUnits;
    }

    public void setLocationUnits(String units) {
        locationUnits = units;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUnits(HashMap<String, Units> units) {
        // Stores the caller's map reference without copying, unlike setCurrencies.
        this.units = units;
    }

    public HashMap<String, Units> getUnits() {
        return units;
    }

    public void setLatestSearch(String placeId) {
        latestSearch = placeId;
    }

    public String getLatestSearch() {
        return latestSearch;
    }

    public void setGlobalUserTimePreferences(TimeDateUserParams globalUserTimePreferences) {
        this.globalUserTimePreferences = globalUserTimePreferences;
    }

    public TimeDateUserParams getGlobalUserTimePreferences() {
        return globalUserTimePreferences;
    }

    public String getImageStreetViewSize() {
        // Prefixes the stored suffix with GlobalStaticVariables.imageURLStreetViewBig; if no size
        // was set, string concatenation appends the text null.
        return GlobalStaticVariables.imageURLStreetViewBig + imageStreetViewSize;
    }

    public String getDefaultImageStreetViewSize() {
        // Returns the raw stored suffix with no prefix.
        return imageStreetViewSize;
    }

    public void setImageStreetViewSize(String streetViewSize) {
        this.imageStreetViewSize = streetViewSize;
    }


    public void setNuanceLanguage(String lang) {
        nuanceLanguage = lang;
    }

    public String getNuanceLanguage() {
        return nuanceLanguage;
    }

    public LatLng getLastSearchedLatLng() {
        return lastSearchedLatLng;
    }

    public void setLastSearchedLatLng(LatLng lastSearchedLatLng) {
        this.lastSearchedLatLng = lastSearchedLatLng;
    }

    public boolean isShouldGoToJustParkState() {
        return shouldGoToJustParkState;
    }

    public void setShouldGoToJustParkState(boolean shouldGoToJustParkState) {
        this.shouldGoToJustParkState = shouldGoToJustParkState;
    }
}
