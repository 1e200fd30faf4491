/*
 * Lists the user's stored payment methods and crypto balances and sends taps to the matching
 * screens. onCreateView opens a Realm that lives as long as the view, runs an async query over all
 * PaymentMethod rows and refreshes the adapter whenever those results change. updatePaymentMethods
 * syncs Realm with the server's list, so the query results, and with them the list on screen,
 * update through that listener. updateCryptoBalance asks for the fiat value of three currencies
 * and passes each answer straight to the adapter. Both refreshes run again whenever the fragment
 * is shown after being hidden.
 */
package com.elnonex.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.API.RestInterface;
import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.activities.AddPaymentActivity;
import com.elnonex.activities.DisconnectPaypal;
import com.elnonex.adapters.PaymentsAdapter;
import com.elnonex.adapters.RecyclerViewListenner;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.UserProfile;
import com.elnonex.models.UserPseudoCurrency;
import com.elnonex.models.enumerations.CurrencyApiType;
import com.elnonex.models.enumerations.PaymentMethodType;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalOAuthScopes;
import com.paypal.android.sdk.payments.PayPalService;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsFragment extends Fragment {

    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";


    /**
     * Built once for the class and passed as an extra to the PayPal future-payment screen.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment("mock")
            .clientId(CONFIG_CLIENT_ID)
            .merchantName("Example Store")
            .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));


    RecyclerView mRecycler;
    PaymentsAdapter paymentsAdapter;
    /**
     * Live results from the view's Realm; the adapter reads them, and updatePaymentMethods walks
     * them to find stale rows.
     */
    RealmResults<PaymentMethod> realmResults;
    // Holds realmResults while the view lives.
    private Realm realm;

    /**
     * Reads a toolbar text view from the host activity, so the host layout must contain
     * toolbar_text.
     */
    private void setActionBarTitle() {
        TextView textView = getActivity().findViewById(R.id.toolbar_text);
        textView.setText(getResources().getString(R.string.payments));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payments, container, false);
        setActionBarTitle();
        // Realm counts opens per thread, so this open is balanced by the close in onDestroyView,
        // and each method below closes what it opens.
        realm = Realm.getDefaultInstance();
        mRecycler = rootView.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        realmResults = realm
                .where(PaymentMethod.class)
                .findAllAsync();
        // The async query starts empty; the listener calls notifyDataSetChanged once rows load and
        // again after each change to the stored methods.
        realmResults.addChangeListener(callback);
        String currencyCode = Utility.getCurrentCurrencyCode(getContext());
        String currencySymbol = AppConfig.getInstance().getCurrencies().get(currencyCode);
        paymentsAdapter = new PaymentsAdapter(getActivity(), realmResults, currencySymbol);
        mRecycler.setAdapter(paymentsAdapter);
        mRecycler.addOnItemTouchListener(new RecyclerViewListenner(getActivity(), (view, position) -> {
                // Rows tagged "DEFAULT" ignore taps.
                if (view.getTag() != null && view.getTag().equals("DEFAULT")) {
                    return;
                }
                // The adapter item is taken one place before the list position; a null item means
                // the tapped row is not a stored method, and its view tag then picks the action.
                PaymentMethod paymentMethod = paymentsAdapter.getItem(position - 1);
                if (paymentMethod == null) {
                    if (view.getTag() != null && view.getTag().equals("PAYPAL")) {
                        // Started on the activity with request code 1005, so the PayPal result
                        // goes to the host activity.
                        Intent intent = new Intent(getActivity(), PayPalFuturePaymentActivity.class);
                        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
                        intent.putExtra("com.paypal.android.sdk.requested_scopes", getOauthScopes());
                        getActivity().startActivityForResult(intent, 1005);
                    } else if (view.getTag() != null && view.getTag().equals("bitcoin_data")) {
                        Utility.startGeneWallet(getActivity(), "bitcoin_data");
                    } else if (view.getTag() != null && view.getTag().equals("etherum_data")) {
                        Utility.startGeneWallet(getActivity(), "etherum_data");
                    } else if (view.getTag() != null && view.getTag().equals("gene_data")) {
                        Utility.startGeneWallet(getActivity(), "gene_data");
                    } else {
                        Intent addPaymentIntent = new Intent(getActivity(), AddPaymentActivity.class);
                        startActivity(addPaymentIntent);
                    }
                } else if (paymentMethod.getPaymentMethodType() == PaymentMethodType.paypal.getValue()) {
                    Intent disconnectIntent = new Intent(getContext(), DisconnectPaypal.class);
                    disconnectIntent.putExtra(GlobalStaticVariables.ActivityPassPaymentId, paymentMethod.getId());
                    startActivity(disconnectIntent);
                } else {
                    Intent addPaymentIntent = new Intent(getContext(), AddPaymentActivity.class);
                    addPaymentIntent.putExtra(GlobalStaticVariables.ActivityPassPaymentId, paymentMethod.getId());
                    startActivity(addPaymentIntent);
                }
        }));
        updatePaymentMethods();
        updateCryptoBalance();
        return rootView;
    }

    /**
     * Sets the account label and requests three balances for the single stored user, returning
     * early when there is none.
     */
    private void updateCryptoBalance() {
        Realm realm = Realm.getDefaultInstance();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        if (user == null) {
            realm.close();
            return;
        }
        String currencyCode = Utility.getCurrentCurrencyCode(getContext());
        String currencySymbol = AppConfig.getInstance().getCurrencies().get(currencyCode);

        if (paymentsAdapter != null) {
            paymentsAdapter.setCodeSymbol(currencySymbol);
            // Guests get the guest text, users with a verified email get that email in
            // parentheses, and anyone else gets an empty label.
            String accountInfo = "";
            if (user.isGuest()){
                accountInfo = getString(R.string.loged_in_as_guest);
            }
            else if(user.isEmailVerified())
                accountInfo= "(" +user.getEmail() + ")";
            paymentsAdapter.setAccountInfo(accountInfo);
        }
        RestInterface restInterface = RestService.getRestApiInterfaceNew();
        // One call per CurrencyApiType (Gene, Bitcoin, Ethereum), each priced in the current
        // currency code; the three answers may arrive in any order.
        restInterface.getCurrencyMemberById(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                user.getId(), CurrencyApiType.Gene.getValue(), currencyCode).enqueue(new Callback<UserPseudoCurrency>() {
            @Override
            public void onResponse(Call<UserPseudoCurrency> call, Response<UserPseudoCurrency> response) {
                if (response.isSuccessful()) {
                    if (paymentsAdapter != null) {
                        paymentsAdapter.setGeneCryptoData(response.body().getBalanceInFiat());
                    }
                }

            }

            // Failures are ignored, so the adapter keeps whatever balance it showed before.
            @Override
            public void onFailure(Call<UserPseudoCurrency> call, Throwable t) {

            }
        });
        restInterface.getCurrencyMemberById(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                user.getId(), CurrencyApiType.Bitcoin.getValue(), currencyCode).enqueue(new Callback<UserPseudoCurrency>() {
            @Override
            public void onResponse(Call<UserPseudoCurrency> call, Response<UserPseudoCurrency> response) {
                if (response.isSuccessful()) {
                    if (paymentsAdapter != null) {

                        paymentsAdapter.setBitcoinCryptoData(response.body().getBalanceInFiat());
                    }
                }

            }

            @Override
            public void onFailure(Call<UserPseudoCurrency> call, Throwable t) {

            }
        });
        restInterface.getCurrencyMemberById(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                user.getId(), CurrencyApiType.Ethereum.getValue(), currencyCode).enqueue(new Callback<UserPseudoCurrency>() {
            @Override
            public void onResponse(Call<UserPseudoCurrency> call, Response<UserPseudoCurrency> response) {
                if (response.isSuccessful()) {
                    if (paymentsAdapter != null) {
                        paymentsAdapter.setEthereumCryptoData(response.body().getBalanceInFiat());
                    }
                }

            }

            @Override
            public void onFailure(Call<UserPseudoCurrency> call, Throwable t) {

            }
        });

        // The user's id is read while the calls are being built, before this close.
        realm.close();
    }

    /**
     * Replaces the stored methods with the server's list; the local Realm stays open until a
     * callback closes it, or closes at once with no user.
     */
    private void updatePaymentMethods() {
        Realm realm = Realm.getDefaultInstance();
        final UserProfile user = realm.where(UserProfile.class).findFirst();
        if (user != null) {
            RestService.getRestApiInterfaceNew().getPaymentMethodsByMemberId(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), user.getId())
                    .enqueue(new Callback<ArrayList<PaymentMethod>>() {
                        @Override
                        public void onResponse(Call<ArrayList<PaymentMethod>> call, Response<ArrayList<PaymentMethod>> response) {
                            if (response.isSuccessful()) {
                                // Each returned method is written with copyToRealmOrUpdate, so one
                                // already stored with the same key is updated, not duplicated.
                                realm.beginTransaction();
                                RealmList<PaymentMethod> paymentMethods = new RealmList<>();
                                for (int i = 0; i < response.body().size(); i++) {
                                    PaymentMethod paymentMethod = realm.copyToRealmOrUpdate(response.body().get(i));
                                    paymentMethods.add(paymentMethod);
                                }
                                // Remove stored methods the server no longer returns
                                for (PaymentMethod storedMethod : realmResults) {
                                    // Example: stored A, B, C and the server returns A and C, so B
                                    // is deleted and the user's list becomes A, C.
                                    if (!paymentMethods.contains(storedMethod)) {
                                        storedMethod.deleteFromRealm();
                                    }
                                }
                                // The user's list is replaced by exactly the server's methods in
                                // server order, inside the same transaction.
                                user.setPaymentMethods(paymentMethods);
                                realm.copyToRealmOrUpdate(user);
                                realm.commitTransaction();
                            }
                            // Closed after both success and error responses; onFailure closes it
                            // as well, so every path releases the open.
                            realm.close();
                        }

                        @Override
                        public void onFailure(Call<ArrayList<PaymentMethod>> call, Throwable t) {
                            realm.close();
                        }
                    });
        } else {
            realm.close();
        }
    }

    /**
     * Fires for changes to the async results, including the first load, and redraws the whole
     * list.
     */
    private RealmChangeListener callback = new RealmChangeListener() {
        @Override
        public void onChange(Object o) {
            paymentsAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Asks PayPal for the email and address scopes.
     */
    private PayPalOAuthScopes getOauthScopes() {
        /* create the set of required scopes */
        Set<String> scopes = new HashSet<>(
                Arrays.asList(PayPalOAuthScopes.PAYPAL_SCOPE_EMAIL, PayPalOAuthScopes.PAYPAL_SCOPE_ADDRESS));
        return new PayPalOAuthScopes(scopes);
    }

    /**
     * Runs when the fragment is shown again through a hide/show transaction, restoring the title
     * and refetching both lists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setActionBarTitle();
            updatePaymentMethods();
            updateCryptoBalance();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in onCreateView; the results list and adapter should not be read
        // from Realm after this.
        realm.close();
    }

    @Override
    public void onDestroy() {
        // Stop service when done
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
        super.onDestroy();
    }

    /**
     * Records a PayPal method for the stored user and appends the server's copy to the
     * user's list. The Realm stays open until the response arrives.
     */
    public void sendAuthToServer(String paypalCode) {
        final Realm realm = Realm.getDefaultInstance();
        final UserProfile user = realm.where(UserProfile.class).findFirst();
        if (user != null) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setMemberId(user.getId());
            paymentMethod.setPaymentMethodType(PaymentMethodType.paypal.getValue());
            paymentMethod.setCardName("Paypal");
            paymentMethod.setGatewayToken(paypalCode);
            RestService.getRestApiInterfaceNew().
                    addPaymentMethod(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), paymentMethod).
                    enqueue(new Callback<PaymentMethod>() {
                        @Override
                        public void onResponse(Call<PaymentMethod> call, Response<PaymentMethod> response) {
                            // A transaction is opened even for an unsuccessful reply; it then
                            // commits with no change.
                            realm.beginTransaction();
                            if (response.isSuccessful() && response.body() != null) {
                                // The returned method is added to the managed user's list inside
                                // the transaction, which stores it in Realm and so reaches the
                                // async results shown in the list.
                                user.getPaymentMethods().add(response.body());
                            }
                            realm.commitTransaction();
                            realm.close();
                        }

                        @Override
                        public void onFailure(Call<PaymentMethod> call, Throwable t) {
                            realm.close();
                        }
                    });



        } else {
            realm.close();
        }
    }

}
