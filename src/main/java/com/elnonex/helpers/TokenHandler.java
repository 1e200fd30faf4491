/*
 * Gets an access token with a password grant built from the stored profile and the device UUID,
 * and stores it in shared preferences and the app config. It then posts an EventBus event, chosen
 * by the tag, so the caller can resume its work. The profile is read synchronously from Realm,
 * while the request is asynchronous. A rejected or failed request posts a "LoginGuestFailed" login
 * event. With no stored profile, no request is made and no event is posted.
 */
package com.elnonex.helpers;

import android.content.Context;

import com.elnonex.API.RestService;
import com.elnonex.models.Token;
import com.elnonex.models.UserProfile;
import com.elnonex.preferences.DeviceUuidFactory;
import com.elnonex.preferences.SharedDataPreferences;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class TokenHandler {


    /**
     * Only plain strings built from the profile reach the callback, so the Realm can be closed
     * before the response arrives.
     */
    public static void getToken(final Context context, String tagEvent) {

        Realm realm = Realm.getDefaultInstance();
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        // get device id
        final String deviceId = deviceUuidFactory.getDeviceUuid().toString();
        final UserProfile agentProfile = realm
                .where(UserProfile.class).findFirst();

        if (agentProfile != null) {
            String username = "";
            //check for null and if phone or email are verified to use them as username
            if (agentProfile.isEmailVerified() && agentProfile.getEmail() != null) {
                username = agentProfile.getEmail();
            }
            if (agentProfile.isPhoneVerified() && agentProfile.getMobilePhone() != null) {
                username = agentProfile.getMobilePhone();
            }

            // password is the phone or email plus the device id
            final String generatedPass = username + deviceId;

            // get token
            final Call<Token> callToken = RestService.getRestApiInterfaceNewToken().getToken("password",
                    generatedPass, deviceId);


            callToken.enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    // The token goes to persistent preferences and also to the in-memory config
                    // that later authorized calls read.
                    if (response.isSuccessful()) {
                        // store token
                        new SharedDataPreferences(context).setToken(response.body().getAccessToken());
                        // create global config and store token in it for later use
                        AppConfig.getInstance().setToken(response.body().getAccessToken());

                        setUpEventBroadCast(tagEvent);

                    } else {
                        EventBus.getDefault().post(new EventCallLogIn("LoginGuestFailed"));
                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    Timber.d(t.getMessage());
                    EventBus.getDefault().post(new EventCallLogIn("LoginGuestFailed"));

                }
            });

        }
        // Runs on every path right after enqueueing, without waiting for the response.
        realm.close();

    }


    /**
     * The tag must not be null, because a switch on a null string throws NullPointerException.
     * Tags that match no case post nothing.
     */
    private static void setUpEventBroadCast(String tagEvent) {
        switch (tagEvent) {


            // Both login tags repost a login event with their own tag name.
            case "LoginGuest":
                EventBus.getDefault().post(new EventCallLogIn("LoginGuest"));
                break;

            case "LogInActivity":
                EventBus.getDefault().post(new EventCallLogIn("LogInActivity"));
                break;



            case "VehiclesAsync":
                EventBus.getDefault().post(new EventCallVehicles(true));
                break;

            case "EditUserProfile":
                EventBus.getDefault().post(new EventCallProfile("EditUserProfile"));
                break;

            case "GetUserProfile":
                EventBus.getDefault().post(new EventCallProfile("GetUserProfile"));
                break;


            case "UploadImageAsync":
                EventBus.getDefault().post(new EventCallProfile("UploadImageAsync"));
                break;


            case "GetVenueMap":
                EventBus.getDefault().post(new EventCallVenue(true));
                break;

            // This tag posts an EventCallUpdateCrypto event rather than a login event.
            case "LoginGuestFailed":
                EventBus.getDefault().post(new EventCallUpdateCrypto(true));
                break;


        }

    }

}
