/*
 * Opens venue detail screens for several kinds of venue and checks what each one shows and where
 * its buttons lead: street view, navigation, a booking screen, a private spot's owner and
 * comments. Started activities are read from Robolectric's shadow of the detail screen, reminders
 * from the shadow alarm manager, and server calls from the backend's request log.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TextView;

import com.elnonex.activities.GeneDetailActivity;
import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.StreetViewPanoramaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class DetailTest extends AppTest {

    /**
     * Reads a text view's current text as a plain string; the cast fails if the id names some
     * other kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheVenueItsHoursAndOpensStreetViewAndNavigation() {
        MainMapActivity main = signedIn();
        GeneDetailActivity detail = detail(main, "Syntagma Central Parking");
        assertEquals("Syntagma Central Parking", text(detail, R.id.park_title));
        assertEquals("Filellinon 3, Athens", text(detail, R.id.park_info));
        assertEquals("€ 3.0", text(detail, R.id.price_val));
        assertEquals(detail.getString(R.string.open_venue), text(detail, R.id.availability_top));
        // weekdays and the weekend, each a row
        assertEquals(2, ((TableLayout) detail.findViewById(R.id.tableRowOpenHrs)).getChildCount());

        detail.findViewById(R.id.open_street_view).performClick();
        Intent streetView = shadowOf(detail).getNextStartedActivity();
        assertEquals(StreetViewPanoramaActivity.class.getName(), streetView.getComponent().getClassName());

        detail.findViewById(R.id.open_in_nav).performClick();
        Intent navigate = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // Navigation goes out as a view intent on a maps link whose destination latitude begins
        // 37.97.
        assertTrue(navigate.getData().toString().startsWith("http://maps.google.com/maps?daddr=37.97"));
        // Opening navigation also calls the venue statistics endpoint, and the test passes only
        // once that request shows up in the backend's log.
        await(() -> backend.log().stream().anyMatch(l -> l.contains("/api/Venue/UpdateVenueStats")));
    }

    @Test
    public void anotherProvidersVenueRemindsToLookForParkingShowsItsStreetAndBooks() {
        MainMapActivity main = signedIn();
        GeneDetailActivity detail = detail(main, "Plaka Parking");
        long before = System.currentTimeMillis();
        detail.findViewById(R.id.open_in_nav).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await(() -> alarms.peekNextScheduledAlarm() != null);
        // five minutes after the drive there
        long at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        // Accepts a trigger from six minutes up to, but not including, ten minutes after the tap;
        // before is read ahead of the click, so the window is measured from no later than the tap.
        assertTrue(at >= before + 5 * 60000 + 60000 && at < before + 10 * 60000);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        await(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.navigate_notific_msg), shown.extras.getString(Notification.EXTRA_TEXT));

        // its street view has a heading and no yaw: it opens facing the heading
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.open_street_view).performClick();
        // The bearing extra defaults to -1 here, so a missing extra fails the check instead of
        // reading as zero.
        assertEquals(90.0, shadowOf(detail).getNextStartedActivity().getDoubleExtra(com.elnonex.helpers.GlobalStaticVariables.ActivityPassBearing, -1), 0);
        // not bookable here: "Book now" opens its booking screen
        detail.findViewById(R.id.book_now).performClick();
        android.app.Activity booking = follow(detail);
        // For this venue, booking goes to a separate activity instead of the in-place booking
        // dialog.
        assertEquals(com.elnonex.activities.DetailParkingActivity.class, booking.getClass());
        assertTrue(texts(booking.getWindow().getDecorView()).contains("Plaka Parking"));
    }

    @Test
    public void privateSpotShowsItsOwner() {
        MainMapActivity main = signedIn();
        GeneDetailActivity detail = detail(main, "Mitropoleos private spot");
        // The owner's name is awaited rather than asserted at once, because it is expected to
        // arrive after the screen opens.
        await(() -> text(detail, R.id.owner_name).equals("Maria Papadopoulou"));
    }

    @Test
    public void aMemberCommentsOnTheVenueAndLikesTheComment() {
        MainMapActivity main = signedInByEmail("anna@mail.example");
        GeneDetailActivity detail = detail(main, "Syntagma Central Parking");
        // Counting the log entries now lets the wait below skip earlier requests and match only
        // the comments load that this tap causes.
        int logged = backend.log().size();
        detail.findViewById(R.id.comments).performClick();
        android.app.Activity comments = follow(detail);
        // the venue's comments have loaded (their list replaces the screen's) before one is posted
        await(() -> backend.log().stream().skip(logged).anyMatch(l -> l.startsWith("GET /api/Venue/GetVenueComments?VenueId=")));
        // A further 300 ms of real time after that request gives the loaded list time to take the
        // screen's place, so the comment is not posted into a list that is then replaced.
        long loaded = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > loaded);
        ((android.widget.EditText) comments.findViewById(R.id.commentEditext)).setText("Wide spaces, easy exit.");
        comments.findViewById(R.id.postCommentBtn).performClick();
        androidx.recyclerview.widget.RecyclerView list = comments.findViewById(R.id.recycler);
        await(() -> texts(list).contains("Wide spaces, easy exit.") && texts(list).contains("Anna Petrou"));
        // A successful post clears the input field.
        assertEquals("", ((TextView) comments.findViewById(R.id.commentEditext)).getText().toString());

        // The first row is the comment just posted, and liking it should make its count read 1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like).performClick();
        await(() -> "1".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeNumber)).getText().toString()));
    }
}
