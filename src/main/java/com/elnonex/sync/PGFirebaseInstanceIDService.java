/*
 * Receives new Firebase Cloud Messaging tokens and registers each one with the backend, together
 * with the device UUID and the stored user's id. The user id comes from the first UserProfile in
 * Realm, or is 0 when none is stored. The upload runs asynchronously, and its result is only
 * logged.
 */
package com.elnonex.sync;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.elnonex.API.RestService;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.UserProfile;
import com.elnonex.preferences.DeviceUuidFactory;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PGFirebaseInstanceIDService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String newToken) {
        Timber.d("Refreshed Token %s", newToken);

        sendRegistrationToServer(newToken);
    }

    public void sendRegistrationToServer(String refreshedToken) {

        Realm realm = Realm.getDefaultInstance();
        String deviceID = new DeviceUuidFactory(getApplicationContext()).getDeviceUuid().toString();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        // 0 stands for no stored user. The id is copied out before realm.close because a Realm
        // object cannot be read after its instance closes.
        int userID = (user == null || !user.isValid()) ? 0 : user.getId();
        realm.close();
        // MemberId, DeviceId and RegistrationId are the JSON field names sent to the endpoint.
        JsonObject params = new JsonObject();
        params.addProperty("MemberId", userID);
        params.addProperty("DeviceId", deviceID);
        params.addProperty("RegistrationId", refreshedToken);

        // Nothing here retries a failed upload; only the next call to onNewToken sends again.
        RestService.getRestApiInterfaceNew().updatePushNotificationToken(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                params).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    Timber.d("Token Updated to server");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                Timber.d(t.getMessage());
            }
        });
    }
}
