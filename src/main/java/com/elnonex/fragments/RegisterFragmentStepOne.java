/*
 * First registration screen: it collects a phone number, checks it and either registers it with
 * the server or passes it straight to the host activity. onCreateView loads the country list from
 * the "countries.txt" asset into three parallel lists and feeds the names to the spinner. It
 * preselects the SIM's country and fills its dial code, and every selection also stores a language
 * code in AppConfig. Both buttons repeat the same checks: a loose Patterns.PHONE match, a
 * region-aware libphonenumber check and the ticked terms box. They end in
 * onUserProceedToStepTwoRegistration on the host, which onAttach requires to implement the
 * listener.
 */
package com.elnonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.activities.TermsConditionsActivity;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.Utility;
import com.elnonex.preferences.DeviceUuidFactory;
import com.elnonex.views.LoadingProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragmentStepOne extends Fragment {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; callbacks that can arrive after
     * detaching check it for null.
     */
    private OnRegisterFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Button requestSMSBtn;
    Button pinObtained;
    Spinner countriesSpinner;
    EditText inputCode;
    EditText inputNumber;
    CheckBox terms;
    /**
     * Created in onCreateView; startRegisterProcedure shows it before validating, so every
     * rejecting branch there must stop it again.
     */
    LoadingProgressDialog loadingProgressDialog;
    /**
     * countries, codes and nuanceCodes are parallel lists filled in the same loop, so index i refers to
     * the same country in all three. Each codes entry is "dial_code,code".
     */
    ArrayList<String> countries = new ArrayList<>();
    ArrayList<String> codes = new ArrayList<>();
    ArrayList<String> nuanceCodes = new ArrayList<>(); //adding here nuance codes
    /**
     * Second half of the selected "dial_code,code" entry; set only by the spinner listener and
     * sent as CountryCode.
     */
    private String selectedCountry;
    /**
     * Index of the SIM's country, found by findCountryCode; it stays 0 when no entry matches.
     */
    private int simCountryPosition;
    /**
     * Optional location supplied by the host through setStartUpLocation; when null, no coordinates
     * are sent.
     */
    private Location startUpUserLocation;

    public RegisterFragmentStepOne() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        inputNumber = view.findViewById(R.id.input_number);
        inputNumber.requestFocus();
        inputCode = view.findViewById(R.id.c_code);
        requestSMSBtn = view.findViewById(R.id.btn_request);
        countriesSpinner = view.findViewById(R.id.contry_name);
        terms = view.findViewById(R.id.acccept_terms);
        pinObtained = view.findViewById(R.id.btn_request_already);
        loadingProgressDialog = new LoadingProgressDialog();

        // Uses the activity's startActivityForResult with request code 5003, so the result reaches
        // the activity rather than this fragment; the public enableTerms lets the box be ticked
        // from outside.
        LinearLayout termsLayout = view.findViewById(R.id.termsLayout);
        termsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), TermsConditionsActivity.class);
                getActivity().startActivityForResult(intent, 5003);
            }
        });

        // Goes through the SMS-permission check before calling the server.
        requestSMSBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startRegisterProcedureAskSMSPermission();
            }
        });

        // Skips the server request and hands the number to the host right away.
        pinObtained.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startRegisterProcedurePinAlreadyObtained();
            }
        });

        // Must run before findCountryCode and the adapter, which read the lists it fills; the
        // adapter shares the countries list itself.
        loadDataFromAssetJSon();

        // Returns "" when the SIM country is not in the list, which leaves the code field empty.
        String dialCode = findCountryCode(codes, nuanceCodes);
        inputCode.setText(dialCode);

        ArrayAdapter<String> stringArrayAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, countries);

        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        countriesSpinner.setAdapter(stringArrayAdapter);
        // The spinner starts at the SIM's country, so the selection it reports on its first layout
        // keeps the detected code and language. Without a match it starts at the first entry.
        countriesSpinner.setSelection(simCountryPosition);
        countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The loop only confirms that the selected name is in the list. codes is read at
                // position i, and nuanceCodes at the first index holding that name, so with a
                // repeated name the language comes from its first entry.
                String name = (String) adapterView.getSelectedItem();
                for(String n : countries) {
                    if(n.equals(name)){
                        // For an entry "+44,GB", data[0] "+44" fills the code field and data[1]
                        // "GB" becomes selectedCountry.
                        String[] data = codes.get(i).split(",");
                        inputCode.setText(data[0]);
                        selectedCountry = data[1];

                        // here if found the matched country it should assign the nuance language
                        int countryIndex = countries.indexOf(name);
                        String strNuanceLanguage = nuanceCodes.get(countryIndex);

                        // Replaces the language that findCountryCode set from the SIM.
                        AppConfig.getInstance().setNuanceLanguage(strNuanceLanguage);
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        return view;
    }

    /**
     * Runs the same checks as startRegisterProcedure but makes no request. When validateInputs
     * rejects, it has already shown its own toast, so no field error is added here.
     */
    private void startRegisterProcedurePinAlreadyObtained()
    {
        String code = inputCode.getText().toString();
        String number = inputNumber.getText().toString().trim();

        if(code.length() > 0 && number.length() > 0)
        {
            // Drops the first character of the code field, so "+44" becomes "44". If the field
            // holds one character, the result is "" and Integer.parseInt fails inside
            // validateInputs, which then returns false.
            String countryCode = code.substring(1);
            // A coarse syntax check; validateInputs then checks the number against the country's
            // numbering plan.
            if(isValidPhoneNumber(number))
            {
                if (validateInputs(countryCode, number))
                {
                    if (terms.isChecked())
                    {

                        String deviceId = new DeviceUuidFactory(getActivity()).getDeviceUuid().toString();
                        // For example, code "+44" and number "07700 900123" give "00447700900123".
                        String phoneNumberConstructed = internationalNumber(countryCode, number);

                         // The fragment may already be detached, in which case mListener is null.
                         if(mListener != null){
                            mListener.onUserProceedToStepTwoRegistration(phoneNumberConstructed, deviceId);
                        }

                    }
                    else {
                        Toast.makeText(getActivity(), getString(R.string.please_accept), Toast.LENGTH_SHORT).show();
                    }

                }
            }
            else{
                inputNumber.setError(getString(R.string.phone_number_error));
            }
        }
        else{
            // Reached when either the code or the number field is empty.
            inputNumber.setError(getString(R.string.phone_number_error));
        }

    }

    /**
     * Starts the registration only once the SMS permission is granted (on Android M and above).
     * */
    private void startRegisterProcedureAskSMSPermission()
    {
        String code = inputCode.getText().toString();
        String number = inputNumber.getText().toString().trim();

        // Unlike the other two entry points, this path fails silently on empty or badly formatted
        // input. startRegisterProcedure validates everything again anyway.
        if(code.length() > 0 && number.length() > 0)
        {
            String countryCode = code.substring(1);
            if(isValidPhoneNumber(number))
            {
                if (validateInputs(countryCode, number))
                {
                    if (terms.isChecked())
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            // When checkPermissionSMS returns false, nothing further happens in
                            // this method.
                            if (Utility.checkPermissionSMS(getActivity()))
                            {
                                startRegisterProcedure(true);
                            }
                        }
                        else
                        {
                            startRegisterProcedure(true);
                        }

                    }

                }
            }
        }

    }

    /**
     * Shows the loading dialog, repeats the validation and posts the registration request. Each
     * rejecting branch stops the dialog, and on success the callback stops it. The withSMS
     * argument does not change what the method does.
     */
    public void startRegisterProcedure(boolean withSMS)
    {
        loadingProgressDialog.showLoadingProgressDialogView(getContext(), getString(R.string.authenticate));

        String code = inputCode.getText().toString();
        String number = inputNumber.getText().toString().trim();

        // This else branch shows the country-code message even when only the number is missing.
        if(code.length() > 0 && number.length() > 0)
        {
            String countryCode = code.substring(1);
            if(isValidPhoneNumber(number))
            {
                if (validateInputs(countryCode, number))
                {
                    if (terms.isChecked())
                    {

                        String deviceId = new DeviceUuidFactory(getActivity()).getDeviceUuid().toString();
                        // Declared final because the asynchronous callback reads it.
                        final String phoneNumberConstructed = internationalNumber(countryCode, number);

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MobilePhone", phoneNumberConstructed);
                        jsonObject.addProperty("DeviceId", deviceId);
                        jsonObject.addProperty("CountryCode", selectedCountry);

                        // Coordinates are added only when the host has supplied a location.
                        if(startUpUserLocation != null){
                            jsonObject.addProperty("EndUserLocationLatitude", startUpUserLocation.getLatitude());
                            jsonObject.addProperty("EndUserLocationLongitude", startUpUserLocation.getLongitude());
                        }

                        // The request is queued, and Retrofit delivers its callbacks on the main
                        // thread, so they may touch views directly.
                        RestService.getRestApiInterfaceNew().registerFirstStep(jsonObject).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response)
                            {
                                loadingProgressDialog.stopLoadingProgressDialogView();

                                // Only a successful HTTP status moves on to step two. Other
                                // statuses show the generic error, but only while the fragment is
                                // still added.
                                if(response.isSuccessful())
                                {
                                    if(mListener != null)
                                    {
                                        mListener.onUserProceedToStepTwoRegistration(phoneNumberConstructed, deviceId);
                                    }
                                }
                                else if (isAdded())
                                {
                                    Toast.makeText(getActivity(),getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t)
                            {
                                loadingProgressDialog.stopLoadingProgressDialogView();
                                // The screen may have been left meanwhile.
                                if (isAdded())
                                {
                                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                    else {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                        Toast.makeText(getActivity(), getString(R.string.please_accept), Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    loadingProgressDialog.stopLoadingProgressDialogView();
                    inputNumber.setError(getString(R.string.phone_number_error));
                }
            }
            else{
                loadingProgressDialog.stopLoadingProgressDialogView();
                inputNumber.setError(getString(R.string.phone_number_error));
            }
        }
        else{
            loadingProgressDialog.stopLoadingProgressDialogView();
            Toast.makeText(getActivity(), getString(R.string.country_code_required), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole asset as UTF-8 text and returns null on an IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("countries.txt");

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Each array element supplies name, dial_code and code, plus an optional "nname". All three
     * adds come after the getString calls, so an element missing a required key adds nothing. The
     * JSONException then stops the loop but keeps earlier entries, and the lists stay aligned.
     */
    private void loadDataFromAssetJSon(){
        try {
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
            for(int i = 0; i< jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String dial_code = jsonObject.getString("dial_code");
                String code = jsonObject.getString("code");

                // optString returns an empty string when "nname" is absent, which keeps nuanceCodes
                // aligned with the other lists.
                String nuance_code = jsonObject.optString("nname"); // optString, since the nuance code may be missing
                nuanceCodes.add(nuance_code);
                countries.add(name);
                // Joined with a comma so later code can split it back into the dial code and the
                // ISO code.
                codes.add(dial_code+","+code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters shadow the fields of the same names. The first entry whose code equals the
     * SIM's country sets simCountryPosition and the language, and its dial code is returned.
     */
    private String findCountryCode(ArrayList<String>codes, ArrayList<String> nuanceCodes) {
        String code = "";
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context
                .TELEPHONY_SERVICE);

        // TelephonyManager reports the ISO code in lower case, so it is upper-cased, e.g. "gb" to
        // "GB", before comparison.
        final String simCountry = manager.getSimCountryIso().toUpperCase();

        for ( int i =0 ; i < codes.size(); i++)
        {
            String[] codeParts = codes.get(i).split(",");
            if (codeParts[1].trim().equals(simCountry.trim()))
            {
                code = codeParts[0];
                simCountryPosition = i;
                String strNuanceLanguage = nuanceCodes.get(i);
                AppConfig.getInstance().setNuanceLanguage(strNuanceLanguage);
                break;
            }
        }
        return code;

    }

    /**
     * Validating form
     */
    private boolean isValidPhoneNumber(CharSequence target)
    {
        // Patterns.PHONE must match the whole string; it allows digits with separators such as
        // spaces, dashes, parentheses and a leading plus.
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }

    /**
     * The number as dialled from abroad: "00", the country code and the national significant
     * number, without a trunk zero, spaces or dashes. Called once validateInputs has accepted it.
     */
    private String internationalNumber(String countryCode, String phoneNumber)
    {
        // The region comes from the country code, e.g. 44 gives "GB", so that a national number
        // with a trunk zero can be parsed.
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // Integer.parseInt is not caught here; callers reach this only after validateInputs
            // has parsed the same string.
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(phoneNumber, phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode)));
            // The national significant number has no trunk zero or separators, e.g. "07700 900123"
            // in GB becomes "7700900123".
            return "00" + countryCode + phoneUtil.getNationalSignificantNumber(parsed);
        } catch (NumberParseException e) {
            // If parsing fails, the raw input is appended unchanged.
            return "00" + countryCode + phoneNumber;
        }
    }

    /**
     * Returns true only when libphonenumber judges the number valid for the country code's region.
     * Otherwise it shows the phone-number toast itself and returns false.
     */
    private boolean validateInputs(String countryCode, String phoneNumber)
    {
        String regionCode = "";
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        boolean isValidNumberSMS = false;
        try {
            // A non-numeric code throws NumberFormatException, which the outer catch absorbs,
            // leaving the result false.
            int num = Integer.parseInt(countryCode);
            regionCode = phoneUtil.getRegionCodeForCountryCode(num);

            Phonenumber.PhoneNumber parsedNumber = null;
            try {
                parsedNumber = phoneUtil.parse(phoneNumber, regionCode);

            } catch (NumberParseException e) {
                System.err.println(e);
            }

            // After a parse failure parsedNumber is still null; any exception isValidNumber raises
            // for it lands in the outer catch, and the result stays false.
            isValidNumberSMS = phoneUtil.isValidNumber(parsedNumber);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        if(isValidNumberSMS)
        {
            return true;
        }

        Toast.makeText(getActivity(), getString(R.string.phone_number_error), Toast.LENGTH_LONG).show();

        return false;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context makes attaching fail at once.
        if (context instanceof OnRegisterFragmentInteractionListener) {
            mListener = (OnRegisterFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRegisterFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that network callbacks finishing later do not call into a departed host.
        mListener = null;
    }

    /**
     * Uses the checkbox, so it is only valid after onCreateView has run.
     */
    public void enableTerms(boolean enabled)
    {
        terms.setChecked(enabled);
    }

    /**
     * Read when startRegisterProcedure builds its request, so it must be set before the user
     * submits.
     */
    public void setStartUpLocation(Location startUpUserLocation){
        this.startUpUserLocation = startUpUserLocation;
    }

    /**
     * Implemented by the host activity, which receives the "00"-prefixed number and the device
     * UUID.
     */
    public interface OnRegisterFragmentInteractionListener {
        void onUserProceedToStepTwoRegistration(String phoneNumber, String deviceId);
    }
}
