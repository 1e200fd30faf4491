/*
 * Posts a prebuilt Notification carried in the broadcast intent and picks its tap action by which
 * id extra is present. A nonzero receipt id shows the notification only if Realm holds a
 * PaymentHistory with that id that the member did not cancel. Tapping it then opens that payment's
 * details. A nonzero venue id shows it with a tap action that opens the splash screen. If an
 * intent carries both ids, the same Notification object is posted twice, once under each id.
 */
package com.elnonex.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnonex.activities.HistoryDetailedActivity;
import com.elnonex.activities.SplashScreen;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.enumerations.PaymentClearanceStatus;

import io.realm.Realm;
import io.realm.RealmQuery;

public class NotificationPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(GlobalStaticVariables.NOTIFICATION);
        // 0 is the default for an absent extra, so 0 means the intent carries no receipt.
        int notificationIdRecpt = intent.getIntExtra(GlobalStaticVariables.NOTIFICATION_ID, 0);
        if (notificationIdRecpt != 0) {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<PaymentHistory> query = realm.where(PaymentHistory.class);
            query.equalTo("id", notificationIdRecpt);
            // findFirst returns null when no stored payment has this id, and then nothing is
            // shown.
            PaymentHistory paymentHistory = query.findFirst();
            if (paymentHistory != null && paymentHistory.isValid()) {
                // A payment cancelled by the member produces no notification at all.
                if (paymentHistory.getPaymentClearanceStatus() != PaymentClearanceStatus.CancelledByMember.getValue()) {
                    Intent i = new Intent(context, HistoryDetailedActivity.class);
                    i.putExtra(GlobalStaticVariables.ActivityPassIDOfPayment, notificationIdRecpt);
                    // The payment id is the request code, so each receipt keeps its own
                    // PendingIntent and opens its own payment.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationIdRecpt, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = pendingIntent;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(notificationIdRecpt, notification);
                }
            }
            // Closed only after the last read of paymentHistory, because Realm objects become
            // invalid once their instance closes.
            realm.close();
        }

        //below logic only for Venue notifs
        int venueNotifId = intent.getIntExtra(GlobalStaticVariables.NOTIFICATION_ID_VENUE_NAVIGATE, 0);
        if (venueNotifId != 0) {
            Intent i = new Intent(context, SplashScreen.class);
            // All venue notifications share request code 0, so with FLAG_UPDATE_CURRENT they reuse
            // one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(venueNotifId, notification);
        }
    }
}
