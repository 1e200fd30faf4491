/*
 * Sends a finished payment to the REST API and reports the outcome through
 * PaymentResponse.onPaymentCompleted. Before sending, it adds the device's last known location to
 * the input when one is available. On success it saves the returned PaymentHistory to Realm and
 * schedules a receipt notification before the callback runs. Requests are queued through Retrofit,
 * so results arrive in callbacks after the call returns. A second path uploads a temporary image
 * for a payment id and deletes the file whatever the result.
 */
package com.elnonex.sync;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.elnonex.API.RestService;
import com.elnonex.activities.DetailParkingActivity;
import com.elnonex.activities.ParkLocationActivity;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.NotificationHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.interfaces.PaymentResponse;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.PaymentInput;

import io.realm.Realm;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ConstructPayment {


    private Context mContext;
    /**
     * Set only when the constructing activity is a ParkLocationActivity or DetailParkingActivity,
     * and null otherwise. uploadImage's callbacks use it. sendCompletedPaymentToService uses its
     * own parameter of the same name instead.
     */
    PaymentResponse paymentResponse;

    public ConstructPayment(Activity context) {
        mContext = context;
        if (context instanceof ParkLocationActivity) {
            paymentResponse = (ParkLocationActivity) context;
        } else if (context instanceof DetailParkingActivity) {
            paymentResponse = (DetailParkingActivity) context;
        }
    }

    public void sendCompletedPaymentToService(final PaymentInput payInput, final PaymentResponse paymentResponse) {
        // May be null, in which case the end-location fields keep whatever the caller set.
        Location userLocation = Utility.getUserLastKnownLocation(mContext);
        if (userLocation != null) {
            payInput.setEndUserLocationLatitude(userLocation.getLatitude());
            payInput.setEndUserLocationLongitude(userLocation.getLongitude());
        }
        Timber.d("paramsPay %s ", new Gson().toJson(payInput));

        // The bearer token and language are read from AppConfig at call time. enqueue returns at
        // once, before the server answers.
        RestService.getRestApiInterfaceNew().pay(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), payInput,
                AppConfig.getInstance().getLanguage()).enqueue(new Callback<PaymentHistory>() {
            @Override
            public void onResponse(Call<PaymentHistory> call, final Response<PaymentHistory> response) {

                if (response.isSuccessful()) {
                    // The Realm instance is opened and closed inside this callback because a Realm
                    // instance belongs to the thread that opened it.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();//the new object overrides old object when done, when IDs are same
                    realm.copyToRealmOrUpdate(response.body());
                    realm.commitTransaction();
                    realm.close();
                    //Scheduling local notification for receipt
                    NotificationHandler.scheduleNotification(mContext, response.body());
                    // Passes the id from the response body; both failure paths below report id 0
                    // instead.
                    paymentResponse.onPaymentCompleted(true, response.body().getId());
                } else {
                    Timber.d("Error In payment  %s", response.message());

                    // A non-2xx reply is reported as failure, and only its message is logged.
                    paymentResponse.onPaymentCompleted(false, 0);
                }

            }

            @Override
            public void onFailure(Call<PaymentHistory> call, Throwable t) {
                // Network errors and bodies that cannot be converted end here, also reported as
                // failure with id 0.
                paymentResponse.onPaymentCompleted(false, 0);

            }
        });
    }


    private void uploadImage(final int id) {
        // The image is read from a fixed file name in the app's private temp directory, so only
        // one pending image can exist at a time.
        File tempImageStorage = mContext.getDir(GlobalStaticVariables.tempDirectoryName, Context.MODE_PRIVATE);
        final File tempImageFile = new File(tempImageStorage, GlobalStaticVariables.tempFileName);

        // The raw file forms the whole request body, labelled multipart/form-data.
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        tempImageFile);
        RestService.getRestApiInterfaceNew().uploadPaymentImage(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                id, requestFile).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any HTTP reply, whatever its status, deletes the file and reports success for
                // this id.
                tempImageFile.delete();
                paymentResponse.onPaymentCompleted(true, id);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                tempImageFile.delete();
                // Failure still passes the payment id, unlike the payment call, which passes 0.
                paymentResponse.onPaymentCompleted(false, id);
            }
        });
    }
}
