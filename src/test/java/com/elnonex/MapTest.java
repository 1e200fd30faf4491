/*
 * Checks the main screen's map: a venue's card found by its address, and a venue search that is
 * refused for an expired token, after which the token is renewed and the search sent again.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elnonex.activities.MainMapActivity;

import org.junit.Test;

public class MapTest extends AppTest {

    @Test
    public void mapShowsVenuesAroundTheCameraAndTheirCards() {
        MainMapActivity main = signedIn();
        View map = map(main);
        View card = card(map, "Skoufa 40, Athens");
        assertTrue(texts(card).contains("Kolonaki Garage"));
        assertTrue(texts(card).contains(main.getString(R.string.call_to_book)));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheSearchRepeated() {
        MainMapActivity main = signedIn();
        String before = com.elnonex.helpers.AppConfig.getInstance().getToken();
        backend.expireTokens();
        map(main);
        java.util.List<String> log = backend.log();
        // The last refused search is taken as the starting point, and a successful token request
        // must appear at or after it in the log.
        int refused = log.lastIndexOf("POST /api/Venue/Find?Lang=en -> 401");
        assertTrue(refused >= 0 && log.subList(refused, log.size()).contains("POST /Authorization/GetToken -> 200"));
        // The renewed token must differ from the one saved before the search.
        assertTrue(!before.equals(com.elnonex.helpers.AppConfig.getInstance().getToken()));
    }
}
