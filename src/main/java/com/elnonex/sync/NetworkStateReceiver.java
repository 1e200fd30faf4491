package com.elnonex.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnonex.helpers.EventNetworkHasConnectivity;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Static, so all instances in the process share the flag.
     */
    private static boolean firstConnect = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // "Connected" is posted only on the first broadcast after a loss. "Disconnected" is posted
        // on every broadcast without a connected network (none, or one still connecting).
        if (isConnected) {
            if (firstConnect) {
                EventBus.getDefault().post(new EventNetworkHasConnectivity(true));
                firstConnect = false;
            }
        } else {
            firstConnect = true;
            EventBus.getDefault().post(new EventNetworkHasConnectivity(false));
        }

    }

}
