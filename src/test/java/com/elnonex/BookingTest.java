/*
 * Drives a signed-in user through booking a venue from its detail screen, then checks what the
 * booking leaves behind: the payment stored in Realm, the history screen that opens, and the alarm
 * and notification that follow. Each step waits on the one before it, because the booking dialog,
 * the payment and the notification all appear after the action that causes them.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.elnonex.activities.GeneDetailActivity;
import com.elnonex.activities.HistoryDetailedActivity;
import com.elnonex.activities.MainMapActivity;
import com.elnonex.models.PaymentHistory;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class BookingTest extends AppTest {

    @Test
    public void bookedAndPaidWithItsRemindersSet() {
        MainMapActivity main = signedIn();
        addVehicle(main, "IKA 4321");
        GeneDetailActivity detail = detail(main, "Syntagma Central Parking");
        detail.findViewById(R.id.proceed_to_pay).performClick();
        // The booking dialog is added as a fragment after the click, so its tag is polled before
        // the dialog is read.
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("BookingFragment") != null);
        Dialog booking = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("BookingFragment")).getDialog();

        booking.findViewById(R.id.select_vehicle_only).performClick();
        pickItem("IKA 4321");
        HistoryDetailedActivity history = book(detail);
        PaymentHistory payment = Realm.getDefaultInstance().where(PaymentHistory.class).findFirst();
        assertEquals("Syntagma Central Parking", payment.getVentorName());
        // an hour at Syntagma Central, less its 10% discount
        assertEquals(2.7, payment.getTotalPrice(), 0.001);
        assertTrue(texts(history.getWindow().getDecorView()).contains("IKA 4321"));

        // the reminder to leave comes a quarter of an hour before the end
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The end epoch is in seconds and alarm times are in milliseconds, so an end of 1000 s
        // gives 1,000,000 ms and the reminder falls 900,000 ms earlier.
        assertEquals(payment.getEndEpoch() * 1000 - 15 * 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm posts the notification later, so the list is polled instead of being
        // read once.
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(String.format(app.getString(R.string.notification_content_depart), "Syntagma Central Parking"),
                shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
