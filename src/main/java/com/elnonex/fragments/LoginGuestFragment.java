/*
 * Shows a non-cancelable dialog that signs the device in as a guest as soon as it is built, then
 * lets the user pick a language and accept the terms before continuing. attemptLoginGuest sends
 * the device id, the last known location when there is one, and any registration-enabling campaign
 * link. A successful reply replaces the stored UserProfile in Realm and calls TokenHandler with
 * the tag "LoginGuest". The dialog stays subscribed to EventBus from onCreate to onDestroy, and
 * onEvent turns a matching EventCallLogIn into the success screen. Any other update method, a
 * failed reply or a network error shows the retry state instead.
 */
package com.elnonex.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.elnonex.API.RestInterface;
import com.elnonex.API.RestService;
import com.elnonex.BuildConfig;
import com.elnonex.R;
import com.elnonex.activities.TermsConditionsActivity;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallLogIn;
import com.elnonex.helpers.EventCallUpdateDrawer;
import com.elnonex.helpers.EventCallVisibility;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.LocaleUtils;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.models.UserProfile;
import com.elnonex.models.enumerations.Language;
import com.elnonex.preferences.DeviceUuidFactory;
import com.elnonex.preferences.SharedDataPreferences;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginGuestFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ProgressBar loginPb;
    TextView message;
    Button tryAgainBtn;
    ImageView errorImg;
    LinearLayout terms;
    TextView termsTxt;
    CheckBox acceptedTerms;
    Button language;
    private String mParam1;
    private String mParam2;
    /**
     * Starts true, so the retry button works before the terms box is ever touched; the checkbox
     * listener keeps it in step with the box.
     */
    private boolean hasAcceptedTerms = true;
    /**
     * Set only when the picker actually applies a new language; the continue button then recreates
     * the host activity so its screens reload in that locale.
     */
    boolean languageChanged = false;
    /**
     * Set in onAttach and cleared in onDetach; attemptLoginGuest reads the location through it, so
     * a login is only started while the dialog is attached.
     */
    private OnGuestLoginFragmentListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LoginGuestFragment.
     */
    public static LoginGuestFragment newInstance(String param1, String param2) {
        LoginGuestFragment fragment = new LoginGuestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginGuestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so onEvent can receive events for the
        // whole life of the fragment, even while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_login_guest, null);
        // The user cannot dismiss the dialog with back or an outside tap; only the continue
        // handler set up in onEvent calls dismiss.
        this.setCancelable(false);
        loginPb = view.findViewById(R.id.progress_login);
        message = view.findViewById(R.id.message);
        tryAgainBtn = view.findViewById(R.id.try_again_btn);
        errorImg = view.findViewById(R.id.error_img);
        terms = view.findViewById(R.id.termsLayout);
        termsTxt = view.findViewById(R.id.terms_tx);
        acceptedTerms = view.findViewById(R.id.acccept_terms);
        language = view.findViewById(R.id.lang_select);
        // Also fires when enableTerms sets the box from outside, so hasAcceptedTerms follows both
        // user taps and calls from code.
        acceptedTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                hasAcceptedTerms = isChecked;
            }
        });
        builder.setView(view);
        // The request goes out while the dialog is still being built, so all views it touches must
        // be bound above this call.
        attemptLoginGuest();
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries are blocked only after the box has been unchecked once, because
                // hasAcceptedTerms starts true.
                if (hasAcceptedTerms) {
                    attemptLoginGuest();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_accept), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Puts the dialog into its waiting state and posts a registration request; the outcome arrives
     * in the callback below and, on success, later through onEvent.
     */
    private void attemptLoginGuest() {
        tryAgainBtn.setVisibility(View.GONE);
        loginPb.setVisibility(View.VISIBLE);
        message.setText(getString(R.string.please_wait_while));
        errorImg.setVisibility(View.GONE);
        // May be null when the host has no fix; the latitude and longitude fields are then left
        // out of the request body.
        Location location = mListener.retrieveLastLocation();
        String deviceId = new DeviceUuidFactory(getActivity()).getDeviceUuid().toString();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DeviceId", deviceId);
        if (location != null) {
            jsonObject.addProperty("EndUserLocationLatitude", location.getLatitude());
            jsonObject.addProperty("EndUserLocationLongitude", location.getLongitude());
        }
        SharedDataPreferences sharedDataPreferences = new SharedDataPreferences(getContext());
        String deepLink = sharedDataPreferences.getCampaignLink();
        RestInterface restInterface = RestService.getRestApiInterfaceNew();
        Call<UserProfile> call;
        // The campaign link is sent only when Utility says it enables registration; otherwise, or
        // with no stored link, the plain guest endpoint is used.
        if (deepLink != null && Utility.doesDeepLinkEnablesRegistration(deepLink)) {
            jsonObject.addProperty("Deeplink", deepLink);
            call = restInterface.registerDeepLink(jsonObject);

        } else {
            call = restInterface.registerGuest(jsonObject);
        }
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                // Dropped once the dialog has gone; one made again (the screen turned) asks again.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // Every stored profile is removed before the new one is written, so at most
                    // one UserProfile exists and findFirst elsewhere returns this user.
                    realm.delete(UserProfile.class);
                    realm.copyToRealmOrUpdate(response.body());
                    realm.commitTransaction();
                    realm.close();
                    // The "LoginGuest" tag is the value onEvent compares against getUpdateMethod,
                    // which is how the success screen is tied to this request.
                    TokenHandler.getToken(getActivity(), "LoginGuest");
                    // The link is cleared so a later attempt falls back to registerGuest unless a
                    // new campaign link is stored.
                    sharedDataPreferences.setCampaignLink(null);
                } else {
                    errorTryAgain();
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                if (!isAdded()) return;
                errorTryAgain();
            }
        });

    }

    /**
     * Error state: the progress bar is hidden and the retry button, error image and error text are
     * shown, leaving the retry handler from onCreateDialog in place.
     */
    private void errorTryAgain() {
        tryAgainBtn.setVisibility(View.VISIBLE);
        loginPb.setVisibility(View.GONE);
        message.setText(getString(R.string.error_in_login));
        errorImg.setVisibility(View.VISIBLE);
    }

    /**
     * The retry button is reused as the continue button: it is recolored and relabeled here, and
     * onEvent replaces its click handler.
     */
    private void success() {
        errorImg.setImageResource(R.drawable.login_ok);
        errorImg.setVisibility(View.VISIBLE);
        message.setText(getString(R.string.loged_in_guest));
        loginPb.setVisibility(View.GONE);
        tryAgainBtn.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
        tryAgainBtn.setText(getString(R.string.continue_str));
        tryAgainBtn.setVisibility(View.VISIBLE);
        terms.setVisibility(View.VISIBLE);
        language.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the host set the box, for example after the terms screen returns; the checkbox listener
     * then updates hasAcceptedTerms as well.
     */
    public void enableTerms(boolean isAccepted) {
        acceptedTerms.setChecked(isAccepted);
    }

    /**
     * Receives every EventCallLogIn while registered; only the "LoginGuest" update method counts
     * as success, and any other one shows the error state.
     */
    @Subscribe
    public void onEvent(final EventCallLogIn event) {
        if (event.getUpdateMethod().equals("LoginGuest")) {
            if (BuildConfig.enableCrashlytics) {
                Realm realm = Realm.getDefaultInstance();
                UserProfile user = realm.where(UserProfile.class).findFirst();
                Utility.logUser(user);
                realm.close();
            }

            success();
            // The picker lists the raw entries of the listArrayLang array, and the same entries
            // are stored in preferences and shown on the button.
            final ArrayList<String> languages = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.listArrayLang)));
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String selectedLanguageCode = sharedPreferences.getString(GlobalStaticVariables.languageSelectionPreference, GlobalStaticVariables.languageDefault);
            // indexOf returns -1 when the stored value is not in the array, and the single-choice
            // list then opens with no row checked.
            final int selected = languages.indexOf(selectedLanguageCode);
            final String lang = getString(R.string.language);
            language.setText(lang + ": " + selectedLanguageCode);
            language.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    final androidx.appcompat.app.AlertDialog.Builder builder = dialogBuilder.setTitle(getString(R.string.select_lang))
                            .setSingleChoiceItems(languages.toArray(new String[languages.size()]), selected, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    String currentLang = getCurrentLocale().getLanguage();
                                    dialog.dismiss();
                                    String selectedLang = languages.get(item);
                                    // Applies the choice when its code differs from the app
                                    // setting or when the resources' locale differs from it.
                                    // Example: setting "en", resources "de", user picks "en": the
                                    // first test fails but the second holds, so the locale is
                                    // applied again.
                                    if (!Language.getLanguageCode(selectedLang).equals(AppConfig.getInstance().getLanguage()) || !currentLang.equals(AppConfig.getInstance().getLanguage())) {
                                        AppConfig.getInstance().setLanguage(Language.getLanguageCode(selectedLang));
                                        LocaleUtils.setLocale(new Locale(AppConfig.getInstance().getLanguage()));
                                        sharedPreferences.edit().putString(GlobalStaticVariables.languageSelectionPreference,
                                                selectedLang).apply();
                                        language.setText(lang + ": " + selectedLang);
                                        // Only recorded here; the host is recreated later, from
                                        // the continue handler, after the dialog is dismissed.
                                        languageChanged = true;
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
            termsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent termsIntent = new Intent(getActivity(), TermsConditionsActivity.class);
                    // Started on the activity, so the result for request 5003 goes to the activity
                    // rather than to this fragment.
                    getActivity().startActivityForResult(termsIntent, 5003);
                }
            });
            tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The terms must be accepted before going on. hasAcceptedTerms starts true for the
                    // retries, so the box itself is read.
                    if (!acceptedTerms.isChecked()) {
                        Toast.makeText(getActivity(), getString(R.string.please_accept), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is dismissed before recreate so it is not rebuilt with the
                    // recreated activity.
                    dismiss();
                    if (languageChanged) {
                        getActivity().recreate();
                    }
                    EventBus.getDefault().post(new EventCallVisibility(true));
                }
            });
            // Posted once login succeeds, before the user presses continue; EventCallVisibility is
            // posted only after continue.
            EventBus.getDefault().post(new EventCallUpdateDrawer(true));
        } else {
            errorTryAgain();
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so no event is delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is the dialog returned by onCreateDialog; its window gets a light 0.1 dim
        // behind it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.1f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails at attach time
        // instead of at the first location lookup.
        if (context instanceof OnGuestLoginFragmentListener) {
            mListener = (OnGuestLoginFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public Locale getCurrentLocale(){
        // From API 24 the first entry of the locale list is used; older versions read the single
        // configuration locale.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getResources().getConfiguration().getLocales().get(0);
        } else{
            return getResources().getConfiguration().locale;
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnGuestLoginFragmentListener {
        Location retrieveLastLocation();
    }
}
