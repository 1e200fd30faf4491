package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elnonex.activities.DetailParkingActivity;
import com.elnonex.activities.MainMapActivity;

import org.junit.Test;

public class VenueTest extends AppTest {

    @Test
    public void callToBookGivesTheVenuesNumberToDial() {
        MainMapActivity main = signedIn();
        View card = card(map(main), "Skoufa 40, Athens");
        card.findViewById(R.id.book_now).performClick();
        DetailParkingActivity detail = follow(main);
        detail.findViewById(R.id.call_to_book).performClick();
        AlertDialog dialog = (AlertDialog) dialogWith("+302101234567");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+302101234567", dial.getDataString());
    }
}
