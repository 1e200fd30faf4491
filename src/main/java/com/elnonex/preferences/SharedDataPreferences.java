/*
 * Wraps one private SharedPreferences file, APP_DATA, with typed getters and setters for app
 * state: the auth token, last vehicle and payment, sort, filter, voice language, campaign link and
 * post-login view. The constructor creates a single editor that every setter shares, and each
 * setter commits synchronously. Getters return a fixed default when a key is absent. That default
 * is 0, null, ViewType.defaultview or FilteringType.all.
 */
package com.elnonex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.enumerations.FilteringType;
import com.elnonex.models.enumerations.ViewType;

public class SharedDataPreferences {
    private SharedPreferences msharedPref;
    private SharedPreferences.Editor meditor;
    private Context mContext;
    private static final String PREFS = "APP_DATA";

    public SharedDataPreferences(Context context) {
        try {
            mContext = context;
            msharedPref = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // On a null context the exception is only logged, which leaves msharedPref and meditor
            // null.
            meditor = msharedPref.edit();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public int getLastViewOfUserAfterLogin() {
        return msharedPref.getInt(GlobalStaticVariables.lastViewFromLogin, ViewType.defaultview.getValue());
    }

    public void setLastViewOfUserAfterLogin(int viewType) {
        meditor.putInt(GlobalStaticVariables.lastViewFromLogin, viewType);
        // commit writes to disk on the calling thread before it returns.
        meditor.commit();
    }


    public void setCampaignLink(String link) {
        meditor.putString(GlobalStaticVariables.CAMPAIGN_LINK_KEY, link);
        meditor.commit();
    }

    public String getCampaignLink() {
        return msharedPref.getString(GlobalStaticVariables.CAMPAIGN_LINK_KEY, null);

    }

    /**
     * lastVehicleUsed must not be null, because putInt takes an int and the Integer is unboxed.
     */
    public void setLastVehicleUsed(Integer lastVehicleUsed) {
        meditor.putInt(GlobalStaticVariables.lastVehiclePreference, lastVehicleUsed);
        meditor.commit();
    }


    public void setLastPaymentUsed(Integer lastPaymentUsed) {
        meditor.putInt(GlobalStaticVariables.lastPaymentPreference, lastPaymentUsed);
        meditor.commit();
    }

    public int getLastVehicleUsed() {
        // Returns 0 both when nothing was saved and when 0 was saved.
        return msharedPref.getInt(GlobalStaticVariables.lastVehiclePreference, 0);

    }

    public int getLastPaymentUsed() {
        return msharedPref.getInt(GlobalStaticVariables.lastPaymentPreference, 0);
    }



    public void setToken(String token) {
        // A null token is skipped, so the stored token is kept rather than cleared. The meditor
        // check covers a constructor whose context was null.
        if (token != null && meditor!=null) {
            meditor.putString(GlobalStaticVariables.tokenHandlerPreference, token);
            meditor.commit();
        }
    }

    public String getToken() {
        return msharedPref.getString(GlobalStaticVariables.tokenHandlerPreference, null);
    }


    public String getLastSortUsed() {
        return msharedPref.getString(GlobalStaticVariables.final_sort_used, null);
    }

    public void setLastSortUsed(String lastSortUsed) {
        meditor.putString(GlobalStaticVariables.final_sort_used, lastSortUsed);
        meditor.commit();
    }


    public void setPreferredVoiceLanguage(String preferredVoiceLanguage) {
        meditor.putString(GlobalStaticVariables.langVoicePrefer, preferredVoiceLanguage);
        meditor.commit();
    }

    public String getPreferredVoiceLanguage() {
        return msharedPref.getString(GlobalStaticVariables.langVoicePrefer, null);
    }

    public int getPreferedFiltering()
    {
        // Uses a literal key rather than a GlobalStaticVariables constant. The default is all.
        return msharedPref.getInt("filterKey",FilteringType.all.getValue());
    }

    public void setPreferedFiltering(int filterValue) {
        meditor.putInt("filterKey", filterValue);
        meditor.commit();
    }

    public void clearLocalPrefs() {

        // Removes every key in APP_DATA, the token included, and commits at once.
        meditor.clear().commit();
    }

}
