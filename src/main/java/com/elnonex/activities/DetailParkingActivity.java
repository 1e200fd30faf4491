/*
 * Shows one parking venue, taken from the application object's single VenueData, and lets the user
 * book and pay for it. onCreate fills the fixed details once, while loadTicketDataToViews redraws
 * the booking block, the price table and the ticket each time onCreate, computeTickets or a venue
 * event updates venueData. Times chosen in the sliding drawer edit timeDateUserParamsCopy.
 * findVenueData commits that copy to timeDateUserParams and the global preferences, and the
 * EventVenueData handler then swaps in the refreshed venue and, when services are chosen, calls
 * computeTickets to price them. Choosing a payment method may fetch a crypto or wallet balance
 * that enables or disables the pay button, whose confirmation dialog sends a PaymentInput; the
 * outcome arrives in onPaymentCompleted.
 */
package com.elnonex.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elnonex.API.RestInterface;
import com.elnonex.API.RestService;
import com.elnonex.ElnoNex;
import com.elnonex.R;
import com.elnonex.adapters.PaymentMethodSelectionSimpleAdapter;
import com.elnonex.adapters.VehicleSelectionSimpleAdapter;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallUpdateCrypto;
import com.elnonex.helpers.EventCallVehicleUpdate;
import com.elnonex.helpers.EventVenueData;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.LocationDistanceTask;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.interfaces.PaymentResponse;
import com.elnonex.models.ComputeCryptoPriceInput;
import com.elnonex.models.ComputeCryptoPriceOutput;
import com.elnonex.models.ComputeTicketsArg;
import com.elnonex.models.FindVenueParams;
import com.elnonex.models.LocationDistance;
import com.elnonex.models.OpeningHours;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.PaymentInput;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.Price;
import com.elnonex.models.Rating;
import com.elnonex.models.Review;
import com.elnonex.models.SearchLocation;
import com.elnonex.models.Ticket;
import com.elnonex.models.TimeDateUserParams;
import com.elnonex.models.UserProfile;
import com.elnonex.models.Vehicle;
import com.elnonex.models.VenueData;
import com.elnonex.models.VenueRestrictions;
import com.elnonex.models.enumerations.AcceptedPaymentMethodsType;
import com.elnonex.models.enumerations.Availability;
import com.elnonex.models.enumerations.ComputeCryptoPriceReason;
import com.elnonex.models.enumerations.ComputeTicketsMissingReason;
import com.elnonex.models.enumerations.CostConstantsType;
import com.elnonex.models.enumerations.CostGroupType;
import com.elnonex.models.enumerations.CurrencyApiType;
import com.elnonex.models.enumerations.DataProviderType;
import com.elnonex.models.enumerations.DefaultVenueImage;
import com.elnonex.models.enumerations.FeatureType;
import com.elnonex.models.enumerations.PGAcceptedPaymentMethods;
import com.elnonex.models.enumerations.ParkingType;
import com.elnonex.models.enumerations.PaymentMethodType;
import com.elnonex.models.enumerations.PaymentType;
import com.elnonex.models.enumerations.SurfaceType;
import com.elnonex.models.enumerations.VehicleType;
import com.elnonex.models.enumerations.VentorPackageType;
import com.elnonex.models.enumerations.VenueMobileUsage;
import com.elnonex.models.enumerations.WeekDaysAsBitFieldType;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.sync.ConstructPayment;
import com.elnonex.views.LoadingProgressDialog;
import com.elnonex.views.TextSliderViewPG;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ConstantConditions")
public class DetailParkingActivity extends BaseActivity implements PaymentResponse, BaseSliderView.OnSliderClickListener {

    /**
     * Committed time choice. updateCalendars reads it from AppConfig's global preferences, and
     * findVenueData and computeTickets write it back there; it stays null until updateCalendars
     * first runs.
     */
    TimeDateUserParams timeDateUserParams;
    TextView avail_top;
    TextView avail_val;
    TextView dist_val;
    TextView cap_val;
    /**
     * Arrival and departure instants behind the drawer labels and every duration text.
     * updateCalendars rebuilds both from timeDateUserParams, and the drawer buttons and pickers
     * then move them directly.
     */
    Calendar arriveCal;
    Calendar departCal;
    TextView arriveTxt;
    TextView departTxt;
    TextView card;
    TextView titleView;
    TextView infoView;
    RatingBar ratingBarTop;
    RatingBar ratingBarUser;
    LoadingProgressDialog loadingProgressDialog;
    Button book_now, proceed_to_pay, fifteenMinBtn,
            later, later_depart, oneHourBtn, twoHoursBtn, nowBtn, reset, chargedServices, cryptoFailure;
    View selectPaymentView;
    TextView dispTimeText, price_val, cryptoAmount;
    LinearLayout bookInfoL, durationL, extraFeatL, paymentL, missingReasonLayout;
    /**
     * Multiply filters for the drawer buttons: selectedColor marks the active choice in each
     * group, greyColor the others.
     */
    int selectedColor, greyColor;
    SlidingUpPanelLayout mLayout;
    /**
     * lat and lng are the search location passed in the intent (0 when absent), not the venue's
     * own point; distance is the search radius in meters, set once in onCreate.
     */
    double lng, lat, distance;
    /**
     * Type of the shown vehicle. -1 means none chosen, which blocks computeTickets and the pay
     * button.
     */
    int vehicleTypeId = -1;
    /**
     * Type of the chosen payment method, -1 until setUpViewPayment runs; the crypto branches in
     * computeCryptoValue and onActivityResult switch on it.
     */
    int paymentTypeId = -1;
    int venueId;
    SimpleDateFormat format;
    /**
     * Working copy that the drawer buttons and pickers edit without touching the committed
     * preferences. findVenueData copies it into timeDateUserParams, and updateCalendars overwrites
     * it from them, so drawer edits that no search has sent are dropped when the calendars reload.
     */
    TimeDateUserParams timeDateUserParamsCopy;
    EditText persons, arriveInfo;
    ImageView imgTop;
    TextView chargedServicesText;
    boolean isOnStreet;
    VenueData venueData;
    SharedDataPreferences sharedDataPreferences;
    SliderLayout sliderLayout;
    ImageView iconPayment;
    /**
     * Service and extra-service types chosen on the services screen. They stay null until that
     * screen first returns, and the venue event prunes them to the types the refreshed venue still
     * prices.
     */
    ArrayList<Integer> finalSelectedCarWashTypes, finalSelectedCarWashExtraTypes;
    int minutesAdded;
    /**
     * Latest crypto quote for the chosen method. setUpViewPayment clears it, so switching methods
     * drops the old quote, and computeTickets rescales it to a new ticket total.
     */
    private ComputeCryptoPriceOutput computeCryptoPriceOutput;
    /**
     * Parsed street-view settings, set only when the default image is street view and its JSON
     * parses. The street-view button uses the venue's first edge point when it is null.
     */
    JSONObject jsonStreetView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_parking);

        // Lets the three @Subscribe handlers receive events; it pairs with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        imgTop = findViewById(R.id.street_img);
        cap_val = findViewById(R.id.cap_val);
        avail_val = findViewById(R.id.avail_val);
        dist_val = findViewById(R.id.dist_val);
        price_val = findViewById(R.id.price_val);
        titleView = findViewById(R.id.park_title);
        avail_top = findViewById(R.id.availability_top);
        infoView = findViewById(R.id.park_info);
        chargedServicesText = findViewById(R.id.chargeable_text);
        ratingBarTop = findViewById(R.id.ratingBar);
        ratingBarUser = findViewById(R.id.ratingBarOveral);
        book_now = findViewById(R.id.book_now);
        proceed_to_pay = findViewById(R.id.proceed_to_pay);
        bookInfoL = findViewById(R.id.book_infoL);
        durationL = findViewById(R.id.durationL);
        extraFeatL = findViewById(R.id.extra_fea_L);
        paymentL = findViewById(R.id.paymentL);
        selectedColor = Color.parseColor(getString(R.color.transparent));
        greyColor = Color.parseColor(getString(R.color.grey_lighter));
        arriveTxt = findViewById(R.id.arrivalTextInfo);
        departTxt = findViewById(R.id.departTextInfo);
        missingReasonLayout = findViewById(R.id.missingTicketValue);
        chargedServices = findViewById(R.id.extraServicesBtn);
        cryptoFailure = findViewById(R.id.crypto_failure_reason);
        selectPaymentView = findViewById(R.id.select_payment);
        // The payment row's icon, name and crypto amount are looked up inside selectPaymentView,
        // because the same list_image id also appears in both vehicle rows.
        iconPayment = selectPaymentView.findViewById(R.id.list_image);
        card = selectPaymentView.findViewById(R.id.paymentType);
        cryptoAmount = selectPaymentView.findViewById(R.id.amount_crypto);
        // One progress view is shared by every request in this class; each start is paired with a
        // finish in the request callbacks.
        loadingProgressDialog = new LoadingProgressDialog();
        // Medium date and short time in the device locale, used for every arrival and departure
        // label.
        format = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        // Holds the last used vehicle and payment ids: selections write them, and the confirmation
        // and payment read them.
        sharedDataPreferences = new SharedDataPreferences(getApplicationContext());

        Intent intent = getIntent();
        lat = intent.getDoubleExtra("lat_data", 0);
        lng = intent.getDoubleExtra("lng_data", 0);
        // isOnStreet only changes the drawer's colours.
        isOnStreet = intent.getBooleanExtra(GlobalStaticVariables.ActivityListFlagIsOn, false);
        // The venue comes from the application object rather than the intent, and the rest of
        // onCreate reads it without a null check.
        venueData = ((ElnoNex) getApplicationContext()).getVenueDataSingle();

        // Street-view venues build their image request from stored JSON or a static map; every
        // other image kind gets its URL from Utility.getDefaultImage.
        String imageUrl = null;
        //Image view
        if (venueData.getDefaultVenueImage() == DefaultVenueImage.StreetView.getValue()) {
            // An empty or null JSON string skips parsing and goes to the static map instead.
            String streetViewJson = venueData.getStreetView();
            if(!Strings.isNullOrEmpty(streetViewJson)){
                try {
                    jsonStreetView = new JSONObject(streetViewJson);

                    // optString gives an empty string for an absent key, so an absent or empty yaw
                    // makes the stored heading the heading parameter; otherwise yaw is sent in its
                    // place. That value is the only difference between the two URLs.
                    if(jsonStreetView.optString("yaw").isEmpty()){
                        imageUrl = AppConfig.getInstance().getImageStreetViewSize()
                                + "&location="
                                + jsonStreetView.optString("lat")
                                + ","
                                + jsonStreetView.optString("lng")
                                + "&heading="
                                + jsonStreetView.optString("heading")
                                + "&pitch="
                                + jsonStreetView.optString("pitch")
                                + "&zoom="
                                + jsonStreetView.optString("zoom");
                    }else{
                        imageUrl = AppConfig.getInstance().getImageStreetViewSize()
                                + "&location="
                                + jsonStreetView.optString("lat")
                                + ","
                                + jsonStreetView.optString("lng")
                                + "&heading="
                                + jsonStreetView.optString("yaw")
                                + "&pitch="
                                + jsonStreetView.optString("pitch")
                                + "&zoom="
                                + jsonStreetView.optString("zoom");
                    }

                } catch (JSONException e) {
                    // A parse failure leaves both imageUrl and jsonStreetView null; the
                    // street-view button then works from the first edge point.
                    e.printStackTrace();
                }
            }else {
                // A static map centred on the venue's first edge point. getEdges must hold at
                // least one point here, as in the map, navigation and payment code.
                imageUrl = GlobalStaticVariables.URL_STATIC_MAP_IMAGE + venueData.getEdges().get(0).getLatitude() + "," + venueData.getEdges().get(0).getLongitude();
            }
        } else {
            imageUrl = Utility.getDefaultImage(venueData.getDefaultVenueImage(), venueData);
        }

        // fit() sizes the request to imgTop, and a failed load shows the map placeholder.
        Picasso.with(this).load(imageUrl).fit().centerCrop().error(R.drawable.mapplaceholder).into(imgTop);
        imgTop.setImageAlpha(400);
        // A one-element array lets the anonymous listener flip the flag. true means the dimmed
        // state; a tap swaps it with full opacity (255) and changes the lamp icon to match.
        final boolean[] isTrans = {true};
        ImageView flash = findViewById(R.id.flash_img);
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTrans[0]) {
                    imgTop.setImageAlpha(255);
                    flash.setBackgroundResource(R.drawable.lamp_black);
                    isTrans[0] = false;
                } else {
                    flash.setBackgroundResource(R.drawable.lamp);
                    imgTop.setImageAlpha(400);
                    isTrans[0] = true;
                }
            }
        });

        // Must come before loadTicketDataToViews, because updateCalendars writes into this copy
        // and would meet null otherwise.
        timeDateUserParamsCopy = Utility.resetUserTimePrefs(this, false);


        // Search radius in meters: the configured distance times the meters in the configured
        // unit. Example: 2 in a unit of 1000 m gives 2000. createAlertDialogForPayment repeats
        // this formula for the payment.
        distance = AppConfig.getInstance().getDistanceFromLocation() *
                AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getMeters();
        // Copied once; the venue event finds the refreshed venue by this id.
        venueId = venueData.getId();
        String name = venueData.getName();
        String ventorName = venueData.getVentorName();

        // The title falls back from venue name to vendor name to address. Only null is tested, so
        // an empty name is still shown.
        if (name != null){
            titleView.setText(name);
        }else if(ventorName != null){
            titleView.setText(ventorName);
        }else{
            titleView.setText(venueData.getAddress());
        }
        infoView.setText(venueData.getAddress());
        int availabilityState = venueData.getAvailabilityState();
        // Only the Closed state reads as closed; every other availability value shows as open in
        // green, while avail_val still names the exact state.
        if (availabilityState == Availability.Closed.getValue()) {
            avail_top.setText(getString(R.string.closed_venue));
            avail_top.setTextColor(ContextCompat.getColor(this, R.color.red_deep));
        } else {
            avail_top.setText(getString(R.string.open_venue));
            avail_top.setTextColor(ContextCompat.getColor(this, R.color.green));
        }
        avail_val.setText(Availability.getAvailability(this, availabilityState));


        int totalCap = venueData.getTotalCapacity();
        // A capacity of 0 is shown as "--" rather than as a number.
        String totalCapVal = totalCap == 0 ? "--" : String.format(Locale.getDefault(), "%d", totalCap);
        cap_val.setText(totalCapVal);

        // The venue distance is divided by the meters in the configured unit and printed with two
        // decimals. Example: 1500 with a 1000 m unit gives 1.50, then the unit code.
        String distVal = String.format(Locale.getDefault(), "%.2f", venueData.getDistance() / AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getMeters());
        dist_val.setText(String.format("%s %s", distVal, AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getCode()));
        String currency = AppConfig.getInstance().getCurrencies().get(venueData.getCurrency());

        // A price of 0 shows "--"; any other value is printed as it is after the currency, without
        // the two-decimal format used for tickets.
        if (venueData.getPrice() == 0) {
            price_val.setText("--");
        } else {
            price_val.setText(String.format("%s %s", currency, venueData.getPrice()));
        }

        // Book-now appears only for venues that have a ticket and are not street parking; the
        // medium vendor package below can still show it restyled as a call button.
        if (venueData.getTicket() != null) {
            if(venueData.getParkType() != ParkingType.Street.getValue()){
                book_now.setVisibility(View.VISIBLE);
                book_now.setBackgroundResource(R.drawable.border_btn_main_map);
                book_now.setText(getString(R.string.book_now));
            }

        }

        Rating rating = venueData.getRating();

        if (rating != null) {

            // A rating whose score is null throws inside the try and is printed, leaving the bar
            // as it was.
            try {
                ratingBarTop.setRating(rating.getScore().floatValue());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ratingBarTop.setRating(0);
        }

        // This Realm stays open for the payment list copy and the preferred-vehicle lookup further
        // down, and is closed after the drawer block.
        Realm realm = Realm.getDefaultInstance();
        UserProfile userProfile = realm.where(UserProfile.class).findFirst();
        // 0 stands for no valid profile and is still sent with the rating and call-to-book
        // requests.
        int memberId = 0;
        if (userProfile != null && userProfile.isValid())
            memberId = userProfile.getId();
        // Copied into a final local so the call listener can read it.
        final int callMemberId = memberId;


        //===========Medium ventor package books by phone call=========

        if (venueData.getVentorPackage() == VentorPackageType.MediumLevel.getValue()){

            // Medium-package venues book by phone: book_now is restyled, and a separate call
            // button asks the server for a number.
            book_now.setText(getString(R.string.call_to_book));
            book_now.setVisibility(View.VISIBLE);
            book_now.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            book_now.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_light));
            Button call = findViewById(R.id.call_to_book);
            call.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_light));
            call.setVisibility(View.VISIBLE);
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A closed venue only gets a dialog; no number is requested.
                    if (venueData.getAvailabilityState() == Availability.Closed.getValue()){
                        showDialogParkingClosed();
                    }else {
                        startProgressDialog(getString(R.string.getting_call_number));
                        JsonObject sendCallToBook = new JsonObject();
                        try {
                            sendCallToBook.addProperty("MemberId", callMemberId);
                            sendCallToBook.addProperty("VenueId", venueId);
                        } catch (JsonIOException e) {
                            e.printStackTrace();
                        }
                        // The response body is the phone number. A failed or non-success call only
                        // hides the progress view.
                        RestService.getRestApiInterfaceNew().addToCallToBook(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), sendCallToBook, AppConfig.getInstance().getLanguage()).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                finishProgressDialog();
                                if (response.isSuccessful()){
                                    final String phone = response.body();
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(DetailParkingActivity.this);
                                    dialog.setTitle(getString(R.string.call_number_to_book)).setMessage(phone).setPositiveButton(getString(R.string.call_number), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in; the user still places the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:" + phone));
                                            startActivity(intent);
                                        }
                                    });
                                    dialog.create().show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                finishProgressDialog();
                            }
                        });

                    }
                }
            });
        }

        // Only local venues fetch the member's own rating; for others ratingBarUser keeps its
        // layout value. A null body, error code or network failure resets it to 0.
        if (venueData.getLocal()) {
            RestService.getRestApiInterfaceNew().getVenueRatingByMember(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), venueData.getId(), memberId).enqueue(new Callback<Rating>() {
                @Override
                public void onResponse(Call<Rating> call, Response<Rating> response) {
                    if (response.isSuccessful()) {
                        final Rating rateUser = response.body();
                        if (rateUser != null) {
                            ratingBarUser.setRating(rateUser.getScore().floatValue());
                        } else {
                            ratingBarUser.setRating(0);
                        }
                    } else ratingBarUser.setRating(0);
                }

                @Override
                public void onFailure(Call<Rating> call, Throwable t) {
                    ratingBarUser.setRating(0);
                }
            });
        }

        // Returning true consumes every touch, so the bar cannot be dragged here; lifting the
        // finger opens the rating dialog, which decides whether rating is allowed.
        ratingBarUser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    showRatingLayout(venueData.getId());
                return true;
            }
        });

        // Venues from this provider show the provider label, and non-street ones also get a claim
        // button that passes the whole venue as JSON to ClaimSpotActivity.
        if (venueData.getDataProvider() == DataProviderType.Parkopedia.getValue()) {
            if(venueData.getParkType() != ParkingType.Street.getValue()) {
                TextView parkopedia = findViewById(R.id.parkopedia);
                parkopedia.setVisibility(View.VISIBLE);
                LinearLayout claimSpotLayout = findViewById(R.id.layout_claim);
                claimSpotLayout.setVisibility(View.VISIBLE);
                Button claimSpotButton = findViewById(R.id.claim_spot_btn);
                claimSpotButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DetailParkingActivity.this, ClaimSpotActivity.class);
                        String polyData = new Gson().toJson(venueData);
                        intent.putExtra(GlobalStaticVariables.ActivityPolygonData, polyData);
                        startActivity(intent);
                    }
                });
            }

        }

        // Also shows the label for street venues of the same provider, which the block above
        // skips.
        if (venueData.getDataProvider() == DataProviderType.Parkopedia.getValue()) {
            TextView parkopedia = findViewById(R.id.parkopedia);
            parkopedia.setVisibility(View.VISIBLE);
        }

        //=============================================SETTING MAIN TICKET INFO========================

        loadTicketDataToViews(venueData);

        //============================================END SETTING MAIN TICKET INFO=====================

        //=============================PAYMENT OPTIONS====================
        if (bookInfoL.getVisibility() == View.VISIBLE) {

            // Runs only when loadTicketDataToViews made bookInfoL visible, that is for bookable
            // venues. Built-in methods are added in a set order, cash, gurus, BTC, ETH, GENE, then
            // gene wallet, each only when the venue accepts it.
            selectPaymentView.setBackgroundResource(R.drawable.border_park_location);
            ArrayList<Integer> acceptedPaymentMethods = venueData.getPgAcceptedPaymentMethods();
            // Despite its name this list holds the built-in methods first and the stored cards
            // after them.
            ArrayList<PaymentMethod> finalListOfCCPaymentMethods = new ArrayList<>();

            boolean shouldAddCash = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.Cash.getValue());
            if(shouldAddCash)
                finalListOfCCPaymentMethods.add(Utility.createPaymentMethodCash(this));

            boolean shouldAddGurus = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.Guru.getValue());
            if(shouldAddGurus)
                finalListOfCCPaymentMethods.add(Utility.createPaymentMethodGurus(this));

            boolean shouldAddBTC = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.BTC.getValue());
            if(shouldAddBTC){
                finalListOfCCPaymentMethods.add(Utility.createPaymentMethodBitcoin(this));
            }
            boolean shouldAddETH = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.ETH.getValue());
            if(shouldAddETH){
                finalListOfCCPaymentMethods.add(Utility.createPaymentMethodEthereum(this));
            }

            boolean shouldAddGENE = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.GENE.getValue());
            if(shouldAddGENE){
                finalListOfCCPaymentMethods.add(Utility.createPaymentMethodGene(this));
            }

            boolean shouldAddGeneWallet = acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.GENEWALLET.getValue());
            if(shouldAddGeneWallet){
                finalListOfCCPaymentMethods.add(Utility.createPaymentMethodGeneWallet(this));
            }

            // Restores the last used method. A stored card is chosen when the venue accepts cards;
            // otherwise a non-zero id from onOtherPaymentSelected picks the matching built-in
            // entry. With neither, nothing is shown and paymentTypeId stays -1, so the pay button
            // refuses.
            PaymentMethod onPaymentSelected = Utility.onPaymentSelected(sharedDataPreferences.getLastPaymentUsed());
            int onOtherPaymentSelected = Utility.onOtherPaymentSelected(sharedDataPreferences.getLastPaymentUsed(), shouldAddCash,shouldAddGurus, shouldAddBTC, shouldAddETH, shouldAddGENE, shouldAddGeneWallet);

            if(onPaymentSelected != null && acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.CC.getValue())){
                setUpViewPayment(onPaymentSelected);
            }else if(onOtherPaymentSelected != 0){
                for (PaymentMethod paymentMethod: finalListOfCCPaymentMethods) {
                    if(paymentMethod.getId() == onOtherPaymentSelected){
                        setUpViewPayment(paymentMethod);
                        break;
                    }
                }
            }

            // Stored cards are appended after the built-ins; copyFromRealm detaches them, so the
            // list stays readable after this Realm closes at the end of onCreate.
            if(acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.CC.getValue()))
                finalListOfCCPaymentMethods.addAll(realm.copyFromRealm(realm.where(PaymentMethod.class).findAll()));
            selectPaymentView.setOnClickListener(new View.OnClickListener() {
                // The builder and adapter are fields of the listener, made once and reused on
                // every tap, so each dialog lists the methods gathered above.
                AlertDialog.Builder dialog = new AlertDialog.Builder(DetailParkingActivity.this);
                PaymentMethodSelectionSimpleAdapter adapterPayment = new PaymentMethodSelectionSimpleAdapter(DetailParkingActivity.this, finalListOfCCPaymentMethods);

                @Override
                public void onClick(View v) {

                    dialog.setAdapter(adapterPayment, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PaymentMethod item = adapterPayment.getItem(which);
                            setUpViewPayment(item);
                        }
                    });


                    // The add-payment button is offered only when the venue accepts cards.
                    if(acceptedPaymentMethods.contains(PGAcceptedPaymentMethods.CC.getValue())){
                        dialog.setNeutralButton(getString(R.string.add_payment), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(DetailParkingActivity.this, AddPaymentActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                    // show() builds and shows a new dialog from the shared builder on each tap.
                    dialog.show();
                }
            });


        }


        // persons and arriveInfo are bound only here. For other venues they stay null, and the
        // payment input then sends 0 persons and empty arrival info.
        if (venueData.isRequiredPersonAndReturnInfo()) {

            LinearLayout tripInfo = findViewById(R.id.tripL);
            tripInfo.setVisibility(View.VISIBLE);
            persons = findViewById(R.id.passengers);
            // Focus is let into the passengers block only when the field is tapped, then the
            // keyboard is raised.
            persons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripInfo.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    showKeyboard(persons);
                }
            });
            arriveInfo = findViewById(R.id.arrive_info);

        }

        // Minutes to the point of interest appear only when non-zero.
        if(venueData.getTransferMinutesToPOI() != 0){
            LinearLayout layoutPOI = findViewById(R.id.layoutPOI);
            layoutPOI.setVisibility(View.VISIBLE);
            TextView minsToPOI = findViewById(R.id.poi_txt);
            String minsToPOIText = String.format(Locale.getDefault(),"%d", venueData.getTransferMinutesToPOI());
            minsToPOI.setText(minsToPOIText);
        }

        findViewById(R.id.open_street_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Zeros stay for any value not yet parsed: the parse stops at the first failure,
                // so a non-numeric yaw also leaves lat and lng at 0.
                double latInner = 0;
                double lngInner = 0;
                double yawInner = 0;

                if(jsonStreetView != null){
                    try {
                        yawInner = jsonStreetView.optString("yaw").isEmpty() ? Double.parseDouble(jsonStreetView.optString("heading")) : Double.parseDouble(jsonStreetView.optString("yaw"));
                        latInner = Double.parseDouble(jsonStreetView.optString("lat"));
                        lngInner = Double.parseDouble(jsonStreetView.optString("lng"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // Without street-view JSON the first edge point is used and the bearing stays
                    // 0.
                    latInner =  venueData.getEdges().get(0).getLatitude();
                    lngInner =  venueData.getEdges().get(0).getLongitude();
                }

                // The panorama screen gets the position under the same lat and lng keys this
                // screen reads, plus the bearing.
                Intent intent = new Intent(DetailParkingActivity.this, StreetViewPanoramaActivity.class);
                intent.putExtra("lat_data", latInner);
                intent.putExtra("lng_data", lngInner);
                intent.putExtra(GlobalStaticVariables.ActivityPassBearing, yawInner);
                startActivity(intent);

            }
        });

        findViewById(R.id.open_in_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The geo URI centres on 0,0 and queries the venue's coordinates. setClassName
                    // targets the Google Maps activity, so a device without it throws
                    // ActivityNotFoundException and gets the install dialog.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + venueData.getEdges().get(0).getLatitude() + ","
                                    + venueData.getEdges().get(0).getLongitude()));
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showDialogActivityGoogleMaps();
                }
            }
        });

        Button naviBtn = findViewById(R.id.open_in_nav);
        // Venues that hide navigation get a disabled, greyed button; the listener below is still
        // attached, but a disabled button receives no clicks.
        if (!venueData.isShowNavigateTo()){
            naviBtn.setEnabled(false);
            naviBtn.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.grey_light_tr), PorterDuff.Mode.MULTIPLY);
        }

        naviBtn.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                           // The navigate usage is logged before the maps app
                                           // opens.
                                           Utility.performUpdateUsageStats(venueData.getDataProvider(), venueData.getId(), VenueMobileUsage.Navigate.getValue());

                                           try {

                                               double latGoTo = venueData.getEdges().get(0).getLatitude();
                                               double lngGoTo = venueData.getEdges().get(0).getLongitude();
                                               Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                       Uri.parse("http://maps.google.com/maps?daddr=" + latGoTo + "," + lngGoTo));
                                               // For non-street venues whose provider differs from
                                               // the one tested here, a LocationDistanceTask gets
                                               // the search location and the venue point.
                                               if (venueData.getDataProvider() != DataProviderType.ElnoNex.getValue() && venueData.getParkType() != ParkingType.Street.getValue()) {
                                                   LatLng venueLocation = new LatLng(latGoTo, lngGoTo);
                                                   LatLng myLocation = new LatLng(lat, lng);
                                                   LocationDistance locDist = new LocationDistance(myLocation, venueLocation);
                                                   new LocationDistanceTask(DetailParkingActivity.this).executeLocationDistanceTask(locDist);
                                               }

                                               // Starts the directions intent after the optional
                                               // distance task; a device with no handler gets the
                                               // install dialog.
                                               startActivity(intent);

                                           } catch (ActivityNotFoundException e) {
                                               e.printStackTrace();
                                               showDialogActivityGoogleMaps();
                                           }
                                       }
                                   }
        );

        proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both a payment method and a vehicle must be set; otherwise a toast asks for
                // them.
                if (isPaymentSelected() && isVehicleSelected()) {

                    Realm realm = Realm.getDefaultInstance();
                    // The confirmation uses the saved last vehicle and payment ids rather than the
                    // views, so it relies on setUpViewVehicle and setUpViewPayment having stored
                    // them.
                    int preferredVehicleId = sharedDataPreferences.getLastVehicleUsed();
                    Vehicle preferredVehicle = realm.where(Vehicle.class).equalTo("id", preferredVehicleId).findFirst();
                    String vPlate = "";
                    if (preferredVehicle != null)
                        vPlate = preferredVehicle.getPlate();
                    int preferredPayment = sharedDataPreferences.getLastPaymentUsed();
                    PaymentMethod preferredPaymentObj = realm.where(PaymentMethod.class).equalTo("id", preferredPayment).findFirst();

                    // Built-in methods are not stored in Realm, so a null lookup is rebuilt from
                    // its id. An id matching no built-in method closes the Realm and shows no
                    // dialog.
                    if(preferredPaymentObj == null) {
                        if (preferredPayment == PaymentMethodType.cash.getValue()) {
                            preferredPaymentObj = Utility.createPaymentMethodCash(DetailParkingActivity.this);
                        } else if (preferredPayment == PaymentMethodType.gurus.getValue()) {
                            preferredPaymentObj = Utility.createPaymentMethodGurus(DetailParkingActivity.this);
                        } else if (preferredPayment == PaymentMethodType.gene.getValue()) {
                            preferredPaymentObj = Utility.createPaymentMethodGene(DetailParkingActivity.this);
                        } else if (preferredPayment == PaymentMethodType.btc.getValue()) {
                            preferredPaymentObj = Utility.createPaymentMethodBitcoin(DetailParkingActivity.this);
                        } else if (preferredPayment == PaymentMethodType.eth.getValue()) {
                            preferredPaymentObj = Utility.createPaymentMethodEthereum(DetailParkingActivity.this);
                        } else if (preferredPayment == PaymentMethodType.genewallet.getValue()) {
                            preferredPaymentObj = Utility.createPaymentMethodGeneWallet(DetailParkingActivity.this);
                        }else{
                            realm.close();
                            return;
                        }
                    }

                    // Holds the method's card name for the confirmation text.
                    String paymentType = "";
                    if(preferredPaymentObj != null) {
                        paymentType = preferredPaymentObj.getCardName();
                    }
                    // The stay length from arrival to departure, as text, for the message.
                    String departuretime = Utility.calculateDuration(arriveCal, departCal, DetailParkingActivity.this);

                    String result = Utility.paymentConfirmationMessage(DetailParkingActivity.this, preferredPaymentObj, vPlate, departuretime, currency, venueData, paymentType, computeCryptoPriceOutput);

                    // Closed only after every managed object read above has been used.
                    realm.close();
                    createAlertDialogForPayment(result);

                } else {
                    Toast.makeText(DetailParkingActivity.this, getString(R.string.please_choose_vehicle_payment), Toast.LENGTH_SHORT).show();
                }
            }
        });


        //=============OpeningHours (excepted parkings) ========================
        ArrayList<OpeningHours> openingHours = venueData.getOpeningHours();
        // Each opening-hours entry becomes one table row: its day indexes turn into names joined
        // by a comma and newline, beside the from and to texts. With no entries the section is
        // hidden.
        if (openingHours.size() > 0) {

            TableLayout tableLayout = findViewById(R.id.tableRowOpenHrs);
            // The table gets a width of 500 pixels and fills its parent's height.
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(500, TableLayout.LayoutParams.MATCH_PARENT);
            tableLayout.setLayoutParams(layoutParams);
            for (OpeningHours o : openingHours) {

                // Each row inflates its own view without a parent, so its layout params come from
                // paramsExample below.
                TableRow row = new TableRow(this);
                //----------------SET ROW MODEL-------------------------
                View r = getLayoutInflater().inflate(R.layout.open_hrs_display, null);
                TextView ttext = r.findViewById(R.id.textHours);
                TextView from = r.findViewById(R.id.from);
                TextView to = r.findViewById(R.id.to);

                ArrayList<String> daysList = new ArrayList<>();

                for (int i = 0; i < o.getDaysArray().size(); i++){
                    daysList.add(WeekDaysAsBitFieldType.getWeekDaysAsBitFieldTypeByIndex(this, o.getDaysArray().get(i)));
                }

                String result = TextUtils.join(",\n", daysList);

                ttext.setText(result);

                // Each format string has one placeholder, filled with the raw from or to value.
                String fromVal = String.format(getString(R.string.parkHereOffStreetPriceFirst), o.getFrom());
                from.setText(fromVal);
                String toVal = String.format(getString(R.string.to_price), o.getTo());
                to.setText(toVal);

                // A width of 0 with weight 1 lets the inflated view fill the table row.
                TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
                paramsExample.weight = 1f;

                row.addView(r, paramsExample);

                //----------------END SET ROW MODEL---------------------
                TableLayout.LayoutParams paramsRows = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0);
                paramsRows.weight = 1f;
                tableLayout.addView(row, paramsRows);

            }
        } else {
            LinearLayout pHours = findViewById(R.id.layoutOpenhours);
            pHours.setVisibility(View.GONE);
        }

        //=============AcceptedPaymentMethods========================
        TextView accPayment = findViewById(R.id.acceptedPaymentMethods);
        // Accepted payment indexes become names joined by a comma and newline; an empty list hides
        // the section.
        ArrayList<Integer> acceptedPayments = venueData.getAcceptedPaymentMethods();
        if (acceptedPayments.size() > 0) {
            ArrayList<String> paymentNames = new ArrayList<>();

            for (int i = 0; i < acceptedPayments.size(); i++){
                paymentNames.add(AcceptedPaymentMethodsType.getAcceptedPaymentMethodsTypeByIndex(this, acceptedPayments.get(i)));
            }

            String result = TextUtils.join(",\n", paymentNames);

            accPayment.setText(result);

        } else {
            LinearLayout apayments = findViewById(R.id.layoutAcceptedPayment);
            apayments.setVisibility(View.GONE);
        }

        //============PaymentType==========
        if (venueData.getPaymentType() != 0) {
            // Payment type 0 hides the row; other values are named through PaymentType.
            TextView paymentType = findViewById(R.id.paymentTypeDetail);
            paymentType.setText(PaymentType.getPaymentTypeNameByIndex(this, venueData.getPaymentType()));
        } else {
            LinearLayout pType = findViewById(R.id.layoutPaymentType);
            pType.setVisibility(View.GONE);
        }

        //==============================Phone==================================
        if (venueData.getPhone() != null && !venueData.getPhone().isEmpty() && venueData.getParkType() != ParkingType.Street.getValue() && venueData.getDataProvider() == DataProviderType.ElnoNex.getValue() && venueData.getVentorPackage() != VentorPackageType.MediumLevel.getValue()) {
            // The phone shows only when it is non-empty, the venue is not street parking, its
            // provider matches the type tested here and it is not a medium-package venue, which
            // gets its number from the call-to-book request instead.
            TextView phoneNum = findViewById(R.id.phone);
            phoneNum.setText(venueData.getPhone());
        } else {
            LinearLayout pPhone = findViewById(R.id.layoutPhone);
            pPhone.setVisibility(View.GONE);
        }

        //============== Features ================
        if (venueData.getFeatures().size() > 0) {

            TableLayout featuresTable = findViewById(R.id.tableRowFeatures);
            ArrayList<Integer> featuresTypes = venueData.getFeatures();
            for (int i = 0; i < featuresTypes.size(); i++) {
                TableRow row = new TableRow(this);
                //----------------SET ROW MODEL-------------------------
                View r = getLayoutInflater().inflate(R.layout.price_display, null);
                TextView desc = r.findViewById(R.id.textHours);
                TextView price = r.findViewById(R.id.cost);
                price.setVisibility(View.GONE);
                ImageView img = r.findViewById(R.id.list_image);

                // A feature with no drawable (0) uses the car_feature image.
                int res = FeatureType.getFeatureTypeDrawable(this, featuresTypes.get(i));
                if (res == 0) img.setImageResource(R.drawable.car_feature);
                else img.setImageResource(res);
                desc.setText(FeatureType.getFeatureTypeByIndex(this, featuresTypes.get(i)));

                TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
                paramsExample.weight = 1f;

                row.addView(r, paramsExample);

                //----------------END SET ROW MODEL---------------------
                TableLayout.LayoutParams paramsRows = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0);
                paramsRows.weight = 1f;
                featuresTable.addView(row, paramsRows);
            }

        } else {
            LinearLayout features = findViewById(R.id.layoutParkFeatures);
            features.setVisibility(View.GONE);
        }
        //==============================Accepted Vehicle==================================

        if (venueData.getAcceptedVehicleTypes().size() > 0) {
            TableLayout featuresTable = findViewById(R.id.tableRowVehicleTypes);
            ArrayList<Integer> acceptedVehicleType = venueData.getAcceptedVehicleTypes();
            for (int i = 0; i < acceptedVehicleType.size(); i++) {
                TableRow row = new TableRow(this);
                //----------------SET ROW MODEL-------------------------
                View r = getLayoutInflater().inflate(R.layout.price_display, null);
                TextView desc = r.findViewById(R.id.textHours);
                TextView price = r.findViewById(R.id.cost);
                price.setVisibility(View.GONE);
                ImageView img = r.findViewById(R.id.list_image);

                // Each accepted vehicle type gets its name and drawable; the cost view stays
                // hidden as in the features table.
                desc.setText(VehicleType.getVehicleTypeNameByIndex(this, acceptedVehicleType.get(i)));
                img.setImageResource(VehicleType.getVehicleTypeDrawable(this, acceptedVehicleType.get(i)));

                TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
                paramsExample.weight = 1f;

                row.addView(r, paramsExample);

                //----------------END SET ROW MODEL---------------------
                TableLayout.LayoutParams paramsRows = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0);
                paramsRows.weight = 1f;
                featuresTable.addView(row, paramsRows);
            }

        } else {
            LinearLayout pVehicle = findViewById(R.id.layoutAcceptedVehicle);
            pVehicle.setVisibility(View.GONE);
        }

        //============SurfaceType==========
        if (venueData.getSurface() != 0) {
            // Surface 0 hides the row; other values are named through SurfaceType.
            TextView surfaceType = findViewById(R.id.surfaceType);
            surfaceType.setText(SurfaceType.getSurfaceTypeNameByIndex(this, venueData.getSurface()));
        } else {
            LinearLayout sType = findViewById(R.id.layoutSurfaceType);
            sType.setVisibility(View.GONE);
        }
        //============Venue Restrictions==========
        VenueRestrictions venueRestrictions = venueData.getVenueRestrictions();
        // Restrictions appear only when the venue has a VenueRestrictions object;
        // Utility.setVenueRestrictions builds the text.
        if(venueRestrictions != null ) {
            LinearLayout restrictionsLayout = findViewById(R.id.layout_ven_restrict);
            restrictionsLayout.setVisibility(View.VISIBLE);

            TextView restrictions= findViewById(R.id.park_restrictions);
            String resultRestrictions = Utility.setVenueRestrictions(venueRestrictions, this);
            restrictions.setText(resultRestrictions);
        }

        //=============EXTRA INFO===============
        String addInfoTitle = venueData.getAdditionalInfoTitle();
        String addInfoTxt = venueData.getAdditionalInfoTxt();

        // Shown when either the title or the text exists; a null title uses the default string and
        // a null text shows empty.
        if(addInfoTitle != null || addInfoTxt != null){
            View view = findViewById(R.id.add_info_view);
            view.setVisibility(View.VISIBLE);
            TextView addInfoTitleTxt = view.findViewById(R.id.add_info_title);
            TextView addInfoTxtTxt = view.findViewById(R.id.add_info_message);

            addInfoTitleTxt.setText(addInfoTitle == null ? getString(R.string.add_info_title) : addInfoTitle);
            addInfoTxtTxt.setText(addInfoTxt == null ? "" : addInfoTxt);

        }
        //================================IMAGE SLIDER VIEW===============
        ArrayList<String> images = venueData.getImages();
        // Null or empty image strings are skipped, but the gallery is made visible once the list
        // has any entry, even if none of them was added.
        if (images != null && images.size() > 0) {
            View imgGallery = findViewById(R.id.img_slider_view);
            sliderLayout = imgGallery.findViewById(R.id.slider);

            for (String imgs : images) {
                TextSliderViewPG textSliderViewPG = new TextSliderViewPG(DetailParkingActivity.this);

                if(!Strings.isNullOrEmpty(imgs)) {
                    textSliderViewPG.image(imgs);
                    sliderLayout.addSlider(textSliderViewPG);
                }
                imgGallery.setVisibility(View.VISIBLE);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            // Slides change every 4000 ms; onStop stops the cycle.
            sliderLayout.setDuration(4000);
        }
        //=========================== TIME USER PICKER========================

        LinearLayout dragView = findViewById(R.id.dragView);
        // Only bookable venues get the time drawer. For others it is hidden and mLayout stays
        // null, which onBackPressed and the venue event check.
        if (venueData.getBookable()) {

            mLayout = findViewById(R.id.sliding_layout);
            mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    // Collapsing the panel reloads the calendars from the committed preferences
                    // and recolours the drawer, so the working copy falls back to the last
                    // searched values.
                    if (newState.name().equals("COLLAPSED")) {
                        updateCalendars();
                        updateDrawer();
                    }
                }
            });
            mLayout.setTouchEnabled(true);
            mLayout.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            selectedColor = Color.parseColor(getString(R.color.transparent));
            greyColor = Color.parseColor(getString(R.color.grey_lighter));


            later = findViewById(R.id.Later);
            later_depart = findViewById(R.id.later_depa);
            nowBtn = findViewById(R.id.now_btn);

            fifteenMinBtn = findViewById(R.id.fifteen_min_btn);
            oneHourBtn = findViewById(R.id.one_hr);
            twoHoursBtn = findViewById(R.id.two_hr);
            reset = findViewById(R.id.reset_filter_btn);
            // drawerLabel reads find-park-spot after a reset and parking-settings after a price
            // search.
            TextView drawerLabel = findViewById(R.id.drawer_label_text);


            // Now and one hour start highlighted, although updateDrawer recolours from the saved
            // preferences further down.
            nowBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
            oneHourBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);

            //==================ON STREET DRAWER BACKGROUND CHANGE===========

            LinearLayout mainContentLayout = findViewById(R.id.main_content_layout);
            LinearLayout topMenuLayout = findViewById(R.id.top_menu_layout);

            // Street venues get the blue drawer style.
            if (isOnStreet) {

                topMenuLayout.setBackgroundResource(R.drawable.round_to_slide_blue);
                mainContentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
            }

            // Touching the drawer header anchors the panel. Reset is hidden when the committed
            // times are a relative start with a relative end of 60 minutes. Returning false lets
            // the touch reach the panel too.
            topMenuLayout.setOnTouchListener((v, event) -> {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

                    if(timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd() && timeDateUserParams.getDurationToEnd() == 60){
                        reset.setVisibility(View.GONE);
                    }
                return false;
            });


            //==================END ON STREET DRAWER BACKGROUND CHANGE===========

            dispTimeText = findViewById(R.id.disp_time);
            // arriveCal and departCal are already set here, because loadTicketDataToViews ran
            // updateCalendars earlier for this same bookable venue.
            String duration = Utility.calculateDuration(arriveCal, departCal, this);
            dispTimeText.setText(String.format(getString(R.string.duration), duration));
            later.setText(format.format(arriveCal.getTime()));
            later_depart.setText(format.format(departCal.getTime()));

            // Reset takes fresh defaults with the true flag, uses the returned object as the
            // working copy, and starts a new search with it.
            reset.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        drawerLabel.setText(getString(R.string.find_park_spot));
                        timeDateUserParamsCopy = Utility.resetUserTimePrefs(DetailParkingActivity.this, true);
                        findVenueData();
                        return true;
                    }
                    return false;
                }
            });

            // Arrival now is stored as a relative start of 0 minutes. Only the working copy and
            // colours change; the departure keeps its value.
            nowBtn.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    arriveCal = Calendar.getInstance();
                    minutesAdded = 0;
                    nowBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                    fifteenMinBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                    later.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);

                    // A relative start keeps the arrival tied to the clock, so each
                    // updateCalendars recomputes it from the current time.
                    timeDateUserParamsCopy.setDynamicStart(true);
                    timeDateUserParamsCopy.setTimeFromNow(0);
                    return true;
                }
                return false;
            });
            // Arrival 15 minutes from now, stored as a relative start of 15 minutes.
            fifteenMinBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        arriveCal = Calendar.getInstance();
                        minutesAdded = 15;
                        arriveCal.add(Calendar.MINUTE, 15);
                        fifteenMinBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                        nowBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        later.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        timeDateUserParamsCopy.setDynamicStart(true);
                        timeDateUserParamsCopy.setTimeFromNow(15);
                        return true;
                    }
                    return false;
                }
            });
            // With a relative start the departure is now plus one hour plus the start offset,
            // keeping a 60-minute stay: a 15-minute start at 10:00 gives 11:15. With a static
            // start it is the arrival plus one hour.
            oneHourBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        departCal = Calendar.getInstance();
                        oneHourBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                        twoHoursBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        later_depart.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        if(timeDateUserParamsCopy.isDynamicStart()) {
                            departCal.add(Calendar.HOUR, 1);
                            departCal.add(Calendar.MINUTE, timeDateUserParamsCopy.getTimeFromNow());
                        }else{
                            departCal.setTimeInMillis(arriveCal.getTimeInMillis());
                            departCal.add(Calendar.HOUR, 1);
                        }
                        // The duration label updates at once for the duration buttons, unlike the
                        // arrival buttons.
                        dispTimeText.setText(String.format(getString(R.string.duration), Utility.calculateDuration(arriveCal, departCal, DetailParkingActivity.this)));

                        timeDateUserParamsCopy.setDynamicEnd(true);
                        timeDateUserParamsCopy.setDurationToEnd(60);
                        return true;
                    }
                    return false;
                }
            });
            // Works like the one-hour button with two hours: a static arrival at 14:00 gives
            // 16:00, and the stored relative end is 120 minutes.
            twoHoursBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        departCal = Calendar.getInstance();
                        twoHoursBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                        oneHourBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        later_depart.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        if (timeDateUserParamsCopy.isDynamicStart()) {
                            departCal.add(Calendar.HOUR, 2);
                            departCal.add(Calendar.MINUTE, timeDateUserParamsCopy.getTimeFromNow());
                        } else {
                            departCal.setTimeInMillis(arriveCal.getTimeInMillis());
                            departCal.add(Calendar.HOUR, 2);
                        }
                        dispTimeText.setText(String.format(getString(R.string.duration), Utility.calculateDuration(arriveCal, departCal, DetailParkingActivity.this)));

                        timeDateUserParamsCopy.setDynamicEnd(true);
                        timeDateUserParamsCopy.setDurationToEnd(120);
                        return true;
                    }
                    return false;
                }
            });

            // The booking price button closes an open drawer, relabels it, shows reset and commits
            // the working copy through findVenueData.
            Button bookPrice = findViewById(R.id.booking_price);
            bookPrice.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                            onBackPressed();
                        }
                        drawerLabel.setText(getString(R.string.parking_settings));
                        reset.setVisibility(View.VISIBLE);
                        findVenueData();
                        return true;
                    }
                    return false;
                }

            });

            // Colours the drawer buttons from the committed preferences loaded by updateCalendars.
            updateDrawer();

            // Opens a date picker starting today with today as its minimum; dateArriveListener
            // then asks for the time. The colours change even if the picker is dismissed.
            later.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        try {
                            Calendar calendar = Calendar.getInstance();
                            DatePickerDialog dpd = new DatePickerDialog(DetailParkingActivity.this, dateArriveListener,
                                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH));
                            dpd.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                            dpd.show();
                        } catch (IllegalArgumentException e) {
                            // An IllegalArgumentException from the picker setup is printed and no
                            // picker appears.
                            e.printStackTrace();
                        }
                        later.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                        fifteenMinBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        nowBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        return true;
                    }
                    return false;
                }
            });

            // A departure needs an arrival; its date picker opens on the arrival day, which is
            // also the earliest date offered.
            later_depart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (arriveCal != null) {
                            DatePickerDialog dpd = new DatePickerDialog(DetailParkingActivity.this, dateDepartListener,
                                    arriveCal.get(Calendar.YEAR), arriveCal.get(Calendar.MONTH),
                                    arriveCal.get(Calendar.DAY_OF_MONTH));
                            dpd.getDatePicker().setMinDate(arriveCal.getTimeInMillis());
                            dpd.show();
                            later_depart.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                            twoHoursBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                            oneHourBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        } else
                            Toast.makeText(DetailParkingActivity.this, getString(R.string.select_arrive_time), Toast.LENGTH_SHORT).show();

                        return true;
                    }
                    return false;
                }
            });

            //====================VEHICLE CHOOSEN (TOP & POPUP)=================
            View selectVehicleOnly = findViewById(R.id.select_vehicle_only);
            // The selection row opens a list of stored vehicles, with a button to add one.
            selectVehicleOnly.setBackgroundResource(R.drawable.border_park_location);
            selectVehicleOnly.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Realm realm = Realm.getDefaultInstance();
                        // A live Realm result that the adapter reads while the dialog shows.
                        RealmResults<Vehicle> vehicles = realm.where(Vehicle.class).findAll();
                        AlertDialog.Builder dialog = new AlertDialog.Builder(DetailParkingActivity.this);
                        // The list reads the vehicles until the dialog goes.
                        dialog.setOnDismissListener(d -> realm.close());
                        // With no vehicles the dialog shows a message and still offers the add
                        // button.
                        if (vehicles.size() == 0)
                            dialog.setMessage(getString(R.string.no_vehicle_avail));

                        VehicleSelectionSimpleAdapter adapterVehicle = new VehicleSelectionSimpleAdapter(DetailParkingActivity.this, vehicles);

                        dialog.setAdapter(adapterVehicle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Vehicle item = adapterVehicle.getItem(which);
                                // Picking a vehicle shows it and saves it as the last used.
                                setUpViewVehicle(item);
                            }
                        });

                        dialog.setNeutralButton(getString(R.string.add_vehicle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(DetailParkingActivity.this, AddVehicleActivity.class);
                                startActivity(intent);
                            }
                        });


                        dialog.show();
                        return true;
                    }
                    return false;
                }
            });


            // Shows the last used vehicle in the top slot, which also sets vehicleTypeId so
            // pricing and paying are allowed without opening the list. This lookup uses the Realm
            // opened earlier in onCreate, which closes after the drawer block.
            Vehicle preferredVehicle = realm.where(Vehicle.class).equalTo("id", sharedDataPreferences.getLastVehicleUsed()).findFirst();

            if (preferredVehicle != null)
                setUpViewVehicleTop(preferredVehicle);


        }
        else{
            // Non-bookable venues hide the drawer.
            dragView.setVisibility(View.GONE);
        }


        // =================================Comments================================
        realm.close();
        // durationL is visible only for bookable venues, where mLayout has been set.
        durationL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            }
        });

        // The comments screen gets this venue's id.
        Button btnComment = findViewById(R.id.comments);
        btnComment.setOnClickListener(v -> {
            Intent commentsIntent = new Intent(DetailParkingActivity.this, CommentsActivity.class);
            commentsIntent.putExtra("venueIdComment", venueData.getId());
            startActivity(commentsIntent);
        });
        // Records that the detail screen was viewed.
        Utility.performUpdateUsageStats(venueData.getDataProvider(), venueData.getId(), VenueMobileUsage.Detail.getValue());

    }

    /**
     * Asks the user to confirm the payment text and, on accept, sends the payment.
     * setCancelable(false) means only the two buttons close the dialog.
     */
    private void createAlertDialogForPayment(String result){

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(result).setCancelable(false).setTitle(getString(R.string.confirmation)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setPositiveButton(getString(R.string.acceptConfirmation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startProgressDialog(getString(R.string.making_payment));
                // The device id comes from its own preferences file and is null when none was
                // stored.
                String deviceID = DetailParkingActivity.this.getSharedPreferences("device_id.xml", 0).getString("device_id", null);
                Realm realm = Realm.getDefaultInstance();
                // The first stored profile supplies the member id; this path expects a profile to
                // exist.
                UserProfile profile = realm.where(UserProfile.class).findFirst();
                PaymentInput paymentInput = new PaymentInput();
                paymentInput.setDeviceId(deviceID);
                // Vehicle and method ids come from the saved last choices, the same ones the
                // confirmation text was built from.
                paymentInput.setVehicleId(sharedDataPreferences.getLastVehicleUsed());
                paymentInput.setPayMethodId(sharedDataPreferences.getLastPaymentUsed());
                paymentInput.setMemberId(profile.getId());
                paymentInput.setVenId(venueData.getId());
                paymentInput.setAddress(venueData.getAddress());
                paymentInput.setLongitude(venueData.getEdges().get(0).getLongitude());
                paymentInput.setLatitude(venueData.getEdges().get(0).getLatitude());
                paymentInput.setMobileSearchLatitude(lat);
                paymentInput.setMobileSearchLongitude(lng);
                // Same radius formula as the distance field in onCreate.
                paymentInput.setSearchRadius(AppConfig.getInstance().getDistanceFromLocation() * AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getMeters());
                paymentInput.setTicket(venueData.getTicket());
                // Null unless computeCryptoValue set a quote after the method was chosen.
                paymentInput.setComputeCryptoPriceOutput(computeCryptoPriceOutput);
                paymentInput.setRefId("");
                String person = "";
                if (persons != null) {
                    person = persons.getText().toString();
                }
                // An empty passengers field, or a venue without the trip block, sends 0.
                paymentInput.setPersons(person.isEmpty() ? 0 : Integer.parseInt(person));
                String arrInfo = "";
                if (arriveInfo != null) {
                    arrInfo = arriveInfo.getText().toString();
                }

                paymentInput.setArrivalInfo(arrInfo);
                // This activity is passed as the PaymentResponse that receives the outcome in
                // onPaymentCompleted.
                new ConstructPayment(DetailParkingActivity.this).sendCompletedPaymentToService(paymentInput, DetailParkingActivity.this);

                realm.close();

                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }


    /**
     * Returns false only when the departure falls on the same calendar day as the arrival and the
     * chosen time is not after the arrival's. Example: arriving at 22:00 on a day and then picking
     * 00:30 on that same day is rejected.
     */
    private boolean checkDepartTime(int hourOfDay, int minute) {
        // departCal's date must already be set by dateDepartListener; only the chosen hour and
        // minute are compared, as minutes since midnight. Example: an arrival at 09:30 is 570, so
        // 09:30 (570) on that day is refused and 09:31 (571) is accepted.
        return !((arriveCal.get(Calendar.YEAR) == departCal.get(Calendar.YEAR)
                && arriveCal.get(Calendar.MONTH) == departCal.get(Calendar.MONTH)) && departCal.get(Calendar.DAY_OF_MONTH) == arriveCal.get(Calendar.DAY_OF_MONTH)
                && hourOfDay * 60 + minute <= arriveCal.get(Calendar.HOUR_OF_DAY) * 60 + arriveCal.get(Calendar.MINUTE));
    }

    /**
     * Commits the working copy into the committed preferences, saves them globally with the
     * current vehicle, and starts a venue search around the search location with the search
     * radius. timeDateUserParams must be non-null, which updateCalendars ensures before the drawer
     * can be used.
     */
    private void findVenueData() {

        startProgressDialog(getString(R.string.getting_transaction_info));
        FindVenueParams findVenueParams = new FindVenueParams();
        // Each of the six time fields is copied by hand; a new field in TimeDateUserParams needs a
        // line here and in updateCalendars.
        timeDateUserParams.setDurationToEnd(timeDateUserParamsCopy.getDurationToEnd());
        timeDateUserParams.setStaticTimeFrom(timeDateUserParamsCopy.getStaticTimeFrom());
        timeDateUserParams.setTimeFromNow(timeDateUserParamsCopy.getTimeFromNow());
        timeDateUserParams.setDynamicEnd(timeDateUserParamsCopy.isDynamicEnd());
        timeDateUserParams.setStaticTimeEnd(timeDateUserParamsCopy.getStaticTimeEnd());
        timeDateUserParams.setDynamicStart(timeDateUserParamsCopy.isDynamicStart());
        // getVenueParamsTime turns the time choice into request fields; location, radius and
        // vehicle type are set after it.
        findVenueParams = Utility.getVenueParamsTime(findVenueParams, timeDateUserParams);
        findVenueParams.setLatitude(lat);
        findVenueParams.setLongitude(lng);
        findVenueParams.setDistance(distance);
        findVenueParams.setVehicleType(vehicleTypeId);
        timeDateUserParams.setVehicleType(vehicleTypeId);
        timeDateUserParams.setVehicleId(sharedDataPreferences.getLastVehicleUsed());
        AppConfig.getInstance().setGlobalUserTimePreferences(timeDateUserParams);
        Utility.performFindVenueRequest(findVenueParams);
    }

    /**
     * Prices the venue for the current times, vehicle and chosen services, stores the returned
     * ticket in venueData and redraws. Without a vehicle only a toast appears.
     */
    private void computeTickets() {
        if (isVehicleSelected()) {
            startProgressDialog(getString(R.string.getting_transaction_info));
            ComputeTicketsArg computeTickets = new ComputeTicketsArg();
            // Plain and extra service types are sent together; a null list adds nothing, so an
            // empty list goes out before any service is chosen.
            ArrayList<Integer> services = new ArrayList<>();
            if(finalSelectedCarWashTypes != null)
                services.addAll(finalSelectedCarWashTypes);
            if(finalSelectedCarWashExtraTypes != null)
                services.addAll(finalSelectedCarWashExtraTypes);
            SearchLocation searchLocation = new SearchLocation();
            searchLocation.setLongitude(lng);
            searchLocation.setLatitude(lat);
            computeTickets.setSearchLocation(searchLocation);
            computeTickets.setVenueId(venueId);
            computeTickets = Utility.getComputeTicketsParamsTime(computeTickets, timeDateUserParams);
            computeTickets.setDistance(distance);
            computeTickets.setVehicleType(vehicleTypeId);
            computeTickets.setServices(services);

            // The vehicle is saved into the committed preferences with the time, so updateDrawer
            // later shows the same vehicle.
            timeDateUserParams.setVehicleType(vehicleTypeId);
            timeDateUserParams.setVehicleId(sharedDataPreferences.getLastVehicleUsed());
            AppConfig.getInstance().setGlobalUserTimePreferences(timeDateUserParams);

            RestService.getRestApiInterfaceNew().computeTickets2(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), computeTickets, AppConfig.getInstance().getLanguage()).enqueue(new Callback<Ticket>() {
                @Override
                public void onResponse(Call<Ticket> call, Response<Ticket> response) {
                    finishProgressDialog();
                    if (response.isSuccessful()) {
                        Ticket ticket = response.body();
                        // The new ticket replaces venueData's, which the payment details and the
                        // wallet check then read.
                        venueData.setTicket(ticket);

                        // An existing crypto quote is rescaled to the new total: fiat times the
                        // fiat-to-USD rate gives USD, divided by the crypto exchange rate.
                        // Example: 20 × 1.1 = 22 USD, and 22 / 2200 = 0.01.
                        if (computeCryptoPriceOutput != null) {
                            computeCryptoPriceOutput.setPriceInFiat(ticket.getTotalPrice());
                            computeCryptoPriceOutput.setPriceInUsd(computeCryptoPriceOutput.getPriceInFiat() * computeCryptoPriceOutput.getFiatToUSDExchangeRate());
                            computeCryptoPriceOutput.setPriceInCrypto(computeCryptoPriceOutput.getPriceInUsd() / computeCryptoPriceOutput.getExchangeRate());
                        }

                        loadTicketDataToViews(venueData);

                    } else {
                        // A 400 shows the obsolete-time dialog; other errors and failures only
                        // hide the progress view.
                        if (response.code() == 400)
                            showDialogTimeObsolete();
                    }
                }

                @Override
                public void onFailure(Call<Ticket> call, Throwable t) {
                    finishProgressDialog();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.please_choose_vehicle), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the payment block from a ticket: an optional discount, the stay length, the parking
     * fee, an optional services fee and the total, in the ticket's currency with two decimals.
     */
    private void setPaymentDetailsView(Ticket ticket) {

        paymentL.setVisibility(View.VISIBLE);
        TextView parkingHours = findViewById(R.id.park_here_time);
        TextView parkTotalValuePrice = findViewById(R.id.infoParkingTotalValuePrice);
        TextView extraServicesPrice = findViewById(R.id.infoExtraServicesValue);
        TextView totalValue = findViewById(R.id.infoParkingTotalValue);
        TextView bigPrice = findViewById(R.id.price_big);
        TextView discount = findViewById(R.id.disc);
        // The currency comes from the ticket, not from the venue as in onCreate.
        String currency = AppConfig.getInstance().getCurrencies().get(ticket.getCurrency());
        String discVal = "";

        if(ticket.getDiscount() != null){

            double discountPercentage = ticket.getDiscount().getDiscountPercentage();

            // A zero percentage hides the discount the same way a null discount does.
            if(discountPercentage != 0) {
                // The percentage is rounded to a whole number: 15.0 prints as 15.
                String discountString = String.format(Locale.getDefault(), "%.0f", discountPercentage);
                discVal = " (" + String.format(getString(R.string.discount), discountString) + "%)";
                discount.setVisibility(View.VISIBLE);

                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The pre-discount amount is drawn red and struck through; both spans are
                // exclusive at the ends, so the percentage appended after them stays plain.
                String discountText = currency + " " + String.format(Locale.getDefault(), "%.2f", ticket.getDiscount().getOriginalAmount());
                discount.setText(discountText, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) discount.getText();
                spannable.setSpan(
                        new ForegroundColorSpan(Color.RED),
                        0, discountText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(
                        strikethroughSpan,
                        0, discountText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String discountStringShow = String.format(getString(R.string.discount), discountString);
                discount.append(" " + discountStringShow + "%");
            }else {
                discount.setVisibility(View.GONE);
            }


        }else {
            discount.setVisibility(View.GONE);
        }

        // The total label gets the same discount suffix, or nothing when no discount applies.
        totalValue.setText(String.format("%s%s", getString(R.string.park_total_val), discVal));
        TextView totalPayValue = findViewById(R.id.infoTotalPayValue);
        String duration = Utility.calculateDuration(arriveCal, departCal, this);

        parkingHours.setText(String.format(getString(R.string.park_hours), duration));
        // The parking fee alone, before services, with two decimals: 12.5 prints as 12.50, with
        // the separator of the device locale.
        String parkTotalFee = String.format("%s %s",currency, String.format(Locale.getDefault(),"%.2f", ticket.getTotalTicketPrice()));
        parkTotalValuePrice.setText(parkTotalFee);
        double servicesPreTaxesTotalPrice = ticket.getServicesPrice();

        LinearLayout extraServiceLayout = findViewById(R.id.extraServicesPaymentDisp);

        // The services row appears only for a non-zero services price.
        if(servicesPreTaxesTotalPrice != 0){
            extraServiceLayout.setVisibility(View.VISIBLE);
            String extraServicesFee= String.format("%s %s",currency, String.format(Locale.getDefault(), "%.2f", servicesPreTaxesTotalPrice));
            extraServicesPrice.setText(extraServicesFee);

        }else {
            extraServiceLayout.setVisibility(View.GONE);
        }
        // The total goes to three views, including the header price set in onCreate.
        String totalPriceFormated = String.format("%s %s", currency, String.format(Locale.getDefault(), "%.2f", ticket.getTotalPrice()));
        totalPayValue.setText(totalPriceFormated);
        bigPrice.setText(totalPriceFormated);
        price_val.setText(totalPriceFormated);

    }

    /**
     * Shows the chosen method, saves it as the last used, and decides whether paying waits on a
     * balance check. A null method changes nothing.
     */
    private void setUpViewPayment(PaymentMethod paymentMethod) {

        if(paymentMethod != null) {
            // Clearing the quote first keeps a previous method's quote out of the confirmation and
            // the payment.
            computeCryptoPriceOutput = null;
            int source = PaymentMethodType.getPaymentTypeDrawable(this, paymentMethod.getPaymentMethodType());
            iconPayment.setImageResource(source);
            String paymentMethodName = paymentMethod.getCardName();
            card.setText(paymentMethodName);
            // Saved before any balance check, so the method is remembered even if paying then
            // stays disabled.
            sharedDataPreferences.setLastPaymentUsed(paymentMethod.getId());
            paymentTypeId = paymentMethod.getPaymentMethodType();

            //Show the crypto balance if user choosed the crypto option
            int methodId = paymentMethod.getId();
            // This branch tests the method id, while computeCryptoValue picks the currency from
            // paymentTypeId, the method type set above.
            if (methodId == PaymentMethodType.btc.getValue() || methodId == PaymentMethodType.eth.getValue() || methodId == PaymentMethodType.gene.getValue()) {
                cryptoAmount.setVisibility(View.VISIBLE);

                computeCryptoValue();
            }else if(methodId == PaymentMethodType.genewallet.getValue()){
                cryptoAmount.setVisibility(View.VISIBLE);
                computeCryptoValueForGeneWallet();
            } else {
                cryptoAmount.setVisibility(View.GONE);

                // Methods without a balance check enable paying at once.
                shouldEnablePaymentButton(true);
            }
        }
    }

    /**
     * Either enables paying and hides the failure line, or disables paying and, when a crypto
     * quote exists, shows an insufficient-balance line that opens the wallet.
     */
    private void shouldEnablePaymentButton(boolean shouldEnable){
        if(shouldEnable) {
            proceed_to_pay.setEnabled(true);
            cryptoFailure.setVisibility(View.GONE);
        }else{
            proceed_to_pay.setEnabled(false);

            if(computeCryptoPriceOutput != null) {
                cryptoFailure.setVisibility(View.VISIBLE);
                cryptoFailure.setOnClickListener(v -> Utility.startGeneWallet(DetailParkingActivity.this, "gene_data"));
                // The failure text names the quote's currency through CurrencyApiType.
                cryptoFailure.setText(String.format("%s %s", getString(R.string.insuficient_balance), String.format(getString(R.string.press_here_wallet), CurrencyApiType.getCurrencyApiTypeName(computeCryptoPriceOutput.getCurrencyApiType()))));
            }

        }
    }

    /**
     * Asks the server for a crypto quote of the ticket total and the member's balance, shows that
     * balance in the venue currency and gates the pay button on it.
     */
    private void computeCryptoValue(){
        startProgressDialog(getString(R.string.calculating_crypto_value));
        ComputeCryptoPriceInput cryptoInput = new ComputeCryptoPriceInput();
        double totalPrice;
        // Without a ticket the price sent is 0.
        if(venueData.getTicket() != null){
            totalPrice = venueData.getTicket().getTotalPrice();
        }else{
            totalPrice = 0;
        }
        cryptoInput.setPriceInFiat(totalPrice);
        cryptoInput.setFiatCurrencySymbol(venueData.getCurrency());
        cryptoInput.setComputeCryptoPriceReason(ComputeCryptoPriceReason.parking.getValue());
        int memberID = 0;
        // The profile is read only for its id, so the Realm closes right after.
        Realm realm = Realm.getDefaultInstance();
        UserProfile userProfile = realm.where(UserProfile.class).findFirst();
        if (userProfile != null && userProfile.isValid())
            memberID = userProfile.getId();
        realm.close();
        cryptoInput.setMemberId(memberID);

        // A paymentTypeId outside these three types leaves the currency API type unset.
        if(paymentTypeId == PaymentMethodType.btc.getValue()){
            cryptoInput.setCurrencyApiType(CurrencyApiType.Bitcoin.getValue());
        }else if(paymentTypeId == PaymentMethodType.eth.getValue()){
            cryptoInput.setCurrencyApiType(CurrencyApiType.Ethereum.getValue());
        }else if(paymentTypeId == PaymentMethodType.gene.getValue()){
            cryptoInput.setCurrencyApiType(CurrencyApiType.Gene.getValue());
        }
        RestService.getRestApiInterfaceNew().computeCryptoPrice(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), cryptoInput, AppConfig.getInstance().getLanguage()).enqueue(new Callback<ComputeCryptoPriceOutput>() {
            @Override
            public void onResponse(Call<ComputeCryptoPriceOutput> call, Response<ComputeCryptoPriceOutput> response) {
                if (response.isSuccessful()) {
                    // The body replaces any earlier quote; the confirmation and payment then use
                    // this one.
                    computeCryptoPriceOutput = response.body();
                    String currency = AppConfig.getInstance().getCurrencies().get(venueData.getCurrency());
                    // Balance shown in the venue currency = crypto-to-fiat rate × crypto balance.
                    // Example: 0.5 × 30000 = 15000.
                    double balanceInThisCurrency = computeCryptoPriceOutput.getCryptoToFiatExchangeRate() * computeCryptoPriceOutput.getCryptoBalance();
                    cryptoAmount.setText(String.format("%s %s", currency, Utility.formatNumberWithTwoDecimals(balanceInThisCurrency)));

                    // Paying needs a balance strictly above the price: 0.01 against 0.01 disables
                    // it.
                    shouldEnablePaymentButton(computeCryptoPriceOutput.getCryptoBalance() > computeCryptoPriceOutput.getPriceInCrypto());

                } else if (response.code() == 401) {
                    // A 401 asks TokenHandler for a new token; the button keeps its state and no
                    // new quote is requested here.
                    TokenHandler.getToken(DetailParkingActivity.this, "LoginGuestFailed");
                }

                // The progress view hides after every reply, successful or not.
                finishProgressDialog();
            }

            @Override
            public void onFailure(Call<ComputeCryptoPriceOutput> call, Throwable t) {

                // A network failure disables paying; the failure line appears only when a quote
                // exists.
                shouldEnablePaymentButton(false);
                finishProgressDialog();
            }
        });

    }

    /**
     * Fetches the member's gene wallet balance for this venue, already in the venue currency, and
     * compares it with the ticket total.
     */
    private void computeCryptoValueForGeneWallet(){
        startProgressDialog(getString(R.string.calculating_crypto_value));

        Realm myRealm = Realm.getDefaultInstance();
        UserProfile userProfile = myRealm.where(UserProfile.class).findFirst();

        int memberID = 0;
        if(userProfile != null && userProfile.isValid()) {
        memberID = userProfile.getId();
        }

        myRealm.close();

        // The request names the member, the venue currency and the venue id.
        RestService.getRestApiInterfaceNew().getGeneWalletBalance(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                                                                  memberID,
                                                                  venueData.getCurrency(),
                                                                  venueId)
                                                                  .enqueue(new Callback<Double>() {
            @Override
            public void onResponse(Call<Double> call, Response<Double> response) {
                if (response.isSuccessful()) {
                    // The body is unboxed into a double, so a successful reply must carry a
                    // number.
                    double genewalletAmount = response.body();
                    String currency = AppConfig.getInstance().getCurrencies().get(venueData.getCurrency());
                    cryptoAmount.setText(String.format("%s %s", currency, Utility.formatNumberWithTwoDecimals(genewalletAmount)));

                    // Strictly greater again: a balance of 20.00 against a total of 20.00 disables
                    // paying, and with no ticket any positive balance enables it.
                    shouldEnablePaymentButton(genewalletAmount > (venueData.getTicket() == null ? 0 : venueData.getTicket().getTotalPrice()));

                } else if (response.code() == 401) {
                    TokenHandler.getToken(DetailParkingActivity.this, "LoginGuestFailed");
                }

                finishProgressDialog();
            }

            @Override
            public void onFailure(Call<Double> call, Throwable t) {
                shouldEnablePaymentButton(false);
                finishProgressDialog();
            }
        });
    }

    /**
     * An update event asks for a new crypto quote, whichever method is selected.
     */
    @Subscribe
    public void onEvent(EventCallUpdateCrypto eventCallUpdateCrypto) {
        if(eventCallUpdateCrypto.getShouldUpdate()) {
            computeCryptoValue();
        }
    }

    /**
     * The vehicle is looked up by the event's id and shown as the chosen one, which also saves it
     * as last used.
     */
    @Subscribe
    public void onEvent(EventCallVehicleUpdate eventCV) {
        Vehicle v = Utility.onVehicleSelected(eventCV.getId());
        setUpViewVehicle(v);
    }

    /**
     * Refreshes the venue after findVenueData. On success, the venue with this screen's id is
     * taken from the new list; when the new times leave it out, they are asked for again. Any open
     * drawer is closed first.
     */
    @SuppressWarnings("Convert2streamapi")
    @Subscribe
    public void onEvent(EventVenueData event) {
        finishProgressDialog();
        if (event.getSuccess()) {
            if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                onBackPressed();
            }
            ArrayList<VenueData> venueDataArrayList = event.getVenueData();
            // Iterables.find with a default returns null instead of throwing when no venue in the
            // list has this id.
            VenueData found = Iterables.find(venueDataArrayList, new Predicate<VenueData>() {
                @Override
                public boolean apply(VenueData input) {

                    return input.getId() == venueId;

                }
            }, null);
            if (found == null) {
                showDialogTimeObsolete();
                return;
            }
            // The refreshed venue, with its ticket, replaces venueData for every later read.
            venueData = found;
            loadTicketDataToViews(venueData);

            // When services were chosen, only the types the refreshed venue still prices in the
            // matching group are kept, then computeTickets prices them. A type priced twice in the
            // venue is kept twice.
            if (finalSelectedCarWashTypes != null || finalSelectedCarWashExtraTypes != null) {

                ArrayList<Integer> finalCarWashTypes = new ArrayList<>();
                ArrayList<Integer> finalCarWashExtraTypes = new ArrayList<>();

                for(Price cost : venueData.getPrices()) {

                    if(cost.getCostGroup() == CostGroupType.Services.getValue()) {
                        int type = cost.getType();
                        for(int i = 0; i < finalSelectedCarWashTypes.size(); i++){
                            if(type == finalSelectedCarWashTypes.get(i)){
                                finalCarWashTypes.add(type);
                            }
                        }

                    } else if (cost.getCostGroup() == CostGroupType.ServicesExtras.getValue()){
                        int type = cost.getType();

                        for(int i = 0; i < finalSelectedCarWashExtraTypes.size(); i++){
                            if(type == finalSelectedCarWashExtraTypes.get(i)){
                                finalCarWashExtraTypes.add(type);
                            }
                        }
                    }
                }

                // clear and addAll keep the same list objects, so later intents to the services
                // screen carry the pruned selection.
                if(finalSelectedCarWashTypes != null){
                    finalSelectedCarWashTypes.clear();
                    finalSelectedCarWashTypes.addAll(finalCarWashTypes);
                }
                if(finalSelectedCarWashExtraTypes != null){
                    finalSelectedCarWashExtraTypes.clear();
                    finalSelectedCarWashExtraTypes.addAll(finalCarWashExtraTypes);
                }

                computeTickets();
            }
        } else {
            // A 400 shows the obsolete-time dialog; any other failure shows a generic toast.
            if (event.getResponseCode() == 400) {
                showDialogTimeObsolete();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds arriveCal and departCal from the committed preferences and makes the working copy
     * match them. Example: at 10:00 with a relative start of 15 and a relative end of 60, arrival
     * is 10:15 and departure 11:15; a static start of 14:00 with a relative end of 120 gives
     * 16:00.
     */
    private void updateCalendars() {

        timeDateUserParams = AppConfig.getInstance().getGlobalUserTimePreferences();

        // With no saved preferences the reset defaults are used.
        if(timeDateUserParams == null){
            timeDateUserParams = Utility.resetUserTimePrefs(DetailParkingActivity.this, true);
        }

        arriveCal = Calendar.getInstance();
        departCal = Calendar.getInstance();

        if(timeDateUserParams.isDynamicStart()) {
            arriveCal.add(Calendar.MINUTE, timeDateUserParams.getTimeFromNow());
        }else{
            arriveCal.setTimeInMillis(timeDateUserParams.getStaticTimeFrom());
        }

        if(timeDateUserParams.isDynamicEnd()){
            if(timeDateUserParams.isDynamicStart()) {
                departCal.add(Calendar.MINUTE, timeDateUserParams.getTimeFromNow());
            }else{
                departCal.setTimeInMillis(timeDateUserParams.getStaticTimeFrom());
            }
            // A relative end is counted from the arrival, so the duration stays the same whichever
            // way the start was set.
            departCal.add(Calendar.MINUTE, timeDateUserParams.getDurationToEnd());
        }else{
            departCal.setTimeInMillis(timeDateUserParams.getStaticTimeEnd());
        }

        // dispTimeText is bound only in the drawer block, after the first call from
        // loadTicketDataToViews, so the labels are skipped on that first call and for non-bookable
        // venues.
        if(dispTimeText != null) {
            dispTimeText.setText(String.format(getString(R.string.duration), Utility.calculateDuration(arriveCal, departCal, DetailParkingActivity.this)));
            later.setText(format.format(arriveCal.getTime()));
            later_depart.setText(format.format(departCal.getTime()));
        }


        // The copy is overwritten field by field, dropping unsent drawer edits.
        timeDateUserParamsCopy.setDurationToEnd(timeDateUserParams.getDurationToEnd());
        timeDateUserParamsCopy.setStaticTimeFrom(timeDateUserParams.getStaticTimeFrom());
        timeDateUserParamsCopy.setTimeFromNow(timeDateUserParams.getTimeFromNow());
        timeDateUserParamsCopy.setDynamicEnd(timeDateUserParams.isDynamicEnd());
        timeDateUserParamsCopy.setStaticTimeEnd(timeDateUserParams.getStaticTimeEnd());
        timeDateUserParamsCopy.setDynamicStart(timeDateUserParams.isDynamicStart());
    }

    /**
     * Recolours the drawer buttons for the committed preferences and shows their saved vehicle in
     * the top slot. Before updateCalendars has run it does nothing.
     */
    private void updateDrawer(){

        if(timeDateUserParams == null)
            return;

        //===========Update drawer selectors======
        Utility.updateColorDrawerState(nowBtn, fifteenMinBtn, oneHourBtn, later_depart, twoHoursBtn, later, greyColor, selectedColor, timeDateUserParams);
        Realm realm = Realm.getDefaultInstance();
        // The vehicle comes from the preferences' vehicle id, which findVenueData and
        // computeTickets store.
        Vehicle preferredVehicle = realm.where(Vehicle.class).equalTo("id", timeDateUserParams.getVehicleId()).findFirst();

        if(preferredVehicle != null)
            setUpViewVehicleTop(preferredVehicle);

        realm.close();
    }

    /**
     * After OK the arrival and departure labels ask for new times and the payment block is hidden;
     * venueData itself is left as it was.
     */
    private void showDialogTimeObsolete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.time_obsolete)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                arriveTxt.setText(getString(R.string.select_ar_time));
                departTxt.setText(getString(R.string.select_dep_time));
                paymentL.setVisibility(View.GONE);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Shown instead of requesting a number when a medium-package venue is closed.
     */
    private void showDialogParkingClosed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.call_to_book_park_closed)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Has no buttons, so back or an outside touch dismisses it.
     */
    private void showDialogActivityGoogleMaps() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.google_maps_install));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both progress helpers do nothing when loadingProgressDialog is null; onCreate creates it.
     */
    private void finishProgressDialog() {
        if (loadingProgressDialog != null) loadingProgressDialog.stopLoadingProgressDialogView();
    }

    private void startProgressDialog(String message) {
        if (loadingProgressDialog != null)
            loadingProgressDialog.showLoadingProgressDialogView(this, message);
    }

    /**
     * paymentTypeId starts at -1 and setUpViewPayment replaces it with the chosen method's type.
     */
    private boolean isPaymentSelected() {
        return paymentTypeId != -1 || paymentTypeId == -2;
    }

    /**
     * vehicleTypeId is set by setUpViewVehicle or setUpViewVehicleTop.
     */
    private boolean isVehicleSelected() {

        return vehicleTypeId != -1;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // Unregister
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //implement close icon
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the screen, running any shared-element return
        // transition.
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the rating dialog only when a payment record exists for this venue; otherwise it only
     * closes its Realm.
     */
    private void showRatingLayout(int venueId) {

        final Realm realm = Realm.getDefaultInstance();
        // Only the first payment record for this venue is used, and only its start time and venue
        // id matter.
        RealmQuery<PaymentHistory> paymentHistoryRealmQuery = realm.where(PaymentHistory.class);
        paymentHistoryRealmQuery.equalTo("venId", venueId);

        final PaymentHistory resultManaged = paymentHistoryRealmQuery.findFirst();

        if (resultManaged != null) {

            //=============RATE AND REVIEW==================
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View v = getLayoutInflater().inflate(R.layout.rate_share_view, null);
            builder.setView(v);
            final AlertDialog alertDialog = builder.create();
            //enable click event
            final RatingBar ratingBarView = v.findViewById(R.id.ratingBarOveral);

            Button submit = v.findViewById(R.id.submit_review);
            TextView valueTextRating = v.findViewById(R.id.value_rating);

            // The dialog starts from the member's rating shown on screen, and the venue's score
            // appears with one decimal.
            ratingBarView.setRating(ratingBarUser.getRating());


            if (venueData.getRating() != null) {
                String rate = String.format(Locale.getDefault(), "%.1f", venueData.getRating().getScore());
                valueTextRating.setText(rate);
            }

            // startEpoch is in seconds, hence the 1000 factor; the bar becomes editable only once
            // that start has passed, otherwise it keeps the layout's indicator setting.
            Date payStartDate = new Date(resultManaged.getStartEpoch() * 1000L);
            Date today = new Date(System.currentTimeMillis());
            if (payStartDate.before(today)) {
                ratingBarView.setIsIndicator(false);
            }
            // Changes made by the user update the number beside the bar with one decimal: 3.5
            // stars shows 3.5.
            ratingBarView.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        ratingBarView.setRating(rating);
                        String value = String.format(Locale.getDefault(), "%.1f", rating);
                        valueTextRating.setText(value);
                    }
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startProgressDialog(getString(R.string.adding_rating));
                    // Send the request to server and then close the window.
                    Review rating = new Review();
                    rating.setRevVenId(resultManaged.getVenId());
                    // The profile is read before the Realm is closed; with no profile the member
                    // id stays unset.
                    UserProfile userProfile = realm.where(UserProfile.class).findFirst();

                    if (userProfile != null) {
                        rating.setRevMemberId(userProfile.getId());
                    }
                    realm.close();
                    rating.setOverallScore((double) ratingBarView.getRating());
                    // The rating is sent as type 0 with only the overall score.
                    rating.setReviewType(0);
                    final RestInterface restInterface = RestService.getRestApiInterfaceNew();
                    restInterface.addReviewRating(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), rating).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(final Call<Void> call, Response<Void> response) {

                            // Success copies the new rating to the screen's member bar, then
                            // reloads the venue's overall score for the header bar.
                            if (response.isSuccessful()) {
                                ratingBarView.setRating(ratingBarView.getRating());
                                ratingBarUser.setRating(ratingBarView.getRating());
                                String rate = String.format(Locale.getDefault(), "%.1f", ratingBarView.getRating());
                                valueTextRating.setText(rate);


                                restInterface.getRatingByVenue(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), venueData.getId()).enqueue(new Callback<Rating>() {
                                    @Override
                                    public void onResponse(Call<Rating> call, Response<Rating> response) {
                                        if (response.isSuccessful()) {
                                            // The success toast appears only after this second
                                            // request succeeds.
                                            ratingBarTop.setRating(response.body().getScore().floatValue());
                                            Toast.makeText(DetailParkingActivity.this, getString(R.string.review_success), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Rating> call, Throwable t) {
                                        Toast.makeText(DetailParkingActivity.this, getString(R.string.review_error), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } else {
                                Toast.makeText(DetailParkingActivity.this, getString(R.string.review_error), Toast.LENGTH_SHORT).show();
                            }

                            // The dialog closes after the submit reply whatever its outcome; the
                            // score request may finish later.
                            finishProgressDialog();
                            alertDialog.dismiss();

                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Toast.makeText(DetailParkingActivity.this, getString(R.string.review_error), Toast.LENGTH_SHORT).show();
                            finishProgressDialog();
                            alertDialog.dismiss();
                        }
                    });

                }
            });


            // The Realm stays open while the dialog shows: sending the review closes it, and so does
            // leaving the dialog.
            alertDialog.setOnCancelListener(dialog -> realm.close());
            alertDialog.show();

        } else {
            realm.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 5002 is the services screen; its two extras hold JSON price lists, and the text
        // null marks a group with nothing chosen.
        if (requestCode == 5002 && data != null) {

                String resultWashing =  data.getStringExtra(GlobalStaticVariables.ActivityPassExtraWashingServices);
                String resultWashingExtras = data.getStringExtra(GlobalStaticVariables.ActivityPassExtraServices);

                ArrayList<String> selectedNames = new ArrayList<>();
                Gson gson = new Gson();

                ArrayList<Price> washingPrices;
                ArrayList<Price> washingExtraPrices;

                // Both selections are rebuilt from scratch, replacing the previous choice.
                finalSelectedCarWashTypes = new ArrayList<>();
                finalSelectedCarWashExtraTypes = new ArrayList<>();

                // A reply with data must carry both extras, since equals is called on each.
                if (!resultWashing.equals("null")) {

                    // The TypeToken keeps the generic type so Gson builds Price objects rather
                    // than maps.
                    washingPrices = gson.fromJson(resultWashing, new TypeToken<ArrayList<Price>>() {}.getType());

                    for (int i=0; i<washingPrices.size(); i++){
                        int type = washingPrices.get(i).getType();
                        finalSelectedCarWashTypes.add(type);
                        selectedNames.add(CostConstantsType.getCostConstantsTypeByIndex(this, type));
                    }

                }

                if (!resultWashingExtras.equals("null")) {

                    washingExtraPrices = gson.fromJson(resultWashingExtras, new TypeToken<ArrayList<Price>>() {}.getType());

                    for (int i=0; i<washingExtraPrices.size(); i++){
                        int type = washingExtraPrices.get(i).getType();
                        finalSelectedCarWashExtraTypes.add(type);
                        selectedNames.add(CostConstantsType.getCostConstantsTypeByIndex(this, type));
                    }

                }

                // The names of every chosen service, comma-joined, fill the label, which is hidden
                // when nothing is chosen. computeTickets then prices the new selection.
                String resultSelected = TextUtils.join(",", selectedNames);

                if(!resultSelected.isEmpty()) {
                    chargedServicesText.setVisibility(View.VISIBLE);
                    chargedServicesText.setText(String.format(getString(R.string.selected_extra_serv), resultSelected));
                }else
                    chargedServicesText.setVisibility(View.GONE);

                computeTickets();

        }else if (requestCode == 5002 || requestCode == 301){
            // Refresh the balance of the selected crypto payment
            if (paymentTypeId == PaymentMethodType.btc.getValue() || paymentTypeId == PaymentMethodType.eth.getValue() || paymentTypeId == PaymentMethodType.gene.getValue()) {

                computeCryptoValue();
            }else if(paymentTypeId == PaymentMethodType.genewallet.getValue()){
                computeCryptoValueForGeneWallet();
            }
        }
    }

    /**
     * Shows the vehicle in the selection row, sets vehicleTypeId from its type and saves its id as
     * the last used vehicle.
     */
    private void setUpViewVehicle(Vehicle vehicle) {

        View selectVehicleOnly = findViewById(R.id.select_vehicle_only);
        selectVehicleOnly.setBackgroundResource(R.drawable.border_park_location);

        ImageView icon = selectVehicleOnly.findViewById(R.id.list_image);
        TextView plateText = selectVehicleOnly.findViewById(R.id.vehicleType);

        int pType = vehicle.getVehicleType();
        icon.setImageResource(VehicleType.getVehicleTypeDrawable(DetailParkingActivity.this, pType));
        plateText.setText(vehicle.getPlate());

        vehicleTypeId = pType;
        sharedDataPreferences.setLastVehicleUsed(vehicle.getId());
    }

    /**
     * Shows the vehicle in the top slot and sets vehicleTypeId, but unlike setUpViewVehicle it
     * does not save it as last used.
     */
    private void setUpViewVehicleTop(Vehicle vehicle) {

        View selectVehicleOnly = findViewById(R.id.select_vehicle_top);

        ImageView icon = selectVehicleOnly.findViewById(R.id.list_image);
        TextView plateText = selectVehicleOnly.findViewById(R.id.vehicleType);

        int pType = vehicle.getVehicleType();
        icon.setImageResource(VehicleType.getVehicleTypeDrawable(DetailParkingActivity.this, pType));
        plateText.setText(vehicle.getPlate());

        vehicleTypeId = pType;
    }

    /**
     * Outcome of the payment sent from the confirmation dialog. Success opens the payment's
     * history detail, asking for email and name, and finishes this screen; failure only shows a
     * toast.
     */
    @Override
    public void onPaymentCompleted(boolean isCompleted, final int idOfPayment) {
        finishProgressDialog();
        if (isCompleted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.park_completed)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(DetailParkingActivity.this, HistoryDetailedActivity.class);
                    intent.putExtra(GlobalStaticVariables.ActivityPassIDOfPayment, idOfPayment);
                    intent.putExtra(GlobalStaticVariables.ActivityShouldAskForEmailName, true);
                    startActivity(intent);
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    private void onPaymentReleaseOption(final int idOfPayment) {
        finishProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.release_option)).setCancelable(false).setPositiveButton(getString(R.string.see_booking_history), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(DetailParkingActivity.this, HistoryDetailedActivity.class);
                intent.putExtra(GlobalStaticVariables.ActivityPassIDOfPayment, idOfPayment);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {

        // An open drawer is collapsed instead of leaving the screen.
        if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * The new calendar keeps the current hour and minute, which the time picker offers as its
     * default; arriveCal already holds the new date even if the time dialog is dismissed.
     */
    private DatePickerDialog.OnDateSetListener dateArriveListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            arriveCal = Calendar.getInstance();
            arriveCal.set(Calendar.YEAR, year);
            arriveCal.set(Calendar.MONTH, monthOfYear);
            arriveCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The last argument selects 24-hour mode.
            TimePickerDialog timePickerDialog = new TimePickerDialog(DetailParkingActivity.this, timePickerArriveListener, arriveCal.get(Calendar.HOUR_OF_DAY),
                    arriveCal.get(Calendar.MINUTE), true);
            timePickerDialog.show();


        }
    };
    /**
     * The chosen time makes the arrival a static start at that instant; seconds stay as they were
     * when the date was picked.
     */
    private TimePickerDialog.OnTimeSetListener timePickerArriveListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay,
                              int minute) {

            arriveCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            arriveCal.set(Calendar.MINUTE, minute);

            later.setText(format.format(arriveCal.getTime()));

            timeDateUserParamsCopy.setDynamicStart(false);
            timeDateUserParamsCopy.setStaticTimeFrom(arriveCal.getTimeInMillis());
        }

    };

    /**
     * Requests focus at once and shows the soft keyboard 200 ms later from the view's message
     * queue.
     */
    public void showKeyboard(final EditText editText) {
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Takes the chosen date with the arrival's hour and minute as the time picker's default;
     * without an arrival nothing opens.
     */
    private DatePickerDialog.OnDateSetListener dateDepartListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            if (arriveCal != null) {
                departCal.set(Calendar.YEAR, year);
                departCal.set(Calendar.MONTH, monthOfYear);
                departCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                departCal.set(Calendar.HOUR_OF_DAY, arriveCal.get(Calendar.HOUR_OF_DAY));
                departCal.set(Calendar.MINUTE, arriveCal.get(Calendar.MINUTE));
                TimePickerDialog timePickerDialog = new TimePickerDialog(DetailParkingActivity.this, timePickerDepartListener, departCal.get(Calendar.HOUR_OF_DAY),
                        departCal.get(Calendar.MINUTE), true);
                timePickerDialog.show();
            }
        }
    };
    /**
     * A departure not after the arrival on its day is rejected with a toast. Otherwise the
     * departure becomes a static end at the chosen time.
     */
    private TimePickerDialog.OnTimeSetListener timePickerDepartListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay,
                              int minute) {

            if (arriveCal != null) {

                if (!checkDepartTime(hourOfDay, minute)) {
                    Toast.makeText(DetailParkingActivity.this, getString(R.string.error_in_time), Toast.LENGTH_SHORT).show();
                } else {
                    departCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    minutesAdded += minute;
                    departCal.set(Calendar.MINUTE, minute);
                    later_depart.setText(format.format(departCal.getTime()));

                    String durationDisplay = Utility.calculateDuration(arriveCal, departCal, DetailParkingActivity.this);
                    dispTimeText.setText(String.format(getString(R.string.duration), durationDisplay));
                    timeDateUserParamsCopy.setDynamicEnd(false);
                    timeDateUserParamsCopy.setStaticTimeEnd(departCal.getTimeInMillis());
                }
            }


        }

    };

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    protected void onStop() {
        // Stops the slider cycle, if the gallery was built.
        if (sliderLayout != null)
            sliderLayout.stopAutoCycle();
        super.onStop();
    }

    /**
     * Redraws the booking block and the price table for the given venue. Bookable venues get fresh
     * calendars, a services button when service prices exist, a reason line when the server gives
     * one, and the ticket's payment details; the remaining prices go into the table.
     */
    private void loadTicketDataToViews(final VenueData venueDataShow) {
        //===============PRICES TABLE=====================
        String currency = AppConfig.getInstance().getCurrencies().get(venueDataShow.getCurrency());

        // Need to add an empty price list if a price list was not provided.
        ArrayList<Price> pricesArrayList = venueDataShow.getPrices() != null ? new ArrayList<>(venueDataShow.getPrices()) : new ArrayList<>();

        // pricesArrayList is a copy, so removing service entries below leaves the venue's own list
        // whole. For bookable venues the payment block starts hidden and reappears only if a
        // ticket is set.
        if (venueDataShow.getBookable()) {

            bookInfoL.setVisibility(View.VISIBLE);
            durationL.setVisibility(View.VISIBLE);
            extraFeatL.setVisibility(View.VISIBLE);
            paymentL.setVisibility(View.GONE);

            // The calendars are recreated and then reloaded from the committed preferences by
            // updateCalendars, which also sets timeDateUserParams before the drawer uses it.
            arriveCal = Calendar.getInstance();
            departCal = Calendar.getInstance();
            updateCalendars();
            arriveTxt.setText(format.format(arriveCal.getTime()));
            departTxt.setText(format.format(departCal.getTime()));

            ArrayList<Price> finalElementsFeaturesCarWash = Lists.newArrayList();
            // Service and extra-service prices move out of the table list into their own lists for
            // the services screen.
            Iterables.removeIf(pricesArrayList, new Predicate<Price>() {

                @Override
                public boolean apply(Price input) {
                    if(input.getCostGroup() == CostGroupType.Services.getValue()) {
                        finalElementsFeaturesCarWash.add(input);
                        return true;
                    }
                    return false;
                }
            });

            ArrayList<Price> finalElementsFeaturesCarWashExtras = Lists.newArrayList();

            Iterables.removeIf(pricesArrayList, new Predicate<Price>() {

                @Override
                public boolean apply(Price input) {
                    if(input.getCostGroup() == CostGroupType.ServicesExtras.getValue()) {
                        finalElementsFeaturesCarWashExtras.add(input);
                        return true;
                    }
                    return false;
                }
            });

            if (finalElementsFeaturesCarWash.size() > 0 || finalElementsFeaturesCarWashExtras.size() > 0) {
                extraFeatL.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each redraw, so the services screen gets
                // the prices of the latest redraw; its reply arrives in onActivityResult under
                // request 5002.
                chargedServices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DetailParkingActivity.this, ExtraServicesActivity.class);
                        Gson gson = new Gson();

                        String jsonListCarWash = gson.toJson(finalElementsFeaturesCarWash);
                        String jsonListCarWashExtra = gson.toJson(finalElementsFeaturesCarWashExtras);
                        intent.putExtra(GlobalStaticVariables.ActivityPassExtraWashingServices, jsonListCarWash);
                        intent.putExtra(GlobalStaticVariables.ActivityPassExtraServices, jsonListCarWashExtra);
                        // The selection lists are still null until the services screen first
                        // returns.
                        intent.putExtra(GlobalStaticVariables.ActivitySelectedCarWashTypes, finalSelectedCarWashTypes);
                        intent.putExtra(GlobalStaticVariables.ActivitySelectedCarExtraWashTypes, finalSelectedCarWashExtraTypes);
                        intent.putExtra(GlobalStaticVariables.ActivityPassCurrency, currency);

                        startActivityForResult(intent, 5002);
                    }
                });
            } else {
                extraFeatL.setVisibility(View.GONE);
            }

            // A non-zero reason code shows the text ComputeTicketsMissingReason gives for it.
            if(venueDataShow.getComputeTicketsMissingReason() != 0){
                missingReasonLayout.setVisibility(View.VISIBLE);
                TextView missingValue = findViewById(R.id.missingTicketValueText);
                missingValue.setText(ComputeTicketsMissingReason.getMissingReason(this, venueDataShow.getComputeTicketsMissingReason()));
            } else
                missingReasonLayout.setVisibility(View.GONE);

            Ticket ticket = venueDataShow.getTicket();

            // A null ticket leaves the payment block hidden.
            if (ticket != null)
                setPaymentDetailsView(ticket);


        }else {
            // Non-bookable venues hide the whole booking area.
            bookInfoL.setVisibility(View.GONE);
            durationL.setVisibility(View.GONE);
            extraFeatL.setVisibility(View.GONE);
            paymentL.setVisibility(View.GONE);
        }

        TableLayout tableLayout = findViewById(R.id.tableRowPrice);
        // Old rows are removed first, so repeated redraws do not stack prices.
        tableLayout.removeAllViews();

        // Same 500-pixel width as the opening-hours table.
        final TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(500, TableLayout.LayoutParams.MATCH_PARENT);
        tableLayout.setLayoutParams(layoutParams);
        for (Price loopingPrice : pricesArrayList) {

            TableRow row = new TableRow(this);
            //----------------SET ROW MODEL-------------------------
            View customRow = getLayoutInflater().inflate(R.layout.price_display, null);
            TextView desc = customRow.findViewById(R.id.textHours);
            TextView price = customRow.findViewById(R.id.cost);
            //From minutes to text

            if(loopingPrice.getType() == CostConstantsType.DurationAmount.getValue()) {

                // Duration-amount prices are labelled with their minutes turned into text; other
                // types use their name.
                String addInitialMinutes = Utility.getCompleteStringFromMinutes(loopingPrice.getDuration(), this);
                desc.setText(addInitialMinutes);
            }else {
                desc.setText(CostConstantsType.getCostConstantsTypeByIndex(this, loopingPrice.getType()));
            }

            // Amounts are printed as they are after the currency, without rounding.
            price.setText(currency + " " + loopingPrice.getAmount());

            TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
            paramsExample.weight = 1f;

            row.addView(customRow, paramsExample);

            //----------------END SET ROW MODEL---------------------
            TableLayout.LayoutParams paramsRows = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0);
            paramsRows.weight = 1f;
            tableLayout.addView(row, paramsRows);

        }

    }
}
