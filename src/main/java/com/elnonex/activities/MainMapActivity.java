/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one content container,
 * flContent, where each screen is a fragment kept under a fixed tag; displayCurrentFragment shows
 * the requested one and hides the rest. At creation it picks the first screen from a view saved
 * after login or from a notification payload in the launching intent, fills the drawer header from
 * the first stored UserProfile in Realm, and starts location updates. Fragments call back through
 * the implemented listener interfaces to open the map, the parking list or other screens.
 * Permission results, results from other activities, Places lookups and PayPal authorizations are
 * routed by request code to the fragment found under the matching tag. The Realm instance and the
 * EventBus registration made in onCreate are released in onDestroy, and each resume asks the
 * server whether the stored member is locked.
 */
package com.elnonex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elnonex.API.RestInterface;
import com.elnonex.API.RestService;
import com.elnonex.LocationManagerService;
import com.elnonex.ElnoNex;
import com.elnonex.R;
import com.elnonex.fragments.AboutFragment;
import com.elnonex.fragments.BookingFragment;
import com.elnonex.fragments.GMapFragment;
import com.elnonex.fragments.GeneParkingListFragment;
import com.elnonex.fragments.HistoryFragment;
import com.elnonex.fragments.InitialFragment;
import com.elnonex.fragments.LoginAsUserFragment;
import com.elnonex.fragments.LoginFragment;
import com.elnonex.fragments.LoginGuestFragment;
import com.elnonex.fragments.NotificationMessageFragment;
import com.elnonex.fragments.PaymentsFragment;
import com.elnonex.fragments.PromotionsFragment;
import com.elnonex.fragments.RegisterFragmentStepOne;
import com.elnonex.fragments.Settings;
import com.elnonex.fragments.ShareApplicationFragment;
import com.elnonex.fragments.UserProfileFragment;
import com.elnonex.fragments.VehiclesFragment;
import com.elnonex.helpers.AlertLoginPrompt;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.AuthPicasso;
import com.elnonex.helpers.EventCallUpdateDrawer;
import com.elnonex.helpers.EventCallVisibility;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.interfaces.LocationManagerActions;
import com.elnonex.models.PromotionPayload;
import com.elnonex.models.PushNotificationData;
import com.elnonex.models.UserProfile;
import com.elnonex.models.VenueData;
import com.elnonex.models.enumerations.MemberStatus;
import com.elnonex.models.enumerations.ParkGeneWebAction;
import com.elnonex.models.enumerations.PushNotificationType;
import com.elnonex.models.enumerations.ViewType;
import com.elnonex.preferences.SharedDataPreferences;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MainMapActivity extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        BookingFragment.OnBookingFragmentInteractionListener,
        GeneParkingListFragment.OnGeneParkingListFragmentInteractionListener,
        InitialFragment.OnInitialFragmentInteractionListener,
        Settings.OnSettingsFragmentInteractionListener,
        GMapFragment.OnMapFragmentInteractionListener,
        LoginFragment.OnLoginFragmentInteractionListener,
        UserProfileFragment.OnUserProfileFragmentInteractionListener,
        HistoryFragment.OnHistoryFragmentInteractionListener,
        GoogleApiClient.OnConnectionFailedListener,
        LocationManagerActions,
        LoginGuestFragment.OnGuestLoginFragmentListener,
        LoginAsUserFragment.OnUserLoginFragmentListener,
        NotificationMessageFragment.OnNotificationMessageFragmentInteractionListener{

    /**
     * Each tag names one screen in flContent; displayCurrentFragment uses it both to find an
     * existing instance and to decide which fragment to show and which to hide, so every screen
     * needs a distinct tag.
     */
    private static final String TAG_INIT_FRAGMENT = "INITIAL_FRAGMENT";
    private static final String TAG_ABOUT_FRAGMENT = "ABOUT_FRAGMENT";
    private static final String TAG_VEHICLE_FRAGMENT = "VEHICLE_FRAGMENT";
    private static final String TAG_HISTORY_FRAGMENT = "HISTORY_FRAGMENT";
    private static final String TAG_SETTINGS_FRAGMENT = "SETTINGS_FRAGMENT";
    private static final String TAG_PAYMENTS_FRAGMENT = "PAYMENTS_FRAGMENT";
    private static final String TAG_PROMOTIONS_FRAGMENT = "PROMOTIONS_FRAGMENT";
    private static final String TAG_SHARE_FRAGMENT = "SHARE_APP_FRAGMENT";
    private static final String TAG_LIST_PARKING = "LIST_PARKING_FRAGMENT";
    private static final String TAG_MAP_FRAGMENT = "GMAP_FRAGMENT";
    private static final String TAG_PROFILE_FRAGMENT = "PROFILE_FRAGMENT";

    DrawerLayout drawerLayout;
    NavigationView mNavigationView;
    private Toolbar toolbar;
    ActionBarDrawerToggle actionBarDrawerToggle;
    LocationManagerService locationManagerService;
    private PlacesClient placesClient;
    ImageView header_image;
    TextView nameHeader;
    TextView lastNameHeader;
    TextView phoneHeader;
    /**
     * Created once in onCreate and reused by displayLockDialog, which fills and shows it only
     * while the member is locked, so repeated resumes don't create a second dialog.
     */
    private Dialog lockDialog;
    /**
     * Opened in onCreate and closed in onDestroy; initializeDrawerViewData and openGeneWebActivity
     * read the stored UserProfile through this instance.
     */
    private Realm realm;
    /**
     * Starts true so that the first location fix delivered to a visible map moves the camera;
     * onLocationChanged clears it after that delivery, and disableUpdateMap clears it early.
     */
    private boolean shouldUpdateToPosition = true;
    /**
     * Set when no UserProfile is stored; onInitialFragmentLoaded reads it to decide whether to
     * offer the guest login dialog.
     */
    private boolean isStateUnRegistered = false;

    private String FACEBOOK_PAGE = "https://www.facebook.com/example.page/";

    /**
     * Setup order matters: the first screen is chosen before the toolbar, drawer and Realm exist,
     * and the drawer header can be filled only after both the navigation view and Realm are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_map);
        // Paired with the unregister in onDestroy; while registered, onEvent receives
        // EventCallUpdateDrawer posts.
        EventBus.getDefault().register(this);
        // Runs before the toolbar, Places client and Realm are set up; the code it reaches from
        // here (screen display and notification dispatch) does not use those fields.
        initializeViewFragment();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        // Tapping anywhere on the toolbar brings back the initial screen.
        toolbar.setOnClickListener(view -> displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class));

        // The title bar is removed before any content view is set, as Dialog requires;
        // displayDisplayLockDialog sets the content later.
        lockDialog = new Dialog(this);
        lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Utility.calculateImageCacheSize(this);

        // Initialize the SDK
        Places.initialize(getApplicationContext(), GlobalStaticVariables.GOOGLE_API_PLACES);
        // Create a new Places client instance
        placesClient = Places.createClient(this);

        drawerLayout = findViewById(R.id.drawer);
        mNavigationView = findViewById(R.id.navigation_view);
        setupDrawerLayout();

        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        mNavigationView.setNavigationItemSelectedListener(menuItem -> {
            selectDrawerItem(menuItem);
            return true;
        });
        // Opened before initializeDrawerViewData, which returns without doing anything while realm
        // is null.
        realm = Realm.getDefaultInstance();
        initializeDrawerViewData();
        // The activity is passed as the LocationManagerActions callback, so fixes come back
        // through onLocationChanged and the last fix is read via retrieveLastLocation.
        locationManagerService = new LocationManagerService(MainMapActivity.this);
        locationManagerService.initLocationService();

    }

    /**
     * Fills the drawer header from the first stored UserProfile; with no profile it only flags the
     * unregistered state. It is rerun after login-related results (request 10) and on
     * EventCallUpdateDrawer, so it must tolerate being called repeatedly.
     */
    private void initializeDrawerViewData() {
        if(realm!=null && !realm.isClosed()) {
            UserProfile userProfile = realm.where(UserProfile.class).findFirst();
            try {
                if (userProfile != null) {
                    View header = mNavigationView.getHeaderView(0);
                    if (header != null && realm!=null && !realm.isClosed()) {
                        header_image = header.findViewById(R.id.image_prof_header);
                        if (userProfile.isValid()) {
                            // Both caches are bypassed so that an avatar changed on the server is
                            // downloaded again instead of the stale copy being shown; the default
                            // profile drawable covers both loading and failure.
                            AuthPicasso.getImageLoader(this)
                                    .load(GlobalStaticVariables.URL_DOWNLOAD_AVATAR + userProfile.getId())
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .placeholder(R.drawable.profile)
                                    .error(R.drawable.profile)
                                    .into(header_image);

                            nameHeader = header.findViewById(R.id.header_name);
                            lastNameHeader = header.findViewById(R.id.header_last_name);
                            phoneHeader = header.findViewById(R.id.header_phone);
                            // A guest sees only the guest label; the other two lines are blanked
                            // so a previous user's details don't remain.
                            if (userProfile.isGuest()) {
                                nameHeader.setText(getString(R.string.loged_in_as_guest));
                                lastNameHeader.setText("");
                                phoneHeader.setText("");
                            } else {
                                // The third line prefers the mobile phone and falls back to the
                                // email; if both are null the previous text is left as it was.
                                if (userProfile.getMobilePhone() != null)
                                    phoneHeader.setText(userProfile.getMobilePhone());
                                else if (userProfile.getEmail() != null) {
                                    phoneHeader.setText(userProfile.getEmail());
                                }
                                nameHeader.setText(userProfile.getFirstName());
                                lastNameHeader.setText(userProfile.getLastName());
                            }
                        }
                    }
                } else
                    isStateUnRegistered = true;

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the screen saved after login (vehicles, payments or profile) or else the initial
     * screen plus any notification in the launching intent, then resets the saved value to
     * defaultview. For example, a login that stored vehicles shows VehiclesFragment on this call,
     * but the next call (such as after request 10) takes the last branch.
     */
    public void initializeViewFragment() {
        SharedDataPreferences sharedDataPreferences = new SharedDataPreferences(this);
        if (sharedDataPreferences.getLastViewOfUserAfterLogin() == ViewType.vehicles.getValue()) {
            displayCurrentFragment(TAG_VEHICLE_FRAGMENT,VehiclesFragment.class);
        } else if (sharedDataPreferences.getLastViewOfUserAfterLogin() == ViewType.payments.getValue()) {
            displayCurrentFragment(TAG_PAYMENTS_FRAGMENT,PaymentsFragment.class);
        } else if (sharedDataPreferences.getLastViewOfUserAfterLogin() == ViewType.profile.getValue()) {

            displayCurrentFragment(TAG_PROFILE_FRAGMENT,UserProfileFragment.class);

            // The commit above is asynchronous, so this lookup finds the profile screen only if it
            // existed before the call, and isVisible reflects its state before the show takes
            // effect; only then is onHiddenChanged(false) invoked directly on it.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PROFILE_FRAGMENT);
            if (fragment instanceof UserProfileFragment && fragment != null && fragment.isVisible()) {
                ((UserProfileFragment) fragment).onHiddenChanged(false);
            }
        }  else {
            // When the activity was started without a usable intent, only the initial screen is
            // shown.
            Intent intent = getIntent();
            if (intent != null) {
                displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
                // the initial screen is added before the payload's screen looks for the ones to hide
                getSupportFragmentManager().executePendingTransactions();
                handleIntent(intent);
            }else {
                displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
            }
        }
        sharedDataPreferences.setLastViewOfUserAfterLogin(ViewType.defaultview.getValue());
    }

    /**
     * Reads the payload from the dedicated extra first; otherwise the whole extras bundle is
     * turned into a payload string by Utility.handleNotificationBundle. With no extras at all
     * nothing changes. Called both at creation and from onNewIntent.
     */
    private void handleIntent(Intent intent) {
        String data = intent.getStringExtra(GlobalStaticVariables.ExtraBundleNotificationKey);
        if(data!=null) {
            handleNotification(data);
        }else {
            Bundle bundle = intent.getExtras();
            if(bundle!=null) {
                handleNotification(Utility.handleNotificationBundle(bundle));
            }
        }
    }

    /**
     * Handle various notification events
     * @param data the notification payload as JSON
     */
    private void handleNotification(String data) {
        // The payload is JSON parsed into PushNotificationData, and its numeric type selects which
        // screen or action follows.
        PushNotificationData pushNotificationData = new Gson().fromJson(data, PushNotificationData.class);

        if (pushNotificationData.getPushNotificationType() == PushNotificationType.OpenPromotions.getValue()) {
            displayCurrentFragment(TAG_PROMOTIONS_FRAGMENT,PromotionsFragment.class);
        } else if (pushNotificationData.getPushNotificationType() == PushNotificationType.OpenSocial.getValue()) {
            displayCurrentFragment(TAG_SHARE_FRAGMENT,ShareApplicationFragment.class);
        } else if (pushNotificationData.getPushNotificationType() == PushNotificationType.SearchLocation.getValue()) {
            // The map is moved only when the map fragment exists and is visible; a hidden map
            // fragment is left untouched, and without any map fragment the initial screen is shown
            // instead.
            LatLng latLng = new LatLng(pushNotificationData.getLatitude(), pushNotificationData.getLongitude());
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
            if (fragment instanceof GMapFragment) {
                if (fragment != null && fragment.isVisible()) {
                    ((GMapFragment) fragment).shouldRemoveViewsAndContinue();
                    ((GMapFragment) fragment).updateMap(latLng);
                }
            }else {
                displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
            }
        } else if (pushNotificationData.getPushNotificationType() == PushNotificationType.OpenVenue.getValue()) {
            // Shows the map first, then fetches the venue by the payload's object id using the
            // stored bearer token and language.
            displayCurrentFragment(TAG_MAP_FRAGMENT,GMapFragment.class);
            RestService.getRestApiInterfaceNew().getVenueById(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(),
                    pushNotificationData.getObjectId(), AppConfig.getInstance().getLanguage()).enqueue(new Callback<VenueData>() {
                @Override
                public void onResponse(Call<VenueData> call, Response<VenueData> response) {
                    if (response.isSuccessful()) {
                        VenueData venueData = response.body();
                        if (venueData != null) {
                            // The venue is handed over through the application object rather than
                            // the intent; the detail screen gets the first edge's coordinates and
                            // a list flag that is true when parkType is 0. A failed call is only
                            // logged.
                            Intent intent = new Intent(MainMapActivity.this, GeneDetailActivity.class);
                            ((ElnoNex) getApplicationContext()).setVenueDataSingle(venueData);
                            intent.putExtra("lat_data", venueData.getEdges().get(0).getLatitude());
                            intent.putExtra("lng_data", venueData.getEdges().get(0).getLongitude());
                            intent.putExtra(GlobalStaticVariables.ActivityListFlagIsOn, venueData.getParkType() == 0);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VenueData> call, Throwable t) {
                    Timber.d("Failure");
                }
            });
        } else if(pushNotificationData.getPushNotificationType() == PushNotificationType.PromotionalMessage.getValue()){
            // Shown as a dialog over the current screen, so no fragment is hidden.
            PromotionPayload payload = pushNotificationData.getPromotionPayload();
            NotificationMessageFragment fragment = NotificationMessageFragment.Companion.newInstance(payload.getPromotionBody(),payload.getPromotionImgURL(),payload.getPromotionTitle(),payload.getPromotionUrl());
            fragment.show(getSupportFragmentManager(),"NotificationMessageFragment");
        } else {
            // Any other notification type opens the map.
            displayCurrentFragment(TAG_MAP_FRAGMENT,GMapFragment.class);
        }
    }


    /**
     * Provides the last known device location
     * @return Location object
     */
    @Override
    public Location retrieveLastLocation() {
        // Null when the location service hasn't been created; otherwise whatever the service holds
        // as its last fix, which may also be null.
        if (locationManagerService != null)
            return locationManagerService.getLastKnownLocation();
        return null;
    }

    @Override
    public void shouldHideToolbar(boolean shouldHide) {
        if(shouldHide){
            toolbar.setVisibility(View.GONE);
        }else{
            toolbar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Takes care of any fragment instance creation, adding or displaying it, hiding the previous ones
     * @param tag the fragment tag that we are looking for
     * @param classType the fragment class that we want to instantiate
     */
    private void displayCurrentFragment(String tag, Class classType) {

        // Snapshot taken before this transaction; a fragment created below is not in the list and
        // becomes visible through the add itself.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (fragmentList == null)
            fragmentList = new ArrayList<>();

        try {
            // A new instance is made only when no fragment carries the tag, so each tagged screen
            // exists once and is reused. newInstance needs a public no-argument constructor; if it
            // fails the error is logged and the hide and show steps that ran are still committed.
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                Fragment fragment = (Fragment) classType.newInstance();
                fragmentTransaction.add(R.id.flContent, fragment, tag);
            }

            // Untagged screens (the vehicles and registration screens that replace the container)
            // are hidden too.
            for (Fragment frag : fragmentList) {
                // Every listed fragment except the requested one is hidden. For example, choosing
                // Payments while Initial and Map exist adds Payments and hides both; choosing it
                // again later only shows the existing Payments and hides the rest.
                if (frag != null) {
                    if (tag.equals(frag.getTag())) {
                        fragmentTransaction.show(frag);
                    } else {
                        fragmentTransaction.hide(frag);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The commit is asynchronous, so a caller that looks the tag up right after this call
        // finds the fragment only if it existed beforehand.
        fragmentTransaction.commit();
    }


    /**
     * replace removes every fragment currently in flContent, tagged or not, and adds an untagged
     * VehiclesFragment; later displayCurrentFragment calls recreate the removed screens because
     * their tags no longer resolve.
     */
    private void loadVehicleFragment() {
        final FragmentManager fragMgr = getSupportFragmentManager();
        Fragment vehicleFragment = null;
        Class fragmentClass;
        try {
            fragmentClass = VehiclesFragment.class;
            vehicleFragment = (Fragment) fragmentClass.newInstance();
            fragMgr.beginTransaction().replace(R.id.flContent, vehicleFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes care of any possible drawer navigation item selection
     * @param menuItem the selected drawer item
     */
    public void selectDrawerItem(MenuItem menuItem) {
        // Screen items go through displayCurrentFragment; the two web items open a separate
        // activity and leave the current screen in place. Unknown ids fall back to the initial
        // screen.
        switch (menuItem.getItemId()) {
            case R.id.nav_vehicles:
                displayCurrentFragment(TAG_VEHICLE_FRAGMENT,VehiclesFragment.class);
                break;
            case R.id.nav_profile:
                displayCurrentFragment(TAG_PROFILE_FRAGMENT,UserProfileFragment.class);
                break;
            case R.id.nav_settings:
                displayCurrentFragment(TAG_SETTINGS_FRAGMENT,Settings.class);
                break;
            case R.id.nav_home:
                displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
                break;
            case R.id.nav_payments:
                displayCurrentFragment(TAG_PAYMENTS_FRAGMENT,PaymentsFragment.class);
                break;
            case R.id.nav_history:
                displayCurrentFragment(TAG_HISTORY_FRAGMENT,HistoryFragment.class);
                break;
            case R.id.nav_about:
                displayCurrentFragment(TAG_ABOUT_FRAGMENT,AboutFragment.class);
                break;
            case R.id.nav_my_spots:
                openGeneWebActivity(ParkGeneWebAction.myspots.getValue());
                break;
            case R.id.nav_spot_book:
                openGeneWebActivity(ParkGeneWebAction.myspotbookings.getValue());
                break;
            default:
                displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
        }
        // Runs for every item, including the web ones, so the tapped item is highlighted and the
        // drawer closes even when another activity opens.
        menuItem.setChecked(true);
        setTitle(menuItem.getTitle());
        drawerLayout.closeDrawers();
    }

    private void openGeneWebActivity(int action) {
        // Only a stored, non-guest profile may open the web screen; otherwise a login prompt is
        // shown. The action value travels as the "ParkGeneWebAction" extra.
        UserProfile userProfile = realm.where(UserProfile.class).findFirst();
        if (userProfile == null || userProfile.isGuest()) {
            new AlertLoginPrompt(this).showAlertLoginPrompt();
        } else {
            Intent intent = new Intent(this, ParkGeneWebActivity.class);
            intent.putExtra("ParkGeneWebAction", action);
            startActivity(intent);
        }
    }

    /**
     * Back never reaches the default handling: the initial screen finishes the activity, the map
     * and the parking list first try to close their sliding panel and go to the initial screen
     * only when nothing was closed, and any other screen returns to the initial one. Example: from
     * Payments, one back press shows the initial screen and a second finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragmentInit = getSupportFragmentManager().findFragmentByTag(TAG_INIT_FRAGMENT);
        Fragment fragmentMap = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        Fragment fragmentListParking = getSupportFragmentManager().findFragmentByTag(TAG_LIST_PARKING);
        if (fragmentInit != null && fragmentInit.isVisible()) {
            if (fragmentInit instanceof InitialFragment) {
                finish();
            }
        } else if (fragmentMap != null && fragmentMap.isVisible()) {
            if (fragmentMap instanceof GMapFragment) {
                if (!((GMapFragment) fragmentMap).closeSlidingPanel()) {
                    displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
                }
            }
        } else if(fragmentListParking != null && fragmentListParking.isVisible()){
            if (fragmentListParking instanceof GeneParkingListFragment) {
                if (!((GeneParkingListFragment) fragmentListParking).closeSlidingPanel()) {
                    displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
                }
            }
        }else {
            displayCurrentFragment(TAG_INIT_FRAGMENT,InitialFragment.class);
        }
    }

    /**
     * Creates the drawer toggle of the navigation drawer and attaches it to the drawer layout
     */
    private void setupDrawerLayout() {
        // Passing the toolbar places the drawer indicator in it; both drawer callbacks rebuild the
        // options menu and reset the action bar title to the app name.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,toolbar,
                R.string.app_name, R.string.app_name) {
            /** Called when the State of the Drawer Layout becomes opened */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); //Creates the call to onPrepareOptionsMenu()
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu(); //Creates the call to onPrepareOptionsMenu()
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's open or closed state after the activity state has
        // been restored.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the toggle handle the toolbar's home button, opening or closing the drawer, before
        // other menu handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked for each request code; a denial does nothing.
        switch (requestCode) {

            // location permission
            case 101: {
                // Restarts location tracking now that access was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationManagerService.initLocationService();
                }
                }break;
            // permission for picking the avatar image
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The camera-or-library choice is stored in AppConfig before the permission
                    // request and compared against the localized labels; the camera uses request
                    // code 0 and the picker code 1, which onActivityResult routes to the profile
                    // screen.
                    if (AppConfig.getInstance().getUserSelectionForAvatar().equals(getString(R.string.take_photo))) {
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    } else if (AppConfig.getInstance().getUserSelectionForAvatar().equals(getString(R.string.choose_library))) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), 1);

                    }
                }
                break;

            // permission for the voice search on the map
            case 125:
                // Voice search starts only if the map is still visible when the permission
                // arrives.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
                    if (fragment != null && fragment.isVisible()) {
                        if (fragment instanceof GMapFragment) {
                            ((GMapFragment) fragment).startVoiceActivity();
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Handle Activity Results
        switch (requestCode) {
            // image taken with the camera
            case 0:
                if (resultCode == RESULT_OK) {
                    // The captured image is handed to the profile screen, the only screen that
                    // starts this request.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PROFILE_FRAGMENT);
                    if (fragment instanceof UserProfileFragment) {
                        ((UserProfileFragment) fragment).onCaptureImageResult(data);
                    }
                }
                break;
            // image picked from the gallery
            case 1:
                if (resultCode == RESULT_OK) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PROFILE_FRAGMENT);
                    if (fragment instanceof UserProfileFragment) {
                        ((UserProfileFragment) fragment).onSelectFromGalleryResult(data);
                    }
                }
                break;
            case 10:
                // Re-reads the post-login view preference and refills the drawer header, so a
                // screen picked during login appears now.
                initializeViewFragment();
                initializeDrawerViewData();
                break;
            case 102:
                // Runs whatever the result code, restarting location tracking and re-enabling the
                // map's my-location button.
                locationManagerService.initLocationService();
                Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
                if (mapFragment instanceof GMapFragment) {
                    ((GMapFragment) mapFragment).enableMyLocationButton();
                }
                break;
            case 323:
                // Acts only on success while the initial screen exists. The list fragment is
                // looked up before the asynchronous show, so the refresh through onGeneListLoaded
                // happens only for an already existing list that was hidden at that moment.
                if (resultCode == RESULT_OK && getSupportFragmentManager().findFragmentByTag(TAG_INIT_FRAGMENT) instanceof InitialFragment) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_LIST_PARKING);
                    displayCurrentFragment(TAG_LIST_PARKING, GeneParkingListFragment.class);
                    if (fragment != null && !fragment.isVisible()) {
                        onGeneListLoaded();
                    }
                }
                break;
            case 345:
                loadVehicleFragment();
                break;
            // place autocomplete
            case 1002:
                try {
                    // The place id is read from AppConfig's latest search, not from the result
                    // intent; on success the map drops its current views and moves to the place,
                    // and a failed lookup is ignored.
                    if (resultCode == RESULT_OK && getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT) instanceof GMapFragment) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
                        String placeId = AppConfig.getInstance().getLatestSearch();
                        if (placeId != null) {
                            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
                            final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                            placesClient.fetchPlace(request).addOnSuccessListener((response)->{
                                Place place = response.getPlace();

                                LatLng latLng = place.getLatLng();

                                ((GMapFragment) fragment).shouldRemoveViewsAndContinue();
                                ((GMapFragment) fragment).updateMap(latLng);
                            }).addOnFailureListener( (e)-> {});
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // PayPal future payment
            case 1005:
                if (resultCode == RESULT_OK) {
                    // The authorization is read from the SDK's result extra; a null authorization
                    // is ignored and any exception while forwarding is logged.
                    PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                    if (auth != null) {
                        try {
                            // send auth to your server
                            String authorization_code = auth.getAuthorizationCode();
                            // The authorization code is forwarded only if the payments screen exists.
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PAYMENTS_FRAGMENT);
                            if (fragment instanceof PaymentsFragment) {
                                ((PaymentsFragment) fragment).sendAuthToServer(authorization_code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Timber.d("FuturePaymentExample %s" , "The user canceled.");
                } else if (resultCode == 2) {
                    Timber.d("FuturePaymentExample %s " , "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs." );
                }
                break;
            // terms acceptance
            case 5003:
                if(data!=null){
                    // A result without the "accepted" extra counts as not accepted; the value
                    // reaches the guest login dialog, found under the "LoginGuest" tag that
                    // onInitialFragmentLoaded uses when showing it.
                    boolean isAccepted = data.getBooleanExtra("accepted",false);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("LoginGuest");
                    if (fragment instanceof LoginGuestFragment) {
                        ((LoginGuestFragment) fragment).enableTerms(isAccepted);
                    }
                }
                break;
        }

    }


    /**
     * Only for an unregistered state: the toolbar is shown, an EventCallVisibility(false) event is
     * posted, and the guest login dialog appears 100 ms later under the "LoginGuest" tag.
     */
    @Override
    public void onInitialFragmentLoaded() {
        if(isStateUnRegistered) {
            shouldHideToolbar(false);
            EventBus.getDefault().post(new EventCallVisibility(false));
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // The delayed task can run after the activity is closing; finishing or destroyed
                // activities skip it, and isDestroyed exists only from API 17, hence the version
                // check.
                if (!isFinishing()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed()) {
                                return;
                            }
                        }
                        LoginGuestFragment loginAsGuestFragment = LoginGuestFragment.newInstance("", "");
                        if (!loginAsGuestFragment.isVisible()) {
                            loginAsGuestFragment.show(getSupportFragmentManager(), "LoginGuest");
                        }
                    }catch (IllegalStateException ex){
                        ex.printStackTrace();
                    }
                }

            }, 100);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Replaces the whole content container with an untagged first registration step, removing
     * every tagged screen as loadVehicleFragment does.
     */
    @Override
    public void onRegisterButtonInteractionFromLoginFragment() {
        final FragmentManager fragMgr = getSupportFragmentManager();
        Fragment registerFragment = null;
        Class fragmentClass;
        try {
            fragmentClass = RegisterFragmentStepOne.class;

            registerFragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragMgr.beginTransaction().replace(R.id.flContent, registerFragment).commit();
    }

    @Override
    public void onLoginButtonInteractionFromLoginFragment() {

    }

    /**
     * Logging out closes this activity.
     */
    @Override
    public void onUserLoggedOut() {
        finish();
    }

    /**
     * Null names or phone become empty text. The header views must already have been found by
     * initializeDrawerViewData, which happens only when a valid profile was stored.
     */
    @Override
    public void onUserChangedProfile(UserProfile userProfile) {
        nameHeader.setText(userProfile.getFirstName() != null ? userProfile.getFirstName() : "");
        lastNameHeader.setText(userProfile.getLastName() != null ? userProfile.getLastName() : "");
        phoneHeader.setText(userProfile.getMobilePhone() != null ? userProfile.getMobilePhone() : "");
    }

    @Override
    public void onUserChangedAvatar(int memberId) {
        AuthPicasso.getImageLoader(getApplicationContext())
                .load(GlobalStaticVariables.URL_DOWNLOAD_AVATAR + memberId)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .into(header_image);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(locationManagerService!=null) {
            locationManagerService.stopLocationUpdates();
        }
        realm.close();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        String currentAppConfig = new Gson().toJson(AppConfig.getInstance());
        outState.putString("AppConfig",currentAppConfig);
    }

    @Override
    public void onRestoreInstanceState(Bundle inState){
        super.onRestoreInstanceState(inState);
        String savedAppConfig = inState.getString("AppConfig");
        AppConfig.setNewSavedInstance(new Gson().fromJson(savedAppConfig, AppConfig.class));
    }
    @Override
    protected void onResume() {
        super.onResume();
        displayLockDialog();
    }

    /**
     * Writes a copy of the default Realm to "export.realm" in the external cache and offers it
     * through a share chooser. The old file is deleted first, since Realm's writeCopyTo refuses an
     * existing destination.
     */
    public void exportDatabase()
    {
        Realm realm = Realm.getDefaultInstance();

        // init e-mail
        final File file = new File(getExternalCacheDir(), "export.realm");
        file.delete();
        realm.writeCopyTo(file);
        realm.close();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");

        intent.putExtra(Intent.EXTRA_EMAIL, "developer@mail.example");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Realm Mail");
        intent.putExtra(Intent.EXTRA_TEXT, "Realm version");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Send realm by mail"));

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Timber.d("");
    }

    /**
     * Runs only with a stored, valid profile: the member status for its id is requested, a locked
     * status shows the non-cancelable lock dialog, any other status dismisses it if shown, and a
     * failure is only logged.
     */
    private void displayLockDialog() {

        Realm realm = Realm.getDefaultInstance();
        final UserProfile userProfile = realm.where(UserProfile.class).findFirst();
        if (userProfile != null) {
            RestInterface restInterface = RestService.getRestApiInterfaceNew();
            if(userProfile.isValid()){
                restInterface.getMemberStatus(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), userProfile.getId()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            int statusNo = response.body().get("Status").getAsInt();
                            if (statusNo == MemberStatus.Locked.getValue()) {
                                // The !isShowing check keeps repeated resumes from resetting
                                // content and listeners on a dialog already on screen.
                                if (lockDialog!=null && !lockDialog.isShowing()) {
                                    lockDialog.setCancelable(false);

                                    lockDialog.setContentView(R.layout.lock_app_layout);

                                    TextView hyperLinkText = lockDialog.findViewById(R.id.unlock_textview);

                                    hyperLinkText.setOnClickListener(view -> {
                                        // The unlock address is read at click time from the same
                                        // status response and opened with ACTION_VIEW.
                                        String url = response.body().get("URL").getAsString();
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    });
                                    lockDialog.show();
                                }
                            } else {
                                if(lockDialog!=null && lockDialog.isShowing()) {
                                    lockDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Timber.d(t.getMessage());
                    }
                });
            }
        }
    }

    // This method will be called when an EventCallUpdateDrawer event is posted
    @Subscribe
    public void onEvent(EventCallUpdateDrawer event) {
        // On an update request the drawer header and the initial screen's user info are refreshed,
        // and the user login dialog is dismissed; dismissAllowingStateLoss avoids failing when the
        // state has already been saved.
        if (event.shouldUpdate()) {
            initializeDrawerViewData();
            updateInitialFragmentData();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(GlobalStaticVariables.TAG_LOGIN_FRAGMENT);
            if (fragment != null)
                ((LoginAsUserFragment) fragment).dismissAllowingStateLoss();
        }
    }

    private void updateInitialFragmentData(){
        // The fragment under the initial tag is cast to InitialFragment, the only class
        // displayCurrentFragment puts under that tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_INIT_FRAGMENT);
        if(fragment!=null){
            ((InitialFragment)fragment).updateUserInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    //interface location manager

    @Override
    public void disableUpdateMap() {
        // Keeps the next location fix from moving the map camera.
        shouldUpdateToPosition = false;
    }

    @Override
    public void onLocationChanged(Location location,boolean status) {
        // Only a visible map receives the fix, with the current flag; clearing the flag afterwards
        // means only the first delivered fix can move the camera.
        Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        if(mapFragment instanceof GMapFragment){
            if (mapFragment != null && mapFragment.isVisible()) {
                ((GMapFragment) mapFragment).onLocationChanged(location,shouldUpdateToPosition);
                shouldUpdateToPosition = false;
            }
        }

        // Updates are stopped once any non-null fix arrives; tracking restarts only through
        // initLocationService, as on request codes 101 and 102.
        if(location!=null && locationManagerService!=null) {
            locationManagerService.stopLocationUpdates();
        }
    }

    //Message Notification interaction listeners

    @Override
    public void onMessageFragmentFinished(boolean shouldDismiss) {
       // The map is shown whatever value shouldDismiss has.
       displayCurrentFragment(TAG_MAP_FRAGMENT,GMapFragment.class);
    }

    //Gene Park Fragment Interactions
    @Override
    public void openListAvailableSpots(LatLng latLng) {
        // Because the show is committed asynchronously, the list is found and updated with the
        // search point only if it existed before this call.
        displayCurrentFragment(TAG_LIST_PARKING, GeneParkingListFragment.class);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_LIST_PARKING);

        //we need to check if we need to update the locations list because we have performed a search
        if (fragment instanceof GeneParkingListFragment) {
            if (fragment != null && fragment.isAdded()) {
                ((GeneParkingListFragment) fragment).updateListFromSearch(latLng,false);
            }
        }
    }

    //Initial + Map Fragments Interactions Listener
    @Override
    public void openMapFragment(LatLng latLng, boolean shouldUpdate) {

        // If the map didn't exist yet, the point is saved in AppConfig and applied by
        // onMapReadyCallback once the new map is ready; an existing map either moves to the point
        // or, without an update, only clears its current views.
        displayCurrentFragment(TAG_MAP_FRAGMENT, GMapFragment.class);

        Fragment fragmentMap = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        if (fragmentMap == null) {
            AppConfig.getInstance().setLastSearchedLatLng(latLng);
        } else if (fragmentMap instanceof GMapFragment) {

            if (shouldUpdate) {
                ((GMapFragment) fragmentMap).updateMap(latLng);
            } else {
                ((GMapFragment)fragmentMap).shouldRemoveViewsAndContinue();
            }
        }
    }

    @Override
    public void openListAvailableSpots() {
        // Shows the list without passing it a new location.
        displayCurrentFragment(TAG_LIST_PARKING, GeneParkingListFragment.class);
    }

    @Override
    public void mapFragmentIsLoaded() {
    }

    @Override
    public void onMapReadyCallback() {
        // The just-park flag set by openMapToCurrentLocation is consumed once and turns on street
        // mode; otherwise the map moves to the last searched point saved by openMapFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        if (fragment instanceof GMapFragment) {
            if(AppConfig.getInstance().isShouldGoToJustParkState()){
                AppConfig.getInstance().setShouldGoToJustParkState(false);
                ((GMapFragment) fragment).displayOnStreetMode();
            }else {
                ((GMapFragment) fragment).updateMap(AppConfig.getInstance().getLastSearchedLatLng());
            }
        }
    }


    @Override
    public void isCurrentSearchUsersLocation(boolean isCurrent) {
        // Forwarded only when the list exists; otherwise the value is dropped.
        Fragment fragmentList = getSupportFragmentManager().findFragmentByTag(TAG_LIST_PARKING);
        if (fragmentList instanceof GeneParkingListFragment) {
            ((GeneParkingListFragment) fragmentList).isCurrentSearchUsersLocation(isCurrent);
        }
     }


    @Override
    public void updateSearchLocation(LatLng latLng) {
        // Like isCurrentSearchUsersLocation, the point is forwarded only to an existing list.
        Fragment fragmentList = getSupportFragmentManager().findFragmentByTag(TAG_LIST_PARKING);
        if (fragmentList instanceof GeneParkingListFragment) {
            ((GeneParkingListFragment) fragmentList).updateSearchLocation(latLng);
        }
    }

    @Override
    public void onGeneListLoaded() {
            // A stored place id is resolved through Places and the list is updated with its
            // coordinates and a false flag; without one the last device location is used with a
            // true flag, and if that is null nothing happens. A failed place lookup is ignored.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_LIST_PARKING);
            if (fragment != null) {

                //we try to fetch the place info here , but it is not applicable when we simply move the map.
                String placeId = AppConfig.getInstance().getLatestSearch();
                if (placeId != null) {
                    List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
                    final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
                    placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                        Place place = response.getPlace();
                        LatLng latLng = place.getLatLng();
                        ((GeneParkingListFragment) fragment).updateListFromSearch(latLng,false);

                    }).addOnFailureListener((e) -> {

                    });
                } else {
                    Location location = retrieveLastLocation();
                    if (location != null) {
                        ((GeneParkingListFragment) fragment).updateListFromSearch(new LatLng(location.getLatitude(),location.getLongitude()),true);
                    }
                }
        }
    }

    @Override
    public void openMapToCurrentLocation() {
        // Mirrors openMapFragment: a map not yet created gets the just-park flag for
        // onMapReadyCallback, while an existing one switches to street mode immediately.
        displayCurrentFragment(TAG_MAP_FRAGMENT, GMapFragment.class);

        Fragment fragmentMap = getSupportFragmentManager().findFragmentByTag(TAG_MAP_FRAGMENT);
        if (fragmentMap == null) {
            AppConfig.getInstance().setShouldGoToJustParkState(true);
        } else if (fragmentMap instanceof GMapFragment) {
            ((GMapFragment)fragmentMap).displayOnStreetMode();
        }
    }
}
