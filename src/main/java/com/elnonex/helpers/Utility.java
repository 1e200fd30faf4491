/*
 * Static helpers shared across the app's screens: they start Retrofit calls, check and request
 * runtime permissions, read currency and unit tables from assets, look up Realm-stored vehicles
 * and payment methods, and build display strings for cards, durations, restrictions and payment
 * confirmations. Venue search results are not returned to the caller; they are posted on the
 * default EventBus as EventVenueData. Shared state lives in the AppConfig singleton (token,
 * language, currencies, units, distance, time preferences), so loadCurrenciesFromAssets must have
 * run before paymentConfirmationMessage can resolve a converted currency symbol. The time-window
 * helpers turn TimeDateUserParams into epoch-second from/to values for search and ticket requests,
 * and the class itself holds only static members.
 */
package com.elnonex.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.models.ComputeCryptoPriceOutput;
import com.elnonex.models.ComputeTicketsArg;
import com.elnonex.models.FindVenueParams;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.PromotionPayload;
import com.elnonex.models.PushNotificationData;
import com.elnonex.models.TimeDateUserParams;
import com.elnonex.models.Units;
import com.elnonex.models.UserDataCampaign;
import com.elnonex.models.UserProfile;
import com.elnonex.models.Vehicle;
import com.elnonex.models.VenueData;
import com.elnonex.models.VenueRestrictions;
import com.elnonex.models.enumerations.DefaultVenueImage;
import com.elnonex.models.enumerations.PaymentMethodType;
import com.elnonex.preferences.DeviceUuidFactory;
import com.elnonex.preferences.SharedDataPreferences;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class Utility {
    /**
     * Request code passed to requestPermissions when reading the last known location throws
     * SecurityException, so the calling activity's permission-result callback can recognise that
     * request.
     */
    private final static int PERMISSIONS_REQUEST_COARSE_LOCATION = 101;

    /**
     * Fire-and-forget venue search: the call is enqueued asynchronously and the method returns at
     * once, so callers must subscribe to EventVenueData on the EventBus to receive the list, a
     * success flag and a status code.
     */
    public static void performFindVenueRequest(FindVenueParams params) {
        Timber.d("params %s ", new Gson().toJson(params));
        // The searched point is stored before the request is sent, so AppConfig holds it even when
        // the request later fails.
        AppConfig.getInstance().setLastSearchedLatLng(new LatLng(params.getLatitude(), params.getLongitude()));
        // The Authorization value is the BEARER prefix joined to the current token, and the app
        // language goes with the request so the server can localise venue data.
        RestService.getRestApiInterfaceNew().findPolygon(GlobalStaticVariables.BEARER +
                AppConfig.getInstance().getToken(), params, AppConfig.getInstance().getLanguage()).enqueue(new Callback<ArrayList<VenueData>>() {
            @Override
            public void onResponse(Call<ArrayList<VenueData>> call, Response<ArrayList<VenueData>> response) {
                if (response.isSuccessful()) {
                    // A successful response is posted with code 0, which subscribers can use to
                    // tell it apart from HTTP error codes and the failure sentinel.
                    EventBus.getDefault().post(new EventVenueData(response.body(), true, 0));
                } else {
                    // For an unsuccessful HTTP response Retrofit's body() is null, so subscribers
                    // receive a null list together with the HTTP status code.
                    EventBus.getDefault().post(new EventVenueData(response.body(),
                            false, response.code()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<VenueData>> call, Throwable t) {
                // Transport failures (no network, timeout, parse errors) carry
                // FindVenueResponseCodeFailure instead of an HTTP code, letting subscribers
                // separate them from server-side errors.
                EventBus.getDefault().post(new EventVenueData(null, false,
                        GlobalStaticVariables.FindVenueResponseCodeFailure));
            }
        });
    }

    /**
     * Reports venue usage to the server; both callbacks are empty, so neither the outcome nor any
     * error reaches the caller.
     */
    public static void performUpdateUsageStats(int dataProvider, int venueId, int venueMobileUsage) {
        RestService.getRestApiInterfaceNew().updateVenueStats(GlobalStaticVariables.BEARER +
                AppConfig.getInstance().getToken(), dataProvider, venueId, venueMobileUsage).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the campaign data gathered by getUserInfoForCampaign; unlike the other calls in this
     * class no bearer token is attached, and the outcome is not reported back.
     */
    public static void updateCampaignLink(UserDataCampaign userData) {
        RestService.getRestApiInterfaceNew().updateCampaignData(userData).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * On API 23 and above both storage read and camera must already be granted; if either is
     * missing, both are requested together with code 123 and false is returned, so the caller has
     * to retry after the permission result arrives. The context must be an Activity, or the cast
     * fails.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, 123);
                return false;
            }
        } else {
            // Below API 23 permissions are granted at install time, so no runtime check is needed.
            return true;
        }
    }

    /**
     * Only checks, never requests: a null context or null array counts as granted, an empty array
     * returns true, and the loop stops at the first permission that is not granted.
     */
    public static boolean hasPermissionsForWebFile(final Context context, String[] permissions) {
        if (context == null) return true;
        if (permissions == null) return true;
        for (String permission : permissions) {
            int perm = ActivityCompat.checkSelfPermission(context, permission);
            if (perm != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Has no API-level branch, relies on ContextCompat for older platforms, and shares request
     * code 123 with checkPermission, so a result handler sees the same code for both requests.
     */
    public static boolean checkPermissionCamera(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA}, 123);
            return false;
        }
        return true;

    }

    /**
     * Needs both receive and read SMS; if either is missing both are requested under code 124 and
     * false is returned until the user answers.
     */
    public static boolean checkPermissionSMS(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) ==
                            PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.RECEIVE_SMS,
                                Manifest.permission.READ_SMS}, 124);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Requests only audio recording, under code 125; the context must be an Activity for the
     * request branch.
     */
    public static boolean checkPermissionMicrophone(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 125);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Keeps the last four characters behind a mask with a leading space: "4111111111111111" gives
     * " ****1111". A shorter number is kept whole ("12" gives " ****12"), and null yields an empty
     * string.
     */
    public static String createCardHiddenNumber(String cardNumber) {
        String lastDigits = cardNumber;
        if (cardNumber != null && cardNumber.length() >= 4) {
            lastDigits = cardNumber.substring(cardNumber.length() - 4);
        }
        String hiddenNumber = "";
        if (lastDigits != null) {
            StringBuilder sb = new StringBuilder(lastDigits);
            sb.insert(0, " ****");
            hiddenNumber = sb.toString();
        }
        return hiddenNumber;
    }

    /**
     * Same masking but prefixed with the card name and two spaces: name "Visa" with number ending
     * 4242 gives "Visa  ****4242". When the number is null only the card name is returned.
     */
    public static String createCardHiddenNumberPaymentMethod(PaymentMethod paymentMethod) {
        String lastDigits = paymentMethod.getCardNumber();
        if (paymentMethod.getCardNumber() != null && paymentMethod.getCardNumber().length() >= 4) {
            lastDigits = paymentMethod.getCardNumber().substring(paymentMethod.getCardNumber().length() - 4);
        }
        String hiddenNumber = "";
        if (lastDigits != null) {
            StringBuilder sb = new StringBuilder(lastDigits);
            sb.insert(0, "****");
            hiddenNumber = sb.toString();
            hiddenNumber = paymentMethod.getCardName() + "  " + hiddenNumber;
        } else {
            hiddenNumber = paymentMethod.getCardName();
        }
        return hiddenNumber;
    }

    /**
     * Builds java.sql.Date values and returns true when the current time divided by 1000 lies
     * within start and end, both ends inclusive; start and end are compared on that same scale.
     */
    public static boolean compareDates(long start, long end) {
        Date dateNow = new Date(System.currentTimeMillis() / 1000);
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        return !dateNow.before(startDate) && !dateNow.after(endDate);
    }

    /**
     * Returns the whole percentage of the window still left, in 0..100, with start, end and now
     * all in milliseconds. Example: start 0, end 1000, now 250 gives 100 * 750 / 1000 = 75.
     * Multiplying before dividing in long arithmetic keeps precision until the final truncation.
     */
    public static int getPercentageLeft(long start, long end) {
        long now = System.currentTimeMillis();
        if (start < end) {
            if (now < end) {
                if (now > start) {
                    //getPercentage of now and end
                    int percentageToEnd = (int) (100 *
                            (end - now) / (end - start));

                    return percentageToEnd;
                } else return 100;
            } else return 0;
        } else return 0;
    }

    /**
     * Maps the configured search radius to a map zoom level by exact double equality: 5 gives 14,
     * 0.5 gives 18, 0.1 gives 20, and 1 or any other value gives the default 16.
     */
    public static int calculateMapZoomLevel() {
        double distance = AppConfig.getInstance().getDistanceFromLocation();
        if (distance == 1) return 16;
        if (distance == 5) return 14;
        if (distance == 1) return 17;
        if (distance == (0.500)) return 18;
        if (distance == (0.100)) return 20;
        return 16;
    }

    /**
     * Reads the "currencies" asset as a JSON array and stores a currency-code to symbol map in
     * AppConfig, which the confirmation message later uses to find converted currency symbols.
     */
    public static void loadCurrenciesFromAssets(Context context) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("currencies");

            // available() is used as the whole asset size and a single read fills the buffer, so
            // the asset is read in one pass before decoding as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            // A read failure is only printed; json stays null and the parse step below runs
            // anyway.
            ex.printStackTrace();

        }


        try {

            JSONArray obj = new JSONArray(json);
            HashMap<String, String> list = new HashMap<>();
            for (int i = 0; i < obj.length(); i++) {
                JSONObject c = obj.getJSONObject(i);
                // Keyed by currency code, so a later entry with the same code overwrites an
                // earlier one.
                list.put(c.getString("code"), c.getString("symbol"));
            }

            // AppConfig is updated only after every entry parsed; a JSONException on any entry
            // skips this line and leaves the previous map in place.
            AppConfig.getInstance().setCurrencies(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same "currencies" asset but returns a plural-name to code map instead of storing
     * it. Because the map is filled in place, a JSONException part-way through returns the entries
     * parsed so far rather than an empty map.
     */
    public static HashMap<String, String> loadCurrencyNameFromAssets(Context context) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("currencies");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

        }

        HashMap<String, String> currencies = new HashMap<>();
        try {
            JSONArray obj = new JSONArray(json);

            for (int i = 0; i < obj.length(); i++) {
                JSONObject c = obj.getJSONObject(i);
                currencies.put(c.getString("name_plural"), c.getString("code"));
            }

            return currencies;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return currencies;
    }

    /**
     * Reads the "units" asset and stores in AppConfig a map from each unit's plural name to a
     * Units object holding its name, plural, metre factor and code; as with currencies, a parse
     * error leaves AppConfig unchanged.
     */
    public static void loadUnitsFromAssets(Context context) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("units");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

        }
        try {
            JSONArray obj = new JSONArray(json);
            HashMap<String, Units> list = new HashMap<>();
            for (int i = 0; i < obj.length(); i++) {
                JSONObject c = obj.getJSONObject(i);
                Units units = new Units(c.getString("name"), c.getString("name_plural"),
                        c.getDouble("meters"), c.getString("code"));
                // Keyed by the plural name, so two entries sharing it keep only the later one.
                list.put(c.getString("name_plural"), units);
            }

            AppConfig.getInstance().setUnits(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored Vehicle with the given id, or null for the DefaultNoIdVehicle sentinel,
     * for an unknown id, and also when no UserProfile exists even if the vehicle does. The Realm
     * instance is not closed before returning, so the result is still attached to an open Realm.
     */
    public static Vehicle onVehicleSelected(int id) {
        if (id == GlobalStaticVariables.DefaultNoIdVehicle) {
            return null;
        } else {
            Realm realm = Realm.getDefaultInstance();
            UserProfile userProfile = realm.where(UserProfile.class).findFirst();
            if (userProfile != null) {
                RealmQuery<Vehicle> realmQuery = realm.where(Vehicle.class);
                realmQuery.equalTo("id", id);
                Vehicle vehicle = realmQuery.findFirst();
                if (vehicle != null) {
                    return vehicle;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as onVehicleSelected for payment methods: null for the DefaultNoIdPayment
     * sentinel, an unknown id, or a missing UserProfile.
     */
    public static PaymentMethod onPaymentSelected(int id) {
        if (id == GlobalStaticVariables.DefaultNoIdPayment) {
            return null;
        } else {
            Realm realm = Realm.getDefaultInstance();
            UserProfile userProfile = realm.where(UserProfile.class).findFirst();
            if (userProfile != null) {
                RealmQuery<PaymentMethod> realmQuery = realm.where(PaymentMethod.class);
                realmQuery.equalTo("id", id);
                PaymentMethod paymentMethod = realmQuery.findFirst();
                if (paymentMethod != null) {
                    return paymentMethod;
                }
            }
        }
        return null;
    }

    /**
     * Returns the id unchanged only when it equals one of the non-card payment types and that
     * type's show flag is true; otherwise returns 0. Example: the cash id with showCash false
     * yields 0, while the same id with showCash true yields the id.
     */
    public static int onOtherPaymentSelected(int id, boolean showCash, boolean showGurus, boolean showBitCoin, boolean showEthereum, boolean showGene, boolean showGeneWallet) {
        if (showCash && id == PaymentMethodType.cash.getValue()) {
            return id;
        }
        if (showGurus && id == PaymentMethodType.gurus.getValue()) {
            return id;
        }
        if (showBitCoin && id == PaymentMethodType.btc.getValue()) {
            return id;
        }
        if (showEthereum && id == PaymentMethodType.eth.getValue()) {
            return id;
        }
        if (showGene && id == PaymentMethodType.gene.getValue()) {
            return id;
        }
        if (showGeneWallet && id == PaymentMethodType.genewallet.getValue()) {
            return id;
        }else {
            return 0;
        }

    }

    /**
     * Builds an unsaved PaymentMethod for cash with id and type both set to the enum value, which
     * is what onOtherPaymentSelected and paymentConfirmationMessage compare against; the label
     * comes from string resources. The five methods below repeat this pattern for the other
     * non-card types.
     */
    public static PaymentMethod createPaymentMethodCash(Context context) {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(PaymentMethodType.cash.getValue());
        paymentMethod.setCardName(context.getString(R.string.pay_with_cash));
        paymentMethod.setPaymentMethodType(PaymentMethodType.cash.getValue());
        return paymentMethod;
    }

    public static PaymentMethod createPaymentMethodGurus(Context context) {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(PaymentMethodType.gurus.getValue());
        paymentMethod.setCardName(context.getString(R.string.pay_with_gurus));
        paymentMethod.setPaymentMethodType(PaymentMethodType.gurus.getValue());
        return paymentMethod;
    }

    public static PaymentMethod createPaymentMethodBitcoin(Context context) {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(PaymentMethodType.btc.getValue());
        paymentMethod.setCardName(context.getString(R.string.btc));
        paymentMethod.setPaymentMethodType(PaymentMethodType.btc.getValue());
        return paymentMethod;
    }

    public static PaymentMethod createPaymentMethodEthereum(Context context) {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(PaymentMethodType.eth.getValue());
        paymentMethod.setCardName(context.getString(R.string.eth));
        paymentMethod.setPaymentMethodType(PaymentMethodType.eth.getValue());
        return paymentMethod;
    }

    /**
     * The label uses the add_gene string while the id and type use the gene value.
     */
    public static PaymentMethod createPaymentMethodGene(Context context) {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(PaymentMethodType.gene.getValue());
        paymentMethod.setCardName(context.getString(R.string.add_gene));
        paymentMethod.setPaymentMethodType(PaymentMethodType.gene.getValue());
        return paymentMethod;
    }

    /**
     * Label comes from gene_wallet; paymentConfirmationMessage treats this type in its own branch
     * that checks for a ticket first.
     */
    public static PaymentMethod createPaymentMethodGeneWallet(Context context) {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(PaymentMethodType.genewallet.getValue());
        paymentMethod.setCardName(context.getString(R.string.gene_wallet));
        paymentMethod.setPaymentMethodType(PaymentMethodType.genewallet.getValue());
        return paymentMethod;
    }


    /**
     * Builds the confirmation text by payment type. Cash, gurus, crypto and wallet types append a
     * second part to a common first part; card types replace the whole string with a single
     * template; any other type gets the first part alone.
     */
    public static String paymentConfirmationMessage(Context context, PaymentMethod paymentMethod,
                                                    String vehiclePlate, String timeText, String currencySymbol,
                                                    VenueData currentVenueSelected, String paymentMethodName, ComputeCryptoPriceOutput computeCryptoPriceOutput) {
        int paymentType = paymentMethod.getPaymentMethodType();
        // Common opening with plate, venue address and time text; the card branches below discard
        // it.
        String retString = context.getString(R.string.confirmation_message_extra_first,
                vehiclePlate, currentVenueSelected.getAddress(), timeText);
        if (paymentType == PaymentMethodType.cash.getValue()) {
            // Price uses two decimals in the default locale with the symbol in front, such as "€
            // 12.50", followed by the cash label.
            retString = retString +
                    context.getString(R.string.confirmation_message_simple_second,
                            currencySymbol + " " + String.format(Locale.getDefault(), "%.2f",
                                    currentVenueSelected.getTicket().getTotalPrice()), context.getString(R.string.cash_parking_spot));
        } else if (paymentType == PaymentMethodType.gurus.getValue()) {
            // Same layout as cash, with the gurus label as the payment means.
            retString = retString +
                    context.getString(R.string.confirmation_message_simple_second,
                            currencySymbol + " " + String.format(Locale.getDefault(), "%.2f",
                                    currentVenueSelected.getTicket().getTotalPrice()), context.getString(R.string.gurus));
        } else if (paymentType == PaymentMethodType.gene.getValue() ||
                paymentType == PaymentMethodType.btc.getValue()
                || paymentType == PaymentMethodType.eth.getValue()) {
            // For gene, btc and eth the amounts come from the crypto price output, not the ticket:
            // fiat with two decimals and crypto with eight (for example 0.00012345). A null output
            // leaves only the first part.
            if (computeCryptoPriceOutput != null) {
                retString = retString +
                        context.getString(R.string.confirmation_message_simple_second_using,
                                currencySymbol + " " + String.format(Locale.getDefault(), "%.2f",
                                        computeCryptoPriceOutput.getPriceInFiat()),
                                String.format(Locale.getDefault(), "%.8f",
                                        computeCryptoPriceOutput.getPriceInCrypto()) + " " +
                                        PaymentMethodType.getPaymentTypeNameByIndex(context, paymentType));
                // Adds the exchange-rate line, for example "1 <type name> = 23000.5 €", using the
                // raw rate without formatting.
                retString = retString +
                        context.getString(R.string.confirm_message_crypt_extra_2,
                                "1 " + PaymentMethodType.getPaymentTypeNameByIndex(context, paymentType) + " = "
                                        + computeCryptoPriceOutput.getCryptoToFiatExchangeRate() + " " + currencySymbol);
            }
        } else if (paymentType == PaymentMethodType.genewallet.getValue()) {
            // Only this branch checks for a ticket before reading its price; with no ticket the
            // first part is returned alone.
            if (currentVenueSelected.getTicket() != null){
                retString = retString +
                        context.getString(R.string.confirmation_message_simple_second_using,
                                currencySymbol + " " + String.format(Locale.getDefault(), "%.2f",
                                        currentVenueSelected.getTicket().getTotalPrice()),
                                PaymentMethodType.getPaymentTypeNameByIndex(context, paymentType));
            }
        } else if (paymentType == PaymentMethodType.amex.getValue()
                || paymentType == PaymentMethodType.visa.getValue() ||
                paymentType == PaymentMethodType.mastercard.getValue()) {
            // Card branches read getTicket() without a null check, so the venue must carry a
            // ticket for these types.
            if (currentVenueSelected.getTicket().getCurrencyConvertion() != null) {
                String toCurrencyCode = currentVenueSelected.getTicket().getCurrencyConvertion().getToCurrency();
                // The symbol is looked up in the AppConfig currencies map by code; a code missing
                // from the map gives null, which string concatenation prints as "null".
                String toCurrencySymbol = AppConfig.getInstance().getCurrencies().get(toCurrencyCode);
                String amount = currencySymbol + " " + String.format(Locale.getDefault(), "%.2f",
                        currentVenueSelected.getTicket().getTotalPrice());
                String usedCurrency = String.format(Locale.getDefault(), "%.2f",
                        currentVenueSelected.getTicket().getCurrencyConvertion().getToCurrencyAmount()) + " " + toCurrencySymbol;
                // The extended template takes seven values: plate, address, time, amount in the
                // venue currency, converted amount, card name and the "1 X = rate Y" line.
                retString = context.getString(R.string.confirmation_message_extra,
                        vehiclePlate, currentVenueSelected.getAddress(),
                        timeText, amount,
                        usedCurrency, paymentMethodName,
                        "1 " + currencySymbol + " = " + currentVenueSelected.getTicket()
                                .getCurrencyConvertion().getPgExchangeRate() +
                                " " + toCurrencySymbol);
            } else {
                // Without conversion the symbol follows the number, for example "12.50 €", unlike
                // the other branches which put it in front.
                String amount = String.format(Locale.getDefault(), "%.2f", currentVenueSelected.getTicket().getTotalPrice()) + " " + currencySymbol;
                retString = context.getString(R.string.confirmation_message,
                        vehiclePlate, currentVenueSelected.getAddress(), timeText,
                        amount, paymentMethodName);
            }
        }
        return retString;
    }

    /**
     * Formats the gap between two calendars as localized days, hours and minutes, leaving out zero
     * parts and seconds. Example: 1 day, 2 hours and 3 minutes apart gives "1 day 2 hours 3
     * minutes"; with no days the text starts with a space. A null input or a "to" before "from"
     * yields "".
     */
    public static String calculateDuration(Calendar calendarFrom, Calendar calendarTo, Context context) {
        String returnValue = "";
        if (calendarFrom != null && calendarTo != null) {
            Date d1 = new Date(calendarFrom.getTimeInMillis());
            Date d2 = new Date(calendarTo.getTimeInMillis());
            long[] difference = differenceBetween(d1, d2);
            if (difference[0] > 0) {
                returnValue = returnValue + context.getResources().getQuantityString(R.plurals.days, (int) difference[0], (int) difference[0]);
            }
            if (difference[1] > 0) {
                returnValue = returnValue + " " + context.getResources().getQuantityString(R.plurals.hours, (int) difference[1], (int) difference[1]);
            }
            if (difference[2] > 0) {
                returnValue = returnValue + " " + context.getResources().getQuantityString(R.plurals.minutes, (int) difference[2], (int) difference[2]);
            }
        }
        return returnValue;
    }

    /**
     * Splits the millisecond gap with truncating division into days, hours within the day and
     * minutes within the hour. Example: 93,780,000 ms gives 1, 2 and 3. Only three slots are
     * returned; a negative gap gives components that are zero or negative.
     */
    public static long[] differenceBetween(Date date1, Date date2) {
        long[] diff = new long[3];
        long diffInMillisec = date2.getTime() - date1.getTime();
        long days = diffInMillisec / (24 * 60 * 60 * 1000);
        long hours = diffInMillisec / (60 * 60 * 1000) % 24;
        long minutes = diffInMillisec / (60 * 1000) % 60;
        long seconds = diffInMillisec % (60 * 1000) / 1000;

        diff[0] = days;
        diff[1] = hours;
        diff[2] = minutes;
        return diff;
    }


    /**
     * Splits a minute count into days, hours and minutes. Example: 1565 gives 1 day (1440), 2
     * hours (120) and 5 minutes, shown as " 1 day 2 hours 5 minutes"; any non-empty result starts
     * with a space, and 0 or a negative value gives "".
     */
    public static String  getCompleteStringFromMinutes(int totalValueMin, Context context) {
        String returnValue = "";
        if (totalValueMin < 0) return returnValue;
        int days = (int) TimeUnit.MINUTES.toDays(totalValueMin);
        long hours = TimeUnit.MINUTES.toHours(totalValueMin) - TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.MINUTES.toMinutes(totalValueMin) - TimeUnit.DAYS.toMinutes(days) -
                TimeUnit.HOURS.toMinutes(hours);
        if (days > 0) {
            returnValue = " " + context.getResources().getQuantityString(R.plurals.days, days, days);
        }
        if (hours > 0) {
            returnValue = returnValue + " " + context.getResources().getQuantityString(R.plurals.hours, (int) hours, (int) hours);
        }
        if (minutes > 0) {
            returnValue = returnValue + " " + context.getResources().getQuantityString(R.plurals.minutes, (int) minutes, (int) minutes);
        }
        return returnValue;
    }

    /**
     * Same arithmetic as getCompleteStringFromMinutes, but the minute part uses the mins plural
     * resource, so only its wording differs.
     */
    public static String getCompleteStringFromMins(int totalValueMin, Context context) {
        String returnValue = "";
        if (totalValueMin < 0) return returnValue;
        int days = (int) TimeUnit.MINUTES.toDays(totalValueMin);
        long hours = TimeUnit.MINUTES.toHours(totalValueMin) - TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.MINUTES.toMinutes(totalValueMin) - TimeUnit.DAYS.toMinutes(days) -
                TimeUnit.HOURS.toMinutes(hours);
        if (days > 0) {
            returnValue = " " + context.getResources().getQuantityString(R.plurals.days, days, days);
        }
        if (hours > 0) {
            returnValue = returnValue + " " + context.getResources().getQuantityString(R.plurals.hours, (int) hours, (int) hours);
        }
        if (minutes > 0) {
            returnValue = returnValue + " " + context.getResources().getQuantityString(R.plurals.mins, (int) minutes, (int) minutes);
        }
        return returnValue;
    }

    /**
     * Fills the request's from and to in epoch seconds and returns the same object it was given. A
     * dynamic start is now plus timeFromNow minutes; a static start takes getStaticTimeFrom as
     * milliseconds divided by 1000.
     */
    public static FindVenueParams getVenueParamsTime(FindVenueParams findVenueParams, TimeDateUserParams user) {
        //Init On -> now
        //From now with n minute increase
        if (user.isDynamicStart()) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, user.getTimeFromNow());
            findVenueParams.setFrom(calendar.getTimeInMillis() / 1000);
        } else {
            findVenueParams.setFrom(user.getStaticTimeFrom() / 1000);
        }
        //From from with m minute increase.. or fixed if user declares
        if (user.isDynamicEnd()) {
            // A fresh Calendar is taken here, so for a dynamic start the end is based on a
            // slightly later "now" than from was.
            Calendar calendarEnd = Calendar.getInstance();
            if (user.isDynamicStart()) {
                calendarEnd.add(Calendar.MINUTE, user.getTimeFromNow());
            } else {
                calendarEnd.setTimeInMillis(user.getStaticTimeFrom());
            }
            calendarEnd.add(Calendar.MINUTE, user.getDurationToEnd());
            findVenueParams.setTo(calendarEnd.getTimeInMillis() / 1000);
        } else {
            findVenueParams.setTo(user.getStaticTimeEnd() / 1000);
        }
        return findVenueParams;
    }

    /**
     * Same window rules as getVenueParamsTime, applied to ticket computation arguments; the two
     * must stay in step so that searched and priced windows match.
     */
    public static ComputeTicketsArg getComputeTicketsParamsTime(ComputeTicketsArg compute, TimeDateUserParams user) {
        //Init On -> now
        //From now with n minute increase
        if (user.isDynamicStart()) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, user.getTimeFromNow());
            compute.setFrom(calendar.getTimeInMillis() / 1000);
        } else {
            compute.setFrom(user.getStaticTimeFrom() / 1000);
        }
        //From from with m minute increase.. or fixed if user declares
        if (user.isDynamicEnd()) {
            Calendar calendarEnd = Calendar.getInstance();
            if (user.isDynamicStart()) {
                calendarEnd.add(Calendar.MINUTE, user.getTimeFromNow());
            } else {
                calendarEnd.setTimeInMillis(user.getStaticTimeFrom());
            }
            calendarEnd.add(Calendar.MINUTE, user.getDurationToEnd());
            compute.setTo(calendarEnd.getTimeInMillis() / 1000);
        } else {
            compute.setTo(user.getStaticTimeEnd() / 1000);
        }
        return compute;
    }

    /**
     * Builds the default time preferences, a dynamic start now and a dynamic end 60 minutes later,
     * which is the pair the first branch of updateColorDrawerState highlights. The vehicle type
     * comes from the last used vehicle when it is still in Realm, and AppConfig is updated only
     * when asked.
     */
    public static TimeDateUserParams resetUserTimePrefs(Context context, boolean updateGlobalAndUI) {
        TimeDateUserParams timeDateUserParams = new TimeDateUserParams();
        SharedDataPreferences sharedDataPreferences = new SharedDataPreferences(context);
        Realm realm = Realm.getDefaultInstance();
        Vehicle vehicle = realm.where(Vehicle.class).equalTo("id", sharedDataPreferences.getLastVehicleUsed()).findFirst();
        if (vehicle != null) {
            // The vehicle type is copied out before the Realm closes, because a managed object
            // cannot be read after its Realm is closed.
            timeDateUserParams.setVehicleType(vehicle.getVehicleType());
        }
        realm.close();
        timeDateUserParams.setDynamicStart(true);
        timeDateUserParams.setDynamicEnd(true);
        timeDateUserParams.setTimeFromNow(0);
        timeDateUserParams.setDurationToEnd(60);
        if (updateGlobalAndUI) {
            AppConfig.getInstance().setGlobalUserTimePreferences(timeDateUserParams);
        }
        return timeDateUserParams;
    }

    /**
     * Stores the screen size in density-independent pixels as "WxH" for street view images.
     * Example: 1080 by 2160 pixels at density 3.0 gives 360.0 by 720.0, cut at the decimal point
     * to "360x720". Any exception is printed and AppConfig keeps its earlier value.
     */
    public static void calculateImageCacheSize(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            String width = Float.toString(dpWidth);
            width = width.substring(0, width.indexOf('.'));
            String height = Float.toString(dpHeight);
            height = height.substring(0, height.indexOf('.'));
            String value = width + "x" + height;
            AppConfig.getInstance().setImageStreetViewSize(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the preference to image index 0, 1 or 2; any other value gives null. A venue with fewer
     * images than the chosen index makes List.get throw.
     */
    public static String getDefaultImage(int appPref, VenueData venueData) {
        if (appPref == DefaultVenueImage.Pic1.getValue()) return venueData.getImages().get(0);
        if (appPref == DefaultVenueImage.Pic2.getValue()) return venueData.getImages().get(1);
        if (appPref == DefaultVenueImage.Pic3.getValue()) return venueData.getImages().get(2);
        return null;
    }

    /**
     * Converts a notification's string extras into JSON for PushNotificationData. A missing type
     * becomes 0 and a missing distance 0.0; coordinates are set only when both are present, and
     * the promotion payload is parsed from its own JSON string. Non-numeric strings make the parse
     * calls throw, which is not caught here.
     */
    public static String handleNotificationBundle(Bundle intentExtras) {
        String typeString = intentExtras.getString("PushNotificationType", null);
        int type = 0;
        if (typeString != null) type = Integer.parseInt(typeString);
        String distanceString = intentExtras.getString("Distance", null);
        double distance = 0.0;
        if (distanceString != null) distance = Double.parseDouble(distanceString);
        String longitude = intentExtras.getString("Longitude", null);
        String latitude = intentExtras.getString("Latitude", null);
        PushNotificationData notificationData = new PushNotificationData();
        if (longitude != null && latitude != null) {
            notificationData.setLongitude(Double.parseDouble(longitude));
            notificationData.setLatitude(Double.parseDouble(latitude));
        }
        String objectId = intentExtras.getString("ObjectId");
        if (objectId != null) {
            notificationData.setObjectId(Integer.parseInt(objectId));
        }
        notificationData.setPushNotificationType(type);
        notificationData.setDistance(distance);
        String promotionString = intentExtras.getString("PromotionPayload", null);
        if (promotionString != null) {
            PromotionPayload promotionPayload = new Gson().fromJson(promotionString, PromotionPayload.class);
            notificationData.setPromotionPayload(promotionPayload);
        }
        return new Gson().toJson(notificationData);
    }

    /**
     * Prefers the GPS provider and falls back to the network provider only when GPS is off or has
     * no fix; returns null when neither yields a location.
     */
    public static Location getUserLastKnownLocation(Context context) {
        Location lastKnownLocation = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isGpsEnabled) {
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (isNetworkEnabled && lastKnownLocation == null) {
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException ex) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_COARSE_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastKnownLocation;
    }

    /**
     * Saves the link to preferences first, then gathers location, language, device UUID, OS text
     * and member id into a UserDataCampaign. Any exception is printed and the partly filled object
     * is still returned, so callers may send it with some fields unset.
     */
    public static UserDataCampaign getUserInfoForCampaign(Context context, String link) {
        UserDataCampaign userData = new UserDataCampaign();
        try {
            new SharedDataPreferences(context).setCampaignLink(link);
            Realm realm = Realm.getDefaultInstance();
            Location location = Utility.getUserLastKnownLocation(context);
            if (location != null) {
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();
                userData.setLatitude(latitude);
                userData.setLongitude(longitude);
            }
            userData.setLang(AppConfig.getInstance().getLanguage());
            userData.setAppVersion("com.elnonex 3");
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            userData.setDeviceId(deviceUuid.toString());
            userData.setLink(link);
            // The OS text reads "Android-<release>-<model>", with the model part left out when
            // Build.MODEL is null.
            String os = "Android-" + Build.VERSION.RELEASE;
            if (Build.MODEL != null) {
                os += "-" + Build.MODEL;
            }
            userData.setOS(os);
            UserProfile userProfile = realm.where(UserProfile.class).findFirst();
            // isValid guards against a profile that was deleted from Realm after the query.
            if (userProfile != null && userProfile.isValid()) {
                userData.setMemberId(userProfile.getId());
            }
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userData;
    }

    /**
     * Maps the app language to a voice input code: only "el" gets the Greek code; "en" and every
     * other language get the US English code.
     */
    public static String matchLanguageCodeForVoiceInput() {
        String userLang = AppConfig.getInstance().getLanguage();
        switch (userLang) {
            case "el":
                return "ell-GRC";
            case "en":
                return "eng-USA";
            default:
                return "eng-USA";

        }
    }

    /**
     * Maps a display language name to a voice input code; null and unlisted names fall back to
     * British English, unlike matchLanguageCodeForVoiceInput which defaults to the US code.
     */
    public static String matchLanguageForVoiceInput(String languageName) {
        if (languageName != null) {
            switch (languageName) {
                case "Greek":
                    return "ell-GRC";
                case "English":
                    return "eng-GBR";
                case "Croatian":
                    return "hrv-HRV";
                case "Czech":
                    return "ces-CZE";
                case "Danish":
                    return "dan-DNK";
                case "Dutch":
                    return "nld-NLD";
                case "Finnish":
                    return "fin-FIN";
                case "French":
                    return "fra-FRA";
                case "German":
                    return "deu-DEU";
                case "Hungarian":
                    return "hun-HUN";
                case "Italian":
                    return "ita-ITA";
                case "Norwegian":
                    return "nor-NOR";
                case "Polish":
                    return "pol-POL";
                case "Portuguese":
                    return "por-PRT";
                case "Romanian":
                    return "ron-ROU";
                case "Russian":
                    return "rus-RUS";
                case "Slovak":
                    return "slk-SVK";
                case "Spanish":
                    return "spa-ESP";
                case "Swedish":
                    return "swe-SWE";
                case "Turkish":
                    return "tur-TUR";
                case "Ukrainian":
                    return "ukr-UKR";
                default:
                    return "eng-GBR";

            }
        } else return "eng-GBR";
    }

    /**
     * Inverse of matchLanguageForVoiceInput: each of its 21 names maps to a code and back to the
     * same name. Unlisted codes, null, and the US English code all give "English".
     */
    public static String matchCodeForLanguageVoiceInput(String code) {
        if (code != null) {
            switch (code) {
                case "ell-GRC":
                    return "Greek";
                case "eng-GBR":
                    return "English";
                case "hrv-HRV":
                    return "Croatian";
                case "ces-CZE":
                    return "Czech";
                case "dan-DNK":
                    return "Danish";
                case "nld-NLD":
                    return "Dutch";
                case "fin-FIN":
                    return "Finnish";
                case "fra-FRA":
                    return "French";
                case "deu-DEU":
                    return "German";
                case "hun-HUN":
                    return "Hungarian";
                case "ita-ITA":
                    return "Italian";
                case "nor-NOR":
                    return "Norwegian";
                case "pol-POL":
                    return "Polish";
                case "por-PRT":
                    return "Portuguese";
                case "ron-ROU":
                    return "Romanian";
                case "rus-RUS":
                    return "Russian";
                case "slk-SVK":
                    return "Slovak";
                case "spa-ESP":
                    return "Spanish";
                case "swe-SWE":
                    return "Swedish";
                case "tur-TUR":
                    return "Turkish";
                case "ukr-UKR":
                    return "Ukrainian";
                default:
                    return "English";
            }
        } else return "English";
    }

    /**
     * Case-sensitive substring test on the whole link; the link must be non-null.
     */
    public static boolean doesDeepLinkEnablesRegistration(String link) {
        return link.contains("Type=AUTOENROLL");
    }

    /**
     * Attaches the profile's id, email and last name to Crashlytics crash reports; the profile and
     * its id must be non-null.
     */
    public static void logUser(UserProfile userProfile) {
        Crashlytics.setUserIdentifier(userProfile.getId().toString());
        Crashlytics.setUserEmail(userProfile.getEmail());
        Crashlytics.setUserName(userProfile.getLastName());
    }

    /**
     * Uses the platform email pattern and requires the whole sequence to match, not just a part of
     * it.
     */
    public static boolean isEmailValid(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Sends the push token with the device UUID and member id (0 when no profile is stored). Realm
     * is closed before the network call because only the int id is needed afterwards; the outcome
     * is only logged.
     */
    public static void sendRegistrationToServer(String token, Context context) {
        Realm realm = Realm.getDefaultInstance();
        DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
        UUID deviceUuid = uuidFactory.getDeviceUuid();
        UserProfile userProfile = realm.where(UserProfile.class).findFirst();
        int memberId = 0;
        if (userProfile != null) memberId = userProfile.getId();
        realm.close();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", memberId);
        jsonObject.addProperty("DeviceId", deviceUuid.toString());
        jsonObject.addProperty("RegistrationId", token);
        RestService.getRestApiInterfaceNew().updatePushNotificationToken(GlobalStaticVariables.BEARER +
                AppConfig.getInstance().getToken(), jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Timber.d("Token Updated to server");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.d(t.getMessage());
            }
        });
    }

    /**
     * Builds one line per non-zero restriction, each ending in a newline except the parking-time
     * line; zero means no limit. Metric is the default and only the miles setting switches to
     * imperial, so any other unit value stays metric.
     */
    public static String setVenueRestrictions(VenueRestrictions restrictions, Context context) {
        boolean isMetric = true;
        if (AppConfig.getInstance().getLocationUnits().equals(GlobalStaticVariables.loc_unit_kil)) isMetric = true;
        if (AppConfig.getInstance().getLocationUnits().equals(GlobalStaticVariables.loc_unit_miles)) isMetric = false;
        String returnValue = "";
        if (restrictions.getMaxHeight() != 0) {
            String heightString;
            if (isMetric) {
                // Metric lengths divide the stored value by 100 to get metres; the imperial branch
                // divides by 100.0 and then by 0.3048 metres per foot, so 250 gives 2.5 m and
                // "8.20" ft.
                heightString = (restrictions.getMaxHeight() / 100) + " " + context.getString(R.string.meters_metric);
            } else {
                heightString = String.format(Locale.getDefault(), "%.2f", (restrictions.getMaxHeight() / 100.0) / 0.3048)
                        + " " + context.getString(R.string.foot_imperial);
            }
            returnValue = returnValue + String.format(context.getString(R.string.maxHeight), heightString) + "\n";
        }
        if (restrictions.getMaxWeight() != 0) {
            String weightString;
            if (isMetric) {
                weightString = restrictions.getMaxWeight() + " " +
                        context.getString(R.string.kilos);
            } else {
                weightString = restrictions.getMaxWeight() * 2 + context.getString(R.string.libre_imperial);
            }
            returnValue = returnValue + String.format(context.getString(R.string.maxWeight), weightString) + "\n";
        }
        if (restrictions.getMaxLength() != 0) {
            String maxLengthString;

            if (isMetric) {
                maxLengthString = (restrictions.getMaxLength() / 100) + " " + context.getString(R.string.meters_metric);
            } else {
                maxLengthString = String.format(Locale.getDefault(), "%.2f", (restrictions.getMaxLength() / 100.0) / 0.3048)
                        + " " + context.getString(R.string.foot_imperial);
            }
            returnValue = returnValue + String.format(context.getString(R.string.maxLength), maxLengthString) + "\n";
        }
        if (restrictions.getMaxWidth() != 0) {
            String maxWidthString;
            if (isMetric) {
                maxWidthString = (restrictions.getMaxWidth() / 100) + " " + context.getString(R.string.meters_metric);
            } else {
                maxWidthString = String.format(Locale.getDefault(), "%.2f",
                        (restrictions.getMaxWidth() / 100.0) / 0.3048) + " " + context.getString(R.string.foot_imperial);
            }
            returnValue = returnValue + String.format(context.getString(R.string.maxWidth), maxWidthString) + "\n";
        }
        if (restrictions.getMaxTimeParkingAllowed() != 0) {
            // Minutes are cut to whole hours, so 90 minutes shows as 1 hour and anything under 60
            // shows as 0 hours.
            long hoursLong = TimeUnit.MINUTES.toHours(restrictions.getMaxTimeParkingAllowed());
            returnValue = returnValue + String.format(context.getString(R.string.hourText),
                    context.getResources().getQuantityString(R.plurals.hours, (int) hoursLong,
                            (int) hoursLong));
        }
        return returnValue;
    }

    /**
     * Every button is reset to the unselected colour first so that only the preset pair chosen
     * below ends up selected. Each branch tints exactly two buttons, one start choice and one end
     * choice.
     */
    public static void updateColorDrawerState(Button buttonParkNow, Button buttonLaterStartFrom15Mins,
                                              Button buttonParkFor60Min, Button buttonLaterDepart,
                                              Button buttonParkFor120Min, Button buttonLaterArrive,
                                              int unselectedColor, int selectedColor, TimeDateUserParams timeDateUserParams) {
        buttonParkNow.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);
        buttonLaterStartFrom15Mins.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);
        buttonParkFor60Min.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);
        buttonLaterDepart.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);
        buttonParkFor120Min.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);
        buttonLaterArrive.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);

        // Dynamic start and end with offset 0 or 15 and duration 60 or 120 select one start and
        // one duration button. Dynamic start with a fixed end selects the depart button, and a
        // fixed start with a dynamic end selects the arrive button.
        if (timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd() &&
                timeDateUserParams.getTimeFromNow() == 0 && timeDateUserParams.getDurationToEnd() == 60) {
            buttonParkNow.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonParkFor60Min.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else if (timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd() &&
                timeDateUserParams.getTimeFromNow() == 15 && timeDateUserParams.getDurationToEnd() == 60) {
            buttonLaterStartFrom15Mins.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonParkFor60Min.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else if (timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd() &&
                timeDateUserParams.getTimeFromNow() == 0 && timeDateUserParams.getDurationToEnd() == 120) {
            buttonParkNow.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonParkFor120Min.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else if (timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd() &&
                timeDateUserParams.getTimeFromNow() == 15 && timeDateUserParams.getDurationToEnd() == 120) {
            buttonLaterStartFrom15Mins.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonParkFor120Min.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else if (timeDateUserParams.isDynamicStart() && !timeDateUserParams.isDynamicEnd()
                && timeDateUserParams.getTimeFromNow() == 0) {
            buttonParkNow.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonLaterDepart.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else if (timeDateUserParams.isDynamicStart() && !timeDateUserParams.isDynamicEnd()
                && timeDateUserParams.getTimeFromNow() == 15) {
            buttonLaterStartFrom15Mins.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonLaterDepart.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else if (!timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd()
                 && timeDateUserParams.getDurationToEnd() == 60) {
            buttonParkFor60Min.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonLaterArrive.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else if (!timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd()
                && timeDateUserParams.getDurationToEnd() == 120) {
            buttonParkFor120Min.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonLaterArrive.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        } else {
            // Fallback for every other combination, such as both ends fixed or an offset of 30
            // minutes, highlighting the depart and arrive buttons together.
            buttonLaterDepart.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            buttonLaterArrive.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Returns the string stored under the user location preference key, or its default value when
     * nothing has been saved.
     */
    public static String getCurrentCurrencyCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(GlobalStaticVariables.userLocationPreference, GlobalStaticVariables.userLocationDefaultValue);
    }

    /**
     * Locale-aware grouping with no fraction digits; NumberFormat rounds half-even by default, so
     * 1234.5 gives "1,234" under a US locale and "1.234" under a German one.
     */
    public static String formatNumberWithNoDecimals(double value) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setMinimumFractionDigits(0);
        return numberFormat.format(value);
    }

    /**
     * Always shows two fraction digits, so 3.1 gives "3.10" and 2.005 is rounded half-even.
     */
    public static String formatNumberWithTwoDecimals(double value) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(value);
    }

    /**
     * Index 0, 1 or 2 selects a crypto symbol string resource; any other index gives an empty
     * string.
     */
    public static String getPseudoCurrencySymbol(int type, Context context) {
        switch (type) {
            case 0:
                return context.getString(R.string.bitcoin_symbol_text);
            case 1:
                return context.getString(R.string.ethereum_symbol_text);
            case 2:
                return context.getString(R.string.gene_symbol_text);
            default:
                return "";
        }
    }

    /**
     * The launch intent only tests whether the wallet package is installed; the actual start uses
     * an intent whose action is the activity class name. The currency extra is added only for the
     * three known values, and other values start the activity without one.
     */
    public static void startGeneWallet(final Context context, String extraCurrency){
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.gene.wallet");
        if (launchIntent == null) {
            showDialogDownloadGeneWallet(context);
        } else {
            String activityName = "com.gene.wallet.activities.MainMapActivity";
            Intent intent = new Intent(activityName);
            if (extraCurrency.equals("bitcoin_data")) {
                intent.putExtra(GlobalStaticVariables.ExtraCurrencyIdentifier, "bitcoin_data");
            } else if (extraCurrency.equals("etherum_data")) {
                intent.putExtra(GlobalStaticVariables.ExtraCurrencyIdentifier, "etherum_data");
            } else if (extraCurrency.equals("gene_data")) {
                intent.putExtra(GlobalStaticVariables.ExtraCurrencyIdentifier, "gene_data");
            }
            // NEW_TASK lets the activity start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Offers to open the store page for the wallet package; Cancel just dismisses. Showing a
     * dialog needs a context that can host a window, such as an Activity.
     */
    private static void showDialogDownloadGeneWallet(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.download_gene_wallet));
        builder.setCancelable(true);

        builder.setNegativeButton(
                context.getString(R.string.cancel),
                (dialog, id) -> dialog.dismiss());

        builder.setPositiveButton(
                "OK",
                (dialog, id) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.gene.wallet"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns the date with an abbreviated month name, then the platform line separator, then
     * 12-hour time with an AM/PM marker, all in the default locale.
     */
    public static String formatTimeForDisplayReason(java.util.Date date) {
        SimpleDateFormat formatDate = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String localDateString = formatDate.format(date);
        String localTimeString = formatTime.format(date);
        return localDateString + System.getProperty("line.separator") + localTimeString;
    }

    /**
     * Wraps the parsed path in a one-element array.
     */
    public static Uri[] fixUri(String cameraPhotoPath) {
        Uri[] results = new Uri[]{Uri.parse(cameraPhotoPath)};
        return results;
    }
}
