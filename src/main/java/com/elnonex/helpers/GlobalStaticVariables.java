/*
 * Holds only static final values: intent extra keys, preference keys and defaults, request codes
 * and ids, and endpoint URLs. There is no state and there are no methods. The URLs are joined with
 * BuildConfig's hosts when the class loads. Those ending in "/" or "=" expect the caller to append
 * an id or a parameter value.
 */
package com.elnonex.helpers;

import android.net.Uri;

import com.elnonex.BuildConfig;

/**
 * Keys, request codes, preference names and URLs shared across the app.
 */
public class GlobalStaticVariables {

    // intent extras
    public static final String ActivityExtendEndEpoch = "ActivityExtendEndEpoch";
    public static final String ActivityExtendRefId = "ActivityExtendRefId";
    public static final String ActivityExtendValue = "ActivityExtendValue";
    public static final String ActivityExtendValueTime = "ActivityExtendValueTime";
    public static final String ActivityListFlagIsOn = "ActivityListFlagIsOn";
    public static final String ActivityPassAddress = "ActivityPassAddress";
    public static final String ActivityPassBearing = "ActivityPassBearing";
    public static final String ActivityPassCurrency = "ActivityPassCurrency";
    public static final String ActivityPassExtraServices = "ActivityPassExtraServices";
    public static final String ActivityPassExtraWashingServices = "ActivityPassExtraWashingServices";
    public static final String ActivityPassFreeParking = "ActivityPassFreeParking";
    public static final String ActivityPassIDOfPayment = "ActivityPassIDOfPayment";
    public static final String ActivityPassPaymentId = "ActivityPassPaymentId";
    public static final String ActivityPassVehicleId = "ActivityPassVehicleId";
    public static final String ActivityPassVoiceSearchResult = "ActivityPassVoiceSearchResult";
    public static final String ActivityPassZoneID = "ActivityPassZoneID";
    public static final String ActivityPolygonData = "ActivityPolygonData";
    public static final String ActivitySelectedCarExtraWashTypes = "ActivitySelectedCarExtraWashTypes";
    public static final String ActivitySelectedCarWashTypes = "ActivitySelectedCarWashTypes";
    public static final String ActivityShouldAskForEmailName = "ActivityShouldAskForEmailName";
    public static final String ActivityShouldTermsAndConditions = "ActivityShouldTermsAndConditions";
    public static final String ExtraBundleNotificationKey = "ExtraBundleNotificationKey";
    public static final String ExtraCurrencyIdentifier = "ExtraCurrencyIdentifier";
    public static final String LoginTypeKey = "LoginTypeKey";
    public static final String VoiceSearchActivityTrigger = "VoiceSearchActivityTrigger";
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION_ID_VENUE_NAVIGATE = "notification-id-venue-navigate";
    // the key a push message's data always holds
    public static final String PushNotificationDataKey = "PushNotificationType";

    // preferences
    public static final String CAMPAIGN_LINK_KEY = "campaign_link";
    public static final String tokenHandlerPreference = "token";
    public static final String lastVehiclePreference = "last_vehicle";
    public static final String lastPaymentPreference = "last_payment";
    public static final String lastViewFromLogin = "last_view_from_login";
    public static final String final_sort_used = "final_sort_used";
    public static final String langVoicePrefer = "lang_voice";
    // default preferences: the currency code, and the language's display name (an entry of listArrayLang)
    public static final String userLocationPreference = "currency_preference";
    /**
     * The currency Settings preselects when none has been saved.
     */
    public static final String userLocationDefaultValue = "EUR";
    public static final String languageSelectionPreference = "language_preference";
    /**
     * Must match an entry of listArrayLang for Settings to preselect it; otherwise the first entry
     * is shown.
     */
    public static final String languageDefault = "English";
    // keys of the units map (name_plural in the "units" asset)
    public static final String loc_unit_kil = "kilometers";
    /**
     * Settings lists the units map keys, so these strings must match them exactly.
     */
    public static final String loc_unit_miles = "miles";

    public static final int DefaultNoIdVehicle = 0;
    public static final int DefaultNoIdPayment = 0;
    public static final int FindVenueResponseCodeFailure = -1;
    public static final int NotificationDestinationID = 7001;
    public static final int REQUEST_VOICE_SEARCH_MAIN_ACTIVITY = 1002;
    // a price quote is kept this long before a new one is asked for
    public static final long normalWaitingTimeInSeconds = 300;

    /**
     * Ends with a space, so "Bearer " plus the token forms the Authorization value used in these
     * requests.
     */
    public static final String BEARER = "Bearer ";
    public static final String NOTIFICATION_CHANNEL = "elnonex_parking";
    public static final String TAG_LOGIN_FRAGMENT = "LoginAsUser";
    public static final String tempDirectoryName = "tempImages";
    public static final String tempFileName = "payment.jpg";
    public static final String GOOGLE_API_PLACES = "GOOGLE_API_KEY";
    public static final String CONFIG_CLIENT_ID_PAYPAL = "PAYPAL_CLIENT_ID";
    public static final Uri SERVER_URI = Uri.parse("nmsps://speech.service.example:443/");

    // URLs, on the hosts that BuildConfig's settings name
    public static final String URL_DOWNLOAD_AVATAR = BuildConfig.SERVER_URL + "api/Members/DownloadAvatar/";
    /**
     * Ends with "center=" so the caller appends the location; the small version uses zoom 16 and
     * half the width and height (320x160 against 640x320).
     */
    public static final String URL_STATIC_MAP_IMAGE = BuildConfig.GOOGLE_URL + "maps/api/staticmap?zoom=17&size=640x320&key=" + GOOGLE_API_PLACES + "&center=";
    public static final String URL_STATIC_MAP_IMAGE_SMALL = BuildConfig.GOOGLE_URL + "maps/api/staticmap?zoom=16&size=320x160&key=" + GOOGLE_API_PLACES + "&center=";
    /**
     * The large version ends with "size=" so the caller supplies the dimensions; the small one
     * already fixes 320x160.
     */
    public static final String imageURLStreetViewBig = BuildConfig.GOOGLE_URL + "maps/api/streetview?key=" + GOOGLE_API_PLACES + "&size=";
    public static final String imageURLStreetViewSmall = BuildConfig.GOOGLE_URL + "maps/api/streetview?key=" + GOOGLE_API_PLACES + "&size=320x160";
    public static final String URL_TERMS_WEB = BuildConfig.SERVER_URL + "terms?app=android";
    /**
     * Ends with "phone=" so a value is appended after it.
     */
    public static final String PARK_GURU_HELP_FORM = BuildConfig.SERVER_URL + "help?phone=";
    public static final String PARK_GURU_PRIVACY_POLICY = BuildConfig.SERVER_URL + "privacy";
}
