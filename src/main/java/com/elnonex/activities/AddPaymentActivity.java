/*
 * Either shows one stored payment method read-only or collects a new card and sends it to the
 * backend. onCreate looks up the intent's id in Realm. A match hides the form; otherwise the save
 * button checks the fields and builds a PaymentMethod. addPaymentMethod posts it with the bearer
 * token. On success it stores the returned method, links it to the first UserProfile, marks it as
 * last used, posts EventCallPaymentUpdate and finishes with RESULT_OK. The Realm instance is
 * opened in onCreate and closed in onDestroy.
 */
package com.elnonex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallPaymentUpdate;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.UserProfile;
import com.elnonex.models.enumerations.PaymentMethodType;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.views.LoadingProgressDialog;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a card as a payment method (Members/AddPaymentMethod), or shows the stored method whose id it is given.
 */
public class AddPaymentActivity extends BaseActivity {

    /**
     * Spinner positions match this array one to one, so the labels built from it and the lookup on
     * save both rely on this order.
     */
    private static final PaymentMethodType[] CARD_TYPES = {PaymentMethodType.visa, PaymentMethodType.mastercard, PaymentMethodType.amex};

    private Realm realm;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_payment));
        realm = Realm.getDefaultInstance();
        loadingProgressDialog = new LoadingProgressDialog();

        Spinner cardType = findViewById(R.id.card_type);
        List<String> typeNames = new ArrayList<>();
        for (PaymentMethodType type : CARD_TYPES) typeNames.add(PaymentMethodType.getPaymentTypeName(this, type));
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardType.setAdapter(typeAdapter);

        // 0 when no id is passed; the form then shows unless a stored method has id 0.
        int paymentId = getIntent().getIntExtra(GlobalStaticVariables.ActivityPassPaymentId, 0);
        PaymentMethod shown = realm.where(PaymentMethod.class).equalTo("id", paymentId).findFirst();
        if (shown != null) {
            TextView card = findViewById(R.id.card_shown);
            card.setText(Utility.createCardHiddenNumberPaymentMethod(shown));
            card.setVisibility(View.VISIBLE);
            findViewById(R.id.card_form).setVisibility(View.GONE);
            // Returns before the save button is wired, so the read-only view can never send
            // anything.
            return;
        }

        EditText number = findViewById(R.id.card_number);
        EditText holder = findViewById(R.id.card_name);
        EditText expiration = findViewById(R.id.card_expiration);
        EditText code = findViewById(R.id.card_code);
        Button save = findViewById(R.id.save_card);
        save.setOnClickListener(v -> {
            // Spaces typed between digit groups are dropped before the length check; "1234 5678
            // 9012" becomes 12 digits and passes.
            String digits = number.getText().toString().replace(" ", "");
            UserProfile user = realm.where(UserProfile.class).findFirst();
            // Needs at least 12 digits, a non-empty expiration, a code of 3 or more characters and
            // a stored profile; the expiration's format is not checked.
            if (digits.length() < 12 || expiration.getText().length() == 0 || code.getText().length() < 3 || user == null) {
                Toast.makeText(this, getString(R.string.card_incomplete), Toast.LENGTH_LONG).show();
                return;
            }
            // The spinner position indexes CARD_TYPES directly, which holds because the adapter
            // was filled from that array in order.
            PaymentMethodType type = CARD_TYPES[cardType.getSelectedItemPosition()];
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setMemberId(user.getId());
            paymentMethod.setPaymentMethodType(type.getValue());
            paymentMethod.setCardNumber(digits);
            // A blank holder name falls back to the card type's display label.
            paymentMethod.setCardName(holder.getText().toString().trim().isEmpty()
                    ? PaymentMethodType.getPaymentTypeName(this, type) : holder.getText().toString().trim());
            paymentMethod.setExpiration(expiration.getText().toString().trim());
            paymentMethod.setCardCode(code.getText().toString().trim());
            addPaymentMethod(paymentMethod);
        });
    }

    private void addPaymentMethod(PaymentMethod paymentMethod) {
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.please_wait));
        RestService.getRestApiInterfaceNew().addPaymentMethod(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                paymentMethod).enqueue(new Callback<PaymentMethod>() {
            @Override
            public void onResponse(Call<PaymentMethod> call, Response<PaymentMethod> response) {
                loadingProgressDialog.stopLoadingProgressDialogView();
                // A success code with an empty body counts as a failure too, since the stored copy
                // is taken from the body.
                if (!response.isSuccessful() || response.body() == null) {
                    showError();
                    return;
                }
                realm.beginTransaction();
                // Stores the backend's copy with its id, not the object built from the form; an
                // existing row with the same id is overwritten.
                PaymentMethod managed = realm.copyToRealmOrUpdate(response.body());
                UserProfile user = realm.where(UserProfile.class).findFirst();
                if (user.getPaymentMethods() == null) user.setPaymentMethods(new RealmList<>());
                // The contains check keeps the member's list free of duplicates when an id that is
                // already linked comes back.
                if (!user.getPaymentMethods().contains(managed)) user.getPaymentMethods().add(managed);
                realm.commitTransaction();
                // Written after the commit, so the remembered id refers to a row that is already
                // stored.
                new SharedDataPreferences(AddPaymentActivity.this).setLastPaymentUsed(managed.getId());
                EventBus.getDefault().post(new EventCallPaymentUpdate(managed.getId()));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Call<PaymentMethod> call, Throwable t) {
                loadingProgressDialog.stopLoadingProgressDialogView();
                showError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog in case the activity goes while a request is pending.
        loadingProgressDialog.stopLoadingProgressDialogView();
        // Pairs with Realm.getDefaultInstance in onCreate.
        realm.close();
        super.onDestroy();
    }
}
