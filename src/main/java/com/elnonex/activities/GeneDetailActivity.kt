/*
 * Shows the detail screen for the one venue held in the application object's venueDataSingle, and
 * finishes at once when there is none. onCreate fills the views from that venue (image, title,
 * availability, capacity, distance, price, ratings, opening hours) and wires buttons that open
 * street view, maps, navigation, comments, booking and the extra-services screen. RestService
 * calls fetch a private venue's owner and the user's own rating in the background and update views
 * in their callbacks. The rating dialog from showRatingLayout posts a review; onActivityResult
 * stores chosen extra services, which the payment button passes to BookingFragment. One Realm
 * instance serves the local lookups and is closed in onDestroy.
 */
package com.elnonex.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng
import com.google.common.base.Strings
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnonex.API.RestService
import com.elnonex.ElnoNex
import com.elnonex.R
import com.elnonex.fragments.BookingFragment
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.AuthPicasso
import com.elnonex.helpers.GlobalStaticVariables
import com.elnonex.helpers.LocationDistanceTask
import com.elnonex.helpers.Utility
import com.elnonex.models.LocationDistance
import com.elnonex.models.PaymentHistory
import com.elnonex.models.Price
import com.elnonex.models.Rating
import com.elnonex.models.Review
import com.elnonex.models.UserProfile
import com.elnonex.models.VenueData
import com.elnonex.models.enumerations.Availability
import com.elnonex.models.enumerations.CostConstantsType
import com.elnonex.models.enumerations.CostGroupType
import com.elnonex.models.enumerations.DataProviderType
import com.elnonex.models.enumerations.DefaultVenueImage
import com.elnonex.models.enumerations.ParkingType
import com.elnonex.models.enumerations.VenueMobileUsage
import com.elnonex.models.enumerations.WeekDaysAsBitFieldType
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import io.realm.Realm

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class GeneDetailActivity : BaseActivity(), BookingFragment.OnBookingFragmentInteractionListener {

    /**
     * Opened in onCreate before the null-venue check and closed in onDestroy, so it is still
     * closed when the screen finishes early; showRatingLayout and the own-rating lookup query
     * PaymentHistory and UserProfile through it.
     */
    private lateinit var realm: Realm
    private lateinit var yourRatingBar: RatingBar
    private lateinit var ratingBarTop: RatingBar
    private lateinit var chargedServicesText: TextView

    /**
     * Type ids of the chosen washing services. onCreate sets this to an empty list before any
     * listener can read it; onActivityResult refills it, and the payment button and the
     * extra-services screen both receive it.
     */
    private var finalSelectedCarWashTypes: ArrayList<Int>? = null

    /**
     * Type ids of the chosen washing extras, kept the same way as finalSelectedCarWashTypes and
     * passed alongside it.
     */
    private var finalSelectedCarWashExtraTypes: ArrayList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gene_detail)
        val extraFeatures: LinearLayout = findViewById(R.id.extra_fea_L)
        val extraServicesBtn: Button = findViewById(R.id.extraServicesBtn)
        val imageView: ImageView = findViewById(R.id.street_img)
        val capVal: TextView = findViewById(R.id.cap_val)
        val availVal: TextView = findViewById(R.id.avail_val)
        val distVal: TextView = findViewById(R.id.dist_val)
        val priceVal: TextView = findViewById(R.id.price_val)
        val titlePark: TextView = findViewById(R.id.park_title)
        val availabilityState: TextView = findViewById(R.id.availability_top)
        val parkInfo: TextView = findViewById(R.id.park_info)
        val bookInAdvance: Button = findViewById(R.id.book_now)
        val proceedToPayment: Button = findViewById(R.id.proceed_to_pay)

        val extraParkingInfo = findViewById<Button>(R.id.extra_parking_info)

        ratingBarTop = findViewById(R.id.ratingBar)
        yourRatingBar = findViewById(R.id.ratingBarOveral)

        realm = Realm.getDefaultInstance()

        chargedServicesText = findViewById(R.id.chargeable_text)

        finalSelectedCarWashTypes = ArrayList<Int>()
        finalSelectedCarWashExtraTypes = ArrayList<Int>()

        extraParkingInfo.setOnClickListener {
            val intent = Intent(this, ExtraParkingSpotInfo::class.java)
            startActivity(intent)
        }

        // The venue comes from the application object, not from the intent; without one there is
        // nothing to show, so the activity finishes and returns before any view is filled.
        val venueData = (applicationContext as ElnoNex).venueDataSingle
        if (venueData == null) {
            finish()
            return
        }

        val bookable = venueData.bookable

        // The payment button shows only for bookable venues; the same flag later decides whether
        // extra services are offered.
        if (bookable) {
            proceedToPayment.visibility = View.VISIBLE
        } else {
            proceedToPayment.visibility = View.GONE
        }

        // The listener returns true for every event, so the bar never changes on touch; a finished
        // tap (ACTION_UP) opens the rating dialog instead, which appears only when a payment
        // exists for this venue.
        yourRatingBar.setOnTouchListener { ratingBar, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val id = venueData.id
                showRatingLayout(id!!, venueData)
            }
            return@setOnTouchListener true
        }

        //set the location image
        var url: String? = null
        // Stays null unless the street view JSON parses; the street view button later uses it for
        // position and bearing and falls back to the first edge when it is null.
        var jsonObject: JSONObject? = null
        // Three image sources: parsed street view data, a static map of the first edge when street
        // view data is empty, or the default image chosen by Utility for other image types.
        if (venueData.defaultVenueImage == DefaultVenueImage.StreetView.getValue()) {
            val streetView = venueData.streetView
            if (!Strings.isNullOrEmpty(streetView)) {
                try {
                    // If the constructor throws, jsonObject and url both stay null and the catch
                    // only prints the trace.
                    jsonObject = JSONObject(streetView)
                    //check for the yaw, if its not available, check with heading
                    val yaw = jsonObject!!.optString("yaw")
                    // yaw takes the place of heading when present; e.g. yaw "90" gives
                    // "&heading=90", and an empty yaw falls back to the "heading" field. Both
                    // branches append location, pitch and zoom to the configured size prefix.
                    if (yaw.isEmpty()) {
                        //heading
                        url = AppConfig.getInstance().imageStreetViewSize +
                                "&location=" +
                                jsonObject!!.optString("lat") + "," +
                                jsonObject!!.optString("lng") +
                                "&heading=" + jsonObject!!.optString("heading") + "&pitch=" + jsonObject!!.optString("pitch") + "&zoom=" + jsonObject!!.optString(
                            "zoom"
                        )

                    } else {
                        //yaw
                        url = AppConfig.getInstance().imageStreetViewSize +
                                "&location=" +
                                jsonObject!!.optString("lat") + "," +
                                jsonObject!!.optString("lng") +
                                "&heading=" + jsonObject!!.optString("yaw") + "&pitch=" + jsonObject!!.optString("pitch") + "&zoom=" + jsonObject!!.optString(
                            "zoom"
                        )
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }


            } else {
                // Uses the first edge's coordinates, so this branch expects the edges list to be
                // non-empty.
                url = GlobalStaticVariables.URL_STATIC_MAP_IMAGE +
                        venueData.edges.get(0).latitude.toString() +
                        "," +
                        venueData.edges.get(0).longitude
            }
        } else {
            url = Utility.getDefaultImage(venueData.defaultVenueImage, venueData)
        }

        // The error drawable is used when loading fails, so the map placeholder appears instead of
        // a blank view.
        Picasso.with(this)
            .load(url)
            .fit()
            .centerCrop()
            .error(R.drawable.mapplaceholder)
            .into(imageView)

        imageView.imageAlpha = 400


        // A one-element array so the click lambda can flip the flag; the first tap sets alpha 255
        // and the dark lamp, the next restores alpha 400 and the plain lamp.
        val isTrans = booleanArrayOf(true)
        val flash_img: ImageView = findViewById(R.id.flash_img)
        flash_img.setOnClickListener(View.OnClickListener {
            if (isTrans[0]) {
                imageView.imageAlpha = 255
                flash_img.setBackgroundResource(R.drawable.lamp_black)
                isTrans[0] = false
            } else {
                flash_img.setBackgroundResource(R.drawable.lamp)
                imageView.imageAlpha = 400
                isTrans[0] = true
            }
        })

        val venueName = venueData.name
        val ventorName = venueData.ventorName

        // Title falls back from name to ventorName to address; the address is also shown on its
        // own below.
        if (venueName != null) {
            titlePark.text = venueName
        } else if (ventorName != null) {
            titlePark.text = ventorName
        }
        else {
            titlePark.text = venueData.address
        }


        parkInfo.text = venueData.address
       val currentAvailability =  venueData.availabilityState
        // Only the Closed value shows the red closed label; every other availability value shows
        // the green open label.
        if (currentAvailability == Availability.Closed.getValue()) {
            availabilityState.text = getString(R.string.closed_venue)
            availabilityState.setTextColor(ContextCompat.getColor(this, R.color.red_deep))
        } else {
            availabilityState.text = getString(R.string.open_venue)
            availabilityState.setTextColor(ContextCompat.getColor(this, R.color.green))
        }

        // The detailed availability text comes from the Availability enumeration for the same
        // value.
        availVal.text = Availability.getAvailability(this, currentAvailability)

        //set the capacity of brooking left
        val capacity = venueData.totalCapacity
        // A capacity of 0 shows "--"; capacity must not be null because of the non-null assertion.
        val capValue = if (capacity!! == 0) "--" else String.format(Locale.getDefault(), "%d", capacity)
        capVal.text = capValue


        // Distance in meters divided by the meters of the selected unit; e.g. 2500 with a unit of
        // 1000 meters gives "2.50", then the unit's code is appended with a space.
        val totalDis = venueData.distance!!

        // Uses the device locale, so the decimal separator may be a comma.
        val accuracyDis =
            String.format(
                Locale.getDefault(),
                "%.2f",
                totalDis / AppConfig.getInstance().units.get(AppConfig.getInstance().locationUnits)?.meters!!
            )

        val distanceText = String.format(
            "%s %s", accuracyDis,
            AppConfig.getInstance().units.get(AppConfig.getInstance().locationUnits)?.code
        )
        distVal.text = distanceText


        // The currency symbol or code is looked up by the venue's currency key and is also passed
        // to the extra-services screen.
        val currency = AppConfig.getInstance().currencies.get(venueData.currency)
        // A price of exactly 0.0 shows "--"; any other price prints as the Double's default text
        // after the currency, e.g. 2.5 gives "currency 2.5".
        if (venueData.price == 0.0) {
            priceVal.text = "--"
        } else {

            priceVal.text = String.format("%s %s", currency, venueData.price)
        }

        // Book now is made visible only when a ticket exists and the venue is not street parking;
        // otherwise its visibility stays as the layout sets it.
        if (venueData.ticket != null) {
            if (venueData.parkType != ParkingType.Street.getValue()) {
                bookInAdvance.visibility = View.VISIBLE
                bookInAdvance.setBackgroundResource(R.drawable.border_btn_main_map)
                bookInAdvance.text = getString(R.string.book_now)
            }
        }


        /// parking spot
        val rating = venueData.rating
        if (rating != null) {
            try {
                // A null score throws inside the try, so the top bar keeps its layout value
                // instead of crashing the screen.
                ratingBarTop.rating = venueData.rating!!.score!!.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            ratingBarTop.rating = 0f
        }


        // Position passed by the caller; 0.0 when absent. It goes to the booking screens and is
        // the start point of the distance task.
        val lati = intent.getDoubleExtra("lat_data", 0.0)
        val lon = intent.getDoubleExtra("lng_data", 0.0)

        // "Book now" opens the venue's booking screen, as the map card's does.
        bookInAdvance.setOnClickListener {
            (applicationContext as ElnoNex).venueDataSingle = venueData
            // The venue is written back to the application object so it holds this venue when
            // DetailParkingActivity starts.
            startActivity(Intent(this, DetailParkingActivity::class.java).putExtra("lat_data", lati).putExtra("lng_data", lon))
        }

        // The booking dialog gets the current selections, so services picked in the extra-services
        // screen before this tap are included.
        proceedToPayment.setOnClickListener {
            val dialogFragment = BookingFragment.newInstanceWithExtraServices(
                0, lati, lon,
                finalSelectedCarWashTypes!!, finalSelectedCarWashExtraTypes!!
            )
            if (!dialogFragment.isVisible) dialogFragment.show(supportFragmentManager, "BookingFragment")
        }

        val comments = findViewById<Button>(R.id.comments)
        comments.setOnClickListener {
            val intent = Intent(this, CommentsActivity::class.java)
            val id: Int = venueData.id
            intent.putExtra("venueIdComment", id)
            startActivity(intent)
        }

        val openStreetView = findViewById<Button>(R.id.open_street_view)
        openStreetView.setOnClickListener {

            // These locals shadow the intent position; they default to 0.0 and keep that value for
            // any field not yet parsed when an exception stops the try block.
            var lati = 0.0
            var lon = 0.0
            var bearing = 0.0
            if (jsonObject != null) {
                try {
                    // Bearing uses yaw when present, otherwise heading, matching the choice made
                    // when the image URL was built; an empty or non-numeric value throws and is
                    // caught.
                    bearing = if (jsonObject!!.optString("yaw").length == 0) {
                        java.lang.Double.parseDouble(jsonObject!!.optString("heading"))
                    } else {
                        java.lang.Double.parseDouble(jsonObject!!.optString("yaw"))
                    }
                    lati = java.lang.Double.parseDouble(jsonObject!!.optString("lat"))
                    lon = java.lang.Double.parseDouble(jsonObject!!.optString("lng"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Without parsed street view data the panorama opens at the first edge with
                // bearing 0.0.
                lati = venueData.edges.get(0).latitude!!
                lon = venueData.edges.get(0).longitude!!
            }
            val intent = Intent(this@GeneDetailActivity, StreetViewPanoramaActivity::class.java)
            intent.putExtra("lat_data", lati)
            intent.putExtra("lng_data", lon)
            intent.putExtra(GlobalStaticVariables.ActivityPassBearing, bearing)
            startActivity(intent)
        }


        val openInMap = findViewById<Button>(R.id.open_in_map)
        openInMap.setOnClickListener {
            // The intent names the Google Maps activity directly, so the exception is caught and
            // nothing opens when that app is missing.
            try {
                val lati = venueData.edges.get(0).latitude.toString()
                val lon = venueData.edges.get(0).longitude
                val gmmIntentUri = Uri.parse("geo:0,0?q=$lati,$lon")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                startActivity(mapIntent)

            }
            catch (e: ActivityNotFoundException){
                e.printStackTrace()
            }
        }

        val openInNav = findViewById<Button>(R.id.open_in_nav)
        openInNav.setOnClickListener {
            val id = venueData.id
            val providerType = venueData.dataProvider
            // Usage is recorded before any navigation attempt, even if no app can handle the
            // intent afterwards.
            Utility.performUpdateUsageStats(
                providerType!!,
                id!!,
                VenueMobileUsage.Navigate.getValue()
            )
            try {
                val venueLat = venueData.edges.get(0).latitude!!
                val venueLon = venueData.edges.get(0).longitude!!

                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + venueLat + "," + venueLon))


                // The distance task runs only for venues not provided by ElnoNex (or with no
                // provider) that are not street parking. It measures from the position passed in
                // the intent to the first edge.
                if (venueData.dataProvider == null || venueData.dataProvider != DataProviderType.ElnoNex.getValue()) {
                    // Street parking venues never start the distance task, even from other
                    // providers.
                    if (venueData.parkType != ParkingType.Street.getValue()) {
                        val venueLocation = LatLng(venueLat, venueLon)
                        val searchLocation = LatLng(lati, lon)
                        val locationDistance = LocationDistance(searchLocation, venueLocation)
                        val locationTask = LocationDistanceTask(this)
                        locationTask.executeLocationDistanceTask(locationDistance)
                    }
                }
                // The distance task is started before this call, so it runs even when no app
                // handles the navigation link.
                startActivity(intent)

            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        }


        // if the park is private, show the owner's profile image, name and rating
        if (venueData.parkType == ParkingType.Private.getValue()) {
            val parkingOwnerLayout = findViewById<LinearLayout>(R.id.parking_owner_info_layout)
            parkingOwnerLayout.visibility = View.VISIBLE
            val profileImg = findViewById<CircleImageView>(R.id.profile_image)
            val ownerName = findViewById<TextView>(R.id.owner_name)
            val ratingBarOwner = findViewById<RatingBar>(R.id.ratingBarOwner)

            // Only private venues ask the server for the owner; the request runs asynchronously
            // and fills the owner section when it succeeds.
            RestService.getRestApiInterfaceNew().getMemberByVenueId(
                GlobalStaticVariables.BEARER + AppConfig.getInstance().token,
                venueData.id!!
            ).enqueue(object : Callback<UserProfile> {
                // An unsuccessful response leaves the owner section with its placeholders; only a
                // successful one fills image, name and rating.
                override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                    if (response.isSuccessful) {
                        val userProfile = response.body()
                        //get the profile image without caching it
                        AuthPicasso.getImageLoader(this@GeneDetailActivity)
                            .load(GlobalStaticVariables.URL_DOWNLOAD_AVATAR + userProfile.id)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .placeholder(R.drawable.profile)
                            .error(R.drawable.profile)
                            .into(profileImg)
                        // Name is first and last name joined by a space.
                        ownerName.text = "${userProfile.firstName} ${userProfile.lastName}"
                        // The owner bar shows the venue's rating captured earlier, not a rating
                        // fetched for the owner.
                        if (rating != null) {
                            try {
                                ratingBarOwner.rating = rating.score!!.toFloat()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {
                            ratingBarOwner.rating = 0f
                        }
                    }
                }

                // Failures are ignored, leaving the owner section as inflated.
                override fun onFailure(call: Call<UserProfile>, t: Throwable) {

                }
            })
        }

        //check if booking for specific venue is enabled
        if (bookable) {
            // A copy of the price list, so removing entries below does not alter the venue's own
            // list.
            val listCostTypes: MutableList<Price> = if (venueData.prices != null) ArrayList(venueData.prices) else ArrayList()

            // Each removeIf pass moves matching prices out of the copy into its own list; Services
            // prices go here and ServicesExtras prices to the second list, so no price lands in
            // both.
            val elementsFeaturesCarWash = Lists.newArrayList<Price>()
            //check for car washing costs
            Iterables.removeIf(
                listCostTypes
            ) { input ->
                if (input!!.costGroup == CostGroupType.Services.getValue()) {
                    elementsFeaturesCarWash.add(input)
                    return@removeIf true
                }
                false
            }

            val elementsFeaturesCarWashExtras = Lists.newArrayList<Price>()
            //check for car washing extras costs
            Iterables.removeIf(
                listCostTypes
            ) { input ->
                if (input!!.costGroup == CostGroupType.ServicesExtras.getValue()) {
                    elementsFeaturesCarWashExtras.add(input)
                    return@removeIf true
                }
                false
            }
            // The extra-services section appears only when at least one of the two lists has
            // entries; otherwise the section and its button stay as the layout sets them.
            if (elementsFeaturesCarWash.size > 0 || elementsFeaturesCarWashExtras.size > 0) {
                extraFeatures.visibility = View.VISIBLE
                extraServicesBtn.setOnClickListener {
                    val intent = Intent(this@GeneDetailActivity, ExtraServicesActivity::class.java)
                    val gson = Gson()
                    // Both lists travel as JSON text together with the current selections, so the
                    // next screen can show earlier choices.
                    val jsonInStringWashingList = gson.toJson(elementsFeaturesCarWash)
                    val jsonInStringWashingExtrasList = gson.toJson(elementsFeaturesCarWashExtras)
                    intent.putExtra(GlobalStaticVariables.ActivityPassExtraWashingServices, jsonInStringWashingList)
                    intent.putExtra(GlobalStaticVariables.ActivityPassExtraServices, jsonInStringWashingExtrasList)
                    intent.putExtra(
                        GlobalStaticVariables.ActivitySelectedCarWashTypes,
                        finalSelectedCarWashTypes
                    )
                    intent.putExtra(
                        GlobalStaticVariables.ActivitySelectedCarExtraWashTypes,
                        finalSelectedCarWashExtraTypes
                    )
                    intent.putExtra(GlobalStaticVariables.ActivityPassCurrency, currency)
                    // Request code 5002 is the one onActivityResult checks for the chosen
                    // services.
                    startActivityForResult(intent, 5002)
                }
            }
        }

        //check the user's own rating of the venue
        val local = venueData.local
        // Only local venues look up the user's own rating; this needs a UserProfile stored in
        // Realm, because its id is asserted non-null.
        if (local!!) {
            val userProfile = realm.where(UserProfile::class.java).findFirst()
            RestService.getRestApiInterfaceNew().getVenueRatingByMember(
                GlobalStaticVariables.BEARER +
                        AppConfig.getInstance().token,
                venueData.id!!,
                userProfile.id!!
            ).enqueue(object : Callback<Rating> {
                // Every failure path, including a network error, an unsuccessful response or an
                // empty body, leaves the user's bar at 0.
                override fun onFailure(call: Call<Rating>, t: Throwable) {
                    yourRatingBar.rating = 0f
                }

                override fun onResponse(call: Call<Rating>, response: Response<Rating>) {
                    if (response.isSuccessful) {
                        val ratingResult = response.body()
                        if (ratingResult != null) {
                            yourRatingBar.rating = ratingResult.score!!.toFloat()
                        } else {
                            yourRatingBar.rating = 0f
                        }
                    } else {
                        yourRatingBar.rating = 0f
                    }
                }
            })
        }

        //check if opening hours is available

        val openingHours = venueData.openingHours
        // Each opening-hours entry becomes one table row; with no entries the whole opening-hours
        // layout is hidden.
        if (openingHours.size > 0) {
            val tableRowOpenHr = findViewById<TableLayout>(R.id.tableRowOpenHrs)
            // The table width is fixed at 500 pixels, because layout params are in pixels.
            val tableLayoutParams = TableLayout.LayoutParams(500, TableLayout.LayoutParams.MATCH_PARENT)
            tableRowOpenHr.layoutParams = tableLayoutParams
            for (openingHoursData in openingHours) {

                val tableRow = TableRow(this@GeneDetailActivity)

                // Inflated without a parent, so the row layout params set below decide its size.
                val stubView = this@GeneDetailActivity.layoutInflater.inflate(R.layout.open_hrs_display, null)

                val textHours = stubView.findViewById<TextView>(R.id.textHours)
                val fromHours = stubView.findViewById<TextView>(R.id.from)
                val toHours = stubView.findViewById<TextView>(R.id.to)

                // Each day index is turned into a day name; e.g. two indexes give two names joined
                // as "name1,\nname2", one per line.
                val weekDays = ArrayList<Any>()

                val daysArray = openingHoursData.daysArray
                for (i in 0 until daysArray.size) {
                    weekDays.add(
                        WeekDaysAsBitFieldType.getWeekDaysAsBitFieldTypeByIndex(
                            this@GeneDetailActivity,
                            openingHoursData.daysArray[i]
                        )
                    )
                }

                textHours.text = TextUtils.join(",\n", weekDays)
                // The from and to times are placed into format strings from resources.
                fromHours.text = String.format(getString(R.string.parkHereOffStreetPriceFirst), openingHoursData.from)
                toHours.text = String.format(getString(R.string.to_price), openingHoursData.to)

                val param = TableRow.LayoutParams(
                    0,
                    TableRow.LayoutParams.MATCH_PARENT, 1.0f
                )
                tableRow.addView(stubView, param)
                val paramTableRow = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                tableRowOpenHr.addView(tableRow, paramTableRow)
            }
        } else {
            val layoutOpenHrs = findViewById<LinearLayout>(R.id.layoutOpenhours)
            layoutOpenHrs.visibility = View.GONE
        }

    }

    /**
     * Shows a rate-and-review dialog only when Realm holds a PaymentHistory for this venue id;
     * without one the tap does nothing.
     */
    private fun showRatingLayout(id: Int?, venueData: VenueData) {


        val paymentHistory = realm.where(
            PaymentHistory::class.java
        ).equalTo("venId", id).findFirst()

        if (paymentHistory != null) {

            val builder = AlertDialog.Builder(this@GeneDetailActivity)

            val rateAndShare = layoutInflater.inflate(R.layout.rate_share_view, null)

            builder.setView(rateAndShare)

            val finalDialog = builder.create()

            val ratingBar = rateAndShare.findViewById<RatingBar>(R.id.ratingBarOveral)
            val submitReview = rateAndShare.findViewById<Button>(R.id.submit_review)

            val value = rateAndShare.findViewById<TextView>(R.id.value_rating)

            // The dialog starts from the user's current rating shown on the main screen.
            ratingBar.rating = yourRatingBar.rating
            //  the rating can only be edited once the parking start time
            //  for this user at the particular venue has passed
            val dateFrom = java.sql.Date(paymentHistory.startEpoch * 1000)
            val currentDate = java.sql.Date(System.currentTimeMillis())
            if (dateFrom.before(currentDate)) {
                ratingBar.setIsIndicator(false)
            }

            // Only user changes update the value text, formatted with one decimal; e.g. 3.5 shows
            // "3.5".
            ratingBar.onRatingBarChangeListener =
                    RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                        if (fromUser) {
                            ratingBar.rating = rating
                            value.text = String.format(Locale.getDefault(), "%.1f", rating)
                        }
                    }

            // The review carries the venue id from the payment record, the member id when a
            // profile exists, the dialog's score and review type 0.
            submitReview.setOnClickListener {
                val venueReview = Review()
                venueReview.revVenId = paymentHistory.venId
                val profile = realm.where(
                    UserProfile::class.java
                ).findFirst()

                if (profile != null) {
                    venueReview.revMemberId = profile.id
                }
                val rating = ratingBar.rating.toDouble()

                venueReview.overallScore = rating

                venueReview.reviewType = 0

                val restInterface = RestService.getRestApiInterfaceNew()
                val ratingInJson = Gson().toJson(venueReview)

                //rate the current venue

                Timber.d("AddRating %s ", ratingInJson)

                // On success the main bar takes the new score and the venue's overall rating is
                // fetched again for the top bar.
                restInterface.addReviewRating(
                    GlobalStaticVariables.BEARER + AppConfig.getInstance().token,
                    venueReview
                )
                    .enqueue(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            if (response.isSuccessful) {
                                //show the rating the user has just given to the venue
                                ratingBar.rating = ratingBar.rating
                                // Copies the submitted score to the main screen before the overall
                                // rating is refreshed.
                                yourRatingBar.rating = ratingBar.rating
                                value.text =
                                        String.format(Locale.getDefault(), "%.1f", ratingBar.rating)

                                //update the overall score of the venue
                                restInterface.getRatingByVenue(
                                    GlobalStaticVariables.BEARER +
                                            AppConfig.getInstance().token,
                                    venueData.id!!
                                ).enqueue(object : Callback<Rating> {
                                    // Failing to refresh the overall rating shows the same error
                                    // toast as a failed submit, even though the review was
                                    // accepted.
                                    override fun onFailure(call: Call<Rating>, t: Throwable) {
                                        Toast.makeText(
                                            this@GeneDetailActivity,
                                            getString(R.string.review_error), Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                    override fun onResponse(
                                        call: Call<Rating>,
                                        response: Response<Rating>
                                    ) {
                                        // The success toast appears only after the refreshed
                                        // rating arrives; an unsuccessful refresh shows no toast
                                        // and leaves the top bar as it was.
                                        if (response.isSuccessful) {
                                            val ratingResult = response.body()
                                            ratingBarTop.rating = ratingResult.score!!.toFloat()
                                            Toast.makeText(
                                                this@GeneDetailActivity,
                                                getString(R.string.review_success),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                })

                            } else {
                                Toast.makeText(
                                    this@GeneDetailActivity,
                                    getString(R.string.review_error), Toast.LENGTH_SHORT
                                ).show()
                            }
                            //always dismiss this dialog
                            finalDialog.dismiss()
                        }

                        // A network failure on submit shows the error toast and closes the dialog
                        // without changing either rating bar.
                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            Toast.makeText(
                                this@GeneDetailActivity, getString(R.string.review_error),
                                Toast.LENGTH_SHORT
                            ).show()
                            //always dismiss this dialog
                            finalDialog.dismiss()
                        }
                    })
            }

            // The dialog is shown only inside the payment-history branch.
            finalDialog.show()
        }
    }

    //this should be called on activity result to get the data
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request 5002 that carry data are handled; a cancelled screen with no
        // data leaves the earlier selections as they were.
        if (requestCode == 5002 && data != null) {
            //this is called when the user had selected the the extasOptions
            //we need to show that that the user had selected these services
            //the final price will be handled by the server part
            val jsonInWashingServices =
                data.getStringExtra(GlobalStaticVariables.ActivityPassExtraWashingServices)
            val jsonInExtras = data.getStringExtra(GlobalStaticVariables.ActivityPassExtraServices)
            val selectedList = ArrayList<Any>()
            val gson = Gson()

            // Both lists are cleared first, so each result replaces the earlier selection instead
            // of adding to it.
            finalSelectedCarWashTypes?.clear()
            finalSelectedCarWashExtraTypes?.clear()
            // The JSON text "null" means no list was sent, and that group is skipped.
            if (jsonInWashingServices != "null") {

                val elementsFeaturesCarWashSubmit: ArrayList<Price> = gson.fromJson(
                    jsonInWashingServices,
                    object : TypeToken<ArrayList<Price>>() {

                    }.type
                )
                // Stores each selected type id and its display name; e.g. washing types [3] and
                // extras [5] give the two lists [3] and [5] and two names joined by a comma.
                for (serviceType in elementsFeaturesCarWashSubmit) {
                    finalSelectedCarWashTypes?.add(serviceType.type)
                    selectedList.add(
                        CostConstantsType.getCostConstantsTypeByIndex(
                            this@GeneDetailActivity,
                            serviceType.type
                        )
                    )
                }
            }
            // Extras are handled the same way as the washing services, and their names follow the
            // washing names in the shown text.
            if (jsonInExtras != "null") {
                val elementsFeaturesCarWashExtrasSubmitted: ArrayList<Price> = gson.fromJson(
                    jsonInExtras,
                    object : TypeToken<ArrayList<Price>>() {

                    }.type
                )
                for (costType in elementsFeaturesCarWashExtrasSubmitted) {
                    //get the specific cost types names not the entere list at once
                    finalSelectedCarWashExtraTypes?.add(costType.type)
                    selectedList.add(
                        CostConstantsType.getCostConstantsTypeByIndex(
                            this@GeneDetailActivity,
                            costType.type
                        )
                    )
                }
            }
            val finalListWithAllCommas = TextUtils.join(",", selectedList)
            // With nothing selected the text is hidden; otherwise it shows the names inside the
            // selected-services format string.
            if (finalListWithAllCommas.isEmpty()) {
                chargedServicesText.visibility = View.GONE
            } else {
                chargedServicesText.visibility = View.VISIBLE

                chargedServicesText.text = String.format(
                    getString(R.string.selected_extra_serv),
                    finalListWithAllCommas
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm instance opened in onCreate, after the superclass call.
        realm.close()
    }
}
