// Stand-in for the Places SDK's client: fetches a place from the Place Details web service, off the main thread.
package com.google.android.libraries.places.api.net;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlacesClient {
    private final String host;
    private final String key;

    public PlacesClient(String host, String key) {
        this.host = host;
        this.key = key;
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                String url = host + "maps/api/place/details/json?place_id=" + Uri.encode(request.placeId) + "&key=" + Uri.encode(key);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                // A status other than OK fails the task with this exception, not with the SDK's
                // ApiException.
                if (!"OK".equals(json.optString("status"))) throw new IllegalStateException(json.optString("status"));
                JSONObject result = json.getJSONObject("result");
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                // A missing name or address gives an empty string through optString, where the SDK
                // gives null.
                source.setResult(new FetchPlaceResponse(new Place(result.getString("place_id"), result.optString("name"),
                        result.optString("formatted_address"), new LatLng(location.getDouble("lat"), location.getDouble("lng")))));
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }
}
