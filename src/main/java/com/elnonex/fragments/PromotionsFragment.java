/*
 * Shows the member's GURU count from the profile stored in Realm, refreshes it from the server,
 * and redeems promotion codes that add GURUs. onCreateView wires the redeem button and calls
 * refreshBalance, which shows the stored count at once and then writes the server's count into
 * Realm. redeem sends the code and adds the returned number to the stored count. In both request
 * methods the Realm instance stays open while the request runs, because the callback writes to a
 * managed UserProfile from it, and it is closed in both onResponse and onFailure.
 */
package com.elnonex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.UserProfile;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's GURUs, and a promotion code to redeem for more (Members/AddGurus).
 */
public class PromotionsFragment extends Fragment {

    /**
     * Bound in onCreateView and read by showBalance each time the count is redrawn.
     */
    private TextView balance;

    public PromotionsFragment() {
        // Required empty public constructor
    }

    private void setActionBarTitle() {
        ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText(getString(R.string.promotions));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotions, container, false);
        setActionBarTitle();
        balance = view.findViewById(R.id.gurus_balance);
        EditText code = view.findViewById(R.id.promotion_code);
        view.findViewById(R.id.redeem_code).setOnClickListener(v -> {
            // A blank or whitespace-only code marks the field with an error and sends nothing;
            // otherwise the trimmed code is sent.
            if (code.getText().toString().trim().isEmpty()) {
                code.setError(getString(R.string.promotion_code));
            } else {
                redeem(code.getText().toString().trim());
            }
        });
        refreshBalance();
        return view;
    }

    /** Asks the server for the member's GURUs (they change with each GURU payment), stores them, then shows them. */
    private void refreshBalance() {
        // Draws the stored count first, so the screen has a value while the request is pending.
        showBalance();
        Realm realm = Realm.getDefaultInstance();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        // With no stored profile there is no member id to ask about, so the stored count (0) stays
        // on screen.
        if (user == null) {
            realm.close();
            return;
        }
        // The Realm and its managed user are used inside the callback, so the instance is closed
        // there and not here.
        RestService.getRestApiInterfaceNew().getProfileById(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                user.getId()).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                // A failed call or an empty body leaves the stored count unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    realm.beginTransaction();
                    user.setPgCredits(response.body().getPgCredits());
                    realm.commitTransaction();
                    // The response can arrive after the fragment has left its activity;
                    // showBalance needs getString and the view.
                    if (isAdded()) showBalance();
                }
                realm.close();
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                realm.close();
            }
        });
    }

    private void showBalance() {
        Realm realm = Realm.getDefaultInstance();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        // With no stored profile the count shows as 0.
        balance.setText(getString(R.string.gurus_balance, user != null ? user.getPgCredits() : 0));
        realm.close();
    }

    private void redeem(String code) {
        Realm realm = Realm.getDefaultInstance();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        if (user == null) {
            realm.close();
            return;
        }
        RestService.getRestApiInterfaceNew().addGurus(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), code,
                user.getId(), AppConfig.getInstance().getLanguage()).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful() && response.body() != null) {
                    realm.beginTransaction();
                    // The server answers with the number of GURUs added, not the new total, so it
                    // is added to the stored value: 10 stored and 5 returned gives 15.
                    user.setPgCredits(user.getPgCredits() + response.body());
                    realm.commitTransaction();
                    if (isAdded()) {
                        showBalance();
                        Toast.makeText(getActivity(), getString(R.string.gurus_added, response.body()), Toast.LENGTH_LONG).show();
                    }
                } else if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.promotion_code_invalid), Toast.LENGTH_LONG).show();
                }
                realm.close();
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                realm.close();
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment is shown and hidden rather than rebuilt, so each showing resets the title
        // and asks for a fresh count.
        if (!hidden) {
            setActionBarTitle();
            refreshBalance();
        }
    }
}
