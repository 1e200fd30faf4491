/*
 * Lists parking venues near a passed location and lets the user change the arrival time, departure
 * time and vehicle in a sliding drawer before searching again. The venue list starts from the
 * application's cached results. filterByParkType keeps either street venues or parking/private
 * venues in venuesOfParkType, a sort method reorders that list in place, and the adapter shows it.
 * Drawer buttons and pickers edit timeDateUserParamsCopy and arriveCal/departCal. findVenueData
 * copies that draft into timeDateUserParams, stores it in AppConfig and sends the request. A
 * successful EventVenueData refilters and resorts the list and rebuilds the drawer from AppConfig.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so both event
 * handlers only run while it exists.
 */
package com.elnonex.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.collect.ComparisonChain;
import com.google.gson.Gson;
import com.elnonex.ElnoNex;
import com.elnonex.R;
import com.elnonex.RecyclerItemHistoryClickListener;
import com.elnonex.adapters.ParkingListAdapter;
import com.elnonex.adapters.VehicleSelectionSimpleAdapter;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallVehicleUpdate;
import com.elnonex.helpers.EventVenueData;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.FindVenueParams;
import com.elnonex.models.TimeDateUserParams;
import com.elnonex.models.Vehicle;
import com.elnonex.models.VenueData;
import com.elnonex.models.enumerations.ParkingType;
import com.elnonex.models.enumerations.VehicleType;
import com.elnonex.preferences.SharedDataPreferences;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Holds one mutable set of state shared by many anonymous listeners: the two calendars, the
 * committed and draft time preferences, and the filtered venue list. Any listener can change that
 * state while another reads it.
 */
public class ListParkingActivity  extends BaseActivity {

    /**
     * Read from the intent extra, defaulting to false (off-street). It decides which park types
     * are kept, whether rows are offset by one on tap, which detail screen opens, and whether the
     * blue theme is applied.
     */
    private boolean isOnStreet;
    /**
     * The search centre comes from the "lat_data" and "lng_data" extras, with 0 when missing. It
     * is passed on to the adapter, to both detail screens and to every FindVenueParams.
     */
    private double lat;
    private double lng;
    SharedDataPreferences sharedDataPreferences;
    private  SlidingUpPanelLayout mLayout;
    private TextView dispTimeText;
    ProgressDialog progressDialog;
    /**
     * The only list the adapter is built with. filterByParkType clears and refills it in place,
     * and each sort reorders it in place. Click handlers index into it by adapter position.
     */
    ArrayList<VenueData> venuesOfParkType;
    /**
     * Committed time preferences, loaded from AppConfig in updateCalendars and onEvent.
     * findVenueData overwrites its fields from the draft just before a search and stores it back
     * into AppConfig.
     */
    private TimeDateUserParams timeDateUserParams;
    /**
     * Draft time preferences that the drawer buttons and pickers edit. They reach a search only
     * when findVenueData copies them field by field. updateCalendars overwrites the draft from the
     * committed values, so any edits not yet sent are discarded then.
     */
    private TimeDateUserParams timeDateUserParamsCopy;
    /**
     * Arrival and departure shown in the drawer. updateCalendars rebuilds both, and the buttons
     * and pickers replace or adjust them. findVenueData refuses to search while either one is
     * null.
     */
    private Calendar arriveCal, departCal;
    private Button later;
    private Button later_depart;
    Button nowBtn,fifteenMinBtn,oneHourBtn,twoHoursBtn;
    Button price_sort,distance_sort,capacity_sort,availability_sort;
    private View select_vehicle;
    int selectedColor,greyColor;
    /**
     * Medium date with short time in the device locale. It formats both the arrival and the
     * departure button text.
     */
    private SimpleDateFormat format;
    private int minutesAdded;

    /**
     * Created with venuesOfParkType. Each sort method reorders that list first and then calls the
     * adapter's matching sort method.
     */
    ParkingListAdapter parkingListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_parking);

        // Register as a subscriber
        EventBus.getDefault().register(this);

        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.parking_list));

        sharedDataPreferences = new SharedDataPreferences(this);

        // Not cancelable, so the user cannot dismiss it while a search runs. Only
        // finishProgressDialog closes it, and that is called from onEvent(EventVenueData).
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // The draft starts as reset preferences. updateCalendars later in onCreate overwrites its
        // time fields from the committed preferences.
        timeDateUserParamsCopy = Utility.resetUserTimePrefs(this,false);
        // Both the date and the time appear, for example a short date followed by the hour and
        // minute, on the arrival and departure buttons.
        format = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());

        RecyclerView recyclerView = findViewById(R.id.recycler_view_polygon_data);

        capacity_sort = findViewById(R.id.cap);
        availability_sort = findViewById(R.id.avail);
        distance_sort = findViewById(R.id.dist);
        price_sort = findViewById(R.id.pric);

        // Each sort button reorders the list, remembers its choice in SharedDataPreferences and
        // marks itself selected.
        price_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByPrice();
            }
        });
        distance_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByDistance();
            }
        });
        availability_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByAvailability();
            }
        });
        capacity_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByCapacity();
            }
        });


        Intent intent = getIntent();
        // The application object holds the cached venue list used below. It also holds the single
        // venue stored when a row is tapped.
        ElnoNex elnoNex = (ElnoNex) getApplicationContext();

        isOnStreet = intent.getBooleanExtra(GlobalStaticVariables.ActivityListFlagIsOn, false);
                venuesOfParkType = new ArrayList<>();


        lat = intent.getDoubleExtra("lat_data", 0);
        lng = intent.getDoubleExtra("lng_data", 0);

        final String addressToPass = intent.getStringExtra(GlobalStaticVariables.ActivityPassAddress);

        // Filtering runs before the adapter exists, so the adapter is built from matching venues
        // only. If the cache is null, the method returns early and the list stays empty.
        filterByParkType(elnoNex.getVenueData());

        parkingListAdapter = new ParkingListAdapter(this,venuesOfParkType,isOnStreet,new LatLng(lat,lng),addressToPass);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(parkingListAdapter);

        // Must run after the adapter is assigned, because every sort method ends by calling
        // parkingListAdapter.
        setSorting();

        recyclerView.addOnItemTouchListener(new RecyclerItemHistoryClickListener(this, new RecyclerItemHistoryClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                VenueData venueData;
                Intent venueIntent;
                // Street rows open ParkLocationActivity. Other rows open GeneDetailActivity. Both
                // screens get the same lat/lng.
                if (isOnStreet) {

                     venueIntent = new Intent(ListParkingActivity.this, ParkLocationActivity.class);
                    venueIntent.putExtra("lat_data", lat);
                    venueIntent.putExtra("lng_data", lng);

                    // In on-street mode the adapter's first row is not a venue. It opens the
                    // location screen with zone 0 and the passed address, so venue rows are offset
                    // by one (row 3 is venuesOfParkType index 2).
                    if(position==0){
                        venueIntent.putExtra(GlobalStaticVariables.ActivityPassZoneID,0);
                        venueIntent.putExtra(GlobalStaticVariables.ActivityPassAddress,addressToPass);
                    }else {
                        venueData = venuesOfParkType.get(position - 1);
                        // The tapped venue is stored on the application object before the location
                        // screen starts.
                        elnoNex.setVenueDataSingle(venueData);
                        venueIntent.putExtra(GlobalStaticVariables.ActivityPassZoneID, venueData.getZoneId());
                        venueIntent.putExtra(GlobalStaticVariables.ActivityPassAddress, venueData.getAddress());
                    }
                    startActivity(venueIntent);
                }
                else {
                     // Off-street rows have no leading extra row, so the adapter position is the
                     // list index directly.
                     venueData = venuesOfParkType.get(position);
                    ImageView imageView = view.findViewById(R.id.street_img);
                    TextView special_offer = view.findViewById(R.id.special_offer);

                    venueIntent = new Intent(ListParkingActivity.this, GeneDetailActivity.class);
                    elnoNex.setVenueDataSingle(venueData);

                    venueIntent.putExtra("lat_data", lat);
                    venueIntent.putExtra("lng_data", lng);
                    venueIntent.putExtra(GlobalStaticVariables.ActivityListFlagIsOn, isOnStreet);

                    // When the special-offer label is visible the screen opens plainly. Otherwise
                    // street_img is shared into the next screen under the transition name
                    // "street_img".
                    if(special_offer.isShown()){
                        startActivity(venueIntent);
                    }else{
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListParkingActivity.this, imageView, "street_img");
                        startActivity(venueIntent, options.toBundle());
                    }
                }
            }
        }
        ));

        mLayout = findViewById(R.id.sliding_layout);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Timber.d("");
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Each time the panel settles collapsed, the calendars and draft are rebuilt from
                // the committed preferences and the buttons are recoloured. Unsent drawer edits
                // are therefore dropped on every collapse.
                if(newState.name().equals("COLLAPSED")){
                    updateCalendars();
                    updateDrawer();
                }

            }
        });
        mLayout.setTouchEnabled(true);
        // Tapping the faded area outside the panel expands it fully.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        select_vehicle = findViewById(R.id.select_vehicle_only);
        select_vehicle.setBackgroundResource(R.drawable.border_park_location);
        // The vehicle chooser reacts only to ACTION_DOWN and returns true to consume that gesture.
        // Any other action returns false.
        select_vehicle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                Realm realm = Realm.getDefaultInstance();
                RealmResults<Vehicle> result = realm.where(Vehicle.class).findAll();
                final AlertDialog.Builder builder = new AlertDialog.Builder(ListParkingActivity.this);
                // With zero stored vehicles the dialog shows the no-vehicle message. The
                // add-vehicle button is still offered.
                if (result.size() == 0) {
                    builder.setMessage(getString(R.string.no_vehicle_avail));
                }
                final VehicleSelectionSimpleAdapter vehicleSelectionSimpleAdapter = new VehicleSelectionSimpleAdapter(ListParkingActivity.this, result);
                builder.setAdapter(vehicleSelectionSimpleAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked vehicle updates the drawer header and becomes the remembered
                        // last vehicle. Later searches read that remembered vehicle.
                        Vehicle vehicle = vehicleSelectionSimpleAdapter.getItem(which);
                        setUpViewVehicle(vehicle);
                    }
                });
                builder.setNeutralButton(getString(R.string.add_vehicle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ListParkingActivity.this, AddVehicleActivity.class);
                        startActivity(intent);
                    }
                });
                // The list reads the vehicles until the dialog goes.
                builder.setOnDismissListener(dialog -> realm.close());
                builder.show();
                       return true;
                }
                return false;
            }
        });

        // The "selected" tint is parsed from the transparent colour resource. Selected buttons
        // get this tint and unselected ones get grey, both applied with a MULTIPLY filter.
        selectedColor = Color.parseColor(getString(R.color.transparent));
        // Unselected time buttons are multiplied by this grey.
        greyColor = Color.parseColor(getString(R.color.grey_lighter));

        later = findViewById(R.id.Later);
        later_depart = findViewById(R.id.later_depa);


        nowBtn = findViewById(R.id.now_btn);
        fifteenMinBtn = findViewById(R.id.fifteen_min_btn);
        oneHourBtn = findViewById(R.id.one_hr);
        twoHoursBtn = findViewById(R.id.two_hr);

        // Starting highlight is "now" plus "one hour". updateDrawer, called further down,
        // recolours the buttons to match the stored preferences.
        nowBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        oneHourBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);

        final Button reset = findViewById(R.id.reset_filter_btn);
        final TextView drawerLabel = findViewById(R.id.drawer_label_text);
        LinearLayout main_content_layout = findViewById(R.id.main_content_layout);
        LinearLayout top_menu_layout = findViewById(R.id.top_menu_layout);

        // Street mode swaps the top bar, content background and side borders to blue variants.
        if(isOnStreet) {
            top_menu_layout.setBackgroundResource(R.drawable.round_to_slide_blue);
            main_content_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
            LinearLayout border_left = findViewById(R.id.border_left);
            border_left.setBackgroundResource(R.drawable.border_l_blue);

            LinearLayout border_right = findViewById(R.id.border_right);
            border_right.setBackgroundResource(R.drawable.border_r_blue);
        }


        // Touching the top bar anchors the panel. The reset button is hidden when the committed
        // preferences are the default search: dynamic start, dynamic end and a 60-minute duration.
        // It returns false so the touch is not consumed.
        top_menu_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                if (timeDateUserParams.isDynamicStart() && timeDateUserParams.isDynamicEnd() && timeDateUserParams.getDurationToEnd() == 60) {
                    reset.setVisibility(View.GONE);
                }
                return false;
            }
        });

        dispTimeText = findViewById(R.id.disp_time);

        // updateCalendars must come first. It assigns timeDateUserParams, which updateDrawer and
        // the top bar's touch handler both read.
        updateCalendars();
        updateDrawer();

        // Reset restores the default label, replaces the draft with fresh reset preferences and
        // searches at once with them.
        reset.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    drawerLabel.setText(getString(R.string.find_park_spot));
                    timeDateUserParamsCopy = Utility.resetUserTimePrefs(ListParkingActivity.this,false);
                    findVenueData();
                    return true;
                }
                return false;
            }
        });

        // "Now" sets arrival to the current moment and marks the draft as a dynamic start with 0
        // minutes offset.
        nowBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){

                    arriveCal = Calendar.getInstance();
                    minutesAdded = 0;

                    nowBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                    fifteenMinBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                    timeDateUserParamsCopy.setDynamicStart(true);
                    timeDateUserParamsCopy.setTimeFromNow(0);
                    return true;
                }
                return false;
            }
        });

        // "15 min" sets arrival to now plus 15 minutes. The draft stores a dynamic start with a
        // timeFromNow of 15.
        fifteenMinBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    arriveCal = Calendar.getInstance();
                    minutesAdded = 15;
                    arriveCal.add(Calendar.MINUTE, 15);
                    fifteenMinBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                    nowBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                    timeDateUserParamsCopy.setDynamicStart(true);
                    timeDateUserParamsCopy.setTimeFromNow(15);
                    return true;
                }
                return false;
            }
        });

        // Departure is one hour past the arrival. For a dynamic start it is computed from the
        // current time plus the draft offset: at 10:00 with "15 min", that is 10:00 + 1 h + 15 min
        // = 11:15. For a static start it is copied from arriveCal plus one hour. The draft then
        // records a dynamic end of 60 minutes.
        oneHourBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    departCal = Calendar.getInstance();

                    oneHourBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                    twoHoursBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                    if(timeDateUserParamsCopy.isDynamicStart()){
                        departCal.add(Calendar.HOUR,1);
                        departCal.add(Calendar.MINUTE, timeDateUserParamsCopy.getTimeFromNow());
                    }
                    else{
                        departCal.setTimeInMillis(arriveCal.getTimeInMillis());
                        departCal.add(Calendar.HOUR,1);
                    }
                    dispTimeText.setText(String.format(getString(R.string.duration), Utility.calculateDuration(arriveCal,departCal,ListParkingActivity.this)));
                    timeDateUserParamsCopy.setDynamicEnd(true);
                    timeDateUserParamsCopy.setDurationToEnd(60);
                    return true;
                }
                return false;
            }
        });

        // Same as the one-hour button but with two hours, so the draft's dynamic end is 120
        // minutes. At 10:00 with "15 min", departure is 12:15.
        twoHoursBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    departCal = Calendar.getInstance();

                    twoHoursBtn.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                    oneHourBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                    if(timeDateUserParamsCopy.isDynamicStart()){
                        departCal.add(Calendar.HOUR,2);
                        departCal.add(Calendar.MINUTE, timeDateUserParamsCopy.getTimeFromNow());
                    }
                    else{
                        departCal.setTimeInMillis(arriveCal.getTimeInMillis());
                        departCal.add(Calendar.HOUR,2);
                    }
                    dispTimeText.setText(String.format(getString(R.string.duration), Utility.calculateDuration(arriveCal,departCal,ListParkingActivity.this)));
                    timeDateUserParamsCopy.setDynamicEnd(true);
                    timeDateUserParamsCopy.setDurationToEnd(120);
                    return true;
                }
                return false;
            }
        });

        // Applies the drawer. It closes the panel if it is open, switches the label to the
        // settings text, shows reset and starts a search with the current draft.
        Button booking_price = findViewById(R.id.booking_price);
        booking_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                            || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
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

        // Opens a date picker starting today, with dates before the current moment disabled. The
        // chosen date leads on to the time picker via dateArriveListener. The button is
        // highlighted and "now"/"15 min" are greyed even if the picker is then cancelled.
        later.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(ListParkingActivity.this, dateArriveListener,
                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                        datePickerDialog.show();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                    later.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                    fifteenMinBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                    nowBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);

                return true;
                }
                return false;
            }
        });

        // Departure needs an arrival. The date picker starts on the arrival's date, and anything
        // before the arrival instant is disabled. Without an arrival only a toast is shown, and
        // the gesture is still consumed.
        later_depart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (arriveCal != null) {
                        try {
                            DatePickerDialog datePickerDialog = new DatePickerDialog(ListParkingActivity.this, dateDepartListener,
                                    arriveCal.get(Calendar.YEAR), arriveCal.get(Calendar.MONTH), arriveCal.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.getDatePicker().setMinDate(arriveCal.getTimeInMillis());
                            datePickerDialog.show();

                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                        later_depart.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                        twoHoursBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                        oneHourBtn.getBackground().setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
                    }else{
                        Toast.makeText(ListParkingActivity.this, getString(R.string.select_arrive_time), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });


        // Shows the last used vehicle on start. setUpViewVehicle reads the vehicle before
        // realm.close(), because a managed Realm object cannot be read once its instance is
        // closed.
        Realm realm = Realm.getDefaultInstance();
        int vehicleId = sharedDataPreferences.getLastVehicleUsed();
        Vehicle vehicle = realm.where(Vehicle.class).equalTo("id", vehicleId).findFirst();
        if (vehicle != null) {
            setUpViewVehicle(vehicle);
        }
        realm.close();

    }

    /**
     * Replays the remembered sort. The stored keys are "price", "distance", "available" and
     * "capacity", and they must match what the sort methods write. A null key falls back to
     * distance. An unrecognised key sorts nothing and leaves every sort button unselected.
     */
    private void setSorting() {
        String lastSort = sharedDataPreferences.getLastSortUsed();
        if(lastSort != null) {
            switch (lastSort) {
                case "price":
                    sortByPrice();
                    break;
                case "distance":
                    sortByDistance();
                    break;
                case "available":
                    sortByAvailability();
                    break;
                case "capacity":
                    sortByCapacity();
                    break;
            }
        }
        else {
            sortByDistance();
        }
    }

    /**
     * isValid guards against a Realm vehicle that was deleted or whose instance is closed. In that
     * case neither the header nor the remembered id changes.
     */
    private void setUpViewVehicle(Vehicle vehicle) {
        ImageView vehicleImg = select_vehicle.findViewById(R.id.list_image);
        TextView vehicleLayout = select_vehicle.findViewById(R.id.vehicleType);
        if (vehicle.isValid()) {
            vehicleImg.setImageResource(VehicleType.getVehicleTypeDrawable(this, vehicle.getVehicleType()));
            vehicleLayout.setText(vehicle.getPlate());
            sharedDataPreferences.setLastVehicleUsed(vehicle.getId());
        }
    }

    /**
     * Precondition: both calendars must be set, otherwise only a toast is shown and no search or
     * progress dialog starts.
     */
    private void findVenueData() {
        if(arriveCal != null && departCal != null) {
            startProgressDialog(getString(R.string.searching_parking_spots));
            Realm realm = Realm.getDefaultInstance();
            FindVenueParams findVenueParams = new FindVenueParams();
            findVenueParams.setLatitude(lat);
            findVenueParams.setLongitude(lng);

            // The search radius in metres is the configured distance times the metre value of the
            // current unit. For example, 2 in a unit worth 1000 m gives 2000.
            double distanceToSet = AppConfig.getInstance().getDistanceFromLocation() *
                    AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getMeters();

            findVenueParams.setDistance(distanceToSet);

            // Commits the draft field by field into the committed object. The vehicle type is not
            // part of this copy and is set separately below.
            timeDateUserParams.setDurationToEnd(timeDateUserParamsCopy.getDurationToEnd());
            timeDateUserParams.setStaticTimeFrom(timeDateUserParamsCopy.getStaticTimeFrom());
            timeDateUserParams.setTimeFromNow(timeDateUserParamsCopy.getTimeFromNow());
            timeDateUserParams.setDynamicEnd(timeDateUserParamsCopy.isDynamicEnd());
            timeDateUserParams.setStaticTimeEnd(timeDateUserParamsCopy.getStaticTimeEnd());
            timeDateUserParams.setDynamicStart(timeDateUserParamsCopy.isDynamicStart());

            // The returned params replace the local reference, so the time values from
            // timeDateUserParams are what get sent.
            findVenueParams = Utility.getVenueParamsTime(findVenueParams, timeDateUserParams);

            // The remembered vehicle's type goes into both the request and the committed
            // preferences. If no vehicle matches, the type is left as it was.
            Vehicle vehicle = realm.where(Vehicle.class).equalTo("id", sharedDataPreferences.getLastVehicleUsed()).findFirst();
            if (vehicle != null) {
                findVenueParams.setVehicleType(vehicle.getVehicleType());
                timeDateUserParams.setVehicleType(vehicle.getVehicleType());
            }
            realm.close();
            // Stored before the request so that onEvent(EventVenueData) reads these same
            // preferences back from AppConfig. The progress dialog stays up until such an event
            // arrives.
            AppConfig.getInstance().setGlobalUserTimePreferences(timeDateUserParams);
            Utility.performFindVenueRequest(findVenueParams);
        }else{
            Toast.makeText(this, getString(R.string.select_arrive_time), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Returns false only when departure falls on the same calendar day as arrival and the chosen
     * time is not after the arrival's. Any other date passes.
     */
    private boolean checkDepartTime(int hour, int min) {
        // departCal's date must already hold the picked day, which dateDepartListener sets first.
        // For an arrival at 14:30 on the same day, 14:30 is 870 minutes and 870 > 870 is false, so
        // it is rejected; 14:31 is 871 and is accepted. Any other day passes regardless of the
        // time.
        return arriveCal.get(Calendar.YEAR) != departCal.get(Calendar.YEAR) || arriveCal.get(Calendar.MONTH) != departCal.get(Calendar.MONTH) || departCal.get(Calendar.DAY_OF_MONTH) != arriveCal.get(Calendar.DAY_OF_MONTH)
                || hour * 60 + min > arriveCal.get(Calendar.HOUR_OF_DAY) * 60 + arriveCal.get(Calendar.MINUTE);
    }

    /**
     * The first four keys are the same in every sort: provider ascending, then ventor package,
     * compute-ticket and has-price each reversed by swapped operands. The chosen criterion
     * therefore orders only venues that tie on all four. Here distance ascending leads, then price
     * ascending, then availability and capacity descending.
     */
    private void sortByDistance() {

        Collections.sort(venuesOfParkType,  new Comparator<VenueData>() {
            @Override
            public int compare(VenueData venueData1, VenueData venueData2) {
                return ComparisonChain.start()
                        .compare(venueData1.getDataProvider(), venueData2.getDataProvider())
                        .compare(venueData2.getVentorPackage(), venueData1.getVentorPackage())
                        .compare(venueData2.getHasComputeTicket(), venueData1.getHasComputeTicket())
                        .compare(venueData2.getHasPrice(), venueData1.getHasPrice())
                        .compare(venueData1.getDistance(), venueData2.getDistance())
                        .compare(venueData1.getPrice(), venueData2.getPrice())
                        .compare(venueData2.getAvailabilityState(), venueData1.getAvailabilityState())
                        .compare(venueData2.getTotalCapacity(), venueData1.getTotalCapacity())
                        .result();
            }
        });

        // Remembered so setSorting can replay it on the next load. setSelected drives the buttons'
        // selected styling.
        sharedDataPreferences.setLastSortUsed("distance");
        price_sort.setSelected(false);
        distance_sort.setSelected(true);
        availability_sort.setSelected(false);
        capacity_sort.setSelected(false);
        parkingListAdapter.sortByDistance();

    }

    /**
     * Availability descending leads after the four shared keys. Price ascending, distance
     * ascending and capacity descending break ties.
     */
    private void sortByAvailability() {

        Collections.sort(venuesOfParkType,  new Comparator<VenueData>() {
            @Override
            public int compare(VenueData venueData1, VenueData venueData2) {
                return ComparisonChain.start()
                        .compare(venueData1.getDataProvider(), venueData2.getDataProvider())
                        .compare(venueData2.getVentorPackage(), venueData1.getVentorPackage())
                        .compare(venueData2.getHasComputeTicket(), venueData1.getHasComputeTicket())
                        .compare(venueData2.getHasPrice(), venueData1.getHasPrice())
                        .compare(venueData2.getAvailabilityState(), venueData1.getAvailabilityState())
                        .compare(venueData1.getPrice(), venueData2.getPrice())
                        .compare(venueData1.getDistance(), venueData2.getDistance())
                        .compare(venueData2.getTotalCapacity(), venueData1.getTotalCapacity())
                        .result();
            }
        });

        // The key is "available", which is the case string setSorting matches.
        sharedDataPreferences.setLastSortUsed("available");
        price_sort.setSelected(false);
        distance_sort.setSelected(false);
        availability_sort.setSelected(true);
        capacity_sort.setSelected(false);
        parkingListAdapter.sortByAvail();

    }

    /**
     * Capacity descending leads after the four shared keys. Price ascending, distance ascending
     * and availability descending break ties.
     */
    private void sortByCapacity() {

        Collections.sort(venuesOfParkType,  new Comparator<VenueData>() {
            @Override
            public int compare(VenueData venueData1, VenueData venueData2) {
                return ComparisonChain.start()
                        .compare(venueData1.getDataProvider(), venueData2.getDataProvider())
                        .compare(venueData2.getVentorPackage(), venueData1.getVentorPackage())
                        .compare(venueData2.getHasComputeTicket(), venueData1.getHasComputeTicket())
                        .compare(venueData2.getHasPrice(), venueData1.getHasPrice())
                        .compare(venueData2.getTotalCapacity(), venueData1.getTotalCapacity())
                        .compare(venueData1.getPrice(), venueData2.getPrice())
                        .compare(venueData1.getDistance(), venueData2.getDistance())
                        .compare(venueData2.getAvailabilityState(), venueData1.getAvailabilityState())
                        .result();
            }
        });

        sharedDataPreferences.setLastSortUsed("capacity");
        price_sort.setSelected(false);
        distance_sort.setSelected(false);
        availability_sort.setSelected(false);
        capacity_sort.setSelected(true);
        parkingListAdapter.sortByCapacity();

    }

    /**
     * Price ascending leads after the four shared keys. Distance ascending, availability
     * descending and capacity descending break ties.
     */
    private void sortByPrice() {

        Collections.sort(venuesOfParkType,  new Comparator<VenueData>() {
            @Override
            public int compare(VenueData venueData1, VenueData venueData2) {
                return ComparisonChain.start()
                        .compare(venueData1.getDataProvider(), venueData2.getDataProvider())
                        .compare(venueData2.getVentorPackage(), venueData1.getVentorPackage())
                        .compare(venueData2.getHasComputeTicket(), venueData1.getHasComputeTicket())
                        .compare(venueData2.getHasPrice(), venueData1.getHasPrice())
                        .compare(venueData1.getPrice(), venueData2.getPrice())
                        .compare(venueData1.getDistance(), venueData2.getDistance())
                        .compare(venueData2.getAvailabilityState(), venueData1.getAvailabilityState())
                        .compare(venueData2.getTotalCapacity(), venueData1.getTotalCapacity())
                        .result();
            }
        });

        sharedDataPreferences.setLastSortUsed("price");
        price_sort.setSelected(true);
        distance_sort.setSelected(false);
        availability_sort.setSelected(false);
        capacity_sort.setSelected(false);
        parkingListAdapter.sortByPrice();
    }


    /**
     * A null input returns before clearing, so the previous list is kept. Otherwise the list is
     * emptied in place. Off-street mode keeps Parking and Private types, and street mode keeps
     * only Street.
     */
    private void filterByParkType(ArrayList<VenueData> venueData) {
        if(venueData == null)return;
        venuesOfParkType.clear();
        if(!isOnStreet) {
            for (int i = 0; i < venueData.size(); i++) {
                if (venueData.get(i).getParkType() == ParkingType.Parking.getValue() ||
                        venueData.get(i).getParkType() == ParkingType.Private.getValue()) {
                    venuesOfParkType.add(venueData.get(i));
                }
            }
        }else{
            for (int i = 0; i < venueData.size(); i++) {
                if (venueData.get(i).getParkType() == ParkingType.Street.getValue()) {
                    venuesOfParkType.add(venueData.get(i));
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Unregister
        EventBus.getDefault().unregister(this);
        // Pairs with the registration in onCreate, so no further events reach this activity after
        // it is destroyed.
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(EventCallVehicleUpdate eventCallVehicleUpdate){
        // Redraws the vehicle header for the id carried by the event and remembers it via
        // setUpViewVehicle.
        Vehicle vehicle = Utility.onVehicleSelected(eventCallVehicleUpdate.getId());
        setUpViewVehicle(vehicle);
    }

    @Subscribe
    public void onEvent(EventVenueData eventVenueData){
        // On success the list is refiltered from the event's data, resorted with the remembered
        // criterion, handed to the adapter, and the drawer and vehicle are rebuilt. On failure
        // only an error toast appears. Either way the progress dialog is dismissed.
        if(eventVenueData.getSuccess()) {

            filterByParkType(eventVenueData.getVenueData());

           // Sorting runs before setResults so the adapter receives the list already ordered.
           setSorting();

            parkingListAdapter.setResults(venuesOfParkType);

            timeDateUserParams = AppConfig.getInstance().getGlobalUserTimePreferences();

            updateCalendars();
            updateDrawer();


            Realm realm = Realm.getDefaultInstance();
            int vehicleId  = sharedDataPreferences.getLastVehicleUsed();
            Vehicle vehicle = realm.where(Vehicle.class).equalTo("id", vehicleId ).findFirst();
            if(vehicle!=null){
                setUpViewVehicle(vehicle);
            }
            realm.close();

            // Closes an open panel through onBackPressed, which collapses it rather than leaving.
            if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                    || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                onBackPressed();
            }
        }else{
            Toast.makeText(ListParkingActivity.this, getString(R.string.error_in_dates), Toast.LENGTH_SHORT).show();
        }
        finishProgressDialog();
    }

    private void updateDrawer() {
        // All button recolouring is delegated to Utility and is based on the committed
        // preferences, not the draft.
        Utility.updateColorDrawerState(nowBtn,fifteenMinBtn,oneHourBtn,later_depart,twoHoursBtn,later,greyColor,selectedColor,timeDateUserParams);
    }

    /**
     * Rebuilds both calendars from the committed preferences. A dynamic start is now plus
     * timeFromNow, and a static start is the stored millis. A dynamic end is that start plus
     * durationToEnd minutes, and a static end is its stored millis. At 10:00 with an offset of 15
     * and a duration of 60, this gives 10:15 and 11:15.
     */
    private void updateCalendars(){
        timeDateUserParams = AppConfig.getInstance().getGlobalUserTimePreferences();

        if(timeDateUserParams==null){
            // With nothing in AppConfig yet, freshly reset preferences are used instead.
            timeDateUserParams =  Utility.resetUserTimePrefs(this,true);

        }

        arriveCal = Calendar.getInstance();
        departCal = Calendar.getInstance();

        if(timeDateUserParams.isDynamicStart()){
            arriveCal.add(Calendar.MINUTE, timeDateUserParams.getTimeFromNow());
        } else{
            arriveCal.setTimeInMillis(timeDateUserParams.getStaticTimeFrom());
        }
        if(timeDateUserParams.isDynamicEnd()){
            if(timeDateUserParams.isDynamicStart()){
                departCal.add(Calendar.MINUTE, timeDateUserParams.getTimeFromNow());
            }else{
                departCal.setTimeInMillis(timeDateUserParams.getStaticTimeFrom());
            }
            departCal.add(Calendar.MINUTE,timeDateUserParams.getDurationToEnd());
        }else{
            departCal.setTimeInMillis(timeDateUserParams.getStaticTimeEnd());
        }
        dispTimeText.setText(String.format(getString(R.string.duration), Utility.calculateDuration(arriveCal,departCal,ListParkingActivity.this)));
        later.setText(format.format(arriveCal.getTime()));
        later_depart.setText(format.format(departCal.getTime()));

        // Copies the committed values back into the draft, so new edits start from what was last
        // searched. This discards any unsent edits.
        timeDateUserParamsCopy.setDurationToEnd(timeDateUserParams.getDurationToEnd());
        timeDateUserParamsCopy.setStaticTimeFrom(timeDateUserParams.getStaticTimeFrom());
        timeDateUserParamsCopy.setTimeFromNow(timeDateUserParams.getTimeFromNow());
        timeDateUserParamsCopy.setDynamicEnd(timeDateUserParams.isDynamicEnd());
        timeDateUserParamsCopy.setStaticTimeEnd(timeDateUserParams.getStaticTimeEnd());
        timeDateUserParamsCopy.setDynamicStart(timeDateUserParams.isDynamicStart());
    }

    private void finishProgressDialog() {
        // Dismisses only when showing, so a failed or repeated event is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void startProgressDialog(String message) {
        // Shows only when not already showing, so a second search while one is pending keeps the
        // first dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the whole AppConfig singleton as JSON, including the global time preferences,
        // under "AppConfig".
        savedInstanceState.putString("AppConfig", new Gson().toJson(AppConfig.getInstance()));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate and onStart, so the values onCreate read came from the
        // singleton before this restore. The next collapse or search reads the restored instance.
        super.onRestoreInstanceState(savedInstanceState);
        String originalString = savedInstanceState.getString("AppConfig");
        AppConfig savedInstance= new Gson().fromJson(originalString,  AppConfig.class);
        AppConfig.setNewSavedInstance(savedInstance);
    }


    @Override
    public void onBackPressed() {
        // An open or anchored panel is collapsed instead of leaving the screen. Only a collapsed
        // or hidden panel lets back finish normally.
        if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }  else {
            super.onBackPressed();
        }
    }

    // LATER ARRIVE DATE AND TIME PICKER...
    private DatePickerDialog.OnDateSetListener dateArriveListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // A new calendar keeps the current hour and minute, which become the time picker's
            // defaults. The time picker uses 24-hour mode.
            arriveCal = Calendar.getInstance();
            arriveCal.set(Calendar.YEAR, year);
            arriveCal.set(Calendar.MONTH, month);
            arriveCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            new TimePickerDialog(ListParkingActivity.this,timePickerArriveListener,arriveCal.get(Calendar.HOUR_OF_DAY),arriveCal.get(Calendar.MINUTE), true).show();
        }
    };

    private TimePickerDialog.OnTimeSetListener timePickerArriveListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            // Seconds and milliseconds stay those of the moment the date was picked. The draft
            // switches to a static start holding these millis.
            arriveCal.set(Calendar.HOUR_OF_DAY, hour);
            arriveCal.set(Calendar.MINUTE, min);
            later.setText(format.format(arriveCal.getTime()));
            timeDateUserParamsCopy.setDynamicStart(false);
            timeDateUserParamsCopy.setStaticTimeFrom(arriveCal.getTimeInMillis());
        }
    };

    // LATER DEPART DATE AND TIME PICKER...
    private DatePickerDialog.OnDateSetListener dateDepartListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // departCal is changed in place. Its time defaults to the arrival's hour and minute,
            // which checkDepartTime rejects if the day is the same.
            if(arriveCal!=null){
                departCal.set(Calendar.YEAR, year);
                departCal.set(Calendar.MONTH, month);
                departCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                departCal.set(Calendar.HOUR_OF_DAY, arriveCal.get(Calendar.HOUR_OF_DAY));
                departCal.set(Calendar.MINUTE, arriveCal.get(Calendar.MINUTE));
                new TimePickerDialog(ListParkingActivity.this,timePickerDepartListener,departCal.get(Calendar.HOUR_OF_DAY),departCal.get(Calendar.MINUTE), true).show();
            }
        }
    };

    private TimePickerDialog.OnTimeSetListener timePickerDepartListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            if(arriveCal!=null){
                // On acceptance the departure time, label, duration and a static end in the draft
                // are updated. On rejection only a toast appears, while departCal keeps the picked
                // date with the arrival's time.
                if(checkDepartTime(hour, min)){
                    departCal.set(Calendar.HOUR_OF_DAY, hour);
                    minutesAdded = minutesAdded + min;
                    departCal.set(Calendar.MINUTE, min);
                    later_depart.setText(format.format(departCal.getTime()));
                    dispTimeText.setText(String.format(getString(R.string.duration), Utility.calculateDuration(arriveCal,departCal,ListParkingActivity.this)));
                    timeDateUserParamsCopy.setDynamicEnd(false);
                    timeDateUserParamsCopy.setStaticTimeEnd(departCal.getTimeInMillis());
                }else{
                    Toast.makeText(ListParkingActivity.this, getString(R.string.error_in_time), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
