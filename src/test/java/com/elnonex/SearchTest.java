package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.SearchMapActivity;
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
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) gmap.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return new double[]{map[0].getCameraPosition().target.latitude, map[0].getCameraPosition().target.longitude};
    }

    private static void pick(SearchMapActivity search, String text) {
        ListView results = search.findViewById(R.id.search_results);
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
        assertEquals("pl-kolonaki", Realm.getDefaultInstance().where(GeoSearchResultRealm.class).findFirst().getPlace_id());

        // with nothing typed, the next search offers it again
        map.findViewById(R.id.showAddrees).performClick();
        followForResult(main, (SearchMapActivity search) -> pick(search, "Kolonaki Square, Kolonaki, Athens"));
    }

    @Test
    public void aSpokenPlaceIsSearchedAndMovesTheMap() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty("elnonex.voice.text", "Piraeus");
        try {
            MainMapActivity main = signedIn();
            View map = map(main);
            map.findViewById(R.id.voice_btn).performClick();
            Intent voiceIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
            // the microphone pulses until it hears: frames come only as the clock moves
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            android.app.Activity voice = follow(main);
            voice.findViewById(R.id.centerImage).performClick();
            await(voice::isFinishing);
            // the search screen answers the main screen, which asked the voice screen
            Intent searchIntent = shadowOf(voice).getNextStartedActivity();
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
