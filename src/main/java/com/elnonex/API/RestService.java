/*
 * Builds and caches three Retrofit implementations of RestInterface, one each for the server's
 * "api/" URL, the server root used for token requests, and the place-autocomplete URL. Each getter
 * creates its instance on first call and returns the cached one afterwards. Every instance uses
 * the Gson converter and delivers callbacks on the main thread. The main instance can also be
 * rebuilt on demand through its public create method.
 */
package com.elnonex.API;

import android.os.Handler;
import android.os.Looper;

import com.elnonex.BuildConfig;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import io.realm.RealmObject;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestService {
    private static RestInterface restInterfaceNew;
    private static RestInterface restInterfaceNewToken;
    private static RestInterface restInterfaceGooglePlaces;

    /**
     * Retrofit's baseUrl needs a trailing "/" for relative paths to append, which "api/" provides.
     */
    private static final String URL_API_NEW = BuildConfig.SERVER_URL + "api/";
    /**
     * SERVER_URL must itself end in "/" here, or Retrofit rejects this base URL.
     */
    private static final String URL_API_NEW_GET_TOKEN = BuildConfig.SERVER_URL;

    /**
     * getPlacePredictions' relative "json" resolves to ".../place/autocomplete/json" against this
     * URL.
     */
    private static final String URL_API_GOOGLE_PLACES = BuildConfig.GOOGLE_URL + "maps/api/place/autocomplete/";

    /* Callbacks run on the main thread, as Retrofit does by itself on a device but not on a plain JVM. */
    private static final Executor MAIN_THREAD = new Handler(Looper.getMainLooper())::post;

    /* Skips fields declared by RealmObject itself when serializing with gson. */
    static ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Compares the declaring class exactly, so fields declared in RealmObject subclasses
            // are still serialized.
            return f.getDeclaringClass().equals(RealmObject.class);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    /**
     * Creates the instance on first use; later calls return the cached one.
     */
    public static RestInterface getRestApiInterfaceNew() {
        if (restInterfaceNew==null)
            createRestApiInterfaceNew();
        return restInterfaceNew;
    }

    public static RestInterface getRestApiInterfaceNewToken() {
        if (restInterfaceNewToken==null)
            createRestApiInterfaceNewToken();
        return restInterfaceNewToken;
    }

    public static RestInterface getRestApiInterfaceGooglePlaces() {
        if (restInterfaceGooglePlaces==null)
            createRestApiInterfaceGooglePlaces();
        return restInterfaceGooglePlaces;
    }

    private static void createRestApiInterfaceNewToken() {

        // GsonConverterFactory.create() uses a default Gson for both request bodies and responses.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_API_NEW_GET_TOKEN)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();

        restInterfaceNewToken = retrofit.create(RestInterface.class);
    }

    private static void createRestApiInterfaceGooglePlaces() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL_API_GOOGLE_PLACES)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();

        restInterfaceGooglePlaces = retrofit.create(RestInterface.class);
    }

    /**
     * Public, so a caller can rebuild the main instance; later getter calls return the new one
     * while earlier references keep the old one.
     */
    public static void createRestApiInterfaceNew() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(URL_API_NEW)
                .build();

        restInterfaceNew = retrofit.create(RestInterface.class);
    }


}
