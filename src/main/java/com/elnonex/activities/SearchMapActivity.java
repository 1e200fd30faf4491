/*
 * Two parallel lists back the list view: item i of names belongs to item i of placeIds, so the
 * lists are always cleared and filled together. Every text change calls search(). With under two
 * characters it shows the recent searches from Realm; otherwise it requests place predictions, and
 * only the reply for the latest text fills the lists. Tapping a row stores it as a recent search
 * with the current time, records its place id as the latest search and returns RESULT_OK.
 */
package com.elnonex.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.GeoSearchResultRealm;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Address search: the places Google suggests for the typed text, or the recent searches while nothing is typed.
 * The chosen place is kept as the latest search and RESULT_OK goes back; the caller then moves the map or the
 * list there. A recognised voice text arrives already typed.
 */
public class SearchMapActivity extends BaseActivity {

    /**
     * The adapter's backing list, so it is changed in place and never replaced.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Holds the place id for each name, at the same index.
     */
    private final List<String> placeIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Realm realm;
    /**
     * The text of the latest search() call; replies to any other text are ignored.
     */
    private String lastQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.search_address));
        realm = Realm.getDefaultInstance();

        ListView results = findViewById(R.id.search_results);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        results.setAdapter(adapter);
        // The row position indexes both lists.
        results.setOnItemClickListener((parent, view, position, id) -> onPlaceChosen(names.get(position), placeIds.get(position)));

        EditText searchText = findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including the voice text set below, searches with the trimmed
                // text.
                search(s.toString().trim());
            }
        });
        // Filled before the voice text, which may replace it right away with predictions.
        showRecentSearches();
        String voiceText = getIntent().getStringExtra(GlobalStaticVariables.ActivityPassVoiceSearchResult);
        // setText fires the watcher, so a voice text of two or more characters starts a search.
        if (voiceText != null) searchText.setText(voiceText);
    }

    /**
     * Newest first by timeStamp, which onPlaceChosen sets in milliseconds.
     */
    private void showRecentSearches() {
        names.clear();
        placeIds.clear();
        RealmResults<GeoSearchResultRealm> recent = realm.where(GeoSearchResultRealm.class).findAllSorted("timeStamp", Sort.DESCENDING);
        for (GeoSearchResultRealm search : recent) {
            names.add(search.getAddressName());
            placeIds.add(search.getPlace_id());
        }
        adapter.notifyDataSetChanged();
    }

    private void search(String query) {
        lastQuery = query;
        // Empty text included, fewer than two characters shows the recents: "a" shows them, "ab"
        // queries. lastQuery is still updated so that a late reply for older text is dropped.
        if (query.length() < 2) {
            showRecentSearches();
            return;
        }
        RestService.getRestApiInterfaceGooglePlaces().getPlacePredictions(query, GlobalStaticVariables.GOOGLE_API_PLACES)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // a reply to an older text is dropped
                        if (!query.equals(lastQuery) || !response.isSuccessful() || response.body() == null) return;
                        names.clear();
                        placeIds.clear();
                        // A reply without predictions leaves the list empty.
                        JsonArray predictions = response.body().getAsJsonArray("predictions");
                        if (predictions != null) {
                            for (JsonElement prediction : predictions) {
                                names.add(prediction.getAsJsonObject().get("description").getAsString());
                                placeIds.add(prediction.getAsJsonObject().get("place_id").getAsString());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On failure the list keeps what it showed.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    /**
     * Looks up the stored row by place id, so a place chosen twice stays one entry with an updated
     * name and time.
     */
    private void onPlaceChosen(String name, String placeId) {
        realm.beginTransaction();
        GeoSearchResultRealm search = realm.where(GeoSearchResultRealm.class).equalTo("place_id", placeId).findFirst();
        if (search == null) {
            search = new GeoSearchResultRealm();
            search.setPlace_id(placeId);
            // The managed copy is needed so the setters below are stored within the open
            // transaction.
            search = realm.copyToRealmOrUpdate(search);
        }
        search.setAddressName(name);
        search.setTimeStamp(System.currentTimeMillis());
        realm.commitTransaction();
        // The caller gets the place id through AppConfig, not through the result intent.
        AppConfig.getInstance().setLatestSearch(placeId);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }
}
