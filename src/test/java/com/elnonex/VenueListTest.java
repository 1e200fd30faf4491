package com.elnonex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.adapters.GeneParkingAdapter;
import com.elnonex.models.VenueData;

import java.util.List;

import org.junit.Test;

public class VenueListTest extends AppTest {


    @Test
    public void theListSortsByDistanceOrPriceAndFiltersByParkingType() {
        MainMapActivity main = signedIn();
        RecyclerView list = venueList(main);
        // professional parkings of the better package first, then the street and private ones by distance
        assertEquals(List.of("Syntagma Central Parking", "Kolonaki Garage", "Ermou Street", "Mitropoleos private spot",
                "Stadiou Street", "Vasilissis Sofias", "Plaka Parking"), names(list));
        main.findViewById(R.id.pric).performClick();
        assertEquals(List.of("Stadiou Street", "Ermou Street", "Mitropoleos private spot"), names(list).subList(2, 5));

        main.findViewById(R.id.layoutFilter).performClick();
        android.app.Dialog filter = dialogWith(main.getString(R.string.street_park));
        ((CheckBox) filter.findViewById(R.id.street_check)).setChecked(true);
        filter.findViewById(R.id.ok_filter).performClick();
        // the chosen order stays
        assertEquals(List.of("Stadiou Street", "Ermou Street", "Vasilissis Sofias"), names(list));
        assertEquals(main.getString(R.string.street_park), ((TextView) main.findViewById(R.id.textFilter)).getText().toString());
    }

    @Test
    public void theTimePanelSearchesAgainForTheChosenWindow() {
        MainMapActivity main = signedIn();
        RecyclerView list = venueList(main);
        // the panel opened first: its collapse must not put the saved window over the choice
        touch(main.findViewById(R.id.top_menu_layout));
        touch(main.findViewById(R.id.two_hr));
        touch(main.findViewById(R.id.booking_price));
        await(() -> {
            List<VenueData> venues = ((GeneParkingAdapter) list.getAdapter()).getList();
            return !venues.isEmpty() && venues.get(0).getTicket().getEndEpoch() - venues.get(0).getTicket().getStartEpoch() == 7200;
        });
    }

    @Test
    public void theFoldedRowsBookNowOpensTheRowWithItsTravelTimesAndBooking() {
        MainMapActivity main = signedIn();
        RecyclerView list = venueList(main);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.book_now).performClick();
        // 119 m to Syntagma Central: 79 s driving, 110 s walking, rounded up to minutes with one to spare
        await(() -> ((TextView) row.findViewById(R.id.total_time)).getText().length() > 0);
        assertEquals("1 mins", ((TextView) row.findViewById(R.id.driving_time_spot)).getText().toString());
        assertEquals(com.elnonex.helpers.Utility.getCompleteStringFromMins(5, main), ((TextView) row.findViewById(R.id.total_time)).getText().toString());
        row.findViewById(R.id.proceed_to_pay).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("BookingFragment") != null);
    }
}
