/*
 * Checks payment history in two ways. Through the app, a booking is made and then cancelled or
 * released from its details, which are opened from the history list in the drawer. Directly,
 * payments built from server-style JSON are stored in Realm and bound to a history row by hand.
 * Status text is compared with string resources, and server calls are confirmed from the backend's
 * log.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.activities.HistoryDetailedActivity;
import com.elnonex.activities.MainMapActivity;

import org.junit.Test;

public class HistoryTest extends AppTest {

    private static String status(HistoryDetailedActivity detail) {
        return ((TextView) detail.findViewById(R.id.history_status)).getText().toString();
    }

    /** The payment's details, opened from the history in the drawer. */
    private static HistoryDetailedActivity fromHistory(MainMapActivity main) {
        // Opens the history from the drawer and taps the first row, so it returns the details of
        // whichever payment sits at position zero.
        drawer(main, R.id.nav_history);
        RecyclerView list = main.findViewById(R.id.recycler_view_history);
        tapRow(list, 0);
        return follow(main);
    }

    @Test
    public void aBookingForLaterIsCancelledFromTheHistory() {
        MainMapActivity main = signedIn();
        addVehicle(main, "IKA 4321");
        RecyclerView list = venueList(main);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.folding_cell).performClick();
        // Holds back the tap on pay until the unfolded row shows a total time.
        await(() -> ((TextView) row.findViewById(R.id.total_time)).getText().length() > 0);
        // booked from the list, it starts once the drive there is over
        row.findViewById(R.id.proceed_to_pay).performClick();
        book(main);

        HistoryDetailedActivity detail = fromHistory(main);
        assertEquals(main.getString(R.string.reserved), status(detail));
        detail.findViewById(R.id.cancel_payment).performClick();
        // Cancelling changes the status later, so the text is polled until it reads cancelled.
        await(() -> main.getString(R.string.canceled).equals(status(detail)));
        // Log entries end with the response code, so the suffix confirms that the cancel request
        // succeeded.
        assertTrue(backend.log().stream().anyMatch(l -> l.startsWith("GET /api/Payments/CancelPayment") && l.endsWith("200")));
        assertEquals(View.GONE, detail.findViewById(R.id.release_payment).getVisibility());
    }

    @Test
    public void aParkingInProgressIsReleasedWithItsReason() {
        MainMapActivity main = signedIn();
        addVehicle(main, "IKA 4321");
        com.elnonex.activities.GeneDetailActivity venue = detail(main, "Syntagma Central Parking");
        venue.findViewById(R.id.proceed_to_pay).performClick();
        book(venue);

        // the "ends in 15 minutes" reminder
        org.robolectric.shadows.ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf(
                (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        // The booking leaves exactly one alarm, the reminder before its end.
        assertEquals(1, alarms.getScheduledAlarms().size());

        HistoryDetailedActivity detail = fromHistory(main);
        assertEquals(main.getString(R.string.in_progress), status(detail));
        detail.findViewById(R.id.release_payment).performClick();
        // Releasing takes a reason picked from a list.
        pickItem("I left earlier");
        await(() -> main.getString(R.string.completed).equals(status(detail)));
        assertEquals(View.GONE, detail.findViewById(R.id.release_payment).getVisibility());
        // released, it reminds of nothing
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** A payment as the server sends it: paid (pay method 2) or free (-1), with a plate or none. */
    private static com.elnonex.models.PaymentHistory payment(int id, int payMethodType, String plate, long start, long end) {
        // The JSON goes through Gson as the server's reply would: a plate gives vehicle type 2
        // with a plate field, no plate gives type 0 with no plate field, and the times are epoch
        // seconds.
        return new com.google.gson.Gson().fromJson("{\"Id\":" + id + ",\"Currency\":\"EUR\",\"TotalPrice\":3.0,\"StartEpoch\":" + start
                + ",\"EndEpoch\":" + end + ",\"PaymentClearanceStatus\":1,\"VehicleType\":" + (plate == null ? "0" : "2,\"VehiclePlate\":\"" + plate + "\"")
                + ",\"Address\":\"Ermou 12, Athens\",\"Latitude\":37.9762,\"Longitude\":23.7338,\"ParkType\":1"
                + ",\"PaymentDetails\":[{\"PayMethodType\":" + payMethodType + "}]}", com.elnonex.models.PaymentHistory.class);
    }

    @Test
    public void aReusedHistoryRowShowsOnlyItsOwnStatusAndVehicle() {
        // Epoch seconds, to match the start and end fields: payment 1 began ten minutes ago and
        // ends in fifty, and payment 2 ran for the hour that ended an hour ago.
        long now = System.currentTimeMillis() / 1000;
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(payment(1, 2, "IKA 4321", now - 600, now + 3000));
        realm.copyToRealmOrUpdate(payment(2, -1, null, now - 7200, now - 3600));
        realm.commitTransaction();
        // Sorting by id in ascending order puts payment 1 at position 0 and payment 2 at position
        // 1.
        com.elnonex.adapters.HistoryViewAdapter adapter = new com.elnonex.adapters.HistoryViewAdapter(app,
                realm.where(com.elnonex.models.PaymentHistory.class).findAllSorted("id", io.realm.Sort.ASCENDING));
        // One holder is created and bound three times, as a recycled row would be, so anything one
        // binding sets and the next fails to reset shows up in the assertions.
        com.elnonex.adapters.HistoryViewAdapter.HistoryItem row = adapter.onCreateViewHolder(new android.widget.FrameLayout(app), 0);
        // The vehicle icon sits inside the plate view, so its visibility is read from there after
        // each binding.
        View vehicleIcon = row.car_number.findViewById(R.id.list_image);
        // parking now: the pie of its time
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.timeParkImg.getVisibility());
        // the free parking the row shows next has no status and no vehicle
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.timeParkImg.getVisibility());
        assertEquals(View.INVISIBLE, vehicleIcon.getVisibility());
        // and the parking shown again has its vehicle
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, vehicleIcon.getVisibility());
    }
}
