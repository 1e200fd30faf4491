/*
 * Covers on-street parking from the home screen's just-parked flow. The list of nearby streets
 * opens, a street or the free-parking row is chosen, and on the parking screen an hour is paid or
 * the free parking confirmed. The details screen that follows and the payment stored in Realm are
 * then checked. Shared helpers open that list and pay for an hour, so each test starts from the
 * same place; one test also extends a paid parking and another adds vehicles partway through.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.activities.HistoryDetailedActivity;
import com.elnonex.activities.ListParkingActivity;
import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.ParkLocationActivity;
import com.elnonex.models.PaymentHistory;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;

public class OnStreetTest extends AppTest {

    /**
     * A guest with a vehicle taps "just parked" on the home screen, then "park here": no street is within a few
     * metres, so the list opens.
     */
    private ListParkingActivity parkHere() {
        MainMapActivity main = signedIn();
        addVehicle(main, "IKA 4321");
        main.findViewById(R.id.just_parked).performClick();
        // The tap waits until the button exists and reads the park-here label set by the
        // just-parked tap.
        await(() -> main.findViewById(R.id.btn_search_here) != null
                && main.getString(R.string.park_here_btn).contentEquals(((TextView) main.findViewById(R.id.btn_search_here)).getText()));
        main.findViewById(R.id.btn_search_here).performClick();
        // The list activity starts later, so the started intent is peeked until it appears and
        // only then followed.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main);
    }

    private static int row(RecyclerView rows, String name) {
        // Only attached children are searched, so at least two rows must be laid out first. The
        // match is turned back into an adapter position, and a name not on screen fails with an
        // AssertionError.
        await(() -> rows.getChildCount() > 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAdapterPosition(rows.getChildAt(i));
        }
        throw new AssertionError("no row for " + name);
    }

    /** Parks an hour in the street, paid with GURUs, from the list "park here" opens. */
    private static HistoryDetailedActivity payAnHour(ParkLocationActivity park) {
        park.findViewById(R.id.spinner_select_hours).performClick();
        pickItem("1 h");
        // The section showing what is paid appears once a duration is picked, and this wait keeps
        // the payment choice from running ahead of it.
        await(() -> park.findViewById(R.id.info_paid_layout).isShown());
        park.findViewById(R.id.select_payment).performClick();
        pickItem(park.getString(R.string.pay_with_gurus));
        return confirmPayment(park, park.findViewById(R.id.proceed_to_pay));
    }

    @Test
    public void parkHereListsTheStreetsAroundAndPaysForOne() {
        ListParkingActivity list = parkHere();
        RecyclerView rows = list.findViewById(R.id.recycler_view_polygon_data);
        // the row to park for free, then the streets around
        await(() -> rows.getAdapter().getItemCount() == 4);
        int ermou = row(rows, "Ermou Street");
        // Ermou is the first street, right after the free row at position 0.
        assertEquals(1, ermou);

        tapRow(rows, ermou);
        ParkLocationActivity park = follow(list);
        HistoryDetailedActivity paid = payAnHour(park);
        assertTrue(texts(paid.getWindow().getDecorView()).contains("Ermou 12, Athens"));
        PaymentHistory payment = Realm.getDefaultInstance().where(PaymentHistory.class).findFirst();
        // These are epoch seconds, so one hour is 3600.
        assertEquals(3600, payment.getEndEpoch() - payment.getStartEpoch());
        // the hour's 1.80 and the zone's fee
        assertEquals(1.9, payment.getTotalPrice(), 0.001);
    }

    @Test
    public void aVehicleAddedWhileParkingIsSearchedForAndPays() {
        ListParkingActivity list = parkHere();
        RecyclerView rows = list.findViewById(R.id.recycler_view_polygon_data);
        tapRow(rows, row(rows, "Ermou Street"));
        ParkLocationActivity park = follow(list);

        // Ermou takes no vans: the search for one leaves it out, and the screen goes on with it
        park.findViewById(R.id.select_vehicle).performClick();
        addVehicleFromChoice(park, "IKA 4321", "VAN 1", com.elnonex.models.enumerations.VehicleType.vanminibus);
        // Waits until no showing dialog carries the find-spot text, which marks the end of the
        // search for the van.
        await(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(park.getString(R.string.find_park_spot))));

        park.findViewById(R.id.select_vehicle).performClick();
        addVehicleFromChoice(park, "IKA 4321", "SUV 2", com.elnonex.models.enumerations.VehicleType.suv);
        payAnHour(park);
        // The payment is recorded against the vehicle chosen last, not the first one or the van.
        assertEquals("SUV 2", Realm.getDefaultInstance().where(PaymentHistory.class).findFirst().getVehiclePlate());
    }

    @Test
    public void freeParkingWhereNothingIsCharged() {
        ListParkingActivity list = parkHere();
        RecyclerView rows = list.findViewById(R.id.recycler_view_polygon_data);
        // Row 0 is the free-parking row, so no street is involved.
        tapRow(rows, 0);
        ParkLocationActivity park = follow(list);
        park.findViewById(R.id.select_vehicle_only).performClick();
        pickItem("IKA 4321");
        HistoryDetailedActivity details = confirmPayment(park, park.findViewById(R.id.parkHereFree));
        PaymentHistory payment = Realm.getDefaultInstance().where(PaymentHistory.class).findFirst();
        // A free parking is stored with venue id 0.
        assertEquals(0, (int) payment.getVenId());
        // a free parking has nothing to extend
        assertEquals(View.GONE, details.findViewById(R.id.extend_payment).getVisibility());
    }

    @Test
    public void aParkingExtendedFromItsDetails() {
        ListParkingActivity list = parkHere();
        RecyclerView rows = list.findViewById(R.id.recycler_view_polygon_data);
        tapRow(rows, row(rows, "Ermou Street"));
        HistoryDetailedActivity paid = payAnHour(follow(list));
        PaymentHistory first = Realm.getDefaultInstance().where(PaymentHistory.class).findFirst();
        long firstEnd = first.getEndEpoch();

        assertEquals(View.VISIBLE, paid.findViewById(R.id.extend_payment).getVisibility());
        paid.findViewById(R.id.extend_payment).performClick();
        // The extension screen starts later, so it is peeked until present and then followed.
        await(() -> shadowOf(paid).peekNextStartedActivity() != null);
        ParkLocationActivity extend = follow(paid);
        // The parking screen opens in its extend mode, which the action bar title shows.
        assertEquals(extend.getString(R.string.park_here_extend_action_title), extend.getSupportActionBar().getTitle().toString());
        payAnHour(extend);
        // the extension starts where the parking ends
        PaymentHistory latest = Realm.getDefaultInstance().where(PaymentHistory.class).findAllSorted("id", Sort.DESCENDING).get(0);
        assertEquals(firstEnd, latest.getStartEpoch());
    }
}
