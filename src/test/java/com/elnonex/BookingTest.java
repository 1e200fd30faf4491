package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("BookingFragment") != null);
        Dialog booking = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("BookingFragment")).getDialog();

        booking.findViewById(R.id.select_vehicle_only).performClick();
        pickItem("IKA 4321");
        await(() -> booking.findViewById(R.id.next).isEnabled());
        booking.findViewById(R.id.next).performClick();
        // an hour at Syntagma Central, less its 10% discount
        await(() -> booking.findViewById(R.id.secondBooking).isShown());
        assertEquals("€ 2.70", ((TextView) booking.findViewById(R.id.priceValue)).getText().toString());

        booking.findViewById(R.id.select_payment).performClick();
        pickItem(main.getString(R.string.pay_with_cash));
        booking.findViewById(R.id.completeBooking).performClick();
        AlertDialog confirm = (AlertDialog) dialogWith("IKA 4321");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Realm.getDefaultInstance().where(PaymentHistory.class).findFirst() != null);
        AlertDialog done = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains(main.getString(R.string.park_completed)));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);

        HistoryDetailedActivity history = follow(detail);
        PaymentHistory payment = Realm.getDefaultInstance().where(PaymentHistory.class).findFirst();
        assertEquals("Syntagma Central Parking", payment.getVentorName());
        assertTrue(texts(history.getWindow().getDecorView()).contains("IKA 4321"));

        // the reminder to leave comes a quarter of an hour before the end
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(payment.getEndEpoch() * 1000 - 15 * 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(String.format(app.getString(R.string.notification_content_depart), "Syntagma Central Parking"),
                shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
