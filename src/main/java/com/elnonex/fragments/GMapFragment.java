/*
 * Shows a map and searches for parking venues around the camera centre, then draws each venue as a
 * shape and a marker and pairs the markers with swipeable cards. onCreateView wires the views and
 * subscribes to the event bus, and onMapReady attaches the map listeners. Each camera idle saves
 * the position, reverse-geocodes it and, after a fresh load, starts a search. Search results
 * arrive as an EventVenueData event, ComputeElements turns them into map options off the UI
 * thread, and a worker thread builds the cards and hands them to the pager through a static
 * handler. An on-street mode, with a circle that follows the camera, either opens the nearest
 * qualifying street venue or opens a list. Most methods share venueData, mCameraPosition and a few
 * mode flags, and the map can only be used after onMapReady has set mMap.
 */
package com.elnonex.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.elnonex.ElnoNex;
import com.elnonex.R;
import com.elnonex.activities.ListParkingActivity;
import com.elnonex.activities.ParkLocationActivity;
import com.elnonex.activities.SearchMapActivity;
import com.elnonex.activities.VoiceSearchActivity;
import com.elnonex.adapters.CardFragmentPagerAdapter;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallService;
import com.elnonex.helpers.EventCallVenue;
import com.elnonex.helpers.EventCallVisibility;
import com.elnonex.helpers.EventNetworkHasConnectivity;
import com.elnonex.helpers.EventVenueData;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.MapWrapperLayout;
import com.elnonex.helpers.ShadowTransformer;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.helpers.WrappableViewPager;
import com.elnonex.interfaces.OnSlidingPanelActions;
import com.elnonex.models.CityParkingData;
import com.elnonex.models.DataElements;
import com.elnonex.models.Edges;
import com.elnonex.models.FindVenueParams;
import com.elnonex.models.TimeDateUserParams;
import com.elnonex.models.VenueData;
import com.elnonex.models.enumerations.CoordinateType;
import com.elnonex.models.enumerations.DataProviderType;
import com.elnonex.models.enumerations.OccupiedStatus;
import com.elnonex.models.enumerations.ParkingType;
import com.elnonex.models.enumerations.VentorPackageType;
import com.elnonex.models.enumerations.ZIndexValue;
import com.elnonex.models.enumerations.ZoneTypes;
import com.elnonex.preferences.SharedDataPreferences;
import com.elnonex.views.SlidingPanelUserOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.victor.loading.rotate.RotateLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment registers itself as every map callback it implements, and as the sliding panel's
 * action target, so all map events and panel actions come back to the methods below.
 */
public class GMapFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener,GoogleMap.OnMyLocationButtonClickListener,
        MapWrapperLayout.OnDragListener,GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnCameraMoveListener,OnSlidingPanelActions
{
    private static final int PERMISSIONS_REQUEST_COARSE_LOCATION = 101;
    /**
     * Set in onAttach from the host context and cleared in onDetach, so every callback that calls
     * it assumes the fragment is attached.
     */
    private OnMapFragmentInteractionListener mListener;
    private GoogleMap mMap;
    /**
     * Saved on each camera idle, or read from the map on demand when a search or coordinate fetch
     * runs before any idle. Its target is both the search centre and the point used for address
     * lookup.
     */
    private CameraPosition mCameraPosition;
    CustomGMapFragment mapFragment;
    /**
     * Latest search results. A successful response replaces the list, and a new search clears it
     * in place. Indexes match the card pager pages, because cards are built from the venues in the
     * same order.
     */
    private ArrayList<VenueData> venueData;
    LinearLayout overlayShowLocat;
    TextView showAddress;
    /**
     * The message code the static handler checks before adding a batch of cards to the pager.
     */
    private static int UPDATE_CARD_FRAGMENTS=1;
    private RotateLoading rotateLoading;
    SharedDataPreferences sharedDataPreferences;
    /**
     * True from displayOnStreetMode until turnOffOnStreetMode. While it is set, camera moves
     * redraw the circle, the search button reads park-here, and fresh results go straight to
     * onStreetParkingSelected.
     */
    private boolean isInOnStreetMode=false;
    Snackbar snackNoNetwork;
    /**
     * Static so the static handler can reach it. It is replaced by every onCreateView, so cards
     * always go to the adapter of the latest view.
     */
    static CardFragmentPagerAdapter pagerAdapter ;
    ImageView backImageOverlay;

    WrappableViewPager viewPager;

    Button availablePSBtn;
    LinearLayout availablePSLayout;
    /**
     * Circle that follows the camera centre in on-street mode; it is removed and added again on
     * each camera move.
     */
    Circle pCircle;
    View onStreetParkingInfo;
    CoordinatorLayout coordinatorLayout;
    LinearLayout markerBtn;
    LinearLayout location_ban;
    TextView park_loc_label;
    LinearLayout zoomBtns;
    /**
     * Built once in onCreate; only its centre changes before each new circle is added.
     */
    CircleOptions circleOptions;
    /**
     * Formatted as address line, space, comma, space, locality from the latest lookup, and passed
     * to the park and list activities. It stays null until the first lookup succeeds.
     */
    private String addressToPass;
    /**
     * When true, the next camera idle starts a search and resets it. Set by view creation,
     * updateMap and the my-location button, and cleared by the visibility event.
     */
    boolean isLoadedForFirstTime=false;
    /**
     * Set by the visibility event. False dims the map and hides the controls, blocks the automatic
     * search on idle, and makes updateMap jump instead of animate.
     */
    boolean isAppRegistered =true;
    private SlidingUpPanelLayout mLayout;
    /**
     * True while a venue card is selected. Camera idle then shows the pin drawable in the centre
     * marker instead of bringing back the zoom buttons.
     */
    private boolean shouldUsePin=false;
    Button searchParking;
    ImageButton voice;
    RelativeLayout parkHereLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The circle radius is in metres (3 m here) and the stroke in pixels. Building the options
        // once lets onCircleMove only set the centre.
        circleOptions = new CircleOptions();
        circleOptions.radius(3);
        circleOptions.strokeColor(Color.BLACK);
        circleOptions.fillColor(ContextCompat.getColor(getActivity(), R.color.black_tr));
        circleOptions.strokeWidth(2);
    }


    private void setActionBarTitle(){
        // The toolbar text lives in the host activity's layout, so this needs the activity and is
        // repeated whenever the fragment is shown again.
        TextView toolBarText = getActivity().findViewById(R.id.toolbar_text);
        toolBarText.setText(getResources().getString(R.string.app_name));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        setActionBarTitle();
        setHasOptionsMenu(true);

        // The sliding panel helper receives this fragment as its action target, so it calls
        // setVisibleAndClickable, setInvisible, fetchSearchingCoords and initUISearch.
        mLayout = rootView.findViewById(R.id.sliding_layout);
        new SlidingPanelUserOptions(getContext(),mLayout,this).initPanel();

        searchParking = rootView.findViewById(R.id.btn_search_here);
        rotateLoading = rootView.findViewById(R.id.rotateloading);
        parkHereLayout = rootView.findViewById(R.id.relTopLayout);
        availablePSLayout = rootView.findViewById(R.id.button_layout);
        availablePSBtn = rootView.findViewById(R.id.avail_park_spots);
        // Opens the list for the last saved camera centre. It relies on mCameraPosition having
        // been set by a camera idle or a search.
        availablePSBtn.setOnClickListener(view -> {
            LatLng latLng = mCameraPosition.target;
            mListener.openListAvailableSpots(latLng);
        });
        markerBtn = rootView.findViewById(R.id.marker);
        zoomBtns = rootView.findViewById(R.id.zoomBtns);
        overlayShowLocat = rootView.findViewById(R.id.streetName);
        showAddress = rootView.findViewById(R.id.showAddrees);
        backImageOverlay = rootView.findViewById(R.id.bg_img_trans);
        location_ban = rootView.findViewById(R.id.location_banner);
        park_loc_label = rootView.findViewById(R.id.park_loc_label);
        // The map child fragment must be a CustomGMapFragment in the layout. getMapAsync delivers
        // the map later in onMapReady, so mMap stays null until then.
        mapFragment = (CustomGMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapFragment.setOnDragListener(this);
        // Every @Subscribe handler below touches views, so registration is tied to the view's
        // lifetime.
        EventBus.getDefault().register(this);

        showAddress.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), SearchMapActivity.class);
            // Started from the activity, so the result with request code 1002 comes back to the
            // activity, not to this fragment.
            getActivity().startActivityForResult(i,1002);
        });

        sharedDataPreferences = new SharedDataPreferences(getActivity());

        // A manual search is flagged to the host as not centred on the user's location, then runs
        // at the current camera centre.
        searchParking.setOnClickListener(view -> {
            mListener.isCurrentSearchUsersLocation(false);
            initiateServiceToLocateParkSpots();
        });

        voice = rootView.findViewById(R.id.voice_btn);
        voice.setOnClickListener(view -> {
            // The voice screen opens only when the microphone permission check returns true.
            if(Utility.checkPermissionMicrophone(getContext())){
                startVoiceActivity();
            }
        });

        // Makes the first camera idle after the view is built start a search without a tap.
        isLoadedForFirstTime = true;
        coordinatorLayout = rootView.findViewById(R.id.coordinator);
        viewPager = rootView.findViewById(R.id.viewPager);
        onStreetParkingInfo=rootView.findViewById(R.id.onStreetParkingInfo);
        Button cancelStreet=onStreetParkingInfo.findViewById(R.id.cancel_street);
        // Leaving on-street mode zooms back to the standard level, clears the mode and circle, and
        // brings back the available-spots button.
        cancelStreet.setOnClickListener(v -> {
            CameraUpdate initialUpdate = CameraUpdateFactory.zoomTo(Utility.calculateMapZoomLevel());
            mMap.animateCamera(initialUpdate,700,null);
            turnOffOnStreetMode();
            setOnlyParkHereVisible();
        });

        FloatingActionButton zoomIn = rootView.findViewById(R.id.zoomIn);
        // The zoom happens on ACTION_DOWN and returning true consumes the press, so each touch
        // zooms in by one level over 700 ms.
        zoomIn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                CameraUpdate zoomCameraUpdate = CameraUpdateFactory.zoomIn();
                mMap.animateCamera(zoomCameraUpdate, 700, null);
                //something happened on action press down
                return true; // if you want to handle the touch event

            }
            return false;
        });

        FloatingActionButton zoomOut =rootView.findViewById(R.id.zoomOut);
        // Same handling as zoom in: one level out per press over 700 ms.
        zoomOut.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                CameraUpdate zoomCameraUpdate = CameraUpdateFactory.zoomOut();
                mMap.animateCamera(zoomCameraUpdate,700,null);
                //something happened on action press down
                return true; // if you want to handle the touch event

            }
            return false;
        });

        // The second argument is the base card elevation in pixels, which comes to 0 here for any
        // screen density.
        pagerAdapter = new CardFragmentPagerAdapter(getFragmentManager(), dpToPixels(0, getContext()));
        ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);
        // Scaling is off, so the transformer applies only its shadow effect to the cards.
        fragmentCardShadowTransformer.enableScaling(false);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, fragmentCardShadowTransformer);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swiping to a card moves the camera to that venue's marker through
            // setSliderVisibility.
            @Override
            public void onPageSelected(int position) {
                setSliderVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mListener is already set by onAttach, so the host learns here that the fragment and its
        // views exist.
        mListener.mapFragmentIsLoaded();

    }

    private void setSliderVisibility(int position){
        // Acts only when results exist and the card area is shown. The position must be a valid
        // index into venueData, and that venue must have at least one edge.
        if(venueData != null && venueData.size() > 0 && coordinatorLayout.getVisibility() == View.VISIBLE){
            parkHereLayout.setVisibility(View.VISIBLE);
            markerBtn.setVisibility(View.VISIBLE);
            overlayShowLocat.setVisibility(View.INVISIBLE);
            shouldUsePin = true;
            markerBtn.setBackgroundResource(R.drawable.pointer_map);
            // Uses the venue's first edge, the same point its marker sits on, so the camera
            // centres on the marker of the chosen card.
            LatLng cameraPos = new LatLng(venueData.get(position).getEdges().get(0).getLatitude(),venueData.get(position).getEdges().get(0).getLongitude());
            CameraUpdate initialUpdate = CameraUpdateFactory.newLatLng(cameraPos);
            mMap.animateCamera(initialUpdate,400,null);
        }

    }

    public static float dpToPixels(int dp, Context context) {
        // Multiplies by the display density, for example 10 dp at density 3.0 gives 30.0 px.
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    // passes information to Park Location Activity on street parking select
    private void createParkEntry(LatLng latLng,int zoneId, VenueData venueDataLoc){
        // Coordinates are passed as separate doubles, the address and zone id as extras, and an
        // empty extend reference marks a new entry.
        Intent i = new Intent(getContext(), ParkLocationActivity.class);
        i.putExtra("lat_data",latLng.latitude);
        i.putExtra("lng_data",latLng.longitude);
        i.putExtra(GlobalStaticVariables.ActivityPassAddress,addressToPass);
        i.putExtra(GlobalStaticVariables.ActivityPassZoneID,zoneId);
        i.putExtra(GlobalStaticVariables.ActivityExtendRefId,"");

        ((ElnoNex) getActivity().getApplicationContext()).setVenueDataSingle(venueDataLoc);
        // On-street mode is switched off before leaving, so the circle is removed and the mode
        // does not resume on return.
        turnOffOnStreetMode();
        startActivity(i);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onEvent(final EventCallService message) {
        // Any such event repeats the search at the current camera centre.
        initiateServiceToLocateParkSpots();
    }

    @Subscribe
    public void onEvent(final EventCallVisibility message) {
        // Cleared so the next camera idle does not also search: the show branch searches directly,
        // and the hide branch should not search at all.
        isLoadedForFirstTime = false;
        if(message.shouldShow()){
            zoomBtns.setVisibility(View.VISIBLE);
            voice.setVisibility(View.VISIBLE);
            parkHereLayout.setVisibility(View.VISIBLE);
            location_ban.setVisibility(View.VISIBLE);
            // My-location is only re-enabled when fine location is granted, since
            // setMyLocationEnabled needs that permission.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
            isAppRegistered =true;
            mapFragment.getView().setAlpha(1);
            mListener.shouldHideToolbar(false);
            initiateServiceToLocateParkSpots();
        }else{
            // Hidden state: the map is dimmed to 20 percent opacity and the controls are removed.
            // isAppRegistered false then blocks automatic searches and camera animation.
            mapFragment.getView().setAlpha(0.2f);
            zoomBtns.setVisibility(View.GONE);
            voice.setVisibility(View.GONE);
            parkHereLayout.setVisibility(View.GONE);
            zoomBtns.setVisibility(View.GONE);
            location_ban.setVisibility(View.GONE);
            isAppRegistered =false;
        }
    }

    @Subscribe
    public void onEvent(final EventNetworkHasConnectivity message) {
        if(message.hasNetwork()){
            //hide no network snack
            if((snackNoNetwork != null) && (snackNoNetwork.isShown())){
                snackNoNetwork.dismiss();
                snackNoNetwork = null;
            }
        }else{
            //show no network snack
            if(snackNoNetwork == null) {
                // getView is not null here because the subscription only exists between
                // onCreateView and onDestroyView.
                snackNoNetwork = Snackbar.make(getView(), getString(R.string.no_internet_conn), Snackbar.LENGTH_INDEFINITE);
                snackNoNetwork.show();
            }
            setOnlyParkHereInvisible();
        }
    }

    @Subscribe
    public void onEvent(final EventCallVenue message) {
        if(message.shouldUpdate()){
            // Repeats the search only when the event asks for an update.
            initiateServiceToLocateParkSpots();
        }
    }

    // Paired with the register in onCreateView, which runs again for a view made again.
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener interface fails at attach time with a RuntimeException
        // instead of failing later on the first callback.
        if (context instanceof OnMapFragmentInteractionListener) {
            mListener = (OnMapFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMapFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Also called again from onLocationChanged, so every step here must be safe to repeat: the
        // listeners are simply set again.
        mMap = googleMap;
        try {
            if(isAdded()) {
                // Permission is checked only while attached, because getActivity and getString
                // need the host. A SecurityException from enabling the layer is caught below.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.enable_access_to_loc), Toast.LENGTH_LONG).show();
                }
            }
            mMap.setOnCameraIdleListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMapClickListener(this);
            mMap.setOnMyLocationButtonClickListener(this);
            mMap.setOnCameraMoveListener(this);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
        }catch(SecurityException ex){
            ex.printStackTrace();
        }
        // The host is told the map is ready only when a last known location exists, and map
        // updates are disabled first.
        Location currLocation = mListener.retrieveLastLocation();
        if(currLocation != null) {
            mListener.disableUpdateMap();
            mListener.onMapReadyCallback();
        }
    }

    // first value is the address line, second the locality
    private String[] getAddress(LatLng location){
        // Runs on the AsyncFindAddress background thread. It returns null on an IOException from
        // the geocoder. It returns an array of two nulls when there is no result or another
        // exception occurs. On success both entries are strings, empty where the geocoder gave
        // nothing.
        Geocoder geocoder;
        String[] address = new String[2];
        try {
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses;
            try {
                // Only one result is requested, and only the first is read.
                addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            if (addresses != null && addresses.size() > 0) {
                Address firstAddress = addresses.get(0);
                String addressLine = "";
                if (firstAddress.getAddressLine(0) != null) {
                        addressLine = firstAddress.getAddressLine(0);
                }
                address[0] = addressLine;
                String locality = "";
                if (firstAddress.getLocality() != null) {
                    locality = firstAddress.getLocality();
                }
                address[1] = locality;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return address;
    }


    @Override
    public void setVisibleAndClickable() {
        // Panel callback. With the card area open it restores the card overlay and centre marker.
        // Otherwise it shows the address banner and hides the search button unless a search is
        // loading or on-street mode is on. Either way the pin look is dropped.
        if(coordinatorLayout.getVisibility() == View.VISIBLE){
            parkHereLayout.setVisibility(View.VISIBLE);
            backImageOverlay.setVisibility(View.VISIBLE);
            markerBtn.setVisibility(View.VISIBLE);
            overlayShowLocat.setVisibility(View.INVISIBLE);
        }else {
            if(!rotateLoading.isStart() && !isInOnStreetMode) {
                searchParking.setVisibility(View.GONE);
            }
            overlayShowLocat.setVisibility(View.VISIBLE);
            location_ban.setVisibility(View.VISIBLE);
        }
        shouldUsePin=false;
    }

    @Override
    public void setInvisible() {
        // The centre marker stays visible with the pointer drawable while cards, zoom buttons and
        // the available-spots button are hidden.
        markerBtn.setVisibility(View.VISIBLE);
        backImageOverlay.setVisibility(View.GONE);
        overlayShowLocat.setVisibility(View.GONE);
        // The final overlay state depends only on the mode: kept for on-street mode, removed
        // otherwise.
        if(isInOnStreetMode){
            backImageOverlay.setVisibility(View.VISIBLE);
        }else {
            backImageOverlay.setVisibility(View.GONE);
        }
        zoomBtns.setVisibility(View.GONE);
        availablePSLayout.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.GONE);
        markerBtn.setBackgroundResource(R.drawable.pointer_map);
    }

    public void setOnlyParkHereVisible(){
        // Called when a search finishes drawing, or when on-street mode is cancelled. It stops the
        // spinner, and the available-spots button returns only outside on-street mode and while
        // attached.
        overlayShowLocat.setVisibility(View.INVISIBLE);
        rotateLoading.setVisibility(View.GONE);
        rotateLoading.stop();
        backImageOverlay.setVisibility(View.VISIBLE);
        if(!isInOnStreetMode && isAdded()) {
            backImageOverlay.setVisibility(View.VISIBLE);
            availablePSLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setOnlyParkHereInvisible(){
    }

    public void displayOnStreetMode(){
        // Entering on-street mode hides the available-spots button and slides the overlay and info
        // panel up.
        availablePSLayout.setVisibility(View.GONE);
        isInOnStreetMode=true;
        Animation animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        backImageOverlay.startAnimation(animUp);
        onStreetParkingInfo.startAnimation(animUp);

        // With a last known location the camera zooms to it at level 20 over 700 ms. A null map
        // shows up as the caught NullPointerException.
        Location currLoc = mListener.retrieveLastLocation();
        if(currLoc != null) {
            try {
                LatLng latLng = new LatLng(currLoc.getLatitude(), currLoc.getLongitude());
                CameraUpdate initialUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 20f);
                mMap.animateCamera(initialUpdate, 700, null);
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }
        }
        // The card pager is hidden but the coordinator stays visible to hold the on-street info
        // panel. The search button now reads park-here, and the next search result leads to
        // onStreetParkingSelected.
        viewPager.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);
        onStreetParkingInfo.setVisibility(View.VISIBLE);
        backImageOverlay.setVisibility(View.VISIBLE);
        searchParking.setText(getString(R.string.park_here_btn));
    }

    private void turnOffOnStreetMode(){
        // Reverses displayOnStreetMode's label and flag and removes the circle if one was drawn.
        onStreetParkingInfo.setVisibility(View.GONE);
        searchParking.setText(getString(R.string.search_here_action_title));
        isInOnStreetMode=false;
        if(pCircle != null)
            pCircle.remove();
    }

    public void updateMap(LatLng latLng){
        // A null point is ignored.
        if(latLng == null)
            return;
        try {
            searchParking.setVisibility(View.GONE);
            turnOffOnStreetMode();
            // Zooms to the standard level from Utility around the new point.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, Utility.calculateMapZoomLevel());
            if (mMap != null) {
                overlayShowLocat.setVisibility(View.VISIBLE);
                shouldUsePin=false;
                markerBtn.setBackgroundResource(R.drawable.pointer_map);

                // Animates only while the app is shown; in the hidden state the camera jumps
                // there.
                if(isAppRegistered) {
                    mMap.animateCamera(update);
                }else{
                    mMap.moveCamera(update);
                }
                // The camera idle that follows this move will then start a search for the new
                // point.
                isLoadedForFirstTime = true;
            }
        }catch(Exception ex){
            // Any exception from the steps above leads to the maps library being initialised.
            MapsInitializer.initialize(getContext());
        }
    }

    // locate address and display it
    public void initiateServiceToLocateAddress(){
        // Skips the lookup when no camera position has been saved or the fragment is detached,
        // since the geocoder needs the activity.
        if (mCameraPosition != null) {
            LatLng latLng = mCameraPosition.target;
            if(isAdded()) {
                new AsyncFindAddress().execute(latLng);
            }
        }
    }

    public void startRotatingAnimation(){
        // INVISIBLE keeps the button's space, so the spinner replaces it without shifting the
        // layout.
        searchParking.setVisibility(View.INVISIBLE);
        rotateLoading.setVisibility(View.VISIBLE);
        rotateLoading.start();
    }

    public void initiateServiceToLocateParkSpots() {
        try {
            // The spinner starts before the map check, and setOnlyParkHereVisible or the failure
            // branch of the result handler stops it.
            startRotatingAnimation();
            if (mMap != null) {
                if (mCameraPosition == null) {
                    // A search before any camera idle takes the centre straight from the map.
                    mCameraPosition = mMap.getCameraPosition();
                }
                LatLng latLng = mCameraPosition.target;
                // The host learns the search centre before the request goes out.
                mListener.updateSearchLocation(latLng);
                TimeDateUserParams timeDateUserParams = Utility.resetUserTimePrefs(getContext(), true);
                //convert user preferences km to meters
                FindVenueParams params = new FindVenueParams();
                params.setVehicleType(timeDateUserParams.getVehicleType());
                // The radius is the configured distance times the metre factor of the configured
                // unit. For example, a distance of 2 in a unit worth 1000 metres gives 2000.
                params.setDistance(AppConfig.getInstance().getDistanceFromLocation() * AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getMeters());
                params.setLatitude(latLng.latitude);
                params.setLongitude(latLng.longitude);
                // The time window from the user's preferences is added, and the returned params
                // object replaces the local one.
                params = Utility.getVenueParamsTime(params,timeDateUserParams);
                // The list is cleared in place rather than replaced. A card-building thread works
                // on its task's own copy, so it does not see the change.
                if(venueData != null) {
                    venueData.clear(); // clear items when doing a new search
                }else{
                    venueData = new ArrayList<>();
                }
                // The request is asynchronous, and its outcome comes back as an EventVenueData
                // event.
                Utility.performFindVenueRequest(params);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    // Park spot in database
    @Subscribe
    public void onEvent(final EventVenueData message) {
        // A success with a null list changes nothing and draws nothing.
        if(message.getSuccess()) {
            ArrayList<VenueData> venueData = message.getVenueData();
            if(venueData != null){
                // The field now refers to the response's list, and drawing works from a copy of
                // it.
                this.venueData = venueData;
                drawElementsOnMap(venueData);
            }
        }else {
            if(message.getResponseCode() == 401) {
                if(isAdded()) {
                    // A 401 asks for a new token, tagged with this request's name, and only while
                    // attached because it needs the activity.
                    TokenHandler.getToken(getActivity(), "GetVenueMap");
                }
            }else if(message.getResponseCode() == 400){
                // A 400 clears the global time preferences and repeats the search, which rebuilds
                // its time parameters through Utility.
                AppConfig.getInstance().setGlobalUserTimePreferences(null);
                initiateServiceToLocateParkSpots();
            }else{
                // Any other failure stops the spinner and hides the search button.
                searchParking.setVisibility(View.GONE);
                rotateLoading.setVisibility(View.GONE);
                rotateLoading.stop();
            }
        }
    }


    /**
     * Geocodes the camera centre off the UI thread and writes the result to the address banner on
     * the UI thread.
     */
    private class AsyncFindAddress extends AsyncTask<LatLng, String, String[]> {
        private LatLng latLng;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String[] doInBackground(LatLng... params) {
            latLng = params[0];
            String[] address = getAddress(latLng);
            if(address == null)
                publishProgress("noInternet");
            return address;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String[] addressLoc) {
            super.onPostExecute(addressLoc);
            // A null result (the IOException case) leaves the banner unchanged.
            if(addressLoc != null) {
                    // Two nulls mean the geocoder gave nothing, so the banner shows the no-address
                    // text.
                    if (addressLoc[0] == null && addressLoc[1] == null) {
                        noAddressAvailable();
                    } else {
                        // Entries A and B become A,B in the banner and A space comma space B for
                        // the extras. An empty entry still leaves its comma.
                        String address = addressLoc[0] + "," + addressLoc[1];
                        addressToPass = addressLoc[0] + " , " + addressLoc[1];
                        showAddress.setText(address);
                    }
            }
        }
    }

    private void noAddressAvailable(){
        // The text comes from getString, which needs an attached fragment.
        if(isAdded()) {
            showAddress.setText(getString(R.string.no_address_available));
            setOnlyParkHereInvisible();
        }
    }

    private void drawElementsOnMap(ArrayList<VenueData> venueData){
        // A detached fragment has no map to draw on, so the task is skipped.
        if(isAdded()) {
            try {
                // A copy, so a new search clearing the field's list in place leaves this one whole.
                new ComputeElements().execute(new ArrayList<>(venueData));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false when it closed the card area, which consumes the action. Returns true when
     * nothing was open, so the caller may carry on. On-street mode is always left first.
     */
    public boolean shouldRemoveViewsAndContinue(){
        turnOffOnStreetMode();
        if(coordinatorLayout.getVisibility() == View.VISIBLE) {
            coordinatorLayout.setVisibility(View.GONE);
            if(mCameraPosition != null) {
                // Closing the cards zooms back to the standard level around the last saved centre.
                CameraUpdate initialUpdate = CameraUpdateFactory.newLatLngZoom(mCameraPosition.target, Utility.calculateMapZoomLevel());
                mMap.animateCamera(initialUpdate);
            }
            // Hiding and then restoring puts the overlays back in their normal no-card state.
            setInvisible();
            setVisibleAndClickable();
            return false;
        }else{
            zoomBtns.setVisibility(View.VISIBLE);
            // The search button is hidden only when no search is loading.
            if(!rotateLoading.isStart()) {
                searchParking.setVisibility(View.GONE);
            }
            return true;
        }
    }

    public boolean closeSlidingPanel(){
        // Acts only when the panel is expanded or anchored, and returns true so the caller knows
        // it was handled.
        if(mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)){
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng){
        // A tap on empty map closes the cards; the return value is not needed here.
        shouldRemoveViewsAndContinue();
    }


    /**
     * onPreExecute runs on the UI thread and clears the pager. doInBackground turns venues into
     * polygon, polyline and marker options and tracks the cheapest priced venues. onPostExecute
     * clears the map, draws the options and starts card building.
     */
    private class ComputeElements extends AsyncTask<ArrayList<VenueData>,Void,DataElements>{

        ArrayList<PolygonOptions> dataPolygonOptions;
        ArrayList<MarkerOptions> dataMarkerOptions;
        ArrayList<PolylineOptions> dataPolyLineOptions;
        ArrayList<CardFragment> cardFragments;
        ArrayList<VenueData> venues;
        LatLng latLng;
        VenueData minOnStreet,minOffStreet;

        /**
         * Read when the task is created, on the UI thread, so the fragment must be attached. The
         * text is parsed with Color.parseColor for each shape.
         */
        String color = getString(R.color.blue_light);
        double maxDistance=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dataPolygonOptions = new ArrayList<>();
            dataMarkerOptions = new ArrayList<>();
            dataPolyLineOptions = new ArrayList<>();
            cardFragments = new ArrayList<>();
            minOnStreet = new VenueData();
            minOffStreet = new VenueData();
            // Old cards are removed before new ones are built, so the pager never mixes results
            // from two searches.
            pagerAdapter.clearList();
            viewPager.destroyDrawingCache();
            // The centre is captured now, so every card built below gets the same reference point
            // even if the camera moves.
            if(mCameraPosition != null) {
                latLng = mCameraPosition.target;
            }
        }

        @Override
        protected DataElements doInBackground(ArrayList<VenueData>... params) {
            // Both minimums start at Double.MAX_VALUE so the first priced venue of each kind wins.
            // Strict comparison keeps the earlier venue on a tie: prices 3.0, 2.5, 2.5 pick the
            // second venue.
            double minStreet = Double.MAX_VALUE;
            double minOffStreetL=Double.MAX_VALUE;
            int index=0;
            venues = params[0];
            for (VenueData venue:params[0]) {
                if(venue.getDistance() > maxDistance)
                    maxDistance = venue.getDistance();
                double price = venue.getPrice();
                // Polygon venues become filled shapes and line venues become 5 px polylines. Any
                // other coordinate type gets only a marker.
                if (venue.getCoordinateType().equals(CoordinateType.Polygon.getValue())) {

                    ArrayList<Edges> edges = venue.getEdges();
                    ArrayList<LatLng> polygonCoords = new ArrayList<>();
                    for (int i = 0; i < edges.size(); i++) {
                        polygonCoords.add(new LatLng(edges.get(i).getLatitude(), edges.get(i).getLongitude()));
                    }
                    PolygonOptions polygonOptions = new PolygonOptions();
                    polygonOptions.addAll(polygonCoords);
                    polygonOptions.strokeColor(Color.parseColor(color));
                    polygonOptions.strokeWidth(2);
                    polygonOptions.fillColor(Color.parseColor(color));
                    dataPolygonOptions.add(polygonOptions);
                } else if (venue.getCoordinateType().equals(CoordinateType.Line.getValue())) {
                    ArrayList<Edges> edges = venue.getEdges();
                    ArrayList<LatLng> polylineCoords = new ArrayList<>();
                    for (int i = 0; i < edges.size(); i++) {
                        polylineCoords.add(new LatLng(edges.get(i).getLatitude(), edges.get(i).getLongitude()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(polylineCoords);
                    polylineOptions.width(5);
                    polylineOptions.color(Color.parseColor(color));
                    dataPolyLineOptions.add(polylineOptions);

                }
                // Venues without edges get no marker, but they still get a card, since cards are
                // built from all venues.
                if (venue.getEdges().size() > 0) {
                    // draw a marker at the first edge of the venue
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(venue.getEdges().get(0).getLatitude(), venue.getEdges().get(0).getLongitude()));

                    markerOptions.title(venue.getAddress());
                    // Street venues choose icons by whether they have a price and by package
                    // level. City parking venues get an icon built from the occupancy and zone
                    // type.
                    if(venue.getParkType() == ParkingType.Street.getValue()) {
                        if(Double.compare(price,minStreet) < 0 && venue.getHasPrice()){
                            minStreet = price;
                            minOnStreet = venue;
                        }
                        //check if city marker
                        if (venue.getCityParkingData() == null) {
                            //regular marker
                            if (venue.getHasPrice()) {
                                if (venue.getVentorPackage() == VentorPackageType.MediumLevel.getValue()) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_blue_call));
                                } else {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_blue));
                                }
                            } else {
                                if (venue.getVentorPackage() == VentorPackageType.MediumLevel.getValue()) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_grey_call));
                                } else {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_grey));
                                }
                            }
                        } else {
                            CityParkingData cityParkingData = venue.getCityParkingData();
                            if (cityParkingData != null) {

                                // The name is an occupancy prefix, an underscore and a zone
                                // suffix. For example, not occupied plus a priced pay zone gives
                                // n_ocu_pay. A value that matches no case adds nothing, so the
                                // name could be _pay.
                                String iconName = "";
                                if (cityParkingData.getOccupiedStatus() == OccupiedStatus.IsOccupied.getValue())
                                    iconName += "ocu";
                                else if (cityParkingData.getOccupiedStatus() == OccupiedStatus.NotOccupied.getValue()) {
                                    iconName += "n_ocu";
                                } else if (cityParkingData.getOccupiedStatus() == OccupiedStatus.Unknown.getValue()) {
                                    iconName += "un_ocu";
                                }
                                iconName += "_";

                                if (cityParkingData.getZoneType() == ZoneTypes.Pay.getValue()) {
                                    if (venue.getHasPrice()) {
                                        iconName += "pay";
                                    } else {
                                        iconName += "pay_np";
                                    }
                                } else if (cityParkingData.getZoneType() == ZoneTypes.TaxiParking.getValue()) {
                                    iconName += "taxi";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.MotoParking.getValue()) {
                                    iconName += "moto";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.CitizensOnly.getValue()) {
                                    iconName += "citizen";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.NoParkingOrStanding.getValue()) {
                                    iconName += "no_park_stand";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.NoParking.getValue()) {
                                    iconName += "no_park";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.NoParkingOddDays.getValue()) {
                                    iconName += "no_park_odd";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.NoParkingEvenDays.getValue()) {
                                    iconName += "no_park_even";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.DisabledOnly.getValue()) {
                                    iconName += "disabled";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.VehiclePlateRequired.getValue()) {
                                    iconName += "vehicle_plate";
                                } else if (cityParkingData.getZoneType() == ZoneTypes.ZoneTypesLargeVehicle.getValue()) {
                                    iconName += "large_vehicle";
                                }
                                if(isAdded()) {
                                    // The drawable is found by name in the app package.
                                    // getResources needs an attached fragment, so a detached one
                                    // leaves the marker with the default icon.
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName())));
                                }
                            }
                        }
                    }else{
                        if(venue.getParkType() == ParkingType.Parking.getValue()){

                            // The cheapest priced off-street parking venue is tracked the same way
                            // as the street one.
                            if(Double.compare(price,minOffStreetL) < 0 && venue.getHasPrice()){
                                minOffStreetL = price;
                                minOffStreet = venue;
                            }
                            if (venue.getHasPrice()) {
                                if (venue.getVentorPackage() == VentorPackageType.MediumLevel.getValue()) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_green_big_call));
                                } else {
                                    // Bookable priced venues show a discount icon when the ticket
                                    // has a discount above zero, and a currency icon otherwise.
                                    if(venue.getBookable()) {
                                        if (venue.getTicket() != null && venue.getTicket().getDiscount() != null && venue.getTicket().getDiscount().getDiscountPercentage() > 0) {
                                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_green_so));
                                        }else {
                                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_green_dol));
                                        }
                                    }else{
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_green_big));
                                    }
                                }
                            } else {
                                if (venue.getVentorPackage() == VentorPackageType.MediumLevel.getValue()) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_grey_call));
                                } else {
                                    if (venue.getBookable()) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_grey_currency));
                                    } else{
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_parking_grey));
                                    }
                                }
                            }
                            // index counts only off-street parking venues, so each one gets its
                            // own z value above its tier's base. For example, the third such venue
                            // with the high package gets high plus 3. The data provider check
                            // comes before the package checks.
                            index = index+1;
                            if(venue.getDataProvider() == DataProviderType.Parkopedia.getValue()) {
                                markerOptions.zIndex((float) ZIndexValue.low.getValue() + index);
                            }else if(venue.getVentorPackage() == VentorPackageType.Initial.getValue()) {
                                markerOptions.zIndex((float) ZIndexValue.initial.getValue() + index);
                            }else if(venue.getVentorPackage() == VentorPackageType.MediumLevel.getValue()) {
                                markerOptions.zIndex((float) ZIndexValue.medium.getValue() + index);
                            }else if(venue.getVentorPackage() == VentorPackageType.HighLevel.getValue()){
                                markerOptions.zIndex((float) ZIndexValue.high.getValue() + index);
                            }else{
                                markerOptions.zIndex((float) ZIndexValue.def.getValue() + index);
                            }
                        }else{
                            // Other park types show a ticket or no-ticket icon depending on
                            // whether a ticket can be computed.
                            if(venue.getHasComputeTicket()){
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.private_ticket));
                            }else{
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.private_not_ticket));
                            }
                        }
                    }
                    dataMarkerOptions.add(markerOptions);
                }

            }
            // The cheapest street and off-street venues come back as the empty objects made in
            // onPreExecute when no priced venue of that kind exists.
            return new DataElements(dataPolygonOptions,dataMarkerOptions,dataPolyLineOptions,minOnStreet,minOffStreet);
        }

        @Override
        protected void onPostExecute(DataElements dElements) {
            super.onPostExecute(dElements);
            // Drawing needs an attached fragment and a captured centre, and the cards need that
            // centre for their coordinates.
            if(isAdded()) {
                if (latLng != null) {
                    // Clearing the map removes the old markers and shapes, including any on-street
                    // circle.
                    mMap.clear();

                    // Cards are built on a worker thread from this task's own copy of the venues,
                    // the ones the markers below are drawn from, so a new search that clears the
                    // venueData field in place does not reach it.
                    new Thread(new Runnable() {
                        Bundle bundle;
                        CardFragment fragment;

                        @Override
                        public void run() {
                            try {
                                // Each card gets the venue as JSON plus the search centre. Cards
                                // are in venue order, so page i matches venueData index i.
                                for (VenueData venueMapData : venues) {
                                    fragment = new CardFragment();
                                    bundle = new Bundle();
                                    Gson gson = new Gson();
                                    bundle.putString(GlobalStaticVariables.ActivityPolygonData, gson.toJson(venueMapData));
                                    bundle.putDouble("lat_data", latLng.latitude);
                                    bundle.putDouble("lng_data", latLng.longitude);
                                    fragment.setArguments(bundle);
                                    cardFragments.add(fragment);
                                }
                            } catch (ConcurrentModificationException ex) {
                                ex.printStackTrace();
                            }
                            // The whole list is sent once, even after the exception, so the pager
                            // may get a partial batch. The handler adds it on its own thread.
                            handler.sendMessage(Message.obtain(handler, UPDATE_CARD_FRAGMENTS, cardFragments));

                        }
                    }).start();

                    for (PolygonOptions options : dElements.getDataPolygonOptions()) {
                        Polygon polygon = mMap.addPolygon(options);
                        // Polygons are made clickable as they are added.
                        polygon.setClickable(true);
                    }

                    for (MarkerOptions options : dElements.getDataMarkerOptions()) {
                        mMap.addMarker(options);
                    }
                    for (PolylineOptions options : dElements.getDataPolyLineOptions()) {
                        mMap.addPolyline(options);
                    }
                    // In on-street mode and while visible, fresh results go straight to choosing
                    // the nearest street venue or opening the list.
                    if (isInOnStreetMode && isVisible()) {
                        onStreetParkingSelected();
                    }

                    // Stops the spinner and restores the normal buttons now that the results are
                    // drawn.
                    setOnlyParkHereVisible();
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first initialises the class. It passes card lists to whichever adapter is current.
     */
    private static Handler handler = new Handler(){
        public void handleMessage(Message msg){
            if (msg.what == UPDATE_CARD_FRAGMENTS){
                pagerAdapter.addCardFragment((ArrayList<CardFragment>)msg.obj);
            }
        }
    };

    private VenueData getNearestVenue(){
        VenueData nearestVenue =null;
        // nearest on street venue with a computed ticket,
        // accepted only within the minimum distance radius
        if(venueData != null){
            for (VenueData venue:venueData) {
                // A venue replaces the current pick only if it is strictly closer and is a street
                // venue with a computed ticket. For example, street venues at 50 and 30 plus an
                // off-street one at 10 give the one at 30.
                if(nearestVenue == null ||nearestVenue.getDistance() > venue.getDistance()){
                    if(venue.getParkType() == ParkingType.Street.getValue() && venue.getHasComputeTicket())
                        nearestVenue = venue;
                }
            }
            // The pick is kept only if its distance is below the minimum distance radius;
            // otherwise the result is null.
            if((nearestVenue != null) && (nearestVenue.getDistance() < AppConfig.minimumDistanceRadius))
                return nearestVenue; // on street venue
            return null;
        }
        return null;
    }

    private void onStreetParkingSelected(){
        // mCameraPosition is set here because this runs only after ComputeElements, which needs a
        // captured centre.
        LatLng latLng = mCameraPosition.target;
        VenueData nearestVenue = getNearestVenue();
        // Only a local street venue goes straight to the park entry screen.
        if((nearestVenue != null) && nearestVenue.getParkType() == ParkingType.Street.getValue() && nearestVenue.getLocal()) {
            createParkEntry(latLng,nearestVenue.getZoneId(),nearestVenue);
        }else{
            // Otherwise the whole result list goes to the list screen through the application
            // object, with the list flag, centre and address as extras.
            turnOffOnStreetMode();
            Intent i = new Intent(getContext(), ListParkingActivity.class);
            ((ElnoNex) getActivity().getApplicationContext()).setVenueData(venueData);
            i.putExtra(GlobalStaticVariables.ActivityListFlagIsOn,true);
            i.putExtra("lat_data",latLng.latitude);
            i.putExtra("lng_data",latLng.longitude);
            i.putExtra(GlobalStaticVariables.ActivityPassAddress,addressToPass);
            startActivity(i);
        }
    }



    public void onLocationChanged(Location location,boolean shouldUpdateLocation) {
        // Ignored unless the caller asks for an update and a location is given.
        if(shouldUpdateLocation)
            if(location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                LatLng latLng = new LatLng(lat, lng);
                // When the map is ready but the my-location layer is off, onMapReady runs again to
                // retry enabling it and to notify the host, and the camera stays where it is.
                // Otherwise, including a null map, the camera goes to the new point.
                if (mMap != null && !mMap.isMyLocationEnabled()) {
                    onMapReady(mMap);
                } else {
                    updateMap(latLng);
                }
            }
    }

    public void enableMyLocationButton(){
        // Does nothing before onMapReady. A SecurityException when permission is missing is
        // caught.
        if(mMap != null) {
            try {
                mMap.setMyLocationEnabled(true);
            }catch(SecurityException ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // The flag makes the camera idle after the jump to the user's location start a search.
        isLoadedForFirstTime = true;
        turnOffOnStreetMode();
        shouldRemoveViewsAndContinue();
        // Returning false lets the map carry out its default centring on the user's location.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng markerLatLng = marker.getPosition();
        int pos=0;
        // Maps the tapped marker back to its venue by comparing positions. Markers are placed
        // exactly at each venue's first edge, so equality matches. If two venues share a first
        // edge, the lower index wins. With no match, pos stays 0. A venue without edges has no
        // marker and is passed over.
        for(int i=0;i<venueData.size();i++){
            if (venueData.get(i).getEdges() == null || venueData.get(i).getEdges().isEmpty()) continue;
            double lat = venueData.get(i).getEdges().get(0).getLatitude();
            double lng = venueData.get(i).getEdges().get(0).getLongitude();
            LatLng latLng = new LatLng(lat, lng);
            if(markerLatLng.equals(latLng)) {
                pos=i;
                break;
            }

        }
        // Switches the centre marker to the pin on the next camera idle.
        shouldUsePin=true;

        if(isInOnStreetMode)
            turnOffOnStreetMode();

        // Shows the card pager in place of the address banner and zoom buttons.
        viewPager.setVisibility(View.VISIBLE);
        overlayShowLocat.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);
        backImageOverlay.setVisibility(View.VISIBLE);
        zoomBtns.setVisibility(View.GONE);
        // If the page is already current, setCurrentItem would not call onPageSelected, so the
        // camera is moved here directly.
        if(viewPager.getCurrentItem() == pos)
            setSliderVisibility(pos);
        viewPager.setCurrentItem(pos);
        // Returning true consumes the tap, so the map does not run its default marker behaviour.
        return true;
    }

    @Override
    public void onCameraIdle() {
        // The search button comes back after every camera stop, and the address is looked up for
        // the new centre.
        searchParking.setVisibility(View.VISIBLE);
        mCameraPosition = mMap.getCameraPosition();
        initiateServiceToLocateAddress();

        // The automatic search runs once per first-load flag, only while the app is shown and
        // outside on-street mode.
        if(isLoadedForFirstTime && isAppRegistered && !isInOnStreetMode) {
            isLoadedForFirstTime = false;
            initiateServiceToLocateParkSpots();
        }

        // With a card selected the centre marker shows the pin. Otherwise the zoom buttons return
        // while the app is shown.
        if(shouldUsePin){
            markerBtn.setBackgroundResource(R.drawable.pin);
        }else{
            if(isAppRegistered)
                zoomBtns.setVisibility(View.VISIBLE);
        }
        // In on-street mode the address banner stays visible to show where the car would be
        // parked.
        if(isInOnStreetMode)
            overlayShowLocat.setVisibility(View.VISIBLE);
    }

    @Override
    public LatLng fetchSearchingCoords(){
        if(mMap != null) {
            // The spinner starts here because the panel uses these coordinates to run a search.
            startRotatingAnimation();
            if(mCameraPosition == null){
                mCameraPosition = mMap.getCameraPosition();
            }
            return mCameraPosition.target;
        }
        // Before the map is ready it returns 0,0 and does not start the spinner.
        return new LatLng(0,0);
    }

    @Override
    public void initUISearch() {
        // Closes the cards and shows the spinner before the panel's search runs.
        shouldRemoveViewsAndContinue();
        startRotatingAnimation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the toolbar title when the fragment is shown again after being hidden.
        if(hidden==false) {
            setActionBarTitle();
        }
    }

    /**
     * Implemented by the host activity, as enforced in onAttach. openListAvailableSpots has one
     * form with a centre and one without, used when no camera position is saved.
     */
    public interface OnMapFragmentInteractionListener {
        void onMapReadyCallback();
        void disableUpdateMap();
        void openListAvailableSpots(LatLng latLng);
        void openListAvailableSpots();
        void isCurrentSearchUsersLocation(boolean result);
        void updateSearchLocation(LatLng latLng);
        void shouldHideToolbar(boolean result);
        void mapFragmentIsLoaded();
        Location retrieveLastLocation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map_fragment,menu);
    }

    public void startVoiceActivity(){
        Intent intent = new Intent(getContext(), VoiceSearchActivity.class);
        intent.putExtra(GlobalStaticVariables.VoiceSearchActivityTrigger,GlobalStaticVariables.REQUEST_VOICE_SEARCH_MAIN_ACTIVITY);
        // Started from the activity with the same request code as the trigger extra, so the host
        // receives the spoken result.
        getActivity().startActivityForResult(intent, GlobalStaticVariables.REQUEST_VOICE_SEARCH_MAIN_ACTIVITY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // The list item leaves on-street mode and opens the list at the saved centre, or without a
       // centre when none is saved yet.
       if(item.getItemId() == R.id.list_fragment ){
            turnOffOnStreetMode();
           if(mCameraPosition != null){
                LatLng latLng = mCameraPosition.target;
                mListener.openListAvailableSpots(latLng);
            }else{
                mListener.openListAvailableSpots();

           }
        }
        // The superclass result is still returned, so the host can also react to the item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCameraMove() {
        // Each camera movement step redraws the on-street circle.
        onCircleMove();
    }

    private void onCircleMove(){
        if(isInOnStreetMode) {
            // The old circle is removed before a new one is added at the current centre, so only
            // one is ever on the map.
            if(pCircle != null)
                pCircle.remove();
            LatLng latLng = mMap.getCameraPosition().target;
            circleOptions.center(latLng);
            pCircle = mMap.addCircle(circleOptions);
        }
    }
}
