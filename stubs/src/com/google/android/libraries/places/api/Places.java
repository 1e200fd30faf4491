// Stand-in for the Places SDK (it answers from Google's servers): a client that asks the Place Details web
// service at the host the system property elnonex.google names.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient(System.getProperty("elnonex.google", "https://maps.googleapis.com/"), apiKey);
    }
}
