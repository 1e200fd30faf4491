/*
 * Checks the two ways a place reaches the main map, typed into the search screen or spoken on the
 * voice screen. It also checks that the venue list follows the map's centre and that the voice
 * language is stored. The map's camera is read through the map fragment's callback. Screens that
 * answer for a result are driven inside followForResult or wired up by hand, with the search's
 * result passed back to the main screen. Settings changed for a test are reset in finally blocks.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.SearchMapActivity;
import com.elnonex.helpers.AppConfig;
import com.elnonex.models.VenueData;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.models.GeoSearchResultRealm;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

    /** The camera target of the main screen's map. */
    private static double[] camera(MainMapActivity main) {
        androidx.fragment.app.Fragment gmap = main.getSupportFragmentManager().findFragmentByTag("GMAP_FRAGMENT");
        // getMapAsync answers through a callback, so the map is caught in a one-element array that
        // the lambda can write to, and then awaited.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) gmap.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return new double[]{map[0].getCameraPosition().target.latitude, map[0].getCameraPosition().target.longitude};
    }

    private static void pick(SearchMapActivity search, String text) {
        ListView results = search.findViewById(R.id.search_results);
        // Only the first result is clicked, and only once it matches the expected text, so a list
        // still showing an earlier query's results is not picked by mistake.
        await(() -> results.getAdapter().getCount() > 0 && text.equals(results.getAdapter().getItem(0)));
        shadowOf(results).performItemClick(0);
    }

    @Test
    public void aPlacePickedMovesTheMapAndIsKeptAsARecentSearch() {
        MainMapActivity main = signedIn();
        View map = map(main);
        map.findViewById(R.id.showAddrees).performClick();
        followForResult(main, (SearchMapActivity search) -> {
            ((EditText) search.findViewById(R.id.search_text)).setText("kolonaki");
            pick(search, "Kolonaki Square, Kolonaki, Athens");
        });
        await(() -> Math.abs(camera(main)[0] - 37.9779) < 1e-6 && Math.abs(camera(main)[1] - 23.7412) < 1e-6);
        // The pick is also stored in Realm as a recent search under its place id.
        assertEquals("pl-kolonaki", Realm.getDefaultInstance().where(GeoSearchResultRealm.class).findFirst().getPlace_id());

        // with nothing typed, the next search offers it again
        map.findViewById(R.id.showAddrees).performClick();
        followForResult(main, (SearchMapActivity search) -> pick(search, "Kolonaki Square, Kolonaki, Athens"));
    }

    @Test
    public void theListOpenedAgainListsTheVenuesAroundTheMapsNewCentre() {
        MainMapActivity main = signedIn();
        venueList(main);
        // Returns to the map after the list has been shown once, so the later list tap opens it
        // again.
        shadowOf(main).clickMenuItem(R.id.map_fragment);
        // the map panned to Kolonaki Square, with no search there
        androidx.fragment.app.Fragment gmap = main.getSupportFragmentManager().findFragmentByTag("GMAP_FRAGMENT");
        ((SupportMapFragment) gmap.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(
                m -> m.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(37.9779, 23.7412))));
        // the map's own search, back at the phone, answered first
        await(() -> Math.abs(camera(main)[0] - 37.9779) < 1e-6
                && !((com.victor.loading.rotate.RotateLoading) gmap.getView().findViewById(R.id.rotateloading)).isStart());
        // Shown again, the list is expected to measure distances from the map's new centre.
        shadowOf(main).clickMenuItem(R.id.list_fragment);
        // Kolonaki Garage is 364 m from the phone and 256 m from the square
        await(() -> names(main.findViewById(R.id.parking_list)).contains("Kolonaki Garage") && kolonakiGarage(main).getDistance() < 300);
    }

    /**
     * Looks the venue up in the list adapter's data rather than its views, so it is found even
     * when off screen; if it is absent, the test fails.
     */
    private static VenueData kolonakiGarage(MainMapActivity main) {
        for (VenueData venue : ((com.elnonex.adapters.GeneParkingAdapter) ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.parking_list)).getAdapter()).getList()) {
            if (venue.getName().equals("Kolonaki Garage")) return venue;
        }
        throw new AssertionError("no Kolonaki Garage");
    }

    @Test
    public void theVoiceLanguageIsKeptAsTheCodeTheRecognizerTakes() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainMapActivity main = signedIn();
        // the language a Greek phone number leaves from the registration
        AppConfig.getInstance().setNuanceLanguage("Greek");
        // The language setting lives on the shared config, so the finally block resets it even
        // when an assertion fails.
        try {
            map(main).findViewById(R.id.voice_btn).performClick();
            // Pausing frame callbacks before the voice screen opens keeps its microphone animation
            // from running freely while the screen is driven.
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            android.app.Activity voice = follow(main);
            Spinner languages = voice.findViewById(R.id.spinnerCustom);
            assertEquals("Greek", languages.getSelectedItem());
            // The preference holds the recognizer's language code, not the name shown in the
            // spinner.
            assertEquals("ell-GRC", new SharedDataPreferences(app).getPreferredVoiceLanguage());

            @SuppressWarnings("unchecked")
            android.widget.ArrayAdapter<String> names = (android.widget.ArrayAdapter<String>) languages.getAdapter();
            // Picking by the adapter's position for the name keeps the test independent of list
            // order, and the stored code is awaited because it updates afterwards.
            languages.setSelection(names.getPosition("Turkish"));
            await(() -> "tur-TUR".equals(new SharedDataPreferences(app).getPreferredVoiceLanguage()));
        } finally {
            AppConfig.getInstance().setNuanceLanguage(null);
        }
    }

    @Test
    public void aSpokenPlaceIsSearchedAndMovesTheMap() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The property's value becomes the heard text, as the search field below shows; the
        // finally block clears it so no later test hears it.
        System.setProperty("elnonex.voice.text", "Piraeus");
        try {
            MainMapActivity main = signedIn();
            View map = map(main);
            map.findViewById(R.id.voice_btn).performClick();
            // The voice screen's request is kept so that the search result can be handed back to
            // the main screen later.
            Intent voiceIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
            // the microphone pulses until it hears: frames come only as the clock moves
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            android.app.Activity voice = follow(main);
            voice.findViewById(R.id.centerImage).performClick();
            // Tapping the microphone ends the voice screen once the text is heard, and the screen
            // starts the search on its way out.
            await(voice::isFinishing);
            // the search screen answers the main screen, which asked the voice screen
            Intent searchIntent = shadowOf(voice).getNextStartedActivity();
            // The search screen is built by hand from the intent the voice screen started, because
            // here it runs outside the main screen.
            SearchMapActivity search = Robolectric.buildActivity(SearchMapActivity.class, searchIntent).setup().get();
            assertEquals("Piraeus", ((EditText) search.findViewById(R.id.search_text)).getText().toString());
            pick(search, "Piraeus Port, Akti Miaouli, Piraeus");
            shadowOf(main).receiveResult(voiceIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            await(() -> Math.abs(camera(main)[0] - 37.942) < 1e-6);
        } finally {
            System.clearProperty("elnonex.voice.text");
        }
    }
}
