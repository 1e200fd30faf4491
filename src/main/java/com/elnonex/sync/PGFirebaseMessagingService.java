/*
 * Extends the token service so that one messaging service handles both token refreshes and
 * incoming messages. For a message with a notification part, it copies the data map into a Bundle,
 * converts it with Utility.handleNotificationBundle and posts a local notification. Tapping that
 * notification reopens MainMapActivity with the converted data as an extra. Data-only messages are
 * logged and show nothing.
 */
package com.elnonex.sync;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.elnonex.R;
import com.elnonex.activities.MainMapActivity;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;

import java.util.Map;

import timber.log.Timber;

public class PGFirebaseMessagingService extends PGFirebaseInstanceIDService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Timber.d("From %s", remoteMessage.getFrom());
        // The data payload is only logged here; whether anything is shown depends on the
        // notification part below.
        if (remoteMessage.getData().size() > 0) {

            Timber.d("Message data payload %s ", remoteMessage.getData());
        }
        // While the app is in the background, FCM shows notification messages itself and does not
        // call this method for them, so this branch covers foreground delivery.
        if (remoteMessage.getNotification() != null) {
            Timber.d("Message Notification Body %s ", remoteMessage.getNotification().getBody());
            // The data map is passed on in the JSON form that MainMapActivity reads.
            Bundle data = new Bundle();
            // Every data value arrives as a String, so putString keeps all of them.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) data.putString(entry.getKey(), entry.getValue());
            sendNotification(remoteMessage.getNotification().getBody(), Utility.handleNotificationBundle(data));
        }
    }

    private void sendNotification(String messageBody, String notificationData) {
        try {
            Intent intent = new Intent(this, MainMapActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running MainMapActivity and delivers the extra
            // through onNewIntent instead of starting a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(GlobalStaticVariables.ExtraBundleNotificationKey, notificationData);
            // The fixed request code 322 with FLAG_UPDATE_CURRENT means each new message
            // overwrites the previous pending intent's extra. Android 12 and later need the
            // mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 322, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later the channel's settings take precedence over setSound.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On Android 8 and later, NOTIFICATION_CHANNEL must name a channel that already
            // exists, or nothing is shown.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, GlobalStaticVariables.NOTIFICATION_CHANNEL)
                            .setSmallIcon(R.drawable.notific_icon)
                            .setContentTitle(getString(R.string.app_name_normal))
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed notification id means each new message replaces the one still shown instead
            // of stacking beside it.
            notificationManager.notify(322 /* ID of notification */, notificationBuilder.build());
        } catch (Exception e) {
            // Any failure while building or posting is logged, and the message is dropped.
            e.printStackTrace();
        }

    }
}
