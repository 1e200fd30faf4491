/*
 * Fetches the member's sharing text and link from the backend and shows them. The share button
 * sends them as plain text through a chooser. The member id comes from the profile stored in
 * Realm. message stays null until a successful response, and until then the button does nothing.
 */
package com.elnonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.UserProfile;
import com.google.gson.JsonObject;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invites friends: the member's sharing text and link (Members/GetSocialSharingDataByMember), sent with Android's
 * share sheet.
 */
public class ShareApplicationFragment extends Fragment {

    private TextView shareText;
    /**
     * Built from the response as the text, one space, then the link; null until then.
     */
    private String message;

    public ShareApplicationFragment() {
        // Required empty public constructor
    }

    private void setActionBarTitle() {
        ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText(getString(R.string.share_app));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_application, container, false);
        setActionBarTitle();
        shareText = view.findViewById(R.id.share_text);
        view.findViewById(R.id.share_btn).setOnClickListener(v -> {
            // Nothing to share yet: the request is pending, failed, or was never sent.
            if (message == null) return;
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(send, getString(R.string.share_app)));
        });
        loadSharingData();
        return view;
    }

    private void loadSharingData() {
        Realm realm = Realm.getDefaultInstance();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        // With no stored profile the id is 0, and an id of 0 stops before any request is made.
        int memberId = user != null ? user.getId() : 0;
        // Only the int is kept, so the Realm can be closed before the request.
        realm.close();
        if (memberId == 0) return;
        RestService.getRestApiInterfaceNew().getSocialSharingDataByMember(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                memberId, AppConfig.getInstance().getLanguage()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // shareText belongs to a view that may be gone once the fragment has left its
                // activity.
                if (!response.isSuccessful() || response.body() == null || !isAdded()) return;
                JsonObject data = response.body();
                message = data.get("Text").getAsString() + " " + data.get("Url").getAsString();
                shareText.setText(message);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) setActionBarTitle();
    }
}
