/*
 * Schedules and cancels local notifications through AlarmManager alarms that broadcast to
 * NotificationPublisher, carrying a prebuilt Notification and an id in the intent extras. For a
 * payment-history entry, up to two alarms are set: fifteen minutes before its start epoch and
 * fifteen minutes before its end epoch. Each PendingIntent uses that epoch, cast to int, as its
 * request code. cancelNotification rebuilds PendingIntents with the same request codes to remove
 * them. The destination reminder uses one fixed request code, and scheduling it first cancels the
 * previous one, so at most one is pending.
 */
package com.elnonex.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elnonex.R;
import com.elnonex.models.PaymentHistory;
import com.elnonex.sync.NotificationPublisher;

import java.util.Calendar;
import java.util.TimeZone;

import timber.log.Timber;

public class NotificationHandler {



    /**
     * Epochs are in seconds and are multiplied by 1000 before use. For example, a start of
     * 1,000,000 s becomes 1,000,000,000 ms; minus 15 minutes (900,000 ms), the alarm is set for
     * 999,100,000 ms. A reminder whose time has already passed is not scheduled.
     */
    public static void scheduleNotification(Context context, PaymentHistory objOrder) {

        //Schedule in arrival time(V+) minus the actual arrival time (-)

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, GlobalStaticVariables.NOTIFICATION_CHANNEL);
            builder.setContentTitle(context.getString(R.string.notification_title));
            // The vendor name is formatted into the localized arrival template.
            builder.setContentText(String.format(context.getString(R.string.notification_content_arive),objOrder.getVentorName()));
              // From API 21 a drawable small icon is used. Older versions use the app icon, also
              // decoded as the large icon.
              if (Build.VERSION.SDK_INT >= 21) {
                builder.setSmallIcon(R.drawable.notific_icon);
            } else {
                builder.setSmallIcon(R.mipmap.app_icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon));
            }

            Intent notificationIntent = new Intent(context, NotificationPublisher.class);
            // The entry id and the built notification travel as intent extras to the receiver.
            notificationIntent.putExtra(GlobalStaticVariables.NOTIFICATION_ID, objOrder.getId());
            notificationIntent.putExtra(GlobalStaticVariables.NOTIFICATION, builder.build());

            // The cast keeps the low 32 bits, so epochs up to 2,147,483,647 s are unchanged and
            // larger ones wrap. Extras do not make PendingIntents distinct, so entries with the
            // same start epoch share one PendingIntent. FLAG_ONE_SHOT lets it be sent only once.
            PendingIntent pendingIntent= PendingIntent.getBroadcast(context, (int) objOrder.getStartEpoch(), notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT);


            long futureInMillis;
            long start= objOrder.getStartEpoch();
          // Captured once and compared against both reminder times.
          Calendar now = Calendar.getInstance();
            Calendar arrivalTime = Calendar.getInstance();
            arrivalTime.setTimeInMillis(start*1000L);
          arrivalTime.add(Calendar.MINUTE, -15);
            //Send notification 15 mn before
          if (now.before(arrivalTime)) {
            // The time is absolute wall-clock millis, which RTC_WAKEUP expects.
            futureInMillis=arrivalTime.getTimeInMillis();

            Timber.d("Time int %s",futureInMillis);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Since API 19, set() alarms are inexact and the system may deliver them late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        }

        //timeout
        // Same build
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context, GlobalStaticVariables.NOTIFICATION_CHANNEL);
        builder1.setContentTitle(context.getString(R.string.notification_title));
        // Same as the arrival reminder, but with the departure template and the end epoch.
        builder1.setContentText(String.format(context.getString(R.string.notification_content_depart),objOrder.getVentorName()));
        if (Build.VERSION.SDK_INT >= 21) {
            builder1.setSmallIcon(R.drawable.notific_icon);
        } else {
            builder1.setSmallIcon(R.mipmap.app_icon);
            builder1.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon));
        }
        Intent notificationIntent1 = new Intent(context, NotificationPublisher.class);
        notificationIntent1.putExtra(GlobalStaticVariables.NOTIFICATION_ID, objOrder.getId());
        notificationIntent1.putExtra(GlobalStaticVariables.NOTIFICATION, builder1.build());

        // This request code is derived from the end epoch, which keeps it apart from the arrival
        // alarm unless both epochs cast to the same int.
        PendingIntent pendingIntent1= PendingIntent.getBroadcast(context, (int) objOrder.getEndEpoch(), notificationIntent1,
                PendingIntent.FLAG_ONE_SHOT);
        long futureInMillis1;
          long end= objOrder.getEndEpoch();
        // The time zone does not affect the epoch millis that are set and read back here.
        Calendar departureTime = Calendar.getInstance(TimeZone.getDefault());
        departureTime.setTimeInMillis(end*1000L);
        departureTime.add(Calendar.MINUTE, -15);
        // A departure reminder already in the past is skipped, even when the arrival one was
        // scheduled.
        if (now.before(departureTime)) {
            futureInMillis1=departureTime.getTime().getTime();
            Timber.d("Time out %s",futureInMillis1);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis1, pendingIntent1);
        }


    }

    /**
     * The reminder fires 5 minutes plus secondsLeft from now. For example, secondsLeft 600 gives
     * 15 minutes; -300 gives about now.
     */
    public static void scheduleNotificationForDestination(Context context, int secondsLeft) {
        // Removes any pending destination reminder so it cannot fire alongside this one.
        cancelPreviousNotificationForDestination(context);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, GlobalStaticVariables.NOTIFICATION_CHANNEL);
        builder.setContentTitle(context.getString(R.string.app_name_normal));
        builder.setContentText(context.getString(R.string.navigate_notific_msg));
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.notific_icon);
        } else {
            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon));
        }

        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        // Uses a different extra key from the payment reminders, together with the fixed
        // destination id.
        notificationIntent.putExtra(GlobalStaticVariables.NOTIFICATION_ID_VENUE_NAVIGATE, GlobalStaticVariables.NotificationDestinationID);
        notificationIntent.putExtra(GlobalStaticVariables.NOTIFICATION, builder.build());

        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with this request code before
        // the new one is created.
        PendingIntent pendingIntent= PendingIntent.getBroadcast(context, GlobalStaticVariables.NotificationDestinationID, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar cal= Calendar.getInstance();
        //5 min from now
        cal.add(Calendar.MINUTE,5);
        //Add time left in seconds
        cal.add(Calendar.SECOND,secondsLeft);
        long futureInMillis=cal.getTimeInMillis();


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Alarms are matched by intent and request code, ignoring extras. So only the same int casts
     * of the start and end epochs used when scheduling are needed to find them.
     */
    public static void cancelNotification(Context context, PaymentHistory objOrder) {


        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(GlobalStaticVariables.NOTIFICATION_ID, objOrder.getId());
        PendingIntent pendingIntent= PendingIntent.getBroadcast(context, (int) objOrder.getStartEpoch(), notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes the alarm, then cancels the PendingIntent itself so it can no longer be sent.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();

        Intent notificationIntent1 = new Intent(context, NotificationPublisher.class);
        notificationIntent1.putExtra(GlobalStaticVariables.NOTIFICATION_ID, objOrder.getId());
        PendingIntent pendingIntent1= PendingIntent.getBroadcast(context, (int) objOrder.getEndEpoch(), notificationIntent1,
                PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.cancel(pendingIntent1);
        pendingIntent1.cancel();
    }

    /**
     * Rebuilds the destination PendingIntent from the fixed request code and cancels both the
     * alarm and the intent. When nothing is pending, there is no alarm to remove.
     */
    public static void cancelPreviousNotificationForDestination(Context context) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(GlobalStaticVariables.NOTIFICATION_ID_VENUE_NAVIGATE, GlobalStaticVariables.NotificationDestinationID);
        PendingIntent pendingIntent= PendingIntent.getBroadcast(context, GlobalStaticVariables.NotificationDestinationID, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();

    }
}
