/*
 * Binds three spinners with bind, each paired with a callback that runs only when the user picks a
 * different value. The language is kept as its display name, turned into a language code for
 * AppConfig, and used to set the locale. The distance unit is saved under unitsPreference and set
 * in AppConfig. The currency is only saved in the default preferences. Unit and currency choices
 * are the sorted keys of AppConfig's maps.
 */
package com.elnonex.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.LocaleUtils;
import com.elnonex.models.enumerations.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's language, distance unit and currency. Each choice is kept in the default preferences and set where
 * the app reads it (AppConfig); a new language recreates the screen.
 */
public class Settings extends Fragment {

    /** The default preferences key of the distance unit (a key of AppConfig's units). */
    public static final String unitsPreference = "location_units_preference";

    /**
     * The listener interface has no methods; onAttach only checks that the host implements it.
     */
    private OnSettingsFragmentInteractionListener mListener;

    public Settings() {
        // Required empty public constructor
    }

    private void setActionBarTitle() {
        ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText(getString(R.string.settings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        setActionBarTitle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The stored language is a display name, matched against these entries to find the
        // position to preselect.
        List<String> languages = Arrays.asList(getResources().getStringArray(R.array.listArrayLang));
        bind(view.findViewById(R.id.settings_language), languages,
                preferences.getString(GlobalStaticVariables.languageSelectionPreference, GlobalStaticVariables.languageDefault), chosen -> {
                    preferences.edit().putString(GlobalStaticVariables.languageSelectionPreference, chosen).apply();
                    // AppConfig holds the language code, not the display name saved in the
                    // preferences.
                    AppConfig.getInstance().setLanguage(Language.getLanguageCode(chosen));
                    LocaleUtils.setLocale(new Locale(AppConfig.getInstance().getLanguage()));
                    // Recreating the activity builds its views again under the new locale.
                    getActivity().recreate();
                });

        // Keys are copied into a list and sorted so the order is alphabetical, for example
        // "kilometers" before "miles".
        List<String> units = new ArrayList<>(AppConfig.getInstance().getUnits().keySet());
        Collections.sort(units);
        // The unit preselected here comes from AppConfig, not from the preferences.
        bind(view.findViewById(R.id.settings_units), units, AppConfig.getInstance().getLocationUnits(), chosen -> {
            preferences.edit().putString(unitsPreference, chosen).apply();
            AppConfig.getInstance().setLocationUnits(chosen);
        });

        List<String> currencies = new ArrayList<>(AppConfig.getInstance().getCurrencies().keySet());
        Collections.sort(currencies);
        // The currency preselected comes from the preferences, with "EUR" as the default; choosing
        // one updates only the preferences.
        bind(view.findViewById(R.id.settings_currency), currencies,
                preferences.getString(GlobalStaticVariables.userLocationPreference, GlobalStaticVariables.userLocationDefaultValue),
                chosen -> preferences.edit().putString(GlobalStaticVariables.userLocationPreference, chosen).apply());
        return view;
    }

    private interface Choice {
        void onChosen(String value);
    }

    /**
     * Fills the spinner with values, preselects current, and calls choice only when the selected
     * value differs from the last one applied.
     */
    private void bind(Spinner spinner, List<String> values, String current, Choice choice) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // indexOf gives -1 when current is not in the list, and Math.max turns that into 0, so the
        // first entry is shown; false asks for no animation.
        spinner.setSelection(Math.max(0, values.indexOf(current)), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The last value handed to choice, starting at the value that was preselected.
            private String applied = current;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection event for the value already applied, such as one a Spinner may send
                // when first laid out, is ignored. For the language this keeps a rebuilt screen
                // from recreating the activity again. If current was not in the list, the first
                // entry differs from it and is reported as chosen.
                if (!values.get(position).equals(applied)) {
                    applied = values.get(position);
                    choice.onChosen(applied);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the title is restored when shown again; the spinners keep their state.
        if (!hidden) setActionBarTitle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once with a RuntimeException if the host activity does not implement
        // the listener.
        if (context instanceof OnSettingsFragmentInteractionListener) {
            mListener = (OnSettingsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSettingsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnSettingsFragmentInteractionListener {
    }
}
