/*
 * Shows the parking venues found around a searched coordinate as a list, filtered by parking type
 * and sorted by distance or price. A search starts in updateListFromSearch, which clears the
 * adapter, shows the loading view, sets currentLatLng and sends a find-venue request through
 * Utility. The result is handled by onEvent when an EventVenueData arrives on EventBus. onEvent
 * keeps the full result in venueDataListInstance and reapplies the saved filter, which hands a
 * subset to the adapter and then reapplies the saved sort. The host activity must implement
 * OnGeneParkingListFragmentInteractionListener, and the filter and sort choices persist in
 * SharedDataPreferences.
 */
package com.elnonex.fragments

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.maps.model.LatLng
import com.google.common.collect.ComparisonChain
import com.elnonex.R
import com.elnonex.activities.MainMapActivity
import com.elnonex.activities.ParkGeneWebActivity
import com.elnonex.adapters.GeneParkingAdapter
import com.elnonex.helpers.AlertLoginPrompt
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.EventVenueData
import com.elnonex.helpers.FilterDialog
import com.elnonex.helpers.TokenHandler
import com.elnonex.helpers.Utility
import com.elnonex.interfaces.FilteringAction
import com.elnonex.interfaces.OnSlidingPanelActions
import com.elnonex.models.FindVenueParams
import com.elnonex.models.UserProfile
import com.elnonex.models.VenueData
import com.elnonex.models.enumerations.FilteringType
import com.elnonex.models.enumerations.ParkGeneWebAction
import com.elnonex.models.enumerations.ParkingType
import com.elnonex.preferences.SharedDataPreferences
import com.elnonex.views.LoadingProgressFindSpots
import com.elnonex.views.SlidingPanelUserOptions
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import io.realm.Realm

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the OnSlidingPanelActions target for the user-options panel and as the FilteringAction
 * that FilterDialog reports back to.
 */
class GeneParkingListFragment : Fragment(), OnSlidingPanelActions, FilteringAction {
    private var param1: String? = null
    private var param2: String? = null

    private lateinit var filterDialog: FilterDialog
    /**
     * Set true by each new search, handed to openMapFragment, then reset, so the map is told to
     * refresh once per search.
     */
    private var shouldUpdateMap: Boolean = false
    /**
     * Passed back into updateListFromSearch on swipe-to-refresh, so a refresh keeps the current
     * search's user-location flag.
     */
    private var mIsCurrentSearchUsersLocation: Boolean = false
    private lateinit var loadingProgressDialog: LoadingProgressFindSpots
    private lateinit var priceSort: Button
    private lateinit var distanceSort: Button
    /**
     * Centre of the current search; it stays null until updateSearchLocation or
     * updateListFromSearch sets it, and fetchSearchingCoords and onEvent read it with !!.
     */
    private var currentLatLng: LatLng? = null
    private lateinit var noDataLayout: LinearLayout
    private lateinit var parkingListGeneRecycler: RecyclerView
    private lateinit var adapter: GeneParkingAdapter
    /**
     * Unfiltered result of the last successful search; every filter is derived from it, so
     * changing the filter never loses venues.
     */
    private var venueDataListInstance = ArrayList<VenueData>()

    private lateinit var mLayout: SlidingUpPanelLayout
    private lateinit var layoutFilter: LinearLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var textViewFilter: TextView

    private var sharedDataPreferences: SharedDataPreferences? = null
    private var listener: OnGeneParkingListFragmentInteractionListener? = null

    /**
     * parkTypeFilter must match one of the seven FilteringType values, otherwise updatedVenueList
     * stays null and the !! below throws. For example, both_street_proffesional keeps venues whose
     * parkType is Street or Parking.
     */
    override fun onFilterSelected(parkTypeFilter: Int) {
        var updatedVenueList: ArrayList<VenueData>? = null

        if (parkTypeFilter == FilteringType.all.value){
            textViewFilter.text = getString(R.string.all)
            updatedVenueList = venueDataListInstance
        } else if (parkTypeFilter == FilteringType.street.value){
            textViewFilter.text = getString(R.string.street_park)
            // The cast holds because Kotlin's filter builds its result in an ArrayList.
            updatedVenueList = venueDataListInstance.filter { it.parkType == ParkingType.Street.value } as ArrayList<VenueData>
        }
        else if (parkTypeFilter == FilteringType.proffesional.value){
            textViewFilter.text = getString(R.string.professional_park)
            updatedVenueList = venueDataListInstance.filter { it.parkType == ParkingType.Parking.value } as ArrayList<VenueData>
        } else if (parkTypeFilter == FilteringType.privateparking.value){
            textViewFilter.text = getString(R.string.private_park)
            updatedVenueList = venueDataListInstance.filter { it.parkType == ParkingType.Private.value } as ArrayList<VenueData>
        } else if (parkTypeFilter == FilteringType.both_street_proffesional.value){
            textViewFilter.text = getString(R.string.street_prof)
            updatedVenueList = venueDataListInstance.filter { it.parkType == ParkingType.Street.value || it.parkType == ParkingType.Parking.value  } as ArrayList<VenueData>
        } else if(parkTypeFilter == FilteringType.both_street_private.value){
            textViewFilter.text = getString(R.string.street_private)
            updatedVenueList = venueDataListInstance.filter { it.parkType == ParkingType.Street.value || it.parkType == ParkingType.Private.value } as ArrayList<VenueData>
        } else if (parkTypeFilter == FilteringType.both_private_proffesional.value){
            textViewFilter.text = getString(R.string.private_professional)
            updatedVenueList = venueDataListInstance.filter { it.parkType == ParkingType.Parking.value || it.parkType == ParkingType.Private.value } as ArrayList<VenueData>
        }
        // Filtering keeps the order of venueDataListInstance, so setSorting is needed to restore
        // the saved sort on the new subset.
        adapter.clearList()
        adapter.setData(updatedVenueList!!)
        setSorting()
    }

    /**
     * Callers must wait until a search location is set, or the !! throws.
     */
    override fun fetchSearchingCoords(): LatLng {
        return currentLatLng!!
    }


    /**
     * The loading view and preferences are created here, before onCreateView, because onCreateView
     * and its listeners use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        loadingProgressDialog =
            LoadingProgressFindSpots()
        sharedDataPreferences = SharedDataPreferences(context)
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Stores the values in the arguments Bundle so Android can restore them when it recreates
         * the fragment.
         */
        fun newInstance(param1: String, param2: String): GeneParkingListFragment {
            val fragment = GeneParkingListFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Builds the list with an initial adapter centred on the host's last known location and wires
     * the add-spot, filter, sort and refresh controls.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_gene_parking_list, container, false)
        setHasOptionsMenu(true)
        // Stays registered until onDestroyView. onEvent uses the views assigned below.
        EventBus.getDefault().register(this)
        mLayout = v.findViewById(R.id.sliding_layout)
        SlidingPanelUserOptions(context!!, mLayout, this).initPanel()
        // Without a listener or a known location, 0.0/0.0 is used as the starting point.
        var lastLocationData = listener?.retrieveLastLocation()
        if (lastLocationData == null) {
            lastLocationData = Location("")
            lastLocationData.latitude = 0.0
            lastLocationData.longitude = 0.0
        }

        val lastLat = lastLocationData.latitude
        val lastLng = lastLocationData.longitude
        var destination = LatLng(lastLat, lastLng)
        val userAddress = getAddress(destination)
        parkingListGeneRecycler = v.findViewById(R.id.parking_list)
        val lm = LinearLayoutManager(context)
        parkingListGeneRecycler.layoutManager = lm
        // The same point serves as both the search and the user location until onEvent passes real
        // values through setUserSearchLocation.
        adapter = GeneParkingAdapter(context!!, userAddress, destination, destination)
        parkingListGeneRecycler.adapter = adapter
        noDataLayout = v.findViewById(R.id.no_data_layout)
        val addSpot: Button = v.findViewById(R.id.add_spot)
        // Only a user whose first stored UserProfile exists and is not a guest can open the
        // add-spot web page, which gets the address geocoded at view creation. Anyone else gets
        // the login prompt. Realm is closed on both branches before leaving.
        addSpot.setOnClickListener {
            val realm = Realm.getDefaultInstance()
            var user = realm.where(UserProfile::class.java).findFirst()
            if (user != null && !user.isGuest) {
                realm.close()
                val intent = Intent(activity, ParkGeneWebActivity::class.java)
                intent.putExtra("ParkGeneWebAction", ParkGeneWebAction.addspot.value)
                intent.putExtra("ParkGeneActionAddress", userAddress)
                startActivity(intent)
            } else {
                realm.close()
                AlertLoginPrompt(activity as MainMapActivity).showAlertLoginPrompt()
            }
        }

        layoutFilter = v.findViewById(R.id.layoutFilter)
        textViewFilter = v.findViewById(R.id.textFilter)
        layoutFilter.setOnClickListener {
            // A new dialog is built on each tap, with this fragment as the callback, so a choice
            // comes back through onFilterSelected.
            filterDialog = FilterDialog(this, activity as MainMapActivity)
            filterDialog.showFiltering()
        }

        distanceSort = v.findViewById(R.id.dist)
        priceSort = v.findViewById(R.id.pric)
        distanceSort.setOnClickListener {
            sortByDistance()
        }

        priceSort.setOnClickListener {
            sortByPrice()
        }

        swipeRefreshLayout = v.findViewById(R.id.swiperefresh)
        // The spinner is turned off at once because progress is shown by the loading view instead.
        // With no earlier search in AppConfig, a pull does nothing.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
            if (AppConfig.getInstance().lastSearchedLatLng != null) {
                val coord = AppConfig.getInstance().lastSearchedLatLng
                updateListFromSearch(coord, mIsCurrentSearchUsersLocation)
            }
        }

        // Distance shows as selected until the first result lets setSorting apply the saved
        // choice.
        priceSort.isSelected = false
        distanceSort.isSelected = true

        return v
    }

    /**
     * The loading view is shown only while the fragment is visible; onEvent stops it in every
     * case.
     */
    override fun initUISearch() {
        if (isVisible) {
            loadingProgressDialog.showLoadingProgressDialogView(context)
        }
    }


    /**
     * Returns the first address line of at most one geocoder result. It returns an empty string
     * when there is no result, when the line is null, or when the geocoder throws, for example
     * because the service is unavailable.
     */
    private fun getAddress(latLng: LatLng): String {
        val geocoder: Geocoder
        var addresses: List<Address>?
        var destinationAddress: String = ""
        try {
            geocoder = Geocoder(activity, Locale.getDefault())
            addresses = geocoder.getFromLocation(
                latLng.latitude,
                latLng.longitude,
                1
            ) // Here 1 represent max location result to returned

            if (addresses != null && addresses.isNotEmpty()) {
                val address: Address =
                    addresses[0]

                if (address.getAddressLine(0) != null) {

                    destinationAddress = address.getAddressLine(0)
                }
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
        return destinationAddress
    }

    /**
     * Fails fast when the host does not implement the listener, because navigation and location
     * come only from it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnGeneParkingListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnGeneParkingListFragmentInteractionListener")
        }
    }


    /**
     * Clearing the listener makes the later listener?. calls do nothing once the fragment is
     * detached.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun clearAdapter() {
        adapter.clearListNotify()
    }

    /**
     * Opens the map only when a search centre exists. The flag is reset even when no map was
     * opened.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.map_fragment -> {
                currentLatLng?.let { listener?.openMapFragment(it, shouldUpdateMap) }
                shouldUpdateMap = false
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Set if user search request is based on his current location
     */
    fun isCurrentSearchUsersLocation(isCurrentSearchUsersLocation: Boolean) {
        mIsCurrentSearchUsersLocation = isCurrentSearchUsersLocation
    }


    /**
     * Changes the search centre without sending a request or touching the list.
     */
    fun updateSearchLocation(currentLatLngData: LatLng) {
        currentLatLng = currentLatLngData
    }

    /**
     * Update the list view from last searched location coordinates and distance
     */
    fun updateListFromSearch(searchedLatLng: LatLng, isCurrentSearchUsersLocation: Boolean) {
        // currentLatLng must be assigned before the request is sent, because onEvent reads it with
        // !! when the result arrives. No result comes back from this method; the list is refilled
        // in onEvent.
        clearAdapter()

        shouldUpdateMap = true
        initUISearch()
        currentLatLng = searchedLatLng
        mIsCurrentSearchUsersLocation = isCurrentSearchUsersLocation

        val userTimeAndDateParams = Utility.resetUserTimePrefs(context, true)

        val findVenueForTimeParams = FindVenueParams()
        // Radius in metres is the configured distance times the metres of the selected unit; for
        // example, 2 units of 1000 m each give 2000. locationUnits must be a key of units, or the
        // !! throws.
        findVenueForTimeParams.distance =
            AppConfig.getInstance().distanceFromLocation * AppConfig.getInstance().units[AppConfig.getInstance().locationUnits]!!.meters
        findVenueForTimeParams.latitude = searchedLatLng.latitude
        findVenueForTimeParams.longitude = searchedLatLng.longitude
        var venueParamsTime = Utility.getVenueParamsTime(findVenueForTimeParams, userTimeAndDateParams)
        // Perform request finding Venues
        Utility.performFindVenueRequest(venueParamsTime)

    }


    /**
     * No thread mode is given, so EventBus delivers on the posting thread; because views are
     * changed here, the event must be posted on the main thread.
     */
    @Subscribe
    fun onEvent(event: EventVenueData) {
        // A successful event requires currentLatLng, venueData and a saved filter, all read with
        // !!.
        if (event.success) {
            val coord =
                LatLng(currentLatLng!!.latitude, currentLatLng!!.longitude)
            val lastLocationData = listener?.retrieveLastLocation()
            // With no known location, 0.0/0.0 stands in, as in onCreateView.
            val lastLat = lastLocationData?.latitude ?: 0.0
            val lastLng = lastLocationData?.longitude ?: 0.0
            val userCurrentLocation = LatLng(lastLat, lastLng)
            adapter.setUserSearchLocation(coord, userCurrentLocation)
            adapter.clearList()
            // The full list is kept so that later filter changes can be derived from it.
            venueDataListInstance = event.venueData!!
            adapter.setData(venueDataListInstance)

            // Reapplying the saved filter replaces the data just set with the filtered, sorted
            // subset; preferedFiltering must be non-null.
            val filterType: Int? = sharedDataPreferences?.preferedFiltering
            onFilterSelected(filterType!!)

        } else if (!event.success && event.responseCode == 401) {
            if (isAdded) {
                TokenHandler.getToken(activity, "GetVenueMap")
            }
        }

        // The empty-state layout appears only for a non-null, empty list; events with null
        // venueData leave the list visible.
        if (event.venueData != null && event.venueData!!.size == 0) {
            parkingListGeneRecycler.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
        } else {
            parkingListGeneRecycler.visibility = View.VISIBLE
            noDataLayout.visibility = View.GONE
        }

        // Every event, success or not, ends the refresh spinner and the loading view.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        loadingProgressDialog.stopLoadingProgressDialogView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tells the host the list fragment is ready once its activity exists.
        listener?.onGeneListLoaded()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only list_menu items, whatever the activity or other fragments
        // added.
        menu.clear()
        inflater.inflate(R.menu.list_menu, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Contract the host activity must meet; onAttach enforces it.
     */
    interface OnGeneParkingListFragmentInteractionListener {
        fun onGeneListLoaded()
        fun openMapFragment(currentLatLng: LatLng, shouldUpdate: Boolean)
        fun retrieveLastLocation(): Location?
    }

    /**
     * Returns true and collapses the panel when it is expanded or anchored, with EXPANDED set
     * before COLLAPSED. Otherwise it returns false and leaves the panel as it is.
     */
    fun closeSlidingPanel(): Boolean {
        if (mLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED ||
            mLayout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED
        ) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
            return true
        }
        return false
    }



    /**
     * "distance" or no saved value sorts by distance and "price" sorts by price. Any other stored
     * string leaves the filtered order and the button states unchanged.
     */
    private fun setSorting() {
        when (sharedDataPreferences?.lastSortUsed) {
            "distance" -> {
                sortByDistance()
            }
            "price" -> {
                sortByPrice()
            }
            null -> {
                sortByDistance()
            }
        }
    }

    
    /**
     * Sorts the adapter's list in place. Key order: dataProvider ascending, ventorPackage
     * descending, venues with hasComputeTicket first, venues with hasPrice first, then price
     * ascending, distance ascending, availabilityState descending and totalCapacity descending.
     * Take two venues equal through hasPrice, one priced 3 at 900 m and one priced 5 at 200 m:
     * this puts the 3 first.
     */
    private fun sortByPrice() {
        adapter.list?.sortWith(Comparator { lhs, rhs ->
            ComparisonChain.start()
                .compare(lhs.dataProvider!!, rhs.dataProvider!!)
                .compare(rhs.ventorPackage!!, lhs.ventorPackage!!)
                .compareTrueFirst(lhs.hasComputeTicket!!, rhs.hasComputeTicket)
                .compareTrueFirst(lhs.hasPrice!!, rhs.hasPrice!!)
                .compare(lhs.price, rhs.price)
                .compare(lhs.distance!!, rhs.distance!!)
                .compare(rhs.availabilityState, lhs.availabilityState)
                .compare(rhs.totalCapacity!!, lhs.totalCapacity!!)
                .result()
        })
        // Saving the choice lets setSorting reapply it after later filters and searches.
        sharedDataPreferences?.lastSortUsed = "price"
        priceSort.isSelected = true
        distanceSort.isSelected = false
        updateAdapter()
    }

    /**
     * Uses the same keys as sortByPrice with distance compared before price. With the same two
     * venues, priced 3 at 900 m and priced 5 at 200 m, the 200 m venue comes first.
     */
    private fun sortByDistance() {
        adapter.list?.sortWith(Comparator { lhs, rhs ->
            ComparisonChain.start()
                .compare(lhs.dataProvider!!, rhs.dataProvider!!)
                .compare(rhs.ventorPackage!!, lhs.ventorPackage!!)
                .compareTrueFirst(lhs.hasComputeTicket!!, rhs.hasComputeTicket!!)
                .compareTrueFirst(lhs.hasPrice!!, rhs.hasPrice!!)
                .compare(lhs.distance!!, rhs.distance!!)
                .compare(lhs.price, rhs.price)
                .compare(rhs.availabilityState, lhs.availabilityState)
                .compare(rhs.totalCapacity!!, lhs.totalCapacity!!)
                .result()
        })
        sharedDataPreferences?.lastSortUsed = "distance"
        priceSort.isSelected = false
        distanceSort.isSelected = true
        updateAdapter()
    }

    /**
     * A full rebind is used because the in-place sorts can move every row.
     */
    fun updateAdapter() {
        adapter.notifyDataSetChanged()
    }
}
