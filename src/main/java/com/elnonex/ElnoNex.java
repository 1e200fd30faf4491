/*
 * Initialises the process once at start: the Realm store, Timber logging and the Facebook SDK,
 * then reads the saved units, language and token into the shared AppConfig so later requests and
 * screens find them there. On Android O and newer it also creates the notification channel, and it
 * listens for connectivity changes for the life of the process. Between screens it holds one venue
 * and one venue list in plain fields, which start out null and last only as long as the process.
 */
package com.elnonex;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.elnonex.fragments.Settings;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.LocaleUtils;
import com.elnonex.helpers.Utility;
import com.elnonex.models.VenueData;
import com.elnonex.models.enumerations.Language;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.sync.NetworkStateReceiver;
import com.facebook.FacebookSdk;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

/**
 * The application: sets up the store, logging and the app-wide settings at start, and carries the venue (or the
 * venues) that one screen hands to the next.
 */
public class ElnoNex extends Application {

    /**
     * Null until setVenueDataSingle is called; nothing here clears it, so it keeps the last venue
     * set.
     */
    private VenueData venueDataSingle;
    private ArrayList<VenueData> venueData;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must run before any Realm.getDefaultInstance call, so it comes first.
        Realm.init(this);
        Timber.plant(new Timber.DebugTree());
        FacebookSdk.sdkInitialize(this);

        Utility.loadUnitsFromAssets(this);
        Utility.loadCurrenciesFromAssets(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to GlobalStaticVariables.loc_unit_kil when no units preference has been
        // saved.
        AppConfig.getInstance().setLocationUnits(preferences.getString(Settings.unitsPreference, GlobalStaticVariables.loc_unit_kil));
        AppConfig.getInstance().setLanguage(Language.getLanguageCode(
                preferences.getString(GlobalStaticVariables.languageSelectionPreference, GlobalStaticVariables.languageDefault)));
        // The locale is built from the code AppConfig now holds, so the language has to be set on
        // the line above first.
        LocaleUtils.setLocale(new Locale(AppConfig.getInstance().getLanguage()));
        AppConfig.getInstance().setToken(new SharedDataPreferences(this).getToken());

        // NotificationChannel exists only from API 26; on older versions no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(GlobalStaticVariables.NOTIFICATION_CHANNEL,
                    getString(R.string.app_name_normal), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Receivers of CONNECTIVITY_ACTION declared in the manifest are no longer called.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public VenueData getVenueDataSingle() {
        return venueDataSingle;
    }

    public void setVenueDataSingle(VenueData venueDataSingle) {
        this.venueDataSingle = venueDataSingle;
    }

    public ArrayList<VenueData> getVenueData() {
        return venueData;
    }

    public void setVenueData(ArrayList<VenueData> venueData) {
        this.venueData = venueData;
    }
}
