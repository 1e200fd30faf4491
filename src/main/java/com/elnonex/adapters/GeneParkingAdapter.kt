/*
 * Shows parking venues as folding cards in a RecyclerView and fills each card from a VenueData
 * entry: title, address, open/closed state, capacity, distance in the configured unit, price,
 * rating, type colours and a marker icon. Opening a folded card starts a driving-time request from
 * the user to the venue's first edge point. Its listener then starts a walking-time request from
 * that point to the search destination and fills in arrival times. Only after the driving result
 * arrives does it arm the Book button. Rows share the adapter's venue list, the user and
 * destination coordinates and the address text, which the click handlers read when they run.
 */
package com.elnonex.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.google.android.gms.maps.model.LatLng
import com.elnonex.ElnoNex
import com.elnonex.R
import com.elnonex.activities.GeneDetailActivity
import com.elnonex.activities.MainMapActivity
import com.elnonex.activities.ParkLocationActivity
import com.elnonex.fragments.BookingFragment
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.GlobalStaticVariables
import com.elnonex.helpers.LocationDistanceTaskDriving
import com.elnonex.helpers.LocationDistanceTaskWalking
import com.elnonex.helpers.Utility
import com.elnonex.interfaces.LocationDistanceListener
import com.elnonex.models.LocationDistance
import com.elnonex.models.ValueDistance
import com.elnonex.models.VenueData
import com.elnonex.models.enumerations.Availability
import com.elnonex.models.enumerations.ParkingType
import com.elnonex.models.enumerations.VentorPackageType
import com.elnonex.views.VerticalTextView
import com.ramotion.foldingcell.FoldingCell
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil

/**
 * The two LatLng fields are mutable and are read by click handlers at click time, so a later
 * setUserSearchLocation call changes what an already bound row sends without rebinding it.
 */
class GeneParkingAdapter(private var context: Context, private var userAddressTxt: String, private var userCurrentLocation: LatLng, private var searchDestinationLocation: LatLng) : RecyclerView.Adapter<GeneParkingAdapter.GeneViewHolder>() {

    /**
     * Venue list backing the rows; it is appended to and cleared in place and never replaced, so
     * the list getter returns this same live object.
     */
    private var arrayList: java.util.ArrayList<VenueData>? = java.util.ArrayList()
    /**
     * These labels are resolved once from the constructor context, so they keep that context's
     * language for the adapter's lifetime.
     */
    private val STREET_PARKING_TEXT = context.getString(R.string.street_park)
    private val PROFESSIONAL_PARKING_TEXT = context.getString(R.string.professional_park)
    private val PRIVATE_PARKING_TEXT = context.getString(R.string.private_park)
    private val PARKING_TEXT = context.getString(R.string.Parking)

    /**
     * Holds every view a bound row touches; the lookups run once per inflated row and are reused
     * when RecyclerView recycles the holder.
     */
    class GeneViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var fc: FoldingCell = view.findViewById(R.id.folding_cell)
        var streetImg: ImageView = view.findViewById(R.id.street_img)
        var titleView: TextView = view.findViewById(R.id.park_title)
        var infoView: TextView = view.findViewById(R.id.park_info)
        var ratingBar: RatingBar = view.findViewById(R.id.ratingBar)
        var capacity: TextView = view.findViewById(R.id.cap_val)
        var availability: TextView = view.findViewById(R.id.avail_val)
        var distance: TextView = view.findViewById(R.id.dist_val)
        var priceValue: TextView = view.findViewById(R.id.price_val)
        var bookNowBtnFirst: Button = view.findViewById(R.id.book_now)
        var availabilityTop: TextView = view.findViewById(R.id.availability_top)
        var verticalLayoutInit: LinearLayout = view.findViewById(R.id.verticalLayoutInit)
        var verticalParkTxt: VerticalTextView = view.findViewById(R.id.verticalParkTxt)
        var priceFoldingCell: TextView = view.findViewById(R.id.priceFC)
        var imgMarker: ImageView = view.findViewById(R.id.imgMarker)
        var parkingType: TextView = view.findViewById(R.id.parkingType)
        var yourAddress: TextView = view.findViewById(R.id.yourAddress)
        var destAddress: TextView = view.findViewById(R.id.destAddress)
        var bookNow: Button = view.findViewById(R.id.proceed_to_pay)
        var details: Button = view.findViewById(R.id.details)
        var verticalLayout: LinearLayout = view.findViewById(R.id.verticalLayout)
        var distToDest: TextView = view.findViewById(R.id.distToDest)
        var distanceCode: TextView = view.findViewById(R.id.distanceCode)
        var drivingTimeSpot: TextView = view.findViewById(R.id.driving_time_spot)
        var actualTimeSpot: TextView = view.findViewById(R.id.actual_time_spot)
        var totalTime: TextView = view.findViewById(R.id.total_time)
        var totalTimeSpot: TextView = view.findViewById(R.id.total_time_spot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.parking_item_gene, parent, false)
        return GeneViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList?.size ?: 0
    }

    /**
     * Only stores the new points; rows already on screen pick them up the next time a card or
     * button is clicked, with no rebind or notify.
     */
    fun setUserSearchLocation(searchLocation: LatLng, usersLocation: LatLng){
        this.userCurrentLocation = usersLocation
        this.searchDestinationLocation = searchLocation
    }

    override fun onBindViewHolder(holder: GeneViewHolder, position: Int) {
        // Assumes bookable, totalCapacity, distance and hasPrice are non-null on every venue; the
        // !! operators throw during binding otherwise.
        val data = arrayList!![position]

        // Both Book buttons use INVISIBLE rather than GONE, so the card layout keeps its size
        // whether or not the venue can be booked.
        if (data.bookable!!){
            holder.bookNow.visibility = View.VISIBLE
            holder.bookNowBtnFirst.visibility = View.VISIBLE
        }else{
            holder.bookNow.visibility = View.INVISIBLE
            holder.bookNowBtnFirst.visibility = View.INVISIBLE
        }
        val name = data.name
        val ventorName = data.ventorName
        // Title falls back in order: name, then ventorName, then address; with only an address the
        // title and info line show the same text.
        if (name != null ){
            holder.titleView.text = data.name
        }else if (ventorName != null){
            holder.titleView.text = data.ventorName
        } else{
            holder.titleView.text = data.address
        }
        holder.infoView.text = data.address

        // Only the Closed value is shown as closed in red; any other state, including null, is
        // shown as open in green.
        val availabilityState = data.availabilityState
        if (availabilityState == Availability.Closed.value){
            holder.availabilityTop.text = context.getString(R.string.closed_venue)
            holder.availabilityTop.setTextColor(ContextCompat.getColor(context, R.color.red_deep))
        }else{
            holder.availabilityTop.text = context.getString(R.string.open_venue)
            holder.availabilityTop.setTextColor(ContextCompat.getColor(context, R.color.green))
        }

        holder.availability.text = Availability.getAvailability(context, availabilityState)

        // A capacity of zero is treated as unknown and shown as "--" instead of "0".
        val capacityText = if (data.totalCapacity!! == 0) "--" else String.format(Locale.getDefault(), "%d", data.totalCapacity)
        holder.capacity.text = capacityText

        val distanceInMeters = data.distance!!
        val listUnit = AppConfig.getInstance().units

        val unit = listUnit[AppConfig.getInstance().locationUnits]
        // The stored distance is divided by the selected unit's meters value. For example, 1500 m
        // with a unit whose meters is 1000 gives 1.5, formatted as "1.50" with the default
        // locale's decimal mark.
        val value = distanceInMeters / unit!!.meters
        val distanceFormat = String.format(Locale.getDefault(), "%.2f", value)

        holder.distance.text = String.format("%s %s", distanceFormat, listUnit[AppConfig.getInstance().locationUnits]?.code)
        val currencies = AppConfig.getInstance().currencies
        val currencySymbol = currencies[data.currency]
        // A price of exactly 0.0 means no price and shows "--" in both the folded and unfolded
        // views; otherwise the currency symbol looked up by the venue's currency key is prefixed.
        if (data.price == 0.0){
            holder.priceValue.text = "--"
            holder.priceFoldingCell.text = "--"
        } else {
            val priceText: String = String.format("%s %s", currencySymbol, data.price)
            holder.priceValue.text = priceText
            val priceFCText: String = String.format("%s %s", currencySymbol, data.price)
            holder.priceFoldingCell.text = priceFCText
        }
        val rating = data.rating

        if(rating != null) {
            // A null score throws inside the try and is only printed, so one bad rating does not
            // fail the whole bind; the bar then shows no stars.
            try {
                holder.ratingBar.rating = rating.score?.toFloat()!!
            }catch (ex: Exception){
                ex.printStackTrace()
                holder.ratingBar.rating = 0f
            }
        }else{
            holder.ratingBar.rating = 0f
        }

        // Each type sets the same colour on both vertical strips and a default marker; street
        // markers are replaced only when the venue has no cityParkingData.
        val parkType = data.parkType
        if (parkType == ParkingType.Street.value){
            holder.verticalLayoutInit.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
            holder.verticalParkTxt.text = STREET_PARKING_TEXT
            holder.verticalLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
            holder.parkingType.text = STREET_PARKING_TEXT
            holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_blue)

            if (data.cityParkingData == null) {
                if (data.hasPrice!!) {
                    // A MediumLevel vendor package takes precedence over the priced/unpriced
                    // colour and selects the "call" marker variant.
                    if(data.ventorPackage != null && data.ventorPackage!! == VentorPackageType.MediumLevel.value){
                        holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_blue_call)
                    }else {
                        holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_blue)
                    }
                } else {
                    if(data.ventorPackage != null && data.ventorPackage!! == VentorPackageType.MediumLevel.value){
                        holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_grey_call)
                    }else {
                        holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_grey)
                    }
                }
            }
        }else if (parkType == ParkingType.Parking.value){
            holder.verticalLayoutInit.setBackgroundColor(ContextCompat.getColor(context, R.color.green))
            holder.verticalParkTxt.text = PROFESSIONAL_PARKING_TEXT
            holder.verticalLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.green))
            holder.parkingType.text = String.format("%s %s", PROFESSIONAL_PARKING_TEXT, PARKING_TEXT)
            holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_green_big)
            if (data.hasPrice!!){
                if(data.ventorPackage != null && data.ventorPackage!! == VentorPackageType.MediumLevel.value){
                    holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_green_big_call)
                }else {
                    // For a priced, bookable professional venue, a ticket discount above zero
                    // selects the "so" marker; a missing ticket, missing discount or zero
                    // percentage falls back to the "dol" marker.
                    if (data.bookable!!) {
                        if (data.ticket != null && data.ticket!!.discount != null){
                            if (data.ticket!!.discount!!.discountPercentage > 0) {
                                holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_green_so)
                            } else {
                                holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_green_dol)
                            }
                        }else{
                            holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_green_dol)
                        }
                    } else {
                        holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_green_big)
                    }
                }
            }else{
                if(data.ventorPackage != null && data.ventorPackage!! == VentorPackageType.MediumLevel.value){
                    holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_grey_call)
                }else {
                    // Unpriced professional venues that are still bookable get the grey currency
                    // marker, and plain grey otherwise.
                    if (data.bookable!!) {
                        holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_grey_currency)
                    } else {
                        holder.imgMarker.setBackgroundResource(R.drawable.icon_parking_grey)
                    }
                }
            }
        }else if (parkType == ParkingType.Private.value) {
            holder.verticalLayoutInit.setBackgroundColor(ContextCompat.getColor(context, R.color.purple))
            holder.verticalParkTxt.text = PRIVATE_PARKING_TEXT
            holder.verticalLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.purple))
            holder.parkingType.text = String.format("%s %s", PRIVATE_PARKING_TEXT, PARKING_TEXT)

            // Private venues choose their marker only from hasComputeTicket; price, package and
            // bookable are not consulted.
            if (data.hasComputeTicket!!){
                holder.imgMarker.setBackgroundResource(R.drawable.private_ticket)
            }else{
                holder.imgMarker.setBackgroundResource(R.drawable.private_not_ticket)
            }
        }
        // The unfolded section repeats the distance string computed above, so both views always
        // show the same rounded value.
        holder.yourAddress.text = userAddressTxt
        holder.destAddress.text = data.address
        holder.distToDest.text = distanceFormat
        holder.distanceCode.text = listUnit[AppConfig.getInstance().locationUnits]?.code

        // The venue is handed over through the application object, not as an extra. This requires
        // the application context to be ElnoNex, or the cast throws.
        holder.details.setOnClickListener {
            (FacebookSdk.getApplicationContext() as ElnoNex).venueDataSingle = data

            // Private and professional venues open the detail screen with only the destination
            // coordinates, while street parking opens the location screen, which also receives the
            // user's address and the zone id.
            if (data.parkType == ParkingType.Private.value || data.parkType == ParkingType.Parking.value) {
                val detailIntent = Intent(context, GeneDetailActivity::class.java)
                detailIntent.putExtra("lat_data", searchDestinationLocation.latitude)
                detailIntent.putExtra("lng_data", searchDestinationLocation.longitude)
                detailIntent.putExtra(GlobalStaticVariables.ActivityListFlagIsOn, false)
                // start your next activity
                context.startActivity(detailIntent)
            }else{
                val intent = Intent(context, ParkLocationActivity::class.java)
                intent.putExtra("lat_data", searchDestinationLocation.latitude)
                intent.putExtra("lng_data", searchDestinationLocation.longitude)
                intent.putExtra(GlobalStaticVariables.ActivityPassAddress, userAddressTxt)
                // zoneId must be non-null for street venues, or the click throws before the
                // activity starts.
                intent.putExtra(GlobalStaticVariables.ActivityPassZoneID, data.zoneId!!)
                intent.putExtra(GlobalStaticVariables.ActivityExtendRefId,"")
                context.startActivity(intent)
            }
        }

        // A recycled holder's Book button booked its previous venue: it waits for this row's
        // driving result.
        holder.bookNow.setOnClickListener(null)
        val fc = holder.fc
        // A recycled holder may still be unfolded from its previous venue; toggle(true) folds it
        // without animation so the new row starts closed.
        if (fc.isUnfolded) {
            holder.fc.toggle(true)
        }
        // The click handler reads isUnfolded right after calling toggle(false) and starts the
        // distance lookup only when it reads false.
        holder.fc.setOnClickListener {
            holder.fc.toggle(false)
            if(!holder.fc.isUnfolded){
                // The first entry of edges is used as the parking point; an empty edges list
                // throws here and a null coordinate throws at the !! below.
                val curLat = data.edges[0].latitude
                val curLng = data.edges[0].longitude
                val mainLocation = LatLng(curLat!!, curLng!!)
                val locationDistance = LocationDistance(userCurrentLocation, mainLocation)
                // The listener captures searchDestinationLocation as it is at this click, so the
                // walking leg it starts later uses that point even if setUserSearchLocation runs
                // meanwhile.
                LocationDistanceTaskDriving(UserLocationToParkingDistanceListener(data,
                    holder.drivingTimeSpot,
                    holder.actualTimeSpot,
                    holder.totalTime,
                    holder.totalTimeSpot,
                    holder.bookNow, mainLocation, searchDestinationLocation))
                    .execute(locationDistance)
            }
        }
        // The folded row's "Book now" opens the row, as its own click does.
        holder.bookNowBtnFirst.setOnClickListener { holder.fc.performClick() }
    }

    /**
     * Clears without notifying; the caller must notify the adapter before the next layout, or
     * RecyclerView will bind positions that no longer exist.
     */
    fun clearList(){
        this.arrayList?.clear()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearListNotify(){
        this.arrayList?.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends to the current rows and does not replace them or notify, so loading a fresh result
     * set needs a clear first and a notify after.
     */
    fun setData(arrayListData: java.util.ArrayList<VenueData>){
        this.arrayList?.addAll(arrayListData)
    }
    val list: ArrayList<VenueData>?
        get() = this.arrayList

    /**
     * Handles the driving leg (user to parking). It starts the walking leg, shows the driving
     * duration and arrival clock, and only then arms the Book button with the driving seconds.
     */
    inner class UserLocationToParkingDistanceListener(val venueData: VenueData,
        private val drivingTimeSpot: TextView,
        private val actualTimeSpot: TextView,
        private val totalTime: TextView,
        private val totalTimeSpot: TextView,
        private val bookNow: Button,
        private val latLngParking: LatLng,
        val searchDestinationLocation: LatLng): LocationDistanceListener {

        override fun onLocationDistanceValue(result: ValueDistance) {

            // The walking leg is requested from the parking point to the search destination, and
            // result.value is handed on so the next listener can add both durations.
            val locationDistance = LocationDistance(latLngParking, searchDestinationLocation)
            LocationDistanceTaskWalking(ParkingLocationToUserSearchDistanceListener(totalTime, totalTimeSpot, result.value))
                .execute(locationDistance)

            // An empty duration string from the driving lookup is shown as "--".
            if (result.valueString.isEmpty()) {
                drivingTimeSpot.text = "--"
            } else {
                drivingTimeSpot.text = result.valueString
            }

            val calendar = Calendar.getInstance()

            // The arrival clock is the current time plus the driving seconds, formatted as 24-hour
            // HH:mm in the default locale. For example, 14:50 plus 900 s shows "15:05".
            calendar.add(Calendar.SECOND, result.value)
            val dateFormat = SimpleDateFormat("HH:mm")
            val exactTimeOfArrival = dateFormat.format(calendar.time).toString()

            actualTimeSpot.text = exactTimeOfArrival

            // This listener replaces the null set during binding, so booking is possible only
            // after the driving result for this row has arrived.
            bookNow.setOnClickListener {
                // BOOK PARKING
                val bookingFragment = BookingFragment.newInstance(result.value,
                    searchDestinationLocation.latitude,
                    searchDestinationLocation.longitude)
                // The venue is stored on the application object just before showing, because the
                // booking screen receives only the duration and destination coordinates as
                // arguments.
                if (!bookingFragment.isVisible) {
                    (FacebookSdk.getApplicationContext() as ElnoNex).venueDataSingle = venueData
                    // The adapter's context must be a MainMapActivity; any other context makes
                    // this cast throw on click.
                    bookingFragment.show((context as MainMapActivity).supportFragmentManager,"BookingFragment")
                }
            }
        }
    }

    /**
     * Handles the walking leg and combines it with the driving seconds passed in to show a total
     * trip duration and the final arrival clock.
     */
    inner class ParkingLocationToUserSearchDistanceListener(private val totalTime: TextView,
                                                            private val totalTimeSpot: TextView,
                                                            private val timeFromUserToParking: Int): LocationDistanceListener {

        override fun onLocationDistanceValue(result: ValueDistance) {
            // Sum of the driving and walking durations in seconds. For example, 600 s + 130 s =
            // 730 s, which becomes ceil(12.17) = 13, then 14 minutes.
            val totalSeconds = timeFromUserToParking + result.value
            // seconds rounded up to whole minutes, plus one extra minute
            var totalMinutesWithAddedMinute = ceil(totalSeconds.toDouble() / 60).toInt()
            totalMinutesWithAddedMinute += 1
            // The minute count is turned into display text through Utility, using the adapter's
            // context for resources.
            totalTime.text = Utility.getCompleteStringFromMins(totalMinutesWithAddedMinute, context)
            // The final arrival clock adds the rounded-up minutes to the current time, so it can
            // run up to a minute later than the exact sum of both legs plus one minute.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, totalMinutesWithAddedMinute)
            val dateFormat = SimpleDateFormat("HH:mm")
            val exactTimeOfArrival = dateFormat.format(calendar.time).toString()
            totalTimeSpot.text = exactTimeOfArrival
        }
    }
}
