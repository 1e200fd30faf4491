/*
 * Second registration step: it verifies the PIN sent to the phone number and device id passed in
 * through newInstance. The PIN is typed in or delivered by an EventBus EventReceivedSMS.
 * getProfileData sends it to registerFinalStepGetProfile, stores the returned UserProfile in Realm
 * and asks TokenHandler for a token tagged "LogInActivity". The matching EventCallLogIn closes the
 * dialog, sends the Firebase token, stops the countdown and calls onVerificationCompleted on the
 * host. Resending the PIN by SMS or voice disables both resend buttons for a 30-second countdown.
 */
package com.elnonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.elnonex.API.RestInterface;
import com.elnonex.API.RestService;
import com.elnonex.BuildConfig;
import com.elnonex.R;
import com.elnonex.helpers.EventCallLogIn;
import com.elnonex.helpers.EventReceivedSMS;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.models.UserProfile;
import com.elnonex.views.LoadingProgressDialog;

import io.realm.Realm;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragmentStepTwo extends Fragment
{

    private static final String ARG_PHONE_NUMBER = "MobilePhone";
    private static final String ARG_DEVICE_ID = "DeviceId";

    private String phoneNumber;
    private String deviceId;

    private OnRegisterStepTwoFragmentInteractionListener mListener;
    Button sendSmsCode;
    Button helpBtn;
    EditText smsInput;
    LoadingProgressDialog loadingProgressDialog;
    Button forgotIt;
    TextView timerTxt;
    /**
     * Loaded in onCreateView and used as the countdown label's prefix.
     */
    String tryAgainString;
    Button voiceCall;
    /**
     * Lasts 30 seconds and ticks each second; the view checks keep it from touching widgets that
     * were never created.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(timerTxt != null)
            {
                // toSeconds truncates, so 12,400 ms left shows as 12.
                String seconds = String.format(Locale.getDefault(), "%d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                );
                timerTxt.setText(tryAgainString+" "+seconds);
            }
        }
        @Override
        public void onFinish() {
            if(timerTxt != null){
                // Re-enables both resend buttons that the click handlers disabled.
                forgotIt.setEnabled(true);
                voiceCall.setEnabled(true);
                timerTxt.setText("");
            }
        }
    };

    public RegisterFragmentStepTwo() {
        // Required empty public constructor
    }


    /**
     * Stores both values as arguments, so onCreate can read them back when the fragment is
     * recreated.
     */
    public static RegisterFragmentStepTwo newInstance(String phoneNumber, String deviceId) {
        RegisterFragmentStepTwo fragment = new RegisterFragmentStepTwo();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        args.putString(ARG_DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
            deviceId = getArguments().getString(ARG_DEVICE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Paired with the unregister call in onDetach, so the subscribers below receive events
        // only while attached.
        EventBus.getDefault().register(this);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register_fragment_step_two, container, false);

        smsInput =  view.findViewById(R.id.input_sms);
        sendSmsCode = view.findViewById(R.id.btn_send);
        helpBtn =  view.findViewById(R.id.help_btn);
        forgotIt = view.findViewById(R.id.forgot_it);
        timerTxt = view.findViewById(R.id.count_down_txt);
        voiceCall = view.findViewById(R.id.voice_pin);
        voiceCall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The server response is ignored either way; only the countdown and the disabled
                // buttons show the request was made.
                countDownTimer.start();
                forgotIt.setEnabled(false);
                voiceCall.setEnabled(false);
                RestInterface restInterface =  RestService.getRestApiInterfaceNew();

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("MobilePhone", phoneNumber);
                jsonObject.addProperty("DeviceId", deviceId);

                restInterface.requestPinByVoice(jsonObject).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
            }
        });

        // Resends the SMS by repeating registerFirstStep with only the phone number and device id.
        // A non-successful status just closes the dialog, and only a network failure shows an
        // error.
        forgotIt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is created at the end of onCreateView, so by any click it exists.
                if(loadingProgressDialog != null) loadingProgressDialog.showLoadingProgressDialogView(getContext(), getString(R.string.authenticate));
                countDownTimer.start();
                forgotIt.setEnabled(false);
                voiceCall.setEnabled(false);



                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("MobilePhone", phoneNumber);
                jsonObject.addProperty("DeviceId", deviceId);

                RestService.getRestApiInterfaceNew().registerFirstStep(jsonObject).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response)
                    {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t)
                    {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                        showError();
                    }
                });
            }
        });

        sendSmsCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                String code = smsInput.getText().toString();
                if(code.isEmpty()){
                    Toast.makeText(getActivity(), getString(R.string.verify_error), Toast.LENGTH_SHORT).show();
                }
                else{
                    // The non-null code here means getProfileData uses it instead of rereading the
                    // field.
                    getProfileData (code);
                }
            }
        });

        helpBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The phone number is appended directly to the help-form address.
                String url = GlobalStaticVariables.PARK_GURU_HELP_FORM + phoneNumber;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        tryAgainString = getActivity().getString(R.string.please_wait);

        loadingProgressDialog = new LoadingProgressDialog();

        return view;
    }


    /**
     * A null argument means the PIN is read from the input. A non-null one, as from an SMS, is
     * also written into the input so the user sees it. Nothing is sent when the input view does
     * not exist.
     */
    private void getProfileData (String pinFromSMS)
    {
        if(loadingProgressDialog != null) loadingProgressDialog.showLoadingProgressDialogView(getContext(), getString(R.string.authenticate));

        if(smsInput != null)
        {
            String pin;
            if(pinFromSMS == null)
            {
                pin = smsInput.getText().toString();
            }
            else
            {
                pin = pinFromSMS;
                smsInput.setText(pinFromSMS);
            }


            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("MobilePhone", phoneNumber);
            jsonObject.addProperty("DeviceId", deviceId);
            jsonObject.addProperty("PIN", pin);

            RestService.getRestApiInterfaceNew().registerFinalStepGetProfile(jsonObject).enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response)
                {
                    if(response.isSuccessful())
                    {
                        // Deleting every stored UserProfile before copying keeps a single profile,
                        // which onEvent later reads with findFirst.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.delete(UserProfile.class);
                        realm.copyToRealmOrUpdate(response.body());
                        realm.commitTransaction();
                        realm.close();

                        // Here we will call the service to get the access token

                        TokenHandler.getToken(getActivity(), "LogInActivity");
                    }
                    else
                    {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                        showError();
                    }

                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t)
                {
                    loadingProgressDialog.stopLoadingProgressDialogView();
                    showError();
                }
            });
        }

    }


    private void showError()
    {
        // getString needs an attached fragment, so the toast is skipped once the fragment has left
        // its activity.
        if (isAdded())
        {
            Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

    // Handles the login event posted after the token request
    @Subscribe
    public void onEvent(EventCallLogIn eventCallLogIn)
    {
        // Ignores login events that carry another tag.
        if(eventCallLogIn.getUpdateMethod().equals("LogInActivity"))
        {
            Realm realm = Realm.getDefaultInstance();

            if (loadingProgressDialog != null)
            {
                loadingProgressDialog.stopLoadingProgressDialogView();
            }

            String token = FirebaseInstanceId.getInstance().getToken();
            // The Firebase token can still be null at this point; it is sent only when present.
            if (token != null){
                Utility.sendRegistrationToServer(token, getActivity());
            }

            UserProfile userProfile = realm.where(UserProfile.class).findFirst();

            if( countDownTimer != null){
                countDownTimer.cancel();
            }

            // Both branches notify the host; only a profile with a last name and an email is also
            // logged when Crashlytics is enabled.
            if(userProfile.getLastName() != null && userProfile.getEmail() != null)
            {

                if (BuildConfig.enableCrashlytics){
                    Utility.logUser(userProfile);
                }

                // Notify the host activity
                mListener.onVerificationCompleted();
            }
            else{
                mListener.onVerificationCompleted();
            }
            realm.close();
        }

    }


    @Subscribe
    public void onEvent(EventReceivedSMS receivedSMS)
    {
        // The message text is used directly as the PIN.
        getProfileData (receivedSMS.getMessage());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context fails immediately.
        if (context instanceof OnRegisterStepTwoFragmentInteractionListener) {
            mListener = (OnRegisterStepTwoFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRegisterStepTwoFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // OnEvent Bus Unregistering
        EventBus.getDefault().unregister(this);
        // Cleared so the host is not called once the fragment has detached.
        mListener = null;
    }


    public interface OnRegisterStepTwoFragmentInteractionListener {
        void onVerificationCompleted();
    }
}
