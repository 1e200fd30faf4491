package com.elnonex.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.elnonex.helpers.EventReceivedSMS;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the registration PIN out of an incoming SMS and posts it, so the PIN screen fills it in.
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final Pattern PIN = Pattern.compile("\\b\\d{4,6}\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = PIN.matcher(message.getMessageBody());
            if (matcher.find()) {
                EventBus.getDefault().post(new EventReceivedSMS(matcher.group()));
                return;
            }
        }
    }
}
