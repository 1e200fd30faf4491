/*
 * Fills the about page with the version text and three links. The help link appends the stored
 * profile's phone to the help form address, or an empty string when there is no profile or phone.
 * The toolbar title is set when the view is created and again each time the fragment is shown
 * after being hidden.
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

import com.elnonex.BuildConfig;
import com.elnonex.R;
import com.elnonex.activities.PrivacyPolicyActivity;
import com.elnonex.activities.TermsConditionsActivity;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.UserProfile;

import io.realm.Realm;

/**
 * The app's name and version, and its help form, privacy policy and terms.
 */
public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * The toolbar belongs to the host activity, so this needs the fragment to be attached.
     */
    private void setActionBarTitle() {
        ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText(getString(R.string.about));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        setActionBarTitle();
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        view.findViewById(R.id.about_help).setOnClickListener(v -> {
            Realm realm = Realm.getDefaultInstance();
            UserProfile user = realm.where(UserProfile.class).findFirst();
            // An empty string when there is no profile or no phone, so the form address is used
            // bare.
            String phone = user != null && user.getMobilePhone() != null ? user.getMobilePhone() : "";
            // Closed before leaving; only the plain string is used after this.
            realm.close();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalStaticVariables.PARK_GURU_HELP_FORM + phone)));
        });
        view.findViewById(R.id.about_privacy).setOnClickListener(v -> startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class)));
        // The terms screen is opened with its flag set to true.
        view.findViewById(R.id.about_terms).setOnClickListener(v -> startActivity(new Intent(getActivity(), TermsConditionsActivity.class)
                .putExtra(GlobalStaticVariables.ActivityShouldTermsAndConditions, true)));
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing does not recreate the view, so the title is set again here.
        if (!hidden) setActionBarTitle();
    }
}
