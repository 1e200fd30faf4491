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

    @Test
    public void extraServicesChosenComeBackToTheDetailScreen() {
        MainMapActivity main = signedIn();
        View card = card(map(main), "Filellinon 3, Athens");
        card.findViewById(R.id.book_now).performClick();
        DetailParkingActivity detail = follow(main);
        detail.findViewById(R.id.extraServicesBtn).performClick();
        String[] chosen = new String[1];
        followForResult(detail, (com.elnonex.activities.ExtraServicesActivity services) -> {
            android.widget.CheckBox wash = (android.widget.CheckBox) ((android.view.ViewGroup) services.findViewById(R.id.wash_services)).getChildAt(0);
            wash.setChecked(true);
            chosen[0] = wash.getText().toString().split("  ")[0];
            services.findViewById(R.id.done_services).performClick();
        });
        android.widget.TextView selected = detail.findViewById(R.id.chargeable_text);
        assertEquals(String.format(detail.getString(R.string.selected_extra_serv), chosen[0]), selected.getText().toString());
    }

    @Test
    public void aVenueOfAnotherProviderIsClaimed() {
        MainMapActivity main = signedInByEmail("anna@mail.example");
        View card = card(map(main), "Kydathineon 8, Athens");
        card.findViewById(R.id.book_now).performClick();
        DetailParkingActivity detail = follow(main);
        detail.findViewById(R.id.claim_spot_btn).performClick();
        android.app.Activity claim = follow(detail);
        ((android.widget.EditText) claim.findViewById(R.id.claim_message)).setText("I run this car park.");
        claim.findViewById(R.id.send_claim).performClick();
        await(claim::isFinishing);
        assertTrue(backend.log().contains("claim of venue 6 by member " + memberId()));
    }

    @Test
    public void aSearchThatLeavesTheVenueOutAsksForOtherTimes() {
        MainMapActivity main = signedIn();
        addVehicle(main, "IKA 4321");
        View card = card(map(main), "Filellinon 3, Athens");
        card.findViewById(R.id.book_now).performClick();
        DetailParkingActivity detail = follow(main);
        // a limousine added from the vehicle choice: Syntagma Central takes none, so a search for it
        // leaves the venue out
        touch(detail.findViewById(R.id.select_vehicle_only));
        addVehicleFromChoice(detail, "IKA 4321", "LIMO 1", com.elnonex.models.enumerations.VehicleType.limo);
        touch(detail.findViewById(R.id.booking_price));
        dialogWith(detail.getString(R.string.time_obsolete));
    }
}
