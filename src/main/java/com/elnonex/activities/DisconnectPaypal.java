/*
 * Deletes one payment method, by the id in the intent, when the user presses the disconnect
 * button. Only after the backend confirms does it clear the remembered last payment if it was this
 * one, delete the local PaymentMethod row and finish with RESULT_OK. On failure the screen stays
 * open and shows an error.
 */
package com.elnonex.activities;

import android.os.Bundle;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.PaymentMethod;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.views.LoadingProgressDialog;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Disconnects the member's PayPal account: the payment method whose id it is given is deleted on the backend
 * (Members/DeletePaymentMethod) and from the store.
 */
public class DisconnectPaypal extends BaseActivity {

    private Realm realm;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnect_paypal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.paypal));
        realm = Realm.getDefaultInstance();
        loadingProgressDialog = new LoadingProgressDialog();
        // 0 when the intent carries no id; the request is still sent with that value.
        int paymentId = getIntent().getIntExtra(GlobalStaticVariables.ActivityPassPaymentId, 0);
        findViewById(R.id.disconnect_paypal).setOnClickListener(v -> disconnect(paymentId));
    }

    private void disconnect(int paymentId) {
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.please_wait));
        RestService.getRestApiInterfaceNew().deletePaymentMethod(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                paymentId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                loadingProgressDialog.stopLoadingProgressDialogView();
                // Nothing local is touched unless the backend reports the delete as successful.
                if (!response.isSuccessful()) {
                    showError();
                    return;
                }
                SharedDataPreferences preferences = new SharedDataPreferences(DisconnectPaypal.this);
                // Resets the remembered choice to the no-payment id so it no longer names the
                // removed method.
                if (preferences.getLastPaymentUsed() == paymentId) preferences.setLastPaymentUsed(GlobalStaticVariables.DefaultNoIdPayment);
                PaymentMethod paymentMethod = realm.where(PaymentMethod.class).equalTo("id", paymentId).findFirst();
                // When no row has this id, the local delete is skipped and the screen still
                // finishes with RESULT_OK.
                if (paymentMethod != null) {
                    realm.beginTransaction();
                    paymentMethod.deleteFromRealm();
                    realm.commitTransaction();
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                loadingProgressDialog.stopLoadingProgressDialogView();
                showError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        loadingProgressDialog.stopLoadingProgressDialogView();
        realm.close();
        super.onDestroy();
    }
}
