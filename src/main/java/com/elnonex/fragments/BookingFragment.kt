/*
 * Runs a booking dialog for a parking venue. The user picks arrival and departure times and a
 * saved vehicle, and the server prices a ticket for that slot. A second screen then picks a
 * payment method and submits the payment. Time edits go through computeTickets, which sends the
 * slot, search position, radius, vehicle type and wash services, and stores the returned ticket;
 * its per-duration price list lets checkTimeInRespectWithTicket reprice hour steps without a
 * request. The two calendars, the current ticket, the crypto quote and the selected vehicle and
 * payment are shared across the handlers, and the last vehicle and payment ids are also persisted
 * in SharedDataPreferences. onCreate must run before onCreateDialog because it reads the arguments
 * and opens the Realm instance the dialog queries, and a finished payment comes back through
 * onPaymentCompleted.
 */
package com.elnonex.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.elnonex.API.RestService
import com.elnonex.ElnoNex
import com.elnonex.R
import com.elnonex.activities.HistoryDetailedActivity
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.EventCallPaymentUpdate
import com.elnonex.helpers.EventCallVehicleUpdate
import com.elnonex.helpers.GlobalStaticVariables
import com.elnonex.helpers.TokenHandler
import com.elnonex.helpers.Utility
import com.elnonex.interfaces.PaymentResponse
import com.elnonex.models.ComputeCryptoPriceInput
import com.elnonex.models.ComputeCryptoPriceOutput
import com.elnonex.models.ComputeTicketV2
import com.elnonex.models.ComputeTicketsArg
import com.elnonex.models.PaymentInput
import com.elnonex.models.PaymentMethod
import com.elnonex.models.SearchLocation
import com.elnonex.models.Ticket
import com.elnonex.models.TimeDateUserParams
import com.elnonex.models.UserProfile
import com.elnonex.models.Vehicle
import com.elnonex.models.VenueData
import com.elnonex.models.enumerations.ComputeCryptoPriceReason
import com.elnonex.models.enumerations.ComputeTicketsMissingReason
import com.elnonex.models.enumerations.CurrencyApiType
import com.elnonex.models.enumerations.PGAcceptedPaymentMethods
import com.elnonex.models.enumerations.PaymentMethodType
import com.elnonex.models.enumerations.VehicleType
import com.elnonex.preferences.SharedDataPreferences
import com.elnonex.sync.ConstructPayment
import com.elnonex.views.LoadingProgressDialog

import io.realm.Realm

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Use the [BookingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BookingFragment : DialogFragment(), PaymentResponse {
    /**
     * Seconds of travel to the spot, read from the arguments. It is added to the current time to
     * set the default arrival and to open the arrival date picker.
     */
    private var secondsToParking: Int? = null
    /**
     * Vehicle type of the selected vehicle, -1 until setUpViewVehicle runs. While it is -1,
     * computeTickets sends no request and shows the choose-vehicle reason instead.
     */
    internal var vehicleTypeId = -1
    /**
     * Payment method type of the selected payment, -1 until one of the setUpViewPayment methods
     * runs. The complete-booking button asks the user to pick a payment while it is still -1.
     */
    private var paymentTypeId = -1
    /**
     * Search coordinates from the arguments. They are sent as the search location of every ticket
     * query and as the mobile search position in the payment input.
     */
    private var lat: Double? = null
    private var lng: Double? = null
    private var listener: OnBookingFragmentInteractionListener? = null

    /**
     * Wash service ids, set only by newInstanceWithExtraServices and null with newInstance.
     * computeTickets joins both lists, types first, into the services of each query.
     */
    private var finalSelectedCarWashTypes: ArrayList<Int>? = null
    private var finalSelectedCarWashExtraTypes: ArrayList<Int>? = null
    /**
     * Time and vehicle parameters reused across queries. computeTickets overwrites its start and
     * end from the calendars before each request, and setUpViewVehicle stores the vehicle into it.
     */
    private var timeDateUserParamsCopy: TimeDateUserParams? = null

    /**
     * Ticket from the latest successful query, reset to null when a new query starts. Its
     * populated prices let hour steps be repriced without a request.
     */
    private var ticketAvailableForVenue: Ticket? = null
    /**
     * Crypto quote for the selected payment, cleared whenever a payment is chosen. When it is set,
     * computeTickets rescales it to each new ticket price, and it is passed into the confirmation
     * message and the payment input.
     */
    private var computeCryptoPriceOutput: ComputeCryptoPriceOutput? = null
    private var format: SimpleDateFormat? = null

    // INSTANCE VIEWS
    private lateinit var initialLayout: LinearLayout
    private lateinit var secondLayout: LinearLayout
    private lateinit var fromTime: Button
    private lateinit var toTime: Button
    private lateinit var displayDuration: TextView
    private lateinit var priceValue: TextView
    private lateinit var priceValueFirstScreen: TextView
    private lateinit var selectPaymentView: View
    private lateinit var computePriceButton: Button
    private lateinit var selectVehicle: View
    private lateinit var goBackButton: Button
    private lateinit var reasonFailed: TextView
    private lateinit var completeBookingButton: Button
    /**
     * cryptoAmount shows the balance of the chosen crypto or wallet payment. cryptoFailureBtn
     * shows the insufficient-balance message set by shouldEnablePaymentButton.
     */
    private lateinit var cryptoAmount: TextView
    private lateinit var cryptoFailureBtn: Button
    private lateinit var layoutPay: LinearLayout
    // SHARED DATA PREFS
    private lateinit var sharedDataPreferences: SharedDataPreferences

    /**
     * Chosen arrival. It is created in onCreateDialog, so the pickers and buttons below assume it
     * is non-null.
     */
    private var arriveCal: Calendar? = null

    /**
     * Chosen departure. computeTickets rejects it unless it is later than the arrival.
     */
    private var departCal: Calendar? = null

    /**
     * Writes the picked date into the arrival, then opens a 24-hour time picker seeded with the
     * arrival's current hour and minute. The time step therefore always follows the date step.
     */
    private val dateArriveListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            arriveCal?.set(Calendar.YEAR, year)
            arriveCal?.set(Calendar.MONTH, month)
            arriveCal?.set(Calendar.DATE, dayOfMonth)
            TimePickerDialog(context, timePickerArriveListener, arriveCal!!.get(Calendar.HOUR_OF_DAY), arriveCal!!.get(Calendar.MINUTE), true).show()
        }
    }

    private val timePickerArriveListener = object : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(picker: TimePicker, hour: Int, minute: Int) {
            arriveCal?.set(Calendar.HOUR_OF_DAY, hour)
            arriveCal?.set(Calendar.MINUTE, minute)

            // NOW WE MUST CHECK THIS ARRIVE TIME AGAINST NOW TIME
            val userArriveTime = arriveCal!!.timeInMillis
            val now = Calendar.getInstance().timeInMillis
            // An arrival in the past turns the label red, shows a warning and skips the ticket
            // query. The calendar still keeps the picked value.
            if (userArriveTime < now) {
                fromTime.text = getString(R.string.time_less_thant_now)
                fromTime.setTextColor(ContextCompat.getColor(context!!, R.color.red_deep))
                displayDuration.text = "--"
            } else {
                fromTime.setTextColor(ContextCompat.getColor(context!!, R.color.black_dark))
                fromTime.text = Utility.formatTimeForDisplayReason(arriveCal?.time)
                displayDuration.text = Utility.calculateDuration(arriveCal, departCal, context)
                // The venue is read from the application instance at this moment rather than from
                // a field, so the query uses whatever venue that instance holds now.
                val elnoNex = FacebookSdk.getApplicationContext() as ElnoNex
                computeTickets(vehicleTypeId, elnoNex.venueDataSingle, false)
            }
        }
    }

    /**
     * Runs only once an arrival exists. The picked date is written into the departure before the
     * time picker opens, and checkDepartTime later compares that date against the arrival.
     */
    private val dateDepartListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            if (arriveCal != null) {
                departCal?.set(Calendar.YEAR, year)
                departCal?.set(Calendar.MONTH, month)
                departCal?.set(Calendar.DATE, dayOfMonth)
                departCal?.set(Calendar.HOUR_OF_DAY, departCal!!.get(Calendar.HOUR_OF_DAY))
                departCal?.set(Calendar.MINUTE, departCal!!.get(Calendar.MINUTE))
                TimePickerDialog(context, timePickerDepartListener, departCal!!.get(Calendar.HOUR_OF_DAY), departCal!!.get(Calendar.MINUTE), true).show()
            }
        }
    }

    private val timePickerDepartListener = object : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(picker: TimePicker, hour: Int, minute: Int) {
            if (arriveCal != null) {
                // checkDepartTime runs before the hour and minute are written. A refused time
                // therefore leaves the previous departure time in place and only shows a toast.
                if (checkDepartTime(hour, minute)) {
                    departCal?.set(Calendar.HOUR_OF_DAY, hour)
                    departCal?.set(Calendar.MINUTE, minute)

                    // NOW WE MUST CHECK THIS DEPART TIME AGAINST NOW TIME
                    val userDepartTime = departCal!!.timeInMillis
                    val now = Calendar.getInstance().timeInMillis
                    // As with arrival, a departure in the past shows the warning and skips the
                    // query.
                    if (userDepartTime < now) {
                        toTime.text = getString(R.string.time_less_thant_now)
                        toTime.setTextColor(ContextCompat.getColor(context!!, R.color.red_deep))
                        displayDuration.text = "--"
                    } else {
                        toTime.setTextColor(ContextCompat.getColor(context!!, R.color.black_dark))
                        toTime.text = Utility.formatTimeForDisplayReason(departCal?.time)
                        displayDuration.text = Utility.calculateDuration(arriveCal, departCal, context)
                        val elnoNex = FacebookSdk.getApplicationContext() as ElnoNex
                        computeTickets(vehicleTypeId, elnoNex.venueDataSingle, false)
                    }
                } else {
                    Toast.makeText(context, getString(R.string.error_in_time), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Progress overlay shown while a payment is being sent, and hidden in onPaymentCompleted.
     */
    internal var loadingProgressDialog: LoadingProgressDialog? = null
    /**
     * Realm instance opened in onCreate and closed in onDestroy. Every vehicle, payment and
     * profile lookup in this dialog goes through it.
     */
    internal lateinit var realm: Realm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt and getDouble return 0 for a missing key. A bundle without these keys
        // therefore gives zero travel time and a 0,0 search position, while the wash lists stay
        // null.
        if (arguments != null) {
            secondsToParking = arguments!!.getInt(TIME_TO_PARKING_SPOT)
            lat = arguments!!.getDouble(LATITUDE)
            lng = arguments!!.getDouble(LONGITUDE)
            finalSelectedCarWashTypes = arguments!!.getIntegerArrayList(FINAL_SELECTED_CAR_WASH)
            finalSelectedCarWashExtraTypes = arguments!!
                    .getIntegerArrayList(FINAL_SELECTED_CAR_WASH_EXTRAS)

        }
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
        // vehicle and payment updates for as long as the fragment exists.
        EventBus.getDefault().register(this)
        loadingProgressDialog = LoadingProgressDialog()
        format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()) as SimpleDateFormat
        timeDateUserParamsCopy = TimeDateUserParams()
        // Opened before onCreateDialog runs, because that method queries it for the last used
        // vehicle.
        realm = Realm.getDefaultInstance()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated into an AlertDialog rather than returned from onCreateView, so
        // every view reference is bound here from dialogView.
        val builder = AlertDialog.Builder(context!!)
        // Get the layout inflater
        val inflater: LayoutInflater = activity!!.layoutInflater
        val dialogView = inflater.inflate(R.layout.fragment_booking, null)
        initialLayout = dialogView.findViewById(R.id.initialBookingLayout)
        secondLayout = dialogView.findViewById(R.id.secondBooking)
        fromTime = dialogView.findViewById(R.id.from)
        toTime = dialogView.findViewById(R.id.to)
        displayDuration = dialogView.findViewById(R.id.disp_time)
        priceValue = dialogView.findViewById(R.id.priceValue)
        selectPaymentView = dialogView.findViewById(R.id.select_payment)
        computePriceButton = dialogView.findViewById(R.id.next)
        selectVehicle = dialogView.findViewById(R.id.select_vehicle_only)
        goBackButton = dialogView.findViewById(R.id.back)
        completeBookingButton = dialogView.findViewById(R.id.completeBooking)
        cryptoAmount = dialogView.findViewById(R.id.amount_crypto)
        cryptoFailureBtn = dialogView.findViewById(R.id.crypto_failure_reason)
        layoutPay = dialogView.findViewById(R.id.layoutPay)
        priceValueFirstScreen = dialogView.findViewById(R.id.priceValueFirstScreen)
        sharedDataPreferences = SharedDataPreferences(FacebookSdk.getApplicationContext())

        arriveCal = Calendar.getInstance()
        departCal = Calendar.getInstance()

        val elnoNex = FacebookSdk.getApplicationContext() as ElnoNex

        val venueDataSingle = elnoNex.venueDataSingle

        // SET UP TIME AND DATE HERE
        arriveCal = Calendar.getInstance()
        departCal!!.timeInMillis = arriveCal!!.timeInMillis
        // Arrival defaults to now plus the travel time to the spot, and departure to one hour
        // after that, both from the same instant. secondsToParking is set only when the fragment
        // has arguments, so it must be created through newInstance.
        arriveCal?.add(Calendar.SECOND, secondsToParking!!)
        fromTime.text = Utility.formatTimeForDisplayReason(arriveCal?.time)
        // Seeds the parameters with the default slot. computeTickets rewrites them from the
        // calendars before each query.
        timeDateUserParamsCopy?.staticTimeFrom = arriveCal!!.timeInMillis


        // Example: with 600 seconds of travel at 10:00, arrival becomes 10:10 and departure 11:10,
        // a 60-minute slot.
        departCal?.add(Calendar.SECOND, secondsToParking!!)
        departCal?.add(Calendar.HOUR, 1)
        toTime.text = Utility.formatTimeForDisplayReason(departCal?.time)
        timeDateUserParamsCopy?.staticTimeEnd = departCal!!.timeInMillis

        displayDuration.text = Utility.calculateDuration(arriveCal, departCal, context)

        // from
        fromTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The picker opens on the date of now plus travel time, but its minimum is the
                // current instant, so today stays selectable even when the travel time crosses
                // midnight.
                val now = Calendar.getInstance()
                now.add(Calendar.SECOND, secondsToParking!!)
                val dialog: DatePickerDialog = DatePickerDialog(context, dateArriveListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
                dialog.datePicker.minDate = Calendar.getInstance().timeInMillis
                dialog.show()
            }
        })


        // to
        toTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog: DatePickerDialog = DatePickerDialog(context, dateDepartListener, departCal!!.get(Calendar.YEAR), departCal!!.get(Calendar.MONTH), departCal!!.get(Calendar.DAY_OF_MONTH))
                // Departure dates before the arrival's date cannot be picked. A time before
                // arrival on the same day is caught later by checkDepartTime.
                dialog.datePicker.minDate = arriveCal!!.timeInMillis
                dialog.show()
            }
        })

        reasonFailed = dialogView.findViewById(R.id.failed_reason)

        val plusTime = dialogView.findViewById<Button>(R.id.plus)
        val minusTime = dialogView.findViewById<Button>(R.id.minus)

        // Steps by one hour up to a full day, then by whole days. Example: 60 minutes becomes 120
        // and is repriced locally; 1380 becomes 1440 and queries the server; 1440 becomes 1500,
        // the 60 extra minutes are trimmed and 24 hours added, giving 2880, which is repriced
        // locally.
        plusTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                departCal?.add(Calendar.HOUR, 1)
                val departTimeInMillis = departCal!!.timeInMillis
                val arriveTimeInMillis = arriveCal!!.timeInMillis
                val differenceInMinutes = ((departTimeInMillis - arriveTimeInMillis) / (1000 * 60))
                if (differenceInMinutes.toInt() == 1440) {
                    computeTickets(vehicleTypeId, venueDataSingle, false)
                } else if (differenceInMinutes > 1440) {
                    // TRIM THE MINUTES BEYOND WHOLE DAYS
                    val minutesToRemove = (differenceInMinutes % 1440).toInt()
                    departCal?.add(Calendar.MINUTE, -minutesToRemove)
                    // A remainder of exactly 60 is the hour just added, so it turns into a day
                    // step. Any other remainder, such as 90 when the slot went from 1470 to 1530
                    // minutes, is trimmed back to whole days and sent to the server.
                    if (minutesToRemove == 60) {
                        departCal?.add(Calendar.HOUR, 24)
                        val departTimeInMillis1 = departCal!!.timeInMillis
                        val arriveTimeInMillis1 = arriveCal!!.timeInMillis
                        val differenceInMinutes1 = ((departTimeInMillis1 - arriveTimeInMillis1) / (1000 * 60))
                        checkTimeInRespectWithTicket(differenceInMinutes1.toInt())
                    } else {
                        computeTickets(vehicleTypeId, venueDataSingle, false)
                    }
                } else {
                    val departTimeInMillis = departCal!!.timeInMillis
                    val arriveTimeInMillis = arriveCal!!.timeInMillis
                    val differenceInMinutes = ((departTimeInMillis - arriveTimeInMillis) / (1000 * 60))
                    // COMPUTATION OF NEW PRIZE
                    checkTimeInRespectWithTicket(differenceInMinutes.toInt())
                }
                // The labels update whichever branch ran, including when the local reprice found
                // no matching duration.
                displayDuration.text = Utility.calculateDuration(arriveCal, departCal, context)
                toTime.text = Utility.formatTimeForDisplayReason(departCal?.time)
            }
        })

        // Mirrors the plus button. It does nothing at 60 minutes or less, steps by one hour below
        // a day and by whole days above it. Example: 2880 becomes 1440 and queries; 1440 becomes
        // 1380 and queries; 120 becomes 60 and is repriced locally.
        minusTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val departTimeInMillis = departCal!!.timeInMillis
                val arriveTimeInMillis = arriveCal!!.timeInMillis
                val differenceInMinutes = ((departTimeInMillis - arriveTimeInMillis) / (1000 * 60))
                if (differenceInMinutes <= 60) {
                    return
                }
                if (differenceInMinutes.toInt() == 1440) {
                    departCal?.add(Calendar.HOUR, -1)
                    computeTickets(vehicleTypeId, venueDataSingle, false)
                } else if (differenceInMinutes > 1440) {
                    departCal?.add(Calendar.HOUR, -24)
                    computeTickets(vehicleTypeId, venueDataSingle, false)
                } else {
                    departCal?.add(Calendar.HOUR, -1)
                    val departTimeInMillis = departCal!!.timeInMillis
                    val arriveTimeInMillis = arriveCal!!.timeInMillis
                    val differenceInMinutes = ((departTimeInMillis - arriveTimeInMillis) / (1000 * 60))
                    checkTimeInRespectWithTicket(differenceInMinutes.toInt())
                }
                displayDuration.text = Utility.calculateDuration(arriveCal, departCal, context)
                toTime.text = Utility.formatTimeForDisplayReason(departCal?.time)
            }
        })

        // Runs the same query as every time change. A returned ticket also switches to the payment
        // screen and loads the payment methods.
        computePriceButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                computeTickets(vehicleTypeId, venueDataSingle, true)
            }
        })

        // Only switches the layouts back. The chosen payment, crypto quote and ticket stay as they
        // were.
        goBackButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                initialLayout.visibility = View.VISIBLE
                secondLayout.visibility = View.GONE
            }
        })


        initialLayout.visibility = View.VISIBLE
        selectVehicle.setBackgroundResource(R.drawable.border_trans_light)
        // Lists every stored vehicle by plate, in query order, and an empty store gives an empty
        // list. Picking one makes it the last used vehicle and requeries the price for its type.
        selectVehicle.setOnClickListener {
            // LET THE USER PICK ONE OF THE SAVED VEHICLES
            val vehicles = realm.where(Vehicle::class.java).findAll()
            val plates = vehicles.map { it.plate }.toTypedArray()
            AlertDialog.Builder(context!!)
                    .setItems(plates) { _, which ->
                        setUpViewVehicle(vehicles[which]!!)
                        computeTickets(vehicleTypeId, venueDataSingle, false)
                    }
                    .show()
        }

        completeBookingButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The confirmation below reads the persisted last payment id rather than
                // paymentTypeId. That id is stored by the same setUpViewPayment methods that set
                // this field.
                if (paymentTypeId == -1) {
                    Toast.makeText(context, getString(R.string.please_select_payment_method), Toast.LENGTH_SHORT)
                            .show()
                } else {
                    val lastVehicleUsed = sharedDataPreferences.getLastVehicleUsed()
                    // A vehicle missing from Realm leaves the plate empty; it does not stop the
                    // booking.
                    val lastVehicle = realm.where(Vehicle::class.java).equalTo("id", lastVehicleUsed).findFirst()
                    var plate = ""
                    if (lastVehicle != null) {
                        plate = lastVehicle.plate
                    }
                    val lastPaymentUsed = sharedDataPreferences.getLastPaymentUsed()
                    var paymentMethod = realm.where(PaymentMethod::class.java).equalTo("id", lastPaymentUsed).findFirst()
                    // When no stored record has the last id, the id is compared against
                    // PaymentMethodType values to rebuild a built-in method. An id that matches
                    // none of them ends the click with no message.
                    if (paymentMethod == null) {
                        if (lastPaymentUsed == PaymentMethodType.cash.value) {
                            paymentMethod = Utility.createPaymentMethodCash(context)
                        } else if (lastPaymentUsed == PaymentMethodType.gurus.value) {
                            paymentMethod = Utility.createPaymentMethodGurus(context)
                        } else if (lastPaymentUsed == PaymentMethodType.gene.value) {
                            paymentMethod = Utility.createPaymentMethodGene(context)
                        } else if (lastPaymentUsed == PaymentMethodType.btc.value) {
                            paymentMethod = Utility.createPaymentMethodBitcoin(context)
                        } else if (lastPaymentUsed == PaymentMethodType.eth.value) {
                            paymentMethod = Utility.createPaymentMethodEthereum(context)
                        } else if (lastPaymentUsed == PaymentMethodType.genewallet.value) {
                            paymentMethod = Utility.createPaymentMethodGeneWallet(context)
                        } else {
                            return
                        }
                    }
                    val currencyLocalChosen = AppConfig.getInstance().currencies.get(venueDataSingle.currency)
                    val cardName = if (paymentMethod != null) paymentMethod!!.cardName else ""
                    val duration = Utility.calculateDuration(arriveCal, departCal, context)
                    // The message combines payment, plate, duration, venue currency and the crypto
                    // quote; the quote is null unless a crypto price was fetched.
                    val builtMessage = Utility.paymentConfirmationMessage(context, paymentMethod!!, plate, duration, currencyLocalChosen, venueDataSingle, cardName, computeCryptoPriceOutput)
                    createAlertDialogForPayment(builtMessage)
                }
            }
        })

        // WE MUST REFESH LAST USED VEHICLE HERE
        val vehicle = realm.where(Vehicle::class.java).equalTo("id", sharedDataPreferences.getLastVehicleUsed()).findFirst()
        if (vehicle != null) {
            setUpViewVehicle(vehicle)
        }

        // WHEN WE LAUNCH THIS WE CALL A COMPUTE TICKETS HERE
        // WITH INPUT THE DEFAULT TIME
        computeTickets(vehicleTypeId, venueDataSingle, false)

        builder.setView(dialogView)
        return builder.create()
    }

    /**
     * Reprices one duration from the current ticket's populated prices, with no server request.
     * Example: for 120 it looks for the entry whose durationInMinutes is 120 and shows that
     * entry's price with the ticket's currency symbol. With no ticket, or no entry for that
     * duration, the views keep their previous state.
     */
    private fun checkTimeInRespectWithTicket(timeToCheck: Int) {
        if (ticketAvailableForVenue == null) return
        // GET THE LIST OF POPULATED PRICES
        val prices = ticketAvailableForVenue!!.populatedPrices
        val filteredPopulatedPrice = prices?.find { it.durationInMinutes == timeToCheck }
        if (filteredPopulatedPrice != null) {
            // WE FOUND AN OBJECT FOR THE CHOSEN TIME
            // CHECK IF REASON IS ZERO TO SEE IF WE CAN OR CANNOT AVAIL THIS TIME
            val reason = filteredPopulatedPrice.getComputeTicketsMissingReason()
            // A reason of 0 means this duration can be booked. Any other value hides the pay
            // layout and shows its message instead; a missing one shows the general message.
            if (reason == null || reason != 0) {
                showReason(reason ?: ComputeTicketsMissingReason.missing_reason_custom.value)
            } else {
                // OK SEND SOMETHING TO UPDATE LAYOUT TO PAY
                reasonFailed.visibility = View.GONE
                computePriceButton.setEnabled(true)

                layoutPay.visibility = View.VISIBLE
                val currencyLocalChosen = AppConfig.getInstance().currencies[ticketAvailableForVenue!!.currency]
                // Formatted in the default locale, so the decimal separator follows the device,
                // giving 12.50 or 12,50.
                val priceChosen = String.format(Locale.getDefault(), "%.2f", filteredPopulatedPrice.price)
                val finalPriceToShow = String.format("%s %s", currencyLocalChosen, priceChosen)
                priceValueFirstScreen.text = finalPriceToShow
            }
        }
    }

    /**
     * Shows the vehicle's image and plate and makes it the current vehicle. vehicleTypeId drives
     * later queries, and the stored last vehicle id is what the confirmation and payment input
     * read. vehicleType must be non-null. This method does not requery; callers that need a new
     * price call computeTickets themselves.
     */
    internal fun setUpViewVehicle(itemVehicle: Vehicle) {
        val vehicleImage = selectVehicle.findViewById<ImageView>(R.id.list_image)
        val plateText = selectVehicle.findViewById<TextView>(R.id.vehicleType)

        val vehicleType = itemVehicle.vehicleType
        vehicleImage.setImageResource(VehicleType.getVehicleTypeDrawable(context, vehicleType!!))
        plateText.text = itemVehicle.plate

        vehicleTypeId = vehicleType
        sharedDataPreferences.setLastVehicleUsed(itemVehicle.id)

        timeDateUserParamsCopy?.vehicleType = itemVehicle.vehicleType
        timeDateUserParamsCopy?.vehicleId = itemVehicle.id
    }

    /**
     * Shows the chosen payment and decides whether booking may proceed. The id is compared with
     * PaymentMethodType values: the three crypto types fetch a quote, the wallet type fetches a
     * balance, and any other id enables the button at once. A null payment changes nothing.
     */
    internal fun setUpViewPayment(itemPayment: PaymentMethod?, venueData: VenueData) {
        if (itemPayment != null) {
            // Cleared first so that a quote for the previous payment cannot reach
            // shouldEnablePaymentButton or the confirmation.
            computeCryptoPriceOutput = null
            val paymentType = itemPayment.paymentMethodType
            val resourceImageId = PaymentMethodType.getPaymentTypeDrawable(context, paymentType)
            val paymentImage = selectPaymentView.findViewById<ImageView>(R.id.list_image)
            paymentImage.setImageResource(resourceImageId)
            val cardName = itemPayment.cardName
            val paymentTypeView = selectPaymentView.findViewById<TextView>(R.id.paymentType)
            paymentTypeView.text = cardName

            sharedDataPreferences.setLastPaymentUsed(itemPayment.id)
            paymentTypeId = itemPayment.paymentMethodType

            val paymentMethodId = itemPayment.id!!


            if (paymentMethodId == PaymentMethodType.btc.value || paymentMethodId == PaymentMethodType.eth.value || paymentMethodId == PaymentMethodType.gene.value) {
                cryptoAmount.visibility = View.VISIBLE
                computeCryptoValue(paymentMethodId, venueData)
            } else if (paymentMethodId == PaymentMethodType.genewallet.value) {
                cryptoAmount.visibility = View.VISIBLE
                // THEN CHECK BALANCE AND SET VISIBILITY GONE IF NEEDED
                computeCryptoValueForGeneWallet(venueData)
            } else {
                cryptoAmount.visibility = View.GONE
                shouldEnablePaymentButton(true)
            }
        }
    }

    /**
     * Same display and persistence as setUpViewPayment, used by the payment-update event. It
     * fetches no quote or balance and leaves the complete button's state unchanged.
     */
    private fun setUpViewPaymentSingle(itemPayment: PaymentMethod?) {
        if (itemPayment != null) {
            computeCryptoPriceOutput = null
            val paymentType = itemPayment.paymentMethodType
            val resourceImageId = PaymentMethodType.getPaymentTypeDrawable(context, paymentType)
            val paymentImage = selectPaymentView.findViewById<ImageView>(R.id.list_image)
            paymentImage.setImageResource(resourceImageId)
            val cardName = itemPayment.cardName
            val paymentTypeView = selectPaymentView.findViewById<TextView>(R.id.paymentType)
            paymentTypeView.text = cardName
            sharedDataPreferences.setLastPaymentUsed(itemPayment.id)
            paymentTypeId = itemPayment.paymentMethodType
        }
    }

    /**
     * Disables booking, then asks the server for the wallet balance in the venue's currency.
     * Booking is enabled only when the balance is strictly above the current ticket's total price.
     */
    private fun computeCryptoValueForGeneWallet(venueData: VenueData) {
        completeBookingButton.setEnabled(false)

        // With no valid profile, the request is sent for user id 0.
        val userId: Int
        val userProfile  = realm.where(UserProfile::class.java).findFirst()
        if (userProfile != null && userProfile.isValid) {
            userId = userProfile.id
        } else {
            userId = 0
        }
        RestService
                .getRestApiInterfaceNew()
                .getGeneWalletBalance(GlobalStaticVariables.BEARER + AppConfig.getInstance().token,
                        userId, venueData.currency, venueData.id)
                .enqueue(object : Callback<Double> {
                    override fun onResponse(call: Call<Double>, response: Response<Double>) {
                        if (response.isSuccessful) {
                            val balanceToCheck = response.body()!!
                            val currencyLocalChosen = AppConfig.getInstance().currencies.get(venueData.currency)
                            val balanceAmount = String.format("%s %s", currencyLocalChosen, Utility.formatNumberWithTwoDecimals(balanceToCheck))
                            cryptoAmount.text = balanceAmount

                            val priceToCheck = if (venueData.ticket != null) venueData.ticket!!.totalPrice!! else 0.0
                            // The comparison is strict, so a balance of 20.00 against a 20.00
                            // price keeps booking disabled. Without a ticket the price is 0.0, so
                            // any positive balance passes.
                            val priceInCryptoCheck = balanceToCheck > priceToCheck!!

                            shouldEnablePaymentButton(priceInCryptoCheck)
                        } else {
                            // A 401 asks TokenHandler for a token. This and any other error code
                            // leave the button disabled with no message, and nothing here retries
                            // the request.
                            if (response.code() == 401) {
                                TokenHandler.getToken(context, "LoginGuestFailed")
                            }
                        }
                    }

                    override fun onFailure(call: Call<Double>, t: Throwable) {
                        // computeCryptoPriceOutput is null on this path, so the failure message
                        // names the wallet string.
                        shouldEnablePaymentButton(false)
                    }
                })
    }

    /**
     * The host must implement the listener interface, or attaching throws. The reference is
     * dropped in onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBookingFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnBookingFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Returns whether a departure time is allowed, with the picked date already written into
     * departCal. Example: arrival at 10:30 on the same date; 10:30 gives 630 > 630, false, while
     * 10:31 gives 631, true.
     */
    private fun checkDepartTime(selectedHour: Int, selectedMinute: Int): Boolean {
        if (arriveCal?.get(Calendar.YEAR) != departCal?.get(Calendar.YEAR)) return true
        if (arriveCal?.get(Calendar.MONTH) != departCal?.get(Calendar.MONTH)) return true
        if (departCal?.get(Calendar.DATE) != arriveCal?.get(Calendar.DATE)) return true
        // A time not after the arrival is refused only when departure falls on the same calendar
        // date as arrival. Any different year, month or date is accepted.
        return selectedHour * 60 + selectedMinute > arriveCal!!.get(Calendar.HOUR_OF_DAY) * 60 + arriveCal!!.get(Calendar.MINUTE)
    }

    /**
     * Asks the server to price the current slot for a vehicle type at the venue, then shows either
     * a price or a reason. When isNextScreen is true, a success also moves to the payment screen.
     * Every change of time, vehicle or the compute button goes through here.
     */
    internal fun computeTickets(vehicleTypeId: Int, venueData: VenueData, isNextScreen: Boolean) {
        if (vehicleTypeId == -1) {
            showReason(ComputeTicketsMissingReason.please_choose_vehicle.value)
            return
        }
        // Sends fixed start and end times, taken from the calendars at call time.
        timeDateUserParamsCopy?.isDynamicStart = false
        timeDateUserParamsCopy?.staticTimeFrom = arriveCal!!.timeInMillis
        timeDateUserParamsCopy?.isDynamicEnd = false
        timeDateUserParamsCopy?.staticTimeEnd = departCal!!.timeInMillis

        if (timeDateUserParamsCopy?.staticTimeEnd == 0L || timeDateUserParamsCopy?.staticTimeFrom == 0L) {
            Toast.makeText(context, getString(R.string.please_select_depart_time), Toast.LENGTH_SHORT).show()
            return
        }

        // Equal times count as invalid, so a zero-length slot is never sent.
        if (departCal!!.timeInMillis <= arriveCal!!.timeInMillis) {
            Toast.makeText(context, getString(R.string.depart_time_less_arrive), Toast.LENGTH_SHORT).show()
            return
        }

        val paramsComputeTicketV2 = ComputeTicketsArg()

        val radiusSelected = AppConfig.getInstance().distanceFromLocation
        // Radius in meters: the configured distance times the meters of the current unit. For
        // example, 5 with a unit of 1000 meters gives 5000. The unit must exist in the map.
        val distanceInNumber = AppConfig.getInstance().units[AppConfig.getInstance().locationUnits]!!.meters * radiusSelected!!

        val searchLocation = SearchLocation()
        searchLocation.setLongitude(lng)
        searchLocation.setLatitude(lat)
        paramsComputeTicketV2.searchLocation = searchLocation
        paramsComputeTicketV2.venueId = venueData.id

        val finalParamsInputTime = Utility.getComputeTicketsParamsTime(paramsComputeTicketV2, timeDateUserParamsCopy)

        finalParamsInputTime.distance = distanceInNumber
        finalParamsInputTime.vehicleType = vehicleTypeId

        // Types come before extras. With neither list, services is an empty list rather than null.
        val allCarWashTypes = ArrayList<Int>()
        if (finalSelectedCarWashTypes != null) {
            allCarWashTypes.addAll(finalSelectedCarWashTypes!!)
        }
        if (finalSelectedCarWashExtraTypes != null) {
            allCarWashTypes.addAll(finalSelectedCarWashExtraTypes!!)
        }
        finalParamsInputTime.services = allCarWashTypes

        // Requests the per-duration prices that checkTimeInRespectWithTicket later searches.
        finalParamsInputTime.populatePrice = true

        // Cleared before the request, so a local reprice while the request is pending finds no
        // ticket and changes nothing.
        ticketAvailableForVenue = null

        Timber.d("paramsComputeTicketV2 %s ", Gson().toJson(finalParamsInputTime))
        // Nothing here cancels an earlier request, so when several are pending, each response
        // updates the views as it arrives.
        RestService
                .getRestApiInterfaceNew()
                .computeTicketsV2(GlobalStaticVariables.BEARER + AppConfig.getInstance().token, finalParamsInputTime, AppConfig.getInstance().language)
                .enqueue(object : Callback<ComputeTicketV2> {
                    override fun onResponse(call: Call<ComputeTicketV2>, response: Response<ComputeTicketV2>) {
                        if (response.isSuccessful) {
                            val ticket = response.body()!!.ticket
                            if (ticket == null) {
                                // THEN LOOK FOR REASON WHY ITS MISSING
                                val reason = response.body()!!.computeTicketsMissingReason!!
                                showReason(reason)
                            } else {
                                // RETURNED A TICKET WITH A PRICE FOR THIS VEHICLE SELECTED
                                // SO TIME TO HIDE VIEW AND SHOW NEXT PAGE BUTTON COMPUTE PRICE
                                reasonFailed.visibility = View.GONE

                                venueData.ticket = ticket
                                ticketAvailableForVenue = ticket
                                // Rescales an existing quote to the new price. Example: 20.00 fiat
                                // at a rate of 1.1 to USD gives 22.00, and at an exchange rate of
                                // 44000 that gives 0.0005 in crypto.
                                if (computeCryptoPriceOutput != null) {
                                    computeCryptoPriceOutput!!.priceInFiat = ticket.totalPrice!!
                                    computeCryptoPriceOutput!!.priceInUsd = computeCryptoPriceOutput!!.priceInFiat!! * computeCryptoPriceOutput!!.fiatToUSDExchangeRate!!
                                    computeCryptoPriceOutput!!.priceInCrypto = computeCryptoPriceOutput!!.priceInUsd!! / computeCryptoPriceOutput!!.exchangeRate!!
                                }
                                // Duration in whole minutes; for example, 90 minutes 30 seconds
                                // gives 90. The first screen then shows the populated price for
                                // exactly this duration when one exists.
                                val time = departCal!!.timeInMillis - arriveCal!!.timeInMillis
                                val finalTime = time / (1000 * 60)
                                checkTimeInRespectWithTicket(finalTime.toInt())
                                if (isNextScreen) {
                                    initialLayout.visibility = View.GONE
                                    secondLayout.visibility = View.VISIBLE
                                    val currencyLocalChosen = AppConfig.getInstance().currencies.get(ticket.currency)
                                    val priceChosen = String.format(Locale.getDefault(), "%.2f", ticket.totalPrice)
                                    val finalPriceToShow = String.format("%s %s", currencyLocalChosen, priceChosen)
                                    priceValue.text = finalPriceToShow
                                    (FacebookSdk.getApplicationContext() as ElnoNex).venueDataSingle = venueData
                                    setUpPaymentMethods(venueData)
                                }
                            }
                        } else {
                            // Any unsuccessful status shows the general reason, the same as a
                            // network failure.
                            showReason(ComputeTicketsMissingReason.missing_reason_custom.value)
                        }
                    }

                    override fun onFailure(call: Call<ComputeTicketV2>, t: Throwable) {
                        showReason(ComputeTicketsMissingReason.missing_reason_custom.value)
                    }
                })
    }

    /**
     * Replaces the price area with the reason text and disables the compute button until a later
     * query or local reprice succeeds.
     */
    private fun showReason(computeTicketsMissingReason: Int) {
        layoutPay.visibility = View.GONE
        reasonFailed.visibility = View.VISIBLE
        computePriceButton.setEnabled(false)
        reasonFailed.text = ComputeTicketsMissingReason.getMissingReason(context, computeTicketsMissingReason)
    }

    /**
     * Builds choices for the venue's accepted methods in a fixed order: cash, guru, BTC, ETH,
     * gene, wallet, and then stored cards when CC is accepted. It then preselects the last used
     * payment where the rules below allow it, and binds the picker.
     */
    private fun setUpPaymentMethods(venueData: VenueData) {
        selectPaymentView.setBackgroundResource(R.drawable.border_park_location)
        // POPULATE WITH LAST USED
        val paymentMethodsAccept = venueData.pgAcceptedPaymentMethods
        val listPaymentsInLocal = ArrayList<PaymentMethod>()
        var cash = false
        var guru = false
        var bitcoin = false
        var ether = false
        var gene = false
        var geneWallet = false
        if (paymentMethodsAccept.contains(PGAcceptedPaymentMethods.Cash.value)) {
            cash = true
            listPaymentsInLocal.add(Utility.createPaymentMethodCash(context))
        }
        if (paymentMethodsAccept.contains(PGAcceptedPaymentMethods.Guru.value)) {
            guru = true
            listPaymentsInLocal.add(Utility.createPaymentMethodGurus(context))
        }
        if (paymentMethodsAccept.contains(PGAcceptedPaymentMethods.BTC.value)) {
            bitcoin = true
            listPaymentsInLocal.add(Utility.createPaymentMethodBitcoin(context))
        }
        if (paymentMethodsAccept.contains(PGAcceptedPaymentMethods.ETH.value)) {
            ether = true
            listPaymentsInLocal.add(Utility.createPaymentMethodEthereum(context))
        }
        if (paymentMethodsAccept.contains(PGAcceptedPaymentMethods.GENE.value)) {
            gene = true
            listPaymentsInLocal.add(Utility.createPaymentMethodGene(context))
        }
        if (paymentMethodsAccept.contains(PGAcceptedPaymentMethods.GENEWALLET.value)) {
            geneWallet = true
            listPaymentsInLocal.add(Utility.createPaymentMethodGeneWallet(context))
        }

        // onPaymentSelected resolves the last id, and onOtherPaymentSelected is given the flags of
        // the accepted built-in methods. Its result of 0 skips preselection from the built-in
        // list.
        val currentSelectedPayment = Utility.onPaymentSelected(sharedDataPreferences.getLastPaymentUsed())
        val otherPaymentThatMightHaveUsedLastTime = Utility.onOtherPaymentSelected(sharedDataPreferences.getLastPaymentUsed(), cash, guru, bitcoin, ether, gene, geneWallet)

        // A resolved last payment is preselected only when the venue accepts CC. Otherwise the
        // built-in list is searched by id, and when nothing matches, no payment is preselected.
        if (currentSelectedPayment != null && paymentMethodsAccept.contains(PGAcceptedPaymentMethods.CC.value)) {
            // OK USER HAS USED THIS PAYMENT BEFORE
            setUpViewPayment(currentSelectedPayment, venueData)
        } else if (otherPaymentThatMightHaveUsedLastTime != 0) {
            // THEN CHECK IF IN PAYMENT METHOD LIST
            val filteredList = listPaymentsInLocal.filter { it.getId() == otherPaymentThatMightHaveUsedLastTime }
            if (filteredList.isNotEmpty()) {
                setUpViewPayment(filteredList[0], venueData)
            }
        }
        if (paymentMethodsAccept.contains(PGAcceptedPaymentMethods.CC.value)) {
            // AND LAST IF THIS VENUE ACCEPTS THIS METHOD (CC) THEN SHOW ALL CC TO USER
            val storedCards = realm.where(PaymentMethod::class.java).findAll()
            // copyFromRealm returns detached copies, so the list stays readable apart from the
            // Realm instance.
            listPaymentsInLocal.addAll(realm.copyFromRealm(storedCards))
        }
        // The listener is replaced each time payment methods load, so the picker shows the list
        // built for the latest venue.
        selectPaymentView.setOnClickListener {
            // LET THE USER PICK ONE OF THE ACCEPTED PAYMENT METHODS
            val cardNames = listPaymentsInLocal.map { it.cardName }.toTypedArray()
            AlertDialog.Builder(context!!)
                    .setItems(cardNames) { _, which ->
                        setUpViewPayment(listPaymentsInLocal[which], venueData)
                    }
                    .show()
        }
    }

    /**
     * Disables booking and asks the server to price the current ticket in the chosen crypto
     * currency, which also returns the user's crypto balance and the rates. Booking is enabled
     * only when that balance is strictly above the crypto price.
     */
    private fun computeCryptoValue(paymentMethodId: Int, venueData: VenueData) {
        completeBookingButton.setEnabled(false)
        val computeCryptoPriceInput = ComputeCryptoPriceInput()
        // True fiat price
        val ticketPrice = if (venueData.ticket != null) venueData.ticket!!.totalPrice!! else 0.0
        computeCryptoPriceInput.priceInFiat = ticketPrice
        // True fiat
        computeCryptoPriceInput.fiatCurrencySymbol = venueData.currency
        computeCryptoPriceInput.computeCryptoPriceReason = ComputeCryptoPriceReason.parking.value

        val userProfile = realm.where(UserProfile::class.java).findFirst()
        var memberId = 0
        if (userProfile != null && userProfile.isValid()) {
            memberId = userProfile.getId()
        }
        computeCryptoPriceInput.memberId = memberId
        // WE MAP TO CURRENCY API TYPE TO SEND TO SERVER
        if (paymentMethodId == PaymentMethodType.btc.value) {
            computeCryptoPriceInput
                    .currencyApiType = CurrencyApiType.Bitcoin.value
        } else if (paymentMethodId == PaymentMethodType.eth.value) {
            computeCryptoPriceInput.currencyApiType = CurrencyApiType.Ethereum.value
        } else if (paymentMethodId == PaymentMethodType.gene.value) {
            computeCryptoPriceInput.currencyApiType = CurrencyApiType.Gene.value
        }
        RestService.getRestApiInterfaceNew()
                .computeCryptoPrice(GlobalStaticVariables.BEARER + AppConfig.getInstance().token, computeCryptoPriceInput, AppConfig.getInstance().language)
                .enqueue(object : Callback<ComputeCryptoPriceOutput> {
                    override fun onResponse(call: Call<ComputeCryptoPriceOutput>, response: Response<ComputeCryptoPriceOutput>) {
                        if (response.isSuccessful) {
                            // Stored before the balance check so that shouldEnablePaymentButton
                            // can name the quote's currency in its message.
                            computeCryptoPriceOutput = response.body()
                            val currencyLocalChosen = AppConfig.getInstance().currencies.get(computeCryptoPriceInput.fiatCurrencySymbol)

                            // The balance is shown in the venue's currency, as cryptoBalance times
                            // the crypto-to-fiat rate. For example, 0.01 × 5000 shows 50.00.
                            val balanceAmount = computeCryptoPriceOutput!!.cryptoToFiatExchangeRate!! * computeCryptoPriceOutput!!.cryptoBalance!!

                            val formattedAmount = String.format("%s %s", currencyLocalChosen, Utility.formatNumberWithTwoDecimals(balanceAmount))
                            selectPaymentView.findViewById<TextView>(R.id.amount_crypto).text = formattedAmount

                            // Strict comparison: a balance of 0.0005 against a price of 0.0005 is
                            // not enough, while 0.0006 is.
                            val priceInCryptoCheck = computeCryptoPriceOutput!!.cryptoBalance!! > computeCryptoPriceOutput!!.priceInCrypto!!
                            shouldEnablePaymentButton(priceInCryptoCheck)
                        } else {
                            // As with the wallet request, errors other than 401 leave the button
                            // disabled and show nothing.
                            if (response.code() == 401) {
                                TokenHandler.getToken(context, "LoginGuestFailed")
                            }
                        }
                    }

                    // The button stays disabled after a network failure. The toast is shown only
                    // while the fragment is attached.
                    override fun onFailure(call: Call<ComputeCryptoPriceOutput>, t: Throwable) {
                        if (isAdded) {
                            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * Enabling hides the failure button. Disabling shows an insufficient-balance message that
     * names the quote's currency, or the wallet string when there is no quote, and makes that
     * button open the wallet through Utility.startGeneWallet.
     */
    private fun shouldEnablePaymentButton(shouldEnable: Boolean) {
        if (shouldEnable) {
            completeBookingButton.setEnabled(true)
            cryptoFailureBtn.visibility = View.GONE
        } else {
            var wordToPrint = ""
            if (computeCryptoPriceOutput != null) {
                val platform = CurrencyApiType.getCurrencyApiTypeName(computeCryptoPriceOutput!!.currencyApiType!!)
                wordToPrint = String.format(getString(R.string.press_here_wallet), platform)
                val totalMessage = String.format("%s %s", getString(R.string.insuficient_balance), wordToPrint)
                cryptoFailureBtn.text = totalMessage
            } else {
                wordToPrint = String.format(getString(R.string.press_here_wallet), getString(R.string.genewallet))
                val totalMessage = String.format("%s %s", getString(R.string.insuficient_balance), wordToPrint)
                cryptoFailureBtn.text = totalMessage
            }
            completeBookingButton.setEnabled(false)
            cryptoFailureBtn.visibility = View.VISIBLE
            cryptoFailureBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Utility.startGeneWallet(context, "gene_data")
                }
            })
        }
    }

    /**
     * Closes the Realm instance and stops event delivery, so no handler may query Realm after this
     * point.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called when the vehicle changes elsewhere. It updates the display and the current type but
     * does not requery, and the event id must resolve to a vehicle.
     */
    @Subscribe
    fun onEvent(event: EventCallVehicleUpdate) {
        val vehicle = Utility.onVehicleSelected(event.id)
        setUpViewVehicle(vehicle!!)
    }


    /**
     * Called when the payment changes elsewhere. It updates only the display and the stored id.
     */
    @Subscribe
    fun onEvent(event: EventCallPaymentUpdate) {
        val payment = Utility.onPaymentSelected(event.id)
        setUpViewPaymentSingle(payment)
    }

    /**
     * Shows a confirmation that cannot be dismissed by tapping outside. Accepting builds the
     * payment input and sends it through ConstructPayment, which reports back to
     * onPaymentCompleted.
     */
    private fun createAlertDialogForPayment(confirmationText: String) {
        val elnoNex = FacebookSdk.getApplicationContext() as ElnoNex
        val venueDataSingle = elnoNex.venueDataSingle
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(confirmationText).setCancelable(false)
                .setTitle(getString(R.string.confirmation))
                .setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { di, _ -> di.cancel() })
                .setPositiveButton(getString(R.string.acceptConfirmation), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        startProgressDialog(getString(R.string.making_payment))
                        val prefs = context?.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE)
                        // Device id read from a private preferences file. It is null when absent
                        // and is sent as is.
                        val deviceUuid = prefs?.getString("device_id", null)
                        // A stored profile is required here, since its id identifies the member.
                        val userProfile = realm.where(UserProfile::class.java).findFirst()!!
                        val dataForPayment = PaymentInput()
                        dataForPayment.deviceId = deviceUuid
                        dataForPayment.vehicleId = sharedDataPreferences.getLastVehicleUsed()
                        dataForPayment.payMethodId = sharedDataPreferences.getLastPaymentUsed()
                        dataForPayment.memberId = userProfile.getId()
                        dataForPayment.venId = venueDataSingle.id
                        dataForPayment.address = venueDataSingle.address
                        // The venue's first edge supplies the coordinates, so the venue must have
                        // at least one edge.
                        dataForPayment.longitude = venueDataSingle.getEdges()[0].longitude
                        dataForPayment.latitude = venueDataSingle.getEdges()[0].latitude
                        dataForPayment.mobileSearchLatitude = lat
                        dataForPayment.mobileSearchLongitude = lng
                        // Same radius formula as computeTickets: the distance times the meters of
                        // the unit.
                        dataForPayment.searchRadius = AppConfig.getInstance().distanceFromLocation * AppConfig.getInstance().units[AppConfig.getInstance().locationUnits]!!.meters
                        dataForPayment.ticket = venueDataSingle.ticket
                        dataForPayment.computeCryptoPriceOutput = computeCryptoPriceOutput
                        dataForPayment.refId = ""
                        // The fragment's context is cast to Activity for ConstructPayment, and
                        // this fragment is passed as the PaymentResponse.
                        ConstructPayment(context as Activity?).sendCompletedPaymentToService(dataForPayment, this@BookingFragment)
                        di.cancel()
                    }
                })
        val alertDialogFinish = builder.create()
        alertDialogFinish.show()
    }

    private fun startProgressDialog(waitPayment: String) {
        loadingProgressDialog?.showLoadingProgressDialogView(context, waitPayment)
    }

    private fun finishProgressDialog() {
        loadingProgressDialog?.stopLoadingProgressDialogView()
    }

    /**
     * Receives the result from ConstructPayment. On success, a dialog's OK opens the history
     * detail for idOfPayment with the ask-for-email-name flag and then dismisses this dialog. On
     * failure, a toast is shown only while the fragment is attached.
     */
    override fun onPaymentCompleted(isCompleted: Boolean, idOfPayment: Int) {
        this.finishProgressDialog()
        if (isCompleted) {
            // The dialog may have gone while the payment ran: the payment stands, with nothing to
            // show it on.
            val builder = AlertDialog.Builder(context ?: return)
            builder.setMessage(getString(R.string.park_completed)).setCancelable(false)
                    .setPositiveButton("OK", object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            val goToHistoryDetails = Intent(context, HistoryDetailedActivity::class.java)
                            goToHistoryDetails.putExtra(GlobalStaticVariables.ActivityPassIDOfPayment, idOfPayment)
                            goToHistoryDetails.putExtra(GlobalStaticVariables.ActivityShouldAskForEmailName, true)
                            startActivity(goToHistoryDetails)
                            dismiss()
                        }
                    })
            val alertDialogFinish = builder.create()
            alertDialogFinish.show()
        } else {
            if (this.isAdded) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnBookingFragmentInteractionListener

    /**
     * Argument keys shared by the factory methods and onCreate.
     */
    companion object {

        // the fragment initialization parameters
        private val TIME_TO_PARKING_SPOT = "timeToParking"
        private val LATITUDE = "lat"
        private val LONGITUDE = "lng"
        private val FINAL_SELECTED_CAR_WASH = "finalSelectedCarWashTypes"
        private val FINAL_SELECTED_CAR_WASH_EXTRAS = "finalSelectedCarWashExtraTypes"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param timeToParkingSpot seconds until the parking spot is reached
         * @param latitude          search latitude
         * @param longitude        search longitude
         * @return A new instance of fragment BookingFragment.
         */
        @JvmStatic
        fun newInstance(timeToParkingSpot: Int, latitude: Double, longitude: Double): BookingFragment {
            // Without the wash lists, onCreate leaves both null and queries send an empty services
            // list.
            val fragment = BookingFragment()
            val args = Bundle()
            args.putInt(TIME_TO_PARKING_SPOT, timeToParkingSpot)
            args.putDouble(LATITUDE, latitude)
            args.putDouble(LONGITUDE, longitude)
            fragment.arguments = args
            return fragment
        }

        /**
         * Same arguments as newInstance plus both wash lists, which computeTickets joins into the
         * services sent with each query.
         */
        @JvmStatic
        fun newInstanceWithExtraServices(timeToParkingSpot: Int, latitude: Double, longitude: Double, finalSelectedCarWashTypesArray: ArrayList<Int>, finalSelectedCarWashExtraTypesArray: ArrayList<Int>): BookingFragment {
            val fragment = BookingFragment()
            val args = Bundle()
            args.putInt(TIME_TO_PARKING_SPOT, timeToParkingSpot)
            args.putDouble(LATITUDE, latitude)
            args.putDouble(LONGITUDE, longitude)
            args.putIntegerArrayList(FINAL_SELECTED_CAR_WASH, finalSelectedCarWashTypesArray)
            args.putIntegerArrayList(FINAL_SELECTED_CAR_WASH_EXTRAS, finalSelectedCarWashExtraTypesArray)
            fragment.arguments = args
            return fragment
        }
    }
}
