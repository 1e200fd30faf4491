/*
 * Shows and edits the member's profile kept in Realm, changes the avatar, and logs out.
 * onHiddenChanged(false) fills the fields and loads the avatar, and onCreateView calls it too so
 * the first showing uses the same path. Saving checks the e-mail, sends a detached copy of the
 * profile, and writes that copy into Realm only once the server accepts it. Avatar images come in
 * through onCaptureImageResult or onSelectFromGalleryResult and are uploaded as one request body.
 * Failed requests go through failed, which asks TokenHandler for a new token on a 401. The host
 * hears about logout, profile and avatar changes through the listener.
 */
package com.elnonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.AuthPicasso;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.models.GeoSearchResultRealm;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.UserProfile;
import com.elnonex.models.Vehicle;
import com.elnonex.preferences.SharedDataPreferences;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's profile: names, e-mail and phone saved to the backend (Members/Edit), the avatar taken with the
 * camera or picked from the gallery and uploaded (Members/UploadAvatar), and log out.
 */
public class UserProfileFragment extends Fragment {

    /**
     * Set on attach and null after detach; the request callbacks check it because answers can
     * arrive after detach.
     */
    private OnUserProfileFragmentInteractionListener mListener;
    private EditText firstName, lastName, email, phone;
    /**
     * Also shows whether the view exists: it stays null until onCreateView binds it.
     */
    private ImageView avatar;

    public UserProfileFragment() {
        // Required empty public constructor
    }

    private void setActionBarTitle() {
        ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText(getString(R.string.profile));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        avatar = view.findViewById(R.id.profile_avatar);
        firstName = view.findViewById(R.id.profile_first_name);
        lastName = view.findViewById(R.id.profile_last_name);
        email = view.findViewById(R.id.profile_email);
        phone = view.findViewById(R.id.profile_phone);
        avatar.setOnClickListener(v -> chooseAvatar());
        view.findViewById(R.id.save_profile).setOnClickListener(v -> saveProfile());
        view.findViewById(R.id.log_out).setOnClickListener(v -> logOut());
        // Fills the fields through the same path used each time the fragment is shown again.
        onHiddenChanged(false);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A null avatar means the fields are not bound yet, so there is nothing to fill.
        if (hidden || avatar == null) return;
        setActionBarTitle();
        Realm realm = Realm.getDefaultInstance();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        if (user != null) {
            firstName.setText(user.getFirstName());
            lastName.setText(user.getLastName());
            email.setText(user.getEmail());
            phone.setText(user.getMobilePhone());
            loadAvatar(user.getId());
        }
        realm.close();
    }

    private void loadAvatar(int memberId) {
        // Both caches are skipped so an avatar that was just uploaded is fetched again instead of
        // the old image at the same URL; a member with no avatar gets the default drawable through
        // error.
        AuthPicasso.getImageLoader(getActivity()).load(GlobalStaticVariables.URL_DOWNLOAD_AVATAR + memberId)
                .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.profile).error(R.drawable.profile).into(avatar);
    }

    private void chooseAvatar() {
        String[] choices = {getString(R.string.take_photo), getString(R.string.choose_library)};
        new AlertDialog.Builder(getActivity()).setItems(choices, (dialog, which) -> {
            // MainMapActivity reads the choice when the permission arrives (request 123)
            AppConfig.getInstance().setUserSelectionForAvatar(choices[which]);
            // If the permission check returns false, nothing is started here.
            if (Utility.checkPermission(getActivity())) {
                if (which == 0) {
                    // Request code 0 is the camera and 1 is the gallery; both are started from the
                    // activity, so the result goes to the activity's onActivityResult.
                    getActivity().startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), 0);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), 1);
                }
            }
        }).show();
    }

    public void onCaptureImageResult(Intent data) {
        // A camera intent with no output file returns a small bitmap in the "data" extra; a
        // missing intent, extras or bitmap uploads nothing.
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (photo == null) return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90, matching the image/jpeg type given in uploadAvatar.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        uploadAvatar(bytes.toByteArray());
    }

    public void onSelectFromGalleryResult(Intent data) {
        if (data == null || data.getData() == null) return;
        // Gallery bytes are sent as they are, without re-encoding, under the same image/jpeg type.
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8192-byte chunks until read stops returning a positive count.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            uploadAvatar(bytes.toByteArray());
        } catch (IOException | NullPointerException e) {
            Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    private void uploadAvatar(byte[] image) {
        Realm realm = Realm.getDefaultInstance();
        UserProfile user = realm.where(UserProfile.class).findFirst();
        realm.close();
        if (user == null) return;
        int memberId = user.getId();
        RestService.getRestApiInterfaceNew().uploadAvatar(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), memberId,
                RequestBody.create(MediaType.parse("image/jpeg"), image)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // loadAvatar skips the caches, so it shows the image just uploaded.
                    if (isAdded()) loadAvatar(memberId);
                    // The host is told even when the view is gone, as long as the fragment is
                    // still attached.
                    if (mListener != null) mListener.onUserChangedAvatar(memberId);
                } else {
                    // The tag goes to TokenHandler if the code is 401.
                    failed(response.code(), "UploadImageAsync");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Code 0 means no HTTP answer, so no token renewal is tried.
                failed(0, null);
            }
        });
    }

    private void saveProfile() {
        Realm realm = Realm.getDefaultInstance();
        UserProfile stored = realm.where(UserProfile.class).findFirst();
        if (stored == null) {
            realm.close();
            return;
        }
        String mail = email.getText().toString().trim();
        // An empty e-mail is allowed; a non-empty one must pass Utility.isEmailValid or nothing is
        // sent.
        if (!mail.isEmpty() && !Utility.isEmailValid(mail)) {
            email.setError(getString(R.string.name_email_error));
            realm.close();
            return;
        }
        // A detached copy can be edited outside a transaction and leaves the stored profile as it
        // is until the server accepts the change.
        UserProfile edited = realm.copyFromRealm(stored);
        edited.setFirstName(firstName.getText().toString().trim());
        edited.setLastName(lastName.getText().toString().trim());
        // Empty e-mail and phone are sent as null rather than empty strings.
        edited.setEmail(mail.isEmpty() ? null : mail);
        edited.setMobilePhone(phone.getText().toString().trim().isEmpty() ? null : phone.getText().toString().trim());
        RestService.getRestApiInterfaceNew().editUserProfile(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), edited)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            realm.beginTransaction();
                            // Replaces the stored profile with the edited copy and returns the
                            // managed object, which is passed to the host.
                            UserProfile saved = realm.copyToRealmOrUpdate(edited);
                            realm.commitTransaction();
                            if (mListener != null) mListener.onUserChangedProfile(saved);
                            if (isAdded()) Toast.makeText(getActivity(), getString(R.string.profile_saved), Toast.LENGTH_SHORT).show();
                        } else {
                            failed(response.code(), "EditUserProfile");
                        }
                        // The Realm was kept open across the request for this write, so it is
                        // closed in both callbacks.
                        realm.close();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        realm.close();
                        failed(0, null);
                    }
                });
    }

    private void failed(int code, String tokenTag) {
        // Once detached there is no activity for the toast or the token request.
        if (!isAdded()) return;
        // an expired token is renewed; the user tries again
        if (code == 401) TokenHandler.getToken(getActivity(), tokenTag);
        Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }

    private void logOut() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Removes all locally kept member data in one transaction before the preferences and token
        // are cleared.
        realm.delete(UserProfile.class);
        realm.delete(Vehicle.class);
        realm.delete(PaymentMethod.class);
        realm.delete(PaymentHistory.class);
        realm.delete(GeoSearchResultRealm.class);
        realm.commitTransaction();
        realm.close();
        new SharedDataPreferences(getActivity()).clearLocalPrefs();
        AppConfig.getInstance().setToken(null);
        // Called from a click, while the fragment is attached and mListener is set; the host
        // decides what to show next.
        mListener.onUserLoggedOut();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUserProfileFragmentInteractionListener) {
            mListener = (OnUserProfileFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnUserProfileFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnUserProfileFragmentInteractionListener {
        void onUserLoggedOut();

        void onUserChangedProfile(UserProfile userProfile);

        void onUserChangedAvatar(int memberId);
    }
}
