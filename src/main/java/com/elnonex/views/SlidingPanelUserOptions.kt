/*
 * Drives a sliding options panel where the user picks an arrival time, a departure time and a
 * vehicle, then starts a venue search from the chosen coordinates. Button and picker handlers edit
 * a draft TimeDateUserParams (timeDateUserParamsCopy) and the arriveCal/departCal calendars shown
 * in the panel. findVenueData copies that draft into timeDateUserParams, publishes it to
 * AppConfig.globalUserTimePreferences and fires the request through Utility. Whenever the panel
 * reaches COLLAPSED, updateCalendars rebuilds the calendars and the draft from the published
 * preferences, so edits that were not searched are replaced. initPanel must run before any other
 * member, because it binds every lateinit view and creates the calendars and formatter.
 */
package com.elnonex.views

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.elnonex.R
import com.elnonex.activities.AddVehicleActivity
import com.elnonex.adapters.VehicleSelectionSimpleAdapter
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.EventCallVehicleUpdate
import com.elnonex.helpers.Utility
import com.elnonex.interfaces.OnSlidingPanelActions
import com.elnonex.models.FindVenueParams
import com.elnonex.models.TimeDateUserParams
import com.elnonex.models.Vehicle
import com.elnonex.models.enumerations.VehicleType
import com.elnonex.preferences.SharedDataPreferences
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import io.realm.Realm

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import androidx.appcompat.app.AlertDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

/**
 * Wraps an existing SlidingUpPanelLayout and asks slidingPanelActions for the search coordinates
 * and to start the search UI. The EventBus subscription is tied to the layout's window attachment.
 */
class SlidingPanelUserOptions(val context: Context, view: SlidingUpPanelLayout,
                              slidingPanelActions: OnSlidingPanelActions) {

    private val mLayout: SlidingUpPanelLayout = view
    private val onSlidingPanelActions: OnSlidingPanelActions = slidingPanelActions

    /**
     * Both colours stay 0 until initPanel parses them from resources; every highlight call in this
     * class uses them as a MULTIPLY filter.
     */
    private var greyColor: Int = 0
    private var selectedColor: Int = 0
    private lateinit var twoHoursBtn: Button
    private lateinit var oneHourBtn: Button
    private lateinit var fifteenMinBtn: Button
    private lateinit var nowBtn: Button
    /**
     * Shows the duration text that Utility.calculateDuration derives from arriveCal and departCal.
     */
    private lateinit var dispTimeText: TextView
    private lateinit var later_depart: Button
    private lateinit var later: Button
    /**
     * Medium date with short time, in the device locale; formats the labels on the later and
     * later_depart buttons.
     */
    private var format: SimpleDateFormat? = null
    private var minutesAdded: Int = 0
    /**
     * Published parameters: findVenueData writes them into AppConfig.globalUserTimePreferences,
     * and updateCalendars reads them back.
     */
    private var timeDateUserParams: TimeDateUserParams? = null
    /**
     * Draft parameters edited by the time buttons and pickers; they only reach the search when
     * findVenueData copies them across.
     */
    private var timeDateUserParamsCopy: TimeDateUserParams? = null
    private lateinit var vehicleSelect: View
    /**
     * Concrete arrival and departure moments behind the displayed labels and duration;
     * findVenueData refuses to search while either is null.
     */
    private var arriveCal: Calendar? = null
    private var departCal: Calendar? = null
    /**
     * Holds the id of the last vehicle used; created in initPanel.
     */
    internal var sharedDataPreferences: SharedDataPreferences? = null
    /**
     * Init PopUp for UserTimes Preferences.
     */
    fun initPanel() {
        // Needed so onEvent receives EventCallVehicleUpdate posts, while the panel is in a window.
        EventBus.getDefault().register(this)
        // Re-registers on attach only when not already registered, because EventBus throws if the
        // same subscriber is registered twice; unregistering on detach stops events reaching a
        // panel that is off screen. The unconditional register above means initPanel must not run
        // twice while the panel is still registered.
        mLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@SlidingPanelUserOptions)) EventBus.getDefault().register(this@SlidingPanelUserOptions)
            }

            override fun onViewDetachedFromWindow(v: View) = EventBus.getDefault().unregister(this@SlidingPanelUserOptions)
        })

        // The cast relies on the platform returning a SimpleDateFormat for this factory; any other
        // DateFormat would raise a ClassCastException here.
        format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat

        // create an object of appConfig in order to get the preferences or initialize the preferences object.
        if (AppConfig.getInstance()!!.globalUserTimePreferences != null) {
            // Starts from the preferences published by an earlier search, if any.
            timeDateUserParams = AppConfig.getInstance()!!.globalUserTimePreferences
        } else {
            timeDateUserParams = Utility.resetUserTimePrefs(context, false)
        }
        // The draft always starts from defaults, not from the published values. Until a COLLAPSED
        // state change runs updateCalendars, a search sends these defaults.
        timeDateUserParamsCopy = Utility.resetUserTimePrefs(context, false)

        sharedDataPreferences = SharedDataPreferences(context)

        val topMenuLayout = mLayout.findViewById<LinearLayout>(R.id.top_menu_layout)
        val resetButton = mLayout.findViewById<Button>(R.id.reset_filter_btn)

        mLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                Timber.d("")
            }

            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                // Matching on the enum name is equivalent to comparing with PanelState.COLLAPSED.
                // Reloading the calendars before recolouring keeps the labels and the button
                // highlights consistent with the published preferences.
                if (newState.name == "COLLAPSED") {
                    updateCalendars()
                    updateDrawer()
                }
            }
        })

        val drawerLabelText = mLayout.findViewById<TextView>(R.id.drawer_label_text)
        mLayout.isTouchEnabled = true
        // Tapping the faded area outside the panel collapses it, which triggers the reload above.
        mLayout.setFadeOnClickListener { mLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED }

        // Expands on any touch and returns false so the event is not consumed.
        topMenuLayout.setOnTouchListener { _, _ ->
            mLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED

            // Hides reset when the published preferences are both dynamic with a 60-minute
            // duration, meaning there is nothing different to reset to.
            if (timeDateUserParams!!.isDynamicStart && timeDateUserParams!!.isDynamicEnd) {
                if (timeDateUserParams != null && timeDateUserParams!!.durationToEnd == 60) {
                    resetButton.visibility = View.GONE
                }
            }
            false
        }

        // Acts on ACTION_DOWN and consumes it; other actions return false. The reset button is
        // shown again because a search may now be using non-default times.
        mLayout.findViewById<Button>(R.id.booking_price).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                resetButton.visibility = View.VISIBLE
                try {
                    // A NullPointerException while fetching coordinates or searching is only
                    // printed, and the search is skipped.
                    val coordinates = onSlidingPanelActions.fetchSearchingCoords()

                    findVenueData(coordinates.latitude, coordinates.longitude)
                } catch (e : NullPointerException) {
                    e.printStackTrace()
                }
                true
            } else {
                false
            }
        }

        resetButton.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                drawerLabelText.text = context.getString(R.string.find_park_spot)
                // Replaces the draft with defaults so that findVenueData publishes them. The
                // calendars are not touched here; they are rebuilt from the published preferences
                // on the next COLLAPSED state change.
                timeDateUserParamsCopy = Utility.resetUserTimePrefs(context, false)
                try {
                    val coordinates = onSlidingPanelActions.fetchSearchingCoords()

                    findVenueData(coordinates.latitude, coordinates.longitude)
                } catch (e : NullPointerException) {
                    e.printStackTrace()
                }

                true
            } else {
                false
            }
        }

        // getString on a colour resource gives its hex text, which parseColor reads; selectedColor
        // marks the chosen button, greyColor the others.
        selectedColor = Color.parseColor(context.getString(R.color.transparent))
        greyColor = Color.parseColor(context.getString(R.color.grey_lighter))

        later = mLayout.findViewById<Button>(R.id.Later)
        later_depart = mLayout.findViewById<Button>(R.id.later_depa)

        dispTimeText = mLayout.findViewById<TextView>(R.id.disp_time)

        nowBtn = mLayout.findViewById<Button>(R.id.now_btn)
        fifteenMinBtn = mLayout.findViewById<Button>(R.id.fifteen_min_btn)
        oneHourBtn = mLayout.findViewById<Button>(R.id.one_hr)
        twoHoursBtn = mLayout.findViewById<Button>(R.id.two_hr)

        // Initial highlights pair with the initial calendars below: arrival now, departure one
        // hour later.
        nowBtn.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)

        oneHourBtn.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)

        arriveCal = Calendar.getInstance()

        departCal = Calendar.getInstance()

        departCal!!.add(Calendar.HOUR, 1)

        // Fills %s-style placeholder text in the duration string with the computed duration, e.g.
        // a span of 1 hour for now and now+1h.
        dispTimeText.text = String.format(context.getString(R.string.duration), Utility.calculateDuration(this.arriveCal, this.departCal, context))

        vehicleSelect = mLayout.findViewById(R.id.select_vehicle_only)

        vehicleSelect.setBackgroundResource(R.drawable.border_park_location)

        // Opens a vehicle picker backed by a live Realm query. The Realm instance stays open until
        // the dialog is dismissed, because the adapter reads managed objects.
        vehicleSelect.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // query Realm for vehicles only
                val realm = Realm.getDefaultInstance()
                val vehicles = realm.where(Vehicle::class.java).findAll()
                val builder = AlertDialog.Builder(context)

                //verify if there any vehicles, if not show dialog info
                if (vehicles.size == 0) {
                    // With no stored vehicles, a message is shown; the add-vehicle button below is
                    // still offered.
                    builder.setMessage(context.getString(R.string.no_vehicle_avail))
                }

                // Set up dialog and adapter.
                val adapter = VehicleSelectionSimpleAdapter(context, vehicles)

                // Choosing a row shows that vehicle and stores its id as the last used one.
                builder.setAdapter(adapter) { di, which ->
                    val itemVehicle = adapter.getItem(which)
                    setUpViewVehicle(itemVehicle!!)
                }

                // set neutral button to add a vehicle
                builder.setNeutralButton(context.getString(R.string.add_vehicle)) { di, which ->
                    val addIntent = Intent(context, AddVehicleActivity::class.java)
                    // Launches vehicle creation.
                    context.startActivity(addIntent)
                }

                // The list reads the vehicles until the dialog goes.
                builder.setOnDismissListener { realm.close() }

                builder.show()
                true
            } else {
                false
            }
        }

        nowBtn.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Dynamic start with a 0-minute offset. Neither departCal nor the duration text is
                // recomputed here; only the 1h and 2h buttons and the pickers update them.
                arriveCal = Calendar.getInstance()
                minutesAdded = 0

                nowBtn.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)
                fifteenMinBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)

                // record changes to timeDateUserParamsCopy class for Now event
                timeDateUserParamsCopy?.setDynamicStart(true)
                timeDateUserParamsCopy?.timeFromNow = 0

                true
            } else {
                false
            }
        }

        fifteenMinBtn.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Arrival becomes now plus 15 minutes, recorded as a dynamic start with
                // timeFromNow = 15.
                arriveCal = Calendar.getInstance()
                minutesAdded = 15
                arriveCal!!.add(Calendar.MINUTE, 15)

                fifteenMinBtn.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)
                nowBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)

                // record changes to timeDateUserParamsCopy class for 15m event
                timeDateUserParamsCopy?.setDynamicStart(true)
                timeDateUserParamsCopy?.timeFromNow = 15
                true
            } else {
                false
            }
        }

        oneHourBtn.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Departure is rebuilt from the current time on every press.
                departCal = Calendar.getInstance()

                oneHourBtn.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)
                twoHoursBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)

                // For a dynamic start, departure is now + 1h + timeFromNow. With 15 min chosen at
                // 10:00, arrival is 10:15 and departure 11:15, so the duration is 60 minutes. For
                // a static start, departure is the arrival moment plus one hour.
                if (timeDateUserParamsCopy!!.isDynamicStart) {
                    departCal!!.add(Calendar.HOUR, 1)
                    if (departCal != null)
                        departCal!!.add(Calendar.MINUTE, timeDateUserParamsCopy!!.timeFromNow)
                } else {
                    departCal!!.timeInMillis = arriveCal!!.timeInMillis
                    departCal!!.add(Calendar.HOUR, 1)
                }

                dispTimeText.text = String.format(context.getString(R.string.duration), Utility.calculateDuration(arriveCal, departCal, context))

                // record changes to timeDateUserParamsCopy class for 1h event
                timeDateUserParamsCopy?.setDynamicEnd(true)
                // durationToEnd is in minutes; updateCalendars adds it to the start when
                // rebuilding departCal.
                timeDateUserParamsCopy?.durationToEnd = 60
                true
            } else {
                false
            }
        }

        // Same flow as the one-hour button, with 2 hours and durationToEnd = 120.
        twoHoursBtn.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                departCal = Calendar.getInstance()

                twoHoursBtn.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)
                oneHourBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)

                if (timeDateUserParamsCopy!!.isDynamicStart) {
                    departCal!!.add(Calendar.HOUR, 2)
                    if (departCal != null)
                        departCal!!.add(Calendar.MINUTE, timeDateUserParamsCopy!!.timeFromNow)
                } else {
                    departCal!!.timeInMillis = arriveCal!!.timeInMillis
                    departCal!!.add(Calendar.HOUR, 2)
                }
                dispTimeText.text = String.format(context.getString(R.string.duration), Utility.calculateDuration(arriveCal, departCal, context))

                // record changes to timeDateUserParamsCopy class for 2h event
                timeDateUserParamsCopy?.setDynamicEnd(true)
                timeDateUserParamsCopy?.durationToEnd = 120
                true
            } else {
                false
            }

        }

        // Opens a date picker on today's date; the chosen date flows into dateArriveListener and
        // then into the arrival time picker.
        later.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // construct date dialog for input
                try {
                    val c = Calendar.getInstance()
                    val year = c.get(Calendar.YEAR)
                    val month = c.get(Calendar.MONTH)
                    val day = c.get(Calendar.DAY_OF_MONTH)

                    val dialog = DatePickerDialog(context, dateArriveListener, year, month, day)

                    // The picker does not allow dates before the current moment.
                    dialog.datePicker.minDate = Calendar.getInstance().timeInMillis

                    dialog.show()

                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }

                // Highlighting happens on press, even if the picker is later cancelled.
                later.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)

                fifteenMinBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)
                nowBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)

                true
            } else {
                false
            }
        }

        // Departure date picking; the toast branch covers a null arriveCal.
        later_depart.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {

                if (arriveCal != null) {
                    // construct date dialog for input
                    try {
                        val c = arriveCal
                        val year = c!!.get(Calendar.YEAR)
                        val month = c.get(Calendar.MONTH)
                        val day = c.get(Calendar.DAY_OF_MONTH)

                        val dialog = DatePickerDialog(context, dateDepartListener, year, month, day)

                        // The departure date cannot be set before the arrival moment.
                        dialog.datePicker.minDate = arriveCal!!.timeInMillis

                        dialog.show()

                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                    later_depart.background.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY)

                    twoHoursBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)
                    oneHourBtn.background.setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY)

                } else {
                    Toast.makeText(context, context.getString(R.string.select_arrive_time), Toast.LENGTH_SHORT).show()
                }

                true
            } else {
                false
            }
        }

        //get vehicles object from realm and assign related views
        val realm = Realm.getDefaultInstance()
        // Restores the last used vehicle at start-up. setUpViewVehicle must run before
        // realm.close, because a managed Realm object cannot be read after its instance is closed.
        val vehicle = realm.where(Vehicle::class.java).equalTo("id", sharedDataPreferences?.lastVehicleUsed).findFirst()

        if (vehicle != null)
            setUpViewVehicle(vehicle)
        realm.close()
    }

    /**
     * Collapses the panel if it is expanded or anchored.
     * @return true if the panel was collapsed
     */
    fun onPanelChangeState(): Boolean {
        // If the panel is expanded or anchored, it is set to COLLAPSED, which triggers the
        // collapse reload, and the method returns true. Otherwise the panel is left as it is and
        // the method returns false.
        if (mLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            mLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            mLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            return true
        }
        return false
    }

    /**
     * Method to find Venue near searching positions, with search criteria for arrival and departure times.
     * @param searchCentreLatitude latitude of the search centre
     * @param searchCentreLongitude longitude of the search centre
     */
    fun findVenueData(searchCentreLatitude: Double, searchCentreLongitude: Double) {
        // Both calendars must exist; otherwise the user is asked to pick an arrival time and
        // nothing is sent.
        if (arriveCal != null && departCal != null) {
            val realm = Realm.getDefaultInstance()

            // Starts from defaults and then overwrites the six time fields from the draft. Any
            // other field of the published object comes from the defaults, apart from the vehicle
            // type set below.
            timeDateUserParams = Utility.resetUserTimePrefs(context, false)

            // Params for FindVenueParams object using searchCentreLatitude & searchCentreLongitude
            val findVenueParams = FindVenueParams()
            findVenueParams.latitude = searchCentreLatitude
            findVenueParams.longitude = searchCentreLongitude
            // Converts the configured search distance into meters using the factor of the current
            // location unit. For example, 2 units with a factor of 1000 gives 2000.
            findVenueParams.distance = AppConfig.getInstance()!!.getDistanceFromLocation() * AppConfig.getInstance()!!.units!![AppConfig.getInstance()!!.locationUnits]!!.meters!!

            timeDateUserParams?.durationToEnd = timeDateUserParamsCopy!!.durationToEnd
            timeDateUserParams?.staticTimeFrom = timeDateUserParamsCopy!!.staticTimeFrom
            timeDateUserParams?.timeFromNow = timeDateUserParamsCopy!!.timeFromNow
            timeDateUserParams?.setDynamicEnd(timeDateUserParamsCopy!!.isDynamicEnd)
            timeDateUserParams?.staticTimeEnd = timeDateUserParamsCopy!!.staticTimeEnd
            timeDateUserParams?.setDynamicStart(timeDateUserParamsCopy!!.isDynamicStart)

            // get parameters into class from utility
            val findVenueArgs = Utility.getVenueParamsTime(findVenueParams, timeDateUserParams)

            // look up the last used vehicle
            val vehicle = realm.where(Vehicle::class.java).equalTo("id", sharedDataPreferences?.lastVehicleUsed).findFirst()

            if (vehicle != null) {
                // The vehicle type is read before realm.close, because managed objects cannot be
                // accessed after their instance is closed. Without a stored vehicle, the request
                // keeps whatever vehicle type getVenueParamsTime set.
                findVenueArgs.setVehicleType(vehicle.getVehicleType()!!)
                timeDateUserParams?.setVehicleType(vehicle.getVehicleType()!!)
            }
            realm.close()
            onSlidingPanelActions.initUISearch()
            // Publishing here means the next COLLAPSED reload rebuilds the calendars and the draft
            // from exactly what was searched.
            AppConfig.getInstance()!!.globalUserTimePreferences = timeDateUserParams

            // start request for Async in Utility class
            Utility.performFindVenueRequest(findVenueArgs)

        } else {
            Toast.makeText(context, context.getString(R.string.select_arrive_time), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Set Up view Vehicle
     * @param itemVehicle vehicle to show
     */
    internal fun setUpViewVehicle(itemVehicle: Vehicle) {
        // Looks up the icon and label inside the vehicle row.
        val imgIcon = vehicleSelect.findViewById<ImageView>(R.id.list_image)
        val vehicleText = vehicleSelect.findViewById<TextView>(R.id.vehicleType)
        // A deleted vehicle, or one from a closed Realm, is not valid; the row is then left
        // unchanged and the stored id is kept.
        if (itemVehicle.isValid) {
            val type = itemVehicle.vehicleType
            imgIcon.setImageResource(VehicleType.getVehicleTypeDrawable(context, type!!))
            vehicleText.text = itemVehicle.plate
            //set last selected vehicle id in shared preferences
            if (null != sharedDataPreferences) {
                sharedDataPreferences!!.setLastVehicleUsed(itemVehicle.id!!)
            }
        }
    }

    /**
     * Validation for combination of arriveCal and departCal provided by user.
     * @param selectedHour hour picked for departure
     * @param selectedMinute minute picked for departure
     * @return false if departure is not after the arrival on the arrival day
     */
    private fun checkDepartTime(selectedHour: Int, selectedMinute: Int): Boolean {
        // Returns false only when departure falls on the same year, month and date as arrival and
        // the picked time is not later. Arrival at 14:30 gives 870 minutes, so picking 14:30 (870)
        // is rejected and 14:31 (871) is accepted. Any later day is always accepted.
        val arriveYear = arriveCal?.get(Calendar.YEAR)
        val departYear = departCal?.get(Calendar.YEAR)

        if (arriveYear == departYear) {
            if (arriveCal != null) {

                val arriveMonth = arriveCal!!.get(Calendar.MONTH)

                if (arriveMonth == departCal!!.get(Calendar.MONTH)) {

                    val departDay = departCal!!.get(Calendar.DATE)
                    if (arriveCal != null && departDay == arriveCal!!.get(Calendar.DATE)) {
                        // Times are compared as minutes since midnight.
                        if (selectedHour * 60 + selectedMinute <= arriveCal!!.get(Calendar.HOUR_OF_DAY) * 60 + arriveCal!!.get(Calendar.MINUTE)) {

                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Calendar for arrival time event
     */
    private val timePickerArriveListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
        arriveCal?.set(Calendar.HOUR_OF_DAY, hourOfDay)
        arriveCal?.set(Calendar.MINUTE, minute)
        // display the selected time in the button
        later.text = format?.format(arriveCal!!.time)

        // record changes to UserTimepref object for future changes
        timeDateUserParamsCopy?.setDynamicStart(false)
        // The arrival now becomes a fixed timestamp instead of an offset from now.
        timeDateUserParamsCopy?.setStaticTimeFrom(arriveCal!!.timeInMillis)
    }

    /**
     * Calendar for departure date event
     */
    private val dateDepartListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        if (arriveCal != null) {
            // construct date dialog for input
            departCal!!.set(Calendar.YEAR, year)
            departCal!!.set(Calendar.MONTH, monthOfYear)
            departCal!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The departure time is prefilled with the arrival's hour and minute, so the time
            // picker opens at the arrival time.
            departCal!!.set(Calendar.HOUR_OF_DAY, arriveCal!!.get(Calendar.HOUR_OF_DAY))
            departCal!!.set(Calendar.MINUTE, arriveCal!!.get(Calendar.MINUTE))

            // The final argument requests a 24-hour picker.
            TimePickerDialog(
                    context,
                    timePickerDepartListener,
                    departCal!!.get(Calendar.HOUR_OF_DAY),
                    departCal!!.get(Calendar.MINUTE), true
            ).show()
        }
    }
    /**
     * Calendar for time departure event
     */
    private val timePickerDepartListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
        if (arriveCal != null) {
            //validation of time that was selected
            if (checkDepartTime(hourOfDay, minute)) {
                // On acceptance, the picked time, the label, the duration text and a static end
                // timestamp in the draft are updated together.
                departCal?.set(Calendar.HOUR_OF_DAY, hourOfDay)
                minutesAdded += minute
                departCal?.set(Calendar.MINUTE, minute)
                later_depart.text = format?.format(departCal!!.time)
                dispTimeText.text = String.format(context.getString(R.string.duration), Utility.calculateDuration(arriveCal, departCal, context))
                // record changes to timeDateUserParamsCopy class
                timeDateUserParamsCopy?.setDynamicEnd(false)
                timeDateUserParamsCopy?.setStaticTimeEnd(departCal!!.timeInMillis)
            } else {
                // On rejection, departCal keeps the picked date with the arrival's hour and
                // minute, and its label and the draft are not changed.
                Toast.makeText(context, context.getString(R.string.error_in_time), Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Calendar for arrival date event
     */
    private val dateArriveListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        // construct date dialog for input
        arriveCal = Calendar.getInstance()
        // A fresh calendar keeps the current time of day until the time picker replaces the hour
        // and minute.
        arriveCal!!.set(Calendar.YEAR, year)
        arriveCal!!.set(Calendar.MONTH, monthOfYear)
        arriveCal!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        TimePickerDialog(
                context,
                timePickerArriveListener,
                arriveCal!![Calendar.HOUR_OF_DAY],
                arriveCal!![Calendar.MINUTE], true
        ).show()
    }

    /**
     * Called by EventBus while registered; shows the vehicle with the posted id and saves it as
     * the last used. A null lookup result throws here.
     */
    @Subscribe
    fun onEvent(event : EventCallVehicleUpdate) {
        val itemVehicle = Utility.onVehicleSelected(event.id)
        setUpViewVehicle(itemVehicle!!)
    }

    /**
     * Rebuilds both calendars from the published preferences, falling back to defaults when none
     * exist yet. With a dynamic start of 15 and a dynamic end of 60 at 10:00, arrival is 10:15 and
     * departure 11:15. A static end uses staticTimeEnd directly.
     */
    private fun updateCalendars() {
        timeDateUserParams = AppConfig.getInstance()!!.globalUserTimePreferences
        if (timeDateUserParams == null)
            timeDateUserParams = Utility.resetUserTimePrefs(context, true)

        arriveCal = Calendar.getInstance()
        departCal = Calendar.getInstance()

        if (timeDateUserParams!!.isDynamicStart)
            arriveCal!!.add(Calendar.MINUTE, timeDateUserParams!!.timeFromNow)
        else
            arriveCal!!.timeInMillis = timeDateUserParams!!.staticTimeFrom

        //setup departCal
        if (timeDateUserParams!!.isDynamicEnd) {
            if (timeDateUserParams!!.isDynamicStart)
                departCal!!.add(Calendar.MINUTE, timeDateUserParams!!.timeFromNow)
            else
                departCal!!.timeInMillis = timeDateUserParams!!.staticTimeFrom
            // Departure is measured from the start basis, not from the moment now, so
            // durationToEnd equals the displayed span.
            departCal!!.add(Calendar.MINUTE, timeDateUserParams!!.durationToEnd)
        } else
            departCal!!.timeInMillis = timeDateUserParams!!.staticTimeEnd

        //update views
        dispTimeText.text  = String.format(context.getString(R.string.duration),
                Utility.calculateDuration(arriveCal, departCal, context))

        later.text = format?.format(arriveCal!!.time)
        later_depart.text = format?.format(departCal!!.time)

        // Syncs the draft to the published values, discarding unsearched edits, so the next search
        // starts from what is shown.
        timeDateUserParamsCopy?.durationToEnd = timeDateUserParams!!.durationToEnd
        timeDateUserParamsCopy?.staticTimeFrom = timeDateUserParams!!.staticTimeFrom
        timeDateUserParamsCopy?.timeFromNow = timeDateUserParams!!.timeFromNow
        timeDateUserParamsCopy?.setDynamicEnd((timeDateUserParams!!.isDynamicEnd))
        timeDateUserParamsCopy?.staticTimeEnd = timeDateUserParams!!.staticTimeEnd
        timeDateUserParamsCopy?.setDynamicStart((timeDateUserParams!!.isDynamicStart))
    }

    /**
     * Recolours the six time buttons from the published preferences using the same grey and
     * selected filters.
     */
    private fun updateDrawer() {
        Utility.updateColorDrawerState(nowBtn,
                fifteenMinBtn,
                oneHourBtn,
                later_depart,
                twoHoursBtn,
                later,
                greyColor,
                selectedColor,
                timeDateUserParams
        )
    }
}
