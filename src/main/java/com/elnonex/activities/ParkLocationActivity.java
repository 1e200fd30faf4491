/*
 * Lets the user buy parking time at a venue reached from a search point passed in the intent, or
 * extend a running session when the extend extras are set. onCreate reads the coordinates and
 * extension extras, takes the current venue from the application object and wires the pay,
 * navigate, map and look-around buttons. setUpView then builds either the paid flow (payment and
 * vehicle pickers plus a duration list) or the free-parking flow through noDataHideViews. Choosing
 * a duration in calculateTickets asks the server for a ticket, stores it on the venue and records
 * when it was chosen; paying checks that quote's age, then sends a PaymentInput through
 * ConstructPayment, whose outcome comes back in onPaymentCompleted. Crypto methods add a price
 * quote from computeCryptoValue that gates the pay button on the wallet balance, and bus events
 * for vehicle, payment and venue updates refresh the shared fields itemVehicle, itemPayment and
 * venueData.
 */
package com.elnonex.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.gson.Gson;
import com.elnonex.API.RestService;
import com.elnonex.ElnoNex;
import com.elnonex.R;
import com.elnonex.adapters.PaymentMethodSelectionSimpleAdapter;
import com.elnonex.adapters.VehicleSelectionSimpleAdapter;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallPaymentUpdate;
import com.elnonex.helpers.EventCallVehicleUpdate;
import com.elnonex.helpers.EventVenueData;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.interfaces.PaymentResponse;
import com.elnonex.models.ComputeCryptoPriceInput;
import com.elnonex.models.ComputeCryptoPriceOutput;
import com.elnonex.models.ComputeTicketsArg;
import com.elnonex.models.FindVenueParams;
import com.elnonex.models.PaymentInput;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.SearchLocation;
import com.elnonex.models.Ticket;
import com.elnonex.models.TimeDateUserParams;
import com.elnonex.models.UserProfile;
import com.elnonex.models.Vehicle;
import com.elnonex.models.VenueData;
import com.elnonex.models.VenueRestrictions;
import com.elnonex.models.Zone;
import com.elnonex.models.enumerations.CurrencyApiType;
import com.elnonex.models.enumerations.PGAcceptedPaymentMethods;
import com.elnonex.models.enumerations.PaymentMethodType;
import com.elnonex.models.enumerations.VehicleType;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.sync.ConstructPayment;
import com.elnonex.views.LoadingProgressDialog;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalOAuthScopes;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Passes itself as the PaymentResponse to ConstructPayment, so the result of every sent parking
 * request, paid or free, arrives in onPaymentCompleted on this activity.
 */
public class ParkLocationActivity extends BaseActivity implements PaymentResponse {
    /**
     * Shared PayPal SDK configuration held statically; the no-network environment runs the SDK
     * without real PayPal servers, and onDestroy stops the PayPal service.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_NO_NETWORK)
            .clientId(GlobalStaticVariables.CONFIG_CLIENT_ID_PAYPAL)
            .merchantName("Example Store")
            .merchantPrivacyPolicyUri(
                    Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));

    /**
     * Picker rows for payment and vehicle; select_vehicle is reassigned to the vehicle-only row by
     * noDataHideViews, and setUpViewVehicle draws into whichever view it holds at the time.
     */
    View select_payment, select_vehicle;
    private TextView times;
    /**
     * Labels of the durations in the duration dialog; entry i labels minutes entry i, so
     * setUpTimeLimit removes from both lists at the same index to keep them aligned.
     */
    List<String> timesList;
    /**
     * paidLayout and info_paid_layout hold the computed ticket details; selectPaymentVehicleLayout
     * holds both pickers and is hidden when the venue cannot compute tickets or in free mode.
     */
    LinearLayout paidLayout, info_paid_layout, selectPaymentVehicleLayout;
    Button proceedToPay, show_on_map, see_around, cryptoFailure;
    private LatLng latLng;
    /**
     * Offered durations in minutes, a mutable copy of minutesInitial that setUpTimeLimit may
     * shrink.
     */
    List<Integer> minutes;
    /**
     * Current vehicle and payment method; the pay button refuses to continue while either is null,
     * and a ticket can only be computed once a vehicle is set.
     */
    Vehicle itemVehicle;
    PaymentMethod itemPayment;
    Realm realm;
    /**
     * cost is the ticket price and totalValue the full charge of the last computed ticket, both
     * shown with two decimals in the ticket's currency.
     */
    double cost, totalValue;
    SharedDataPreferences sharedDataPreferences;
    /**
     * endEpochParking is the end, in epoch seconds, of the session being extended and becomes the
     * start of the extension; secondsOnSelection is the epoch second a duration was tapped and
     * dates the quote for the pay check.
     */
    long endEpochParking, secondsOnSelection;
    /**
     * Zone of the venue from the intent; 0 (also the default when the extra is missing) sends
     * setUpView to the free-parking layout.
     */
    int zoneId;
    ScrollView scrollView;
    /**
     * Address from the intent; when null onCreate falls back to reverse geocoding, and the
     * free-parking confirmation and request use it as it stands.
     */
    private String addressToPass;
    /**
     * Venue from the application object, replaced by the matching entry of each new search in
     * onEvent(EventVenueData); calculateTickets stores the computed ticket on it and the payment
     * and crypto quote read it back.
     */
    VenueData venueData;
    LoadingProgressDialog loadingProgressDialog;
    /**
     * Ticket window in epoch seconds; computed from the chosen duration, then overwritten by the
     * start and end the server returns.
     */
    private long startEpoch, endEpoch;
    /**
     * Label of the chosen duration, shown again in the payment confirmation message.
     */
    private String ticketHourInfo;
    /**
     * Last ticket returned by the server; its currency code picks the symbol for the prices and is
     * passed to the confirmation message.
     */
    private Ticket ticketTypeSelected;
    /**
     * Extension mode: the ticket starts at endEpochParking, the time limit shrinks by
     * timeAlreadyParked, the vehicle picker is disabled and the title changes.
     */
    boolean isExtend;
    /**
     * Subtracted from the venue's maximum parking time before the duration list is filtered, in
     * the same unit as that maximum and the minutes entries.
     */
    long timeAlreadyParked;

    /**
     * Reference of the session being extended, or an empty string when the intent has none; sent
     * as refId with both the ticket computation and the payment.
     */
    private String referencePaymentId;
    /**
     * Last crypto price quote; null until computeCryptoValue succeeds, recalculated locally when a
     * new ticket arrives, and sent with the payment.
     */
    private ComputeCryptoPriceOutput computeCryptoPriceOutput;


    /**
     * Durations in minutes: half-hour steps up to 240 (4 hours), then hourly steps up to 720 (12
     * hours); for example index 8 is 300 minutes.
     */
    Integer[] minutesInitial = {30, 60, 90, 120, 150, 180, 210, 240, 300, 360, 420,
            480, 540, 600, 660, 720};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_location);
        // Registers before any event can arrive so the three onEvent handlers receive bus events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Realm instance kept for the activity's lifetime for the pickers and sendAuthToServer,
        // closed in onDestroy.
        realm = Realm.getDefaultInstance();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Copied into an ArrayList because setUpTimeLimit removes entries, which the fixed-size
        // list from Arrays.asList would reject with an exception.
        timesList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.timeList)));
        minutes = new ArrayList<>(Arrays.asList(minutesInitial));
        scrollView = findViewById(R.id.parentScrollView);
        times = findViewById(R.id.spinner_select_hours);
        show_on_map = findViewById(R.id.show_on_map);
        see_around = findViewById(R.id.see_around);
        cryptoFailure = findViewById(R.id.crypto_failure_reason);
        loadingProgressDialog = new LoadingProgressDialog();

        Intent intent = getIntent();
        // Missing coordinates default to 0, which then flows into the map image, geocoding and
        // every request.
        final double lat_data = intent.getDoubleExtra("lat_data", 0);
        final double lng_data = intent.getDoubleExtra("lng_data", 0);
        timeAlreadyParked = intent.getLongExtra(GlobalStaticVariables.ActivityExtendValueTime, 0);
        zoneId = intent.getIntExtra(GlobalStaticVariables.ActivityPassZoneID, 0);
        isExtend = intent.getBooleanExtra(GlobalStaticVariables.ActivityExtendValue, false);
        // Turns a missing reference into an empty string so later setRefId calls never receive
        // null.
        referencePaymentId = intent.getStringExtra(GlobalStaticVariables.ActivityExtendRefId) != null ?
                intent.getStringExtra(GlobalStaticVariables.ActivityExtendRefId) : "";
        endEpochParking = intent.getLongExtra(GlobalStaticVariables.ActivityExtendEndEpoch, 0);

        if (isExtend) {
            getSupportActionBar().setTitle(getString(R.string.park_here_extend_action_title));
        } else {
            getSupportActionBar().setTitle(getString(R.string.park_here_action_title));
        }

        paidLayout = findViewById(R.id.paid_layout);
        info_paid_layout = findViewById(R.id.info_paid_layout);
        selectPaymentVehicleLayout = findViewById(R.id.selectPayAndVehicle);
        addressToPass = intent.getStringExtra(GlobalStaticVariables.ActivityPassAddress);
        // setUpView and most handlers dereference venueData, so the application object must hold a
        // venue before this screen opens.
        venueData = ((ElnoNex) getApplicationContext()).getVenueDataSingle();


        ImageView mapShowPark = findViewById(R.id.map_show_park);
        // Static map image URL built by appending "lat,lng" to the configured base; the
        // placeholder drawable is shown if loading fails.
        String mapImageQueryUrl = GlobalStaticVariables.URL_STATIC_MAP_IMAGE + lat_data + "," + lng_data;
        Picasso.with(this)
                .load(mapImageQueryUrl)
                .fit()
                .error(R.drawable.mapplaceholder)
                .into(mapShowPark);

        sharedDataPreferences = new SharedDataPreferences(this);

        TextView addressShow = findViewById(R.id.address_show);
        proceedToPay = findViewById(R.id.proceed_to_pay);
        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both selections are required; otherwise only a toast is shown.
                if (itemVehicle == null || itemPayment == null) {
                    Toast.makeText(ParkLocationActivity.this, getString(R.string.please_choose_vehicle_payment),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Seconds since the duration was tapped; with the tap at 1000 and now at 1400
                    // diff is 400. Before any ticket secondsOnSelection is 0, so diff equals the
                    // current epoch seconds.
                    long diff = TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis()) - secondsOnSelection;



                    // A quote older than the allowed wait is not paid; hideTicketInfo makes the
                    // user choose a duration again, which computes a fresh ticket.
                    if (diff > GlobalStaticVariables.normalWaitingTimeInSeconds) {
                        hideTicketInfo();
                    } else {
                        String paymentMethodName = "";
                        if (itemPayment != null)
                            paymentMethodName = itemPayment.getCardName();


                        // The confirmation text combines the method, plate, duration label, ticket
                        // currency, venue and crypto quote, so the user sees the exact ticket that
                        // will be paid.
                        String messageConfirm = Utility.paymentConfirmationMessage(ParkLocationActivity.this,
                                itemPayment, itemVehicle.getPlate(),
                                ticketHourInfo, ticketTypeSelected.getCurrency(), venueData,
                                paymentMethodName, computeCryptoPriceOutput);

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ParkLocationActivity.this);
                        builder.setMessage(messageConfirm)
                                .setCancelable(false)
                                .setTitle(getString(R.string.confirmation))
                                .setNegativeButton(getString(R.string.cancel),
                                        (dialog, id) -> dialog.cancel()
                                )
                                .setPositiveButton(getString(R.string.acceptConfirmation),
                                        (dialog, id) -> {
                                            // The loading dialog shown here is closed in
                                            // onPaymentCompleted.
                                            loadingProgressDialog.showLoadingProgressDialogView(ParkLocationActivity.this,
                                                    getString(R.string.making_parking));
                                            // Stored as last used first; the input then reads both
                                            // ids back from the preferences, so it carries the
                                            // same values.
                                            sharedDataPreferences.setLastVehicleUsed(itemVehicle.getId());
                                            sharedDataPreferences.setLastPaymentUsed(itemPayment.getId());
                                            // Device id from the private preferences file, null if
                                            // it was never stored.
                                            String deviceId = getSharedPreferences("device_id.xml",
                                                    MODE_PRIVATE).getString("device_id", null);

                                            // A separate Realm instance for this callback, closed
                                            // right after the request is handed off.
                                            Realm realm = Realm.getDefaultInstance();
                                            // The first stored UserProfile is taken as the paying
                                            // member.
                                            UserProfile userProfile = realm.where(UserProfile.class)
                                                    .findFirst();
                                            PaymentInput paymentInput = new PaymentInput();
                                            paymentInput.setDeviceId(deviceId);
                                            paymentInput.setVehicleId(sharedDataPreferences.getLastVehicleUsed());
                                            paymentInput.setPayMethodId(sharedDataPreferences.getLastPaymentUsed());
                                            paymentInput.setMemberId(userProfile.getId());
                                            paymentInput.setVenId(venueData.getId());
                                            paymentInput.setAddress(venueData.getAddress());

                                            // The venue's first edge gives the parking
                                            // coordinates; a venue without edges falls back to the
                                            // searched point.
                                            if (venueData.getEdges() != null && venueData.getEdges().size() > 0) {
                                                paymentInput.setLongitude(venueData.getEdges().get(0).getLongitude());
                                                paymentInput.setLatitude(venueData.getEdges().get(0).getLatitude());
                                            } else {
                                                paymentInput.setLongitude(lng_data);
                                                paymentInput.setLatitude(lat_data);
                                            }

                                            // The original search point is always sent as well,
                                            // apart from the parking coordinates.
                                            paymentInput.setMobileSearchLatitude(lat_data);
                                            paymentInput.setMobileSearchLongitude(lng_data);
                                            // Radius in meters: configured distance times the
                                            // meters per chosen unit; a distance of 2 with a unit
                                            // worth 1000 meters gives 2000.
                                            paymentInput.setSearchRadius(AppConfig.getInstance().getDistanceFromLocation()
                                                    * AppConfig.getInstance().getUnits().get(AppConfig.getInstance()
                                                    .getLocationUnits()).getMeters());
                                            // The ticket stored on the venue by calculateTickets
                                            // is the one paid.
                                            paymentInput.setTicket(venueData.getTicket());
                                            paymentInput.setRefId(referencePaymentId);
                                            paymentInput.setComputeCryptoPriceOutput(computeCryptoPriceOutput);
                                            // Sends the request asynchronously; this activity
                                            // receives the result in onPaymentCompleted.
                                            new ConstructPayment(ParkLocationActivity.this)
                                                    .sendCompletedPaymentToService(paymentInput, ParkLocationActivity.this);
                                            realm.close();

                                            dialog.cancel();
                                        }
                                );
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                }
            }
        });

        latLng = new LatLng(lat_data, lng_data);
        // An address from the intent wins; otherwise the first reverse-geocoding result is shown,
        // and an IOException leaves the label unchanged.
        if (addressToPass != null) {
            addressShow.setText(addressToPass);
        } else {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(latLng.latitude,
                        latLng.longitude,
                        1);
                if (addresses != null && addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);

                    String streetData = "";
                    if (returnedAddress.getAddressLine(0) != null) {
                        // The street line and locality are joined with spaces, for example "Main
                        // St 1" and "Town" give "Main St 1   Town  "; a missing part becomes a
                        // single space.
                        streetData = returnedAddress.getAddressLine(0) + "  ";
                    } else {
                        streetData = " ";
                    }
                    addressShow.setText(streetData + " "
                            + (returnedAddress.getLocality() != null ? returnedAddress.getLocality() + "  " : " "));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // setUpView builds the pickers and duration list before the zone request, whose response
        // may add a time limit and filter that list again.
        setUpView();
        // Asynchronous; its response fills the zone panel later.
        retrieveZoneInfo();


        LinearLayout navigate = findViewById(R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first edge of the venue, as for the payment; the searched point without one.
                boolean hasEdges = venueData.getEdges() != null && venueData.getEdges().size() > 0;
                double latToNavigate = hasEdges ? venueData.getEdges().get(0).getLatitude() : lat_data;
                double lngToNavigate = hasEdges ? venueData.getEdges().get(0).getLongitude() : lng_data;

                // Opens a directions view to that point through the maps web URL, which a maps app
                // or a browser can handle.
                Intent navigateIntent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + latToNavigate + "," + lngToNavigate));
                startActivity(navigateIntent);
            }
        });


        show_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The geo URI marks the searched point and is sent explicitly to the maps
                    // app's activity; if that app is missing the ActivityNotFoundException is
                    // caught and nothing opens.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + lat_data + "," + lng_data));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });


        see_around.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Geo URI centered on the searched point; the user's text is appended as the place
                // query.
                final String queryPlace = "geo:" + lat_data + "," + lng_data + "?q=";
                AlertDialog.Builder alert = new AlertDialog.Builder(ParkLocationActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.see_around_layout_search, null);
                alert.setView(alertLayout);
                final EditText editText = alertLayout.findViewById(R.id.query_whats_around);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // URL-encodes the query, so "coffee shop" becomes "coffee+shop".
                            String queryToSearch = URLEncoder.encode(editText.getText().toString(), "utf-8");
                            Uri mapUri = Uri.parse(queryPlace + queryToSearch);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                            // Restricts the intent to the maps app package.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });

                alert.setNegativeButton(getString(R.string.cancel),
                        (dialog, id) -> dialog.cancel()
                );

                alert.setTitle(getString(R.string.whats_around));
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Trims the offered durations to the venue's maximum parking time.
     */
    private void setUpTimeLimit() {
        // Without restrictions both lists stay as they are.
        if (venueData.getVenueRestrictions() != null) {
            // For an extension the time already parked is subtracted: a maximum of 240 with 90
            // already parked leaves 150, so entries 180 through 720 are removed and 30 to 150
            // remain.
            int maxTime = !isExtend ? venueData.getVenueRestrictions()
                    .getMaxTimeParkingAllowed() :
                    venueData.getVenueRestrictions().getMaxTimeParkingAllowed() - (int) timeAlreadyParked;

            // Iterates over a copy so removing from minutes does not throw a
            // ConcurrentModificationException.
            for (Integer minutesEntry : new ArrayList<Integer>(minutes)) {
                if (minutesEntry > maxTime) {
                    // The index is taken before removal so the same position is removed from
                    // timesList, keeping labels and minutes aligned.
                    int indexTime = minutes.indexOf(minutesEntry);
                    // minutesEntry is an Integer, so this calls remove(Object) and drops the
                    // value, not the element at that position.
                    minutes.remove(minutesEntry);
                    timesList.remove(indexTime);
                }
            }
        }
    }

    /**
     * Fetches the zone asynchronously with the bearer token and fills the zone panel with its
     * name, description, image and the venue's additional info.
     */
    private void retrieveZoneInfo() {
        RestService.getRestApiInterfaceNew()
                .getZone(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), zoneId)
                .enqueue(new Callback<Zone>() {
                    @Override
                    public void onResponse(Call<Zone> call, Response<Zone> response) {
                        // Only a successful response fills the panel; an error status is logged
                        // and leaves it as it was.
                        if (response.isSuccessful()) {
                            Zone zone = response.body();
                            LinearLayout infoUpperLayout = findViewById(R.id.zone_info_layout);
                            final TextView zone_info_title = findViewById(R.id.zoneInfoLabel);
                            infoUpperLayout.setVisibility(View.VISIBLE);

                            TextView zone_info_text = findViewById(R.id.zone_info_text);
                            ImageView municipalityImage = findViewById(R.id.img_city);

                            zone_info_title.setText(zone.getName());

                            View additionalInfoView = findViewById(R.id.add_info_view);

                            // The additional info comes from the venue, not the zone, and its view
                            // stays hidden when the text is null.
                            String additionalInfoTxt = venueData.getAdditionalInfoTxt();

                            if (additionalInfoTxt != null) {
                                additionalInfoView.setVisibility(View.VISIBLE);

                                TextView addInfoTitle = additionalInfoView.findViewById(R.id.add_info_title);
                                TextView addInfoMsg = additionalInfoView.findViewById(R.id.add_info_message);

                                String additionalInfoTitle = venueData.getAdditionalInfoTitle();
                                addInfoMsg.setText(additionalInfoTxt);

                                if (additionalInfoTitle != null) {
                                    addInfoTitle.setText(additionalInfoTitle);
                                }

                            }

                            zone_info_text.setText(zone.getDescription());
                            String urlMunicipality = zone.getMunicipalityUrl();

                            // When the venue has no restrictions the zone's time limit becomes its
                            // maximum and the duration list is filtered; afterwards the venue has
                            // restrictions, so this happens at most once per venue object.
                            if (venueData != null && venueData.getVenueRestrictions() == null) {
                                VenueRestrictions venueRestrictions = new VenueRestrictions();
                                venueRestrictions.setMaxTimeParkingAllowed(zone.getTimeLimit());
                                venueData.setVenueRestrictions(venueRestrictions);
                                setUpTimeLimit();
                            }

                            // The municipality image loads only for a non-empty URL.
                            if (urlMunicipality != null && !urlMunicipality.isEmpty()) {
                                Picasso.with(ParkLocationActivity.this)
                                        .load(zone.getMunicipalityUrl())
                                        .into(municipalityImage);
                            }

                        } else {
                            Timber.d("Error Code %s", response.code());

                        }
                    }

                    @Override
                    public void onFailure(Call<Zone> call, Throwable t) {
                        // A network failure hides the zone panel.
                        LinearLayout infoUpperLayout = findViewById(R.id.zone_info_layout);
                        infoUpperLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Tells the user the quote has expired; OK hides the ticket details and resets the duration
     * label, so a fresh duration and ticket must be chosen.
     */
    private void hideTicketInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ParkLocationActivity.this);
        builder.setMessage(getString(R.string.exceeded_time))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (info_paid_layout.getVisibility() == View.VISIBLE) {
                                    info_paid_layout.setVisibility(View.GONE);
                                    times.setText(getString(R.string.select_hours_park));
                                }
                            }
                        }
                );
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    private void calculateTickets() {
        // The dialog lists the current, possibly trimmed, labels, and the tapped position indexes
        // both timesList and minutes.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ParkLocationActivity.this,
                R.layout.spinner_custom_layout,
                R.id.hours,
                timesList);

        AlertDialog.Builder builder = new AlertDialog.Builder(ParkLocationActivity.this);

        builder.setTitle(getString(R.string.how_long_to_park));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                // Every branch below closes this loading dialog: the response handlers, the
                // failure handler or the missing-vehicle branch.
                loadingProgressDialog.showLoadingProgressDialogView(ParkLocationActivity.this,
                        getString(R.string.loading_coupons));

                final String timeNow = timesList.get(which);
                times.setText(timeNow);

                final Calendar now = Calendar.getInstance();

                // New sessions start now; extensions start at the end of the session being
                // extended.
                if (!isExtend) {
                    startEpoch = now.getTimeInMillis() / 1000L;
                } else {
                    startEpoch = endEpochParking;
                }

                // The chosen duration in seconds: position 2 is 90 minutes, 5400 seconds, so
                // endEpoch is startEpoch plus 5400.
                int seconds = minutes.get(which) * 60;
                endEpoch = startEpoch + seconds;
                ticketHourInfo = timeNow;

                // The ticket depends on the vehicle type, so without a vehicle no request is made
                // and a toast asks for one.
                if (itemVehicle != null) {
                    ComputeTicketsArg params = new ComputeTicketsArg();
                    SearchLocation location = new SearchLocation();
                    location.setLongitude(latLng.longitude);
                    location.setLatitude(latLng.latitude);
                    params.setSearchLocation(location);
                    params.setVenueId(venueData.getId());
                    params.setFrom(startEpoch);
                    params.setTo(endEpoch);
                    // Same radius as the payment: configured distance times meters per unit.
                    params.setDistance(
                            AppConfig.getInstance().getDistanceFromLocation() * AppConfig.getInstance()
                                    .getUnits()
                                    .get(AppConfig.getInstance().getLocationUnits())
                                    .getMeters());
                    params.setVehicleType(itemVehicle.getVehicleType());
                    params.setRefId(referencePaymentId);

                    Call<Ticket> ticketCall = RestService.getRestApiInterfaceNew()
                            .computeTickets2(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                                    params, AppConfig.getInstance().getLanguage());

                    // Logs the request parameters as JSON.
                    Gson gson = new Gson();
                    String json = gson.toJson(params);
                    Timber.d("paramsCT %s ", json);


                    ticketCall.enqueue(new Callback<Ticket>() {
                        @Override
                        public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                            if (response.isSuccessful()) {
                                final Ticket ticket = response.body();
                                paidLayout.setVisibility(View.VISIBLE);
                                info_paid_layout.setVisibility(View.VISIBLE);

                                //Populate the parking info
                                final TextView textInfoOnHour = findViewById(R.id.text_info_on_hours);
                                final TextView numbCoupon = findViewById(R.id.numb_of_coupons_text);
                                final TextView couponValue = findViewById(R.id.value_of_coupons);
                                final TextView chargeValue = findViewById(R.id.value_of_charge);
                                loadingProgressDialog.stopLoadingProgressDialogView();

                                // A null body hides the ticket panels.
                                if (ticket != null) {
                                    ticketTypeSelected = ticket;
                                    // The coupon count is the number of ticket types in the
                                    // returned ticket.
                                    numbCoupon.setText(String.format(getString(R.string.coupons_value), ticket.getTicketTypes().size()));
                                    textInfoOnHour.setText(String.format(getString(R.string.park_hours), timeNow));

                                    cost = ticket.getTotalTicketPrice();
                                    totalValue = ticket.getTotalPrice();
                                    // The currency symbol is looked up by the ticket's currency
                                    // code in the configured currency map.
                                    String currencySymbol = AppConfig.getInstance()
                                            .getCurrencies().get(ticketTypeSelected
                                                    .getCurrency());
                                    couponValue.setText(String.format("%s %s", currencySymbol, String.format(Locale.getDefault(), "%.2f", cost)));
                                    chargeValue.setText(String.format("%s %s", currencySymbol, String.format(Locale.getDefault(), "%.2f", totalValue)));


                                    // The server's window replaces the one computed locally.
                                    startEpoch = ticket.getStartEpoch();
                                    endEpoch = ticket.getEndEpoch();

                                    // Stored on the venue because both the payment and the crypto
                                    // quote read the ticket from there.
                                    venueData.setTicket(ticket);
                                    // Taken from now, captured when the duration was tapped, so
                                    // the pay check's wait counts from the tap rather than from
                                    // this response.
                                    secondsOnSelection = TimeUnit.MILLISECONDS.toSeconds(now.getTimeInMillis());

                                    // Reprices the existing quote without a new request: the fiat
                                    // price times the fiat-to-USD rate gives USD, divided by the
                                    // crypto rate gives crypto; 10 at 1.1 is 11 USD, and at 22000
                                    // that is 0.0005.
                                    if (computeCryptoPriceOutput != null) {
                                        computeCryptoPriceOutput.setPriceInFiat((double) ticket.getTotalPrice());
                                        computeCryptoPriceOutput.setPriceInUsd(computeCryptoPriceOutput.getPriceInFiat() * computeCryptoPriceOutput.getFiatToUSDExchangeRate());
                                        computeCryptoPriceOutput.setPriceInCrypto(computeCryptoPriceOutput.getPriceInUsd() / computeCryptoPriceOutput.getExchangeRate());
                                        // The balance is checked again against the new quote while a
                                        // crypto method is chosen.
                                        if (itemPayment != null && (itemPayment.getId() == PaymentMethodType.btc.getValue() ||
                                                itemPayment.getId() == PaymentMethodType.eth.getValue() ||
                                                itemPayment.getId() == PaymentMethodType.gene.getValue()))
                                            shouldEnablePaymentButton(computeCryptoPriceOutput.getCryptoBalance() > computeCryptoPriceOutput.getPriceInCrypto());
                                    }

                                    // Posted so the scroll runs after the newly visible panels are
                                    // laid out, when proceedToPay's bottom position is known.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.smoothScrollTo(0, proceedToPay.getBottom() + 20);
                                        }
                                    });
                                } else {
                                    paidLayout.setVisibility(View.GONE);
                                    info_paid_layout.setVisibility(View.GONE);
                                }
                            } else {
                                // 401 means the token was rejected, so TokenHandler is asked for a
                                // new one with this call's tag; other errors only show a toast.
                                if (response.code() == 401) {
                                    TokenHandler.getToken(ParkLocationActivity.this, "CalcTickets");
                                } else {
                                    Toast.makeText(ParkLocationActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                loadingProgressDialog.stopLoadingProgressDialogView();
                            }
                        }

                        @Override
                        public void onFailure(Call<Ticket> call, Throwable t) {
                            loadingProgressDialog.stopLoadingProgressDialogView();
                            // A network failure switches the screen to the free-parking layout.
                            noDataHideViews();
                        }
                    });
                } else {
                    loadingProgressDialog.stopLoadingProgressDialogView();
                    Toast.makeText(ParkLocationActivity.this, getString(R.string.please_choose_vehicle),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        builder.show();
    }

    /**
     * Switches to the free-parking layout: payment and ticket views are hidden and a vehicle-only
     * picker plus a free-park button are shown.
     */
    private void noDataHideViews() {
        selectPaymentVehicleLayout.setVisibility(View.GONE);
        select_payment.setVisibility(View.GONE);
        LinearLayout onlyVehicle = findViewById(R.id.onlyVehicle);
        onlyVehicle.setVisibility(View.VISIBLE);

        TextView labelComplete = findViewById(R.id.labelComplete);
        labelComplete.setText(getString(R.string.complete_parking));

        // From here select_vehicle is the vehicle-only row, so setUpViewVehicle draws into it.
        select_vehicle = findViewById(R.id.select_vehicle_only);
        select_vehicle.setBackgroundResource(R.drawable.border_park_location);
        paidLayout.setVisibility(View.GONE);
        Button parkForFree = findViewById(R.id.parkHereFree);

        select_vehicle.setOnClickListener(new View.OnClickListener() {

            // Initialized once when the listener is created; the RealmResults is a live query
            // result, so the adapter reads the current vehicles.
            RealmResults<Vehicle> realmResultsVehicle = realm.where(Vehicle.class).findAll();
            AlertDialog.Builder dialogVehicle = new AlertDialog.Builder(ParkLocationActivity.this);
            VehicleSelectionSimpleAdapter adapterVehicle = new VehicleSelectionSimpleAdapter
                    (ParkLocationActivity.this, realmResultsVehicle);

            @Override
            public void onClick(View view) {
                dialogVehicle.setAdapter(adapterVehicle, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Here choosing a vehicle only selects and draws it, with no new
                                // venue search as in the paid picker.
                                itemVehicle = adapterVehicle.getItem(which);
                                setUpViewVehicle(itemVehicle);
                            }
                        }
                );
                dialogVehicle.setNeutralButton(getString(R.string.add_vehicle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent addVehicleIntent =
                                        new Intent(ParkLocationActivity.this,
                                                AddVehicleActivity.class);
                                startActivity(addVehicleIntent);
                            }
                        }
                );
                dialogVehicle.show();
            }
        });
        parkForFree.setVisibility(View.VISIBLE);
        parkForFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A vehicle is required; otherwise a toast asks for one.
                if (itemVehicle != null) {
                    String message = getString(R.string.free_park_here, itemVehicle.getPlate()
                            , addressToPass);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ParkLocationActivity.this);
                    builder.setMessage(message)
                            .setCancelable(false)
                            .setTitle(getString(R.string.confirmation))
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            )
                            .setPositiveButton(getString(R.string.acceptConfirmation),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            loadingProgressDialog.showLoadingProgressDialogView(ParkLocationActivity.this,
                                                    getString(R.string.making_parking_free));
                                            // Only the vehicle is remembered; a free request
                                            // carries no payment method or ticket.
                                            sharedDataPreferences.setLastVehicleUsed(itemVehicle.getId());
                                            String deviceId = getSharedPreferences("device_id.xml",
                                                    MODE_PRIVATE).getString("device_id", null);

                                            Realm realm = Realm.getDefaultInstance();
                                            UserProfile userProfile = realm.where(UserProfile.class)
                                                    .findFirst();
                                            PaymentInput paymentInput = new PaymentInput();
                                            paymentInput.setDeviceId(deviceId);
                                            paymentInput.setVehicleId(sharedDataPreferences.getLastVehicleUsed());
                                            paymentInput.setMemberId(userProfile.getId());
                                            // Venue id 0 with the intent's address and the
                                            // searched point as both parking and search
                                            // coordinates.
                                            paymentInput.setVenId(0);
                                            paymentInput.setAddress(addressToPass);

                                            paymentInput.setLongitude(latLng.longitude);
                                            paymentInput.setLatitude(latLng.latitude);

                                            paymentInput.setMobileSearchLatitude(latLng.latitude);
                                            paymentInput.setMobileSearchLongitude(latLng.longitude);
                                            paymentInput.setSearchRadius(
                                                    AppConfig.getInstance().getDistanceFromLocation() * AppConfig.getInstance()
                                                            .getUnits()
                                                            .get(AppConfig.getInstance().getLocationUnits())
                                                            .getMeters());

                                            // The result comes back in onPaymentCompleted like a
                                            // paid request.
                                            new ConstructPayment(ParkLocationActivity.this)
                                                    .sendCompletedPaymentToService(paymentInput, ParkLocationActivity.this);
                                            realm.close();
                                            dialog.cancel();
                                        }
                                    }
                            );
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(ParkLocationActivity.this, getString(R.string.please_choose_vehicle),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // The zone panel is hidden in free mode.
        LinearLayout zoneLayout = findViewById(R.id.zone_info_layout);
        zoneLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes this screen; other items go to the base class.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the PayPal OAuth scopes for email and address.
     */
    private PayPalOAuthScopes getOauthScopes() {
        // create the set of required scopes
        Set<String> scopes = new HashSet<String>(
                Arrays.asList(PayPalOAuthScopes.PAYPAL_SCOPE_EMAIL, PayPalOAuthScopes.PAYPAL_SCOPE_ADDRESS));
        return new PayPalOAuthScopes(scopes);
    }


    @Subscribe
    public void onEvent(EventCallVehicleUpdate value) {
        // The new vehicle is the selection: the search and the payment use it.
        itemVehicle = Utility.onVehicleSelected(value.getId());
        // Draws the vehicle, then reruns the venue search for its type; the venues arrive in
        // onEvent(EventVenueData).
        setUpViewVehicle(itemVehicle);
        performFindRequest(itemVehicle);
    }

    @Subscribe
    public void onEvent(EventCallPaymentUpdate value) {
        // Resolves the stored method by id; setUpViewPayment also selects it and refreshes the pay
        // button.
        setUpViewPayment(Utility.onPaymentSelected(value.getId()));
    }

    /**
     * Stop connection to remote PayPal service
     */
    @Override
    public void onDestroy() {
        // Stops the PayPal service, unregisters from the bus and closes the activity's Realm
        // before the base class is destroyed.
        stopService(new Intent(this, PayPalService.class));
        EventBus.getDefault().unregister(this);
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is a single PayPal payment; on success the confirmation and payment JSON are
        // printed and a toast is shown.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                PaymentConfirmation confirm = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        System.out.println(confirm.toJSONObject().toString(4));
                        System.out.println(confirm.getPayment().toJSONObject()
                                .toString(4));
                        Toast.makeText(getApplicationContext(), "Order placed", Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                System.out.println("The user canceled.");
            } else if (resultCode == 2) {
                System.out
                        .println("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }

        // Request 1005 is a PayPal authorization; its code is registered with the server as a
        // PayPal payment method.
        if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                PayPalAuthorization auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        String authorization_code = auth.getAuthorizationCode();
                        sendAuthToServer(authorization_code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("FuturePaymentExample", "The user canceled.");
            } else if (resultCode == 2) {
                Log.i("FuturePaymentExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }

        // For request 301, whatever the result code, the crypto quote and the pay button's state
        // are recomputed.
        if (requestCode == 301) {
            computeCryptoValue();
        }
    }

    /**
     * Registers an authorized PayPal account as a payment method of the first stored profile, and
     * selects it when the server returns it; without a profile nothing is sent.
     */
    private void sendAuthToServer(String authorization_code) {
        final UserProfile userProfile = realm.where(UserProfile.class).findFirst();
        if (userProfile != null) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setMemberId(userProfile.getId());
            // The PayPal type with card name Paypal records the authorized PayPal account as a
            // payment method.
            paymentMethod.setPaymentMethodType(PaymentMethodType.paypal.getValue());
            paymentMethod.setCardName("Paypal");

            Call<PaymentMethod> addPaymentMethodCall = RestService.getRestApiInterfaceNew().addPaymentMethod(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), paymentMethod);
            addPaymentMethodCall.enqueue(new Callback<PaymentMethod>() {
                @Override
                public void onResponse(Call<PaymentMethod> call, Response<PaymentMethod> response) {
                    // Realm-managed objects can only be changed inside a write transaction, so
                    // adding to the profile's list is wrapped in one.
                    realm.beginTransaction();
                    userProfile.getPaymentMethods().add(response.body());
                    realm.commitTransaction();
                    // Selects the returned method and draws it.
                    setUpViewPayment(Utility.onPaymentSelected(response.body().getId()));
                }

                @Override
                public void onFailure(Call<PaymentMethod> call, Throwable t) {
                    Timber.d(t.getMessage());
                }
            });
        }
    }

    /**
     * Draws the vehicle's type icon and plate into the current select_vehicle row; a null vehicle
     * changes nothing.
     */
    private void setUpViewVehicle(Vehicle itemVehicle) {
        if (itemVehicle != null) {
            final ImageView image = select_vehicle.findViewById(R.id.list_image);
            TextView plateText = select_vehicle.findViewById(R.id.vehicleType);

            image.setImageResource(VehicleType.getVehicleTypeDrawable(ParkLocationActivity.this,
                    itemVehicle.getVehicleType()));
            plateText.setText(itemVehicle.getPlate());
            // The field is only filled when no vehicle is selected yet, so a restored last vehicle
            // does not replace the current selection.
            if (this.itemVehicle == null)
                this.itemVehicle = itemVehicle;
        }
    }

    /**
     * Starts a new venue search for the vehicle type around the searched point.
     */
    private void performFindRequest(Vehicle vehicleSelected) {
        loadingProgressDialog.showLoadingProgressDialogView(ParkLocationActivity.this,
                getString(R.string.find_park_spot));
        // The previous ticket no longer applies to a new vehicle, so its details are hidden and
        // the duration label reset.
        info_paid_layout.setVisibility(View.GONE);
        times.setText(getString(R.string.select_hours_park));
        // Resets the stored time preferences and uses them for the search window.
        TimeDateUserParams timeDateUserParams = Utility.resetUserTimePrefs(this, true);
        FindVenueParams params = new FindVenueParams();
        params.setVehicleType(vehicleSelected.getVehicleType());
        params.setDistance(AppConfig.getInstance().getDistanceFromLocation() * AppConfig.getInstance().getUnits()
                .get(AppConfig.getInstance().getLocationUnits()).getMeters());
        params.setLatitude(latLng.latitude);
        params.setLongitude(latLng.longitude);
        // The result arrives as an EventVenueData, whose handler closes this loading dialog.
        Utility.performFindVenueRequest(Utility.getVenueParamsTime(params, timeDateUserParams));
    }

    @Subscribe
    public void onEvent(EventVenueData event) {
        // Keeps the venue with the same id from the new search results, or the one shown when they
        // leave it out.
        final int idToFind = venueData.getId();
        // Iterables.find returns the given default, the current venue, when no result has the same
        // id.
        venueData = Iterables.find(event.getVenueData(), new Predicate<VenueData>() {
            public boolean apply(VenueData venue) {
                return venue.getId().intValue() == idToFind;
            }
        }, venueData);
        loadingProgressDialog.stopLoadingProgressDialogView();
        // Rebuilds pickers and duration list for the possibly replaced venue.
        setUpView();
    }

    /**
     * Builds the pickers for the current venue: with a zone the paid flow, without one the
     * free-parking flow.
     */
    public void setUpView() {
        select_payment = findViewById(R.id.select_payment);

        if (zoneId != 0) {
            // Only a venue that can compute tickets shows the payment and vehicle pickers and the
            // ticket area.
            if (venueData.getHasComputeTicket()) {
                selectPaymentVehicleLayout.setVisibility(View.VISIBLE);
                paidLayout.setVisibility(View.VISIBLE);

                select_payment.setBackgroundResource(R.drawable.border_park_location);

                ArrayList<Integer> acceptedPaymentMethods = venueData.getPgAcceptedPaymentMethods();

                final List<PaymentMethod> finalListOfCCPaymentMethods = new ArrayList<>();
                // ArrayList.add returns true, so each flag is true exactly when that accepted
                // non-card method was synthesized and added to the list.
                final boolean shouldShowGurus = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.Guru.getValue()) ? finalListOfCCPaymentMethods.add(Utility.createPaymentMethodGurus(ParkLocationActivity.this)) : false;
                final boolean shouldShowBTC = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.BTC.getValue()) ? finalListOfCCPaymentMethods.add(Utility.createPaymentMethodBitcoin(ParkLocationActivity.this)) : false;
                final boolean shouldShowETH = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.ETH.getValue()) ? finalListOfCCPaymentMethods.add(Utility.createPaymentMethodEthereum(ParkLocationActivity.this)) : false;
                final boolean shouldShowGENE = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.GENE.getValue()) ? finalListOfCCPaymentMethods.add(Utility.createPaymentMethodGene(ParkLocationActivity.this)) : false;
                final boolean shouldShowGeneWallet = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.GENEWALLET.getValue()) ? finalListOfCCPaymentMethods.add(Utility.createPaymentMethodGeneWallet(ParkLocationActivity.this)) : false;

                // Resolves the last used id among the stored payment methods.
                PaymentMethod paymentMethodToSet = Utility.onPaymentSelected(sharedDataPreferences.getLastPaymentUsed());
                // A non-zero result is matched against the ids of the synthesized methods below.
                int lastUsedPaymentMethod = Utility.onOtherPaymentSelected(sharedDataPreferences.getLastPaymentUsed(), false, shouldShowGurus, shouldShowBTC, shouldShowETH, shouldShowGENE, shouldShowGeneWallet);

                // A stored method is restored only if the venue accepts cards; otherwise a
                // matching synthesized method is restored, and with neither nothing is
                // preselected.
                if (paymentMethodToSet != null && acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.CC.getValue())) {
                    setUpViewPayment(paymentMethodToSet);
                } else if (lastUsedPaymentMethod != 0) {
                    for (PaymentMethod pm : finalListOfCCPaymentMethods) {
                        if (pm.getId() == lastUsedPaymentMethod) {
                            setUpViewPayment(pm);
                            break;
                        }
                    }
                }

                // Stored methods are offered only when the venue accepts cards; they follow the
                // synthesized ones as detached copies from copyFromRealm.
                if (acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.CC.getValue())) {
                    RealmResults<PaymentMethod> paymentMethods = realm.where(PaymentMethod.class).findAll();
                    finalListOfCCPaymentMethods.addAll(realm.copyFromRealm(paymentMethods));
                }
                // Builder and adapter are created once with the listener; each click sets the
                // adapter again and shows the dialog.
                select_payment.setOnClickListener(new View.OnClickListener() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ParkLocationActivity.this);
                    PaymentMethodSelectionSimpleAdapter adapterPayment = new PaymentMethodSelectionSimpleAdapter(ParkLocationActivity.this,
                            finalListOfCCPaymentMethods);

                    @Override
                    public void onClick(View view) {
                        dialog.setAdapter(adapterPayment, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        itemPayment = adapterPayment.getItem(which);
                                        setUpViewPayment(itemPayment);
                                    }
                                }
                        );
                        dialog.setNeutralButton(getString(R.string.add_payment),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent addPaymentIntent =
                                                new Intent(ParkLocationActivity.this,
                                                        AddPaymentActivity.class);
                                        startActivity(addPaymentIntent);
                                    }
                                });
                        dialog.show();
                    }
                });

            } else {
                selectPaymentVehicleLayout.setVisibility(View.GONE);
                paidLayout.setVisibility(View.GONE);
            }

            select_vehicle = findViewById(R.id.select_vehicle);

            select_vehicle.setBackgroundResource(R.drawable.border_park_location);

            // An extension keeps the vehicle of the running session, so its picker is disabled.
            if (isExtend) {
                select_vehicle.setEnabled(false);
            }

            select_vehicle.setOnClickListener(new View.OnClickListener() {

                RealmResults<Vehicle> realmResultsVehicle = realm.where(Vehicle.class).findAll();
                AlertDialog.Builder dialogVehicle = new AlertDialog.Builder(ParkLocationActivity.this);
                VehicleSelectionSimpleAdapter adapterVehicle = new VehicleSelectionSimpleAdapter
                        (ParkLocationActivity.this, realmResultsVehicle);

                @Override
                public void onClick(View view) {
                    dialogVehicle.setAdapter(adapterVehicle, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Here choosing a vehicle stores it and reruns the venue
                                    // search, since venue and ticket depend on the vehicle type.
                                    itemVehicle = adapterVehicle.getItem(which);
                                    sharedDataPreferences.setLastVehicleUsed(itemVehicle.getId());
                                    performFindRequest(itemVehicle);
                                }
                            }
                    );
                    dialogVehicle.setNeutralButton(getString(R.string.add_vehicle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent addVehicleIntent =
                                            new Intent(ParkLocationActivity.this,
                                                    AddVehicleActivity.class);
                                    startActivity(addVehicleIntent);
                                }
                            }
                    );
                    dialogVehicle.show();
                }
            });

            // Tapping the duration label opens the duration dialog that computes the ticket.
            times.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calculateTickets();
                }
            });
            // Applies the venue's current time limit to the duration list.
            setUpTimeLimit();
            // Restores the last used vehicle, drawn into the paid picker row.
            setUpViewVehicle(Utility.onVehicleSelected(sharedDataPreferences.getLastVehicleUsed()));
        } else {
            noDataHideViews();
            // Drawn into the vehicle-only row that noDataHideViews just assigned.
            setUpViewVehicle(Utility.onVehicleSelected(sharedDataPreferences.getLastVehicleUsed()));
        }
    }

    /**
     * Draws, remembers and selects the method, then sets the pay button: crypto methods wait for a
     * quote, others enable it at once.
     */
    private void setUpViewPayment(PaymentMethod paymentMethod) {
        if (paymentMethod != null) {
            final ImageView image = select_payment.findViewById(R.id.list_image);
            TextView methodNameText = select_payment.findViewById(R.id.paymentType);

            image.setImageResource(PaymentMethodType.getPaymentTypeDrawable(ParkLocationActivity.this,
                    paymentMethod.getPaymentMethodType()));

            methodNameText.setText(paymentMethod.getCardName());
            sharedDataPreferences.setLastPaymentUsed(paymentMethod.getId());
            itemPayment = paymentMethod;

            // Crypto methods are recognized by an id equal to the btc, eth or gene type value.
            if (paymentMethod.getId() == PaymentMethodType.btc.getValue() ||
                    paymentMethod.getId() == PaymentMethodType.eth.getValue() ||
                    paymentMethod.getId() == PaymentMethodType.gene.getValue()) {
                // The quote's response decides whether the pay button is enabled.
                computeCryptoValue();
            } else {
                shouldEnablePaymentButton(true);
            }
        }
    }

    @Override
    public void onPaymentCompleted(boolean succeeded, final int idResult) {
        // Closes the loading dialog opened by either confirmation.
        loadingProgressDialog.stopLoadingProgressDialogView();
        if (succeeded) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ParkLocationActivity.this);
            builder.setMessage(getString(R.string.park_completed))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // After OK the payment's history details open with a request
                                    // to ask for email and name, and this screen closes.
                                    Intent goToHistDetails =
                                            new Intent(ParkLocationActivity.this,
                                                    HistoryDetailedActivity.class);
                                    goToHistDetails.putExtra(GlobalStaticVariables.ActivityPassIDOfPayment,
                                            idResult);
                                    goToHistDetails.putExtra(GlobalStaticVariables.ActivityShouldAskForEmailName,
                                            true);
                                    startActivity(goToHistDetails);
                                    finish();
                                }
                            }
                    );
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            Toast.makeText(ParkLocationActivity.this, getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the crypto price of the current ticket and the user's balance in that
     * currency.
     */
    private void computeCryptoValue() {
        startProgressDialog(getString(R.string.calculating_crypto_value));

        ComputeCryptoPriceInput computeCryptoPriceInput = new ComputeCryptoPriceInput();
        // Before any ticket the price sent is 0.
        computeCryptoPriceInput.setPriceInFiat(venueData.getTicket() != null ? venueData.getTicket().getTotalPrice() : 0);
        computeCryptoPriceInput.setFiatCurrencySymbol(venueData.getCurrency());

        Realm realm = Realm.getDefaultInstance();
        UserProfile userProfile = realm.where(UserProfile.class).findFirst();
        // Member id of a valid stored profile, 0 otherwise; the Realm is closed right after
        // reading it.
        int currentMemberId = userProfile != null && userProfile.isValid() ? userProfile.getId() : 0;
        realm.close();
        computeCryptoPriceInput.setMemberId(currentMemberId);

        int paymentMethodId = itemPayment.getId();
        // The currency type follows the selected method's id; other ids leave it unset.
        if (paymentMethodId == PaymentMethodType.btc.getValue()) {
            computeCryptoPriceInput.setCurrencyApiType(CurrencyApiType.Bitcoin.getValue());
        } else if (paymentMethodId == PaymentMethodType.eth.getValue()) {
            computeCryptoPriceInput.setCurrencyApiType(CurrencyApiType.Ethereum.getValue());
        } else if (paymentMethodId == PaymentMethodType.gene.getValue()) {
            computeCryptoPriceInput.setCurrencyApiType(CurrencyApiType.Gene.getValue());
        }

        Call<ComputeCryptoPriceOutput> call = RestService.getRestApiInterfaceNew().computeCryptoPrice(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), computeCryptoPriceInput, AppConfig.getInstance().getLanguage());
        call.enqueue(new Callback<ComputeCryptoPriceOutput>() {
            @Override
            public void onResponse(Call<ComputeCryptoPriceOutput> call, Response<ComputeCryptoPriceOutput> response) {
                if (response.isSuccessful()) {
                    // Enabled only when the balance strictly exceeds the price: 0.001 against
                    // 0.0005 enables, equal amounts disable. An error status leaves the button as
                    // it was.
                    computeCryptoPriceOutput = response.body();
                    //compare the crypto balance with the price in crypto, otherwise enable the wallet button
                    shouldEnablePaymentButton(computeCryptoPriceOutput.getCryptoBalance() > computeCryptoPriceOutput.getPriceInCrypto());
                }
                finishProgressDialog();
            }

            @Override
            public void onFailure(Call<ComputeCryptoPriceOutput> call, Throwable t) {
                // Without a quote the pay button is disabled.
                shouldEnablePaymentButton(false);
                finishProgressDialog();
            }
        });
    }

    /**
     * Enabling hides the balance notice; disabling shows it only when a quote exists.
     */
    private void shouldEnablePaymentButton(boolean shouldEnable) {
        if (shouldEnable) {
            proceedToPay.setEnabled(true);
            cryptoFailure.setVisibility(View.GONE);
        } else {
            proceedToPay.setEnabled(false);
            if(computeCryptoPriceOutput != null) {
                cryptoFailure.setVisibility(View.VISIBLE);
                // The notice opens the wallet section chosen by the quote's currency type.
                cryptoFailure.setOnClickListener(view -> {
                    if(computeCryptoPriceOutput.getCurrencyApiType() == CurrencyApiType.Ethereum.getValue()) {
                        Utility.startGeneWallet(ParkLocationActivity.this, "etherum_data");
                    } else if (computeCryptoPriceOutput.getCurrencyApiType() == CurrencyApiType.Bitcoin.getValue()){
                        Utility.startGeneWallet(ParkLocationActivity.this, "bitcoin_data");
                    } else if (computeCryptoPriceOutput.getCurrencyApiType() == CurrencyApiType.Gene.getValue()){
                        Utility.startGeneWallet(ParkLocationActivity.this, "gene_data");
                    }
                });

                // The notice text combines the insufficient-balance message with the currency's
                // name.
                String message = String.format("%s %s", getString(R.string.insuficient_balance), String
                        .format(getString(R.string.press_here_wallet), CurrencyApiType.getCurrencyApiTypeName(computeCryptoPriceOutput.getCurrencyApiType())));
                cryptoFailure.setText(message);
            }
        }
    }

    /**
     * Null-guarded close of the loading dialog.
     */
    private void finishProgressDialog() {
        if (loadingProgressDialog != null)
            loadingProgressDialog.stopLoadingProgressDialogView();
    }

    /**
     * Null-guarded open of the loading dialog with the given message.
     */
    private void startProgressDialog(String loadingMessage) {
        if (loadingProgressDialog != null)
            loadingProgressDialog.showLoadingProgressDialogView(ParkLocationActivity.this, loadingMessage);
    }
}
