/*
 * Shows the start screen, whose three cards hand navigation off to the host activity or launch the
 * spot search. The host must implement OnInitialFragmentInteractionListener, or attaching fails. A
 * Realm instance opened in onCreate supplies the stored user profile, which sets the greeting
 * name. The EventBus registration made in the same step lets a posted EventCallUpdateCrypto
 * refresh that name. Both are released in onDestroy, and the listener reference is dropped in
 * onDetach.
 */
package com.elnonex.fragments

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.elnonex.R
import com.elnonex.activities.SearchMapActivity
import com.elnonex.helpers.EventCallUpdateCrypto
import com.elnonex.models.UserProfile
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [InitialFragment.OnInitialFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [InitialFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class InitialFragment : Fragment() {
    /**
     * Read from the arguments in onCreate; the code shown here never uses them.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in onAttach and cleared in onDetach, so the card handlers below do nothing while it is
     * null.
     */
    private var listener: OnInitialFragmentInteractionListener? = null
    private lateinit var realm: Realm
    private lateinit var name: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // This Realm instance and the EventBus registration below last until onDestroy, which
        // closes and unregisters them; each onCreate must be matched by that teardown.
        realm = Realm.getDefaultInstance()
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_initial, container, false)
        setActionBarTitle()
        name = view.findViewById(R.id.name)
        view.findViewById<CardView>(R.id.search_spots).setOnClickListener {
            val intent = Intent(context, SearchMapActivity::class.java)
            // Started on the activity rather than the fragment, so the result with request code
            // 323 goes to the activity's onActivityResult.
            activity?.startActivityForResult(intent, 323)
        }
        view.findViewById<CardView>(R.id.availabeSpots).setOnClickListener {
            // If there is no listener, or it has no last location, a location at latitude 0.0 and
            // longitude 0.0 is used. The map is then opened at that point, but only when a
            // listener exists.
            val lastLocation: Location = listener?.retrieveLastLocation() ?: Location("").apply {
                latitude = 0.0
                longitude = 0.0
            }
            listener?.openMapFragment(LatLng(lastLocation.latitude, lastLocation.longitude),true)
        }

        view.findViewById<CardView>(R.id.just_parked).setOnClickListener {
            listener?.openMapToCurrentLocation()
        }


        updateUserInfo()
        return view
    }

    /**
     * Shows the first stored profile's first name for registered users and hides the field for
     * guests. When no profile is stored, the field keeps whatever visibility it already had.
     */
    fun updateUserInfo() {
        val userProfile = realm.where(UserProfile::class.java).findFirst()
        if (userProfile != null && !userProfile.isGuest) {
            name.visibility = View.VISIBLE
            name.text = userProfile.firstName
        } else if (userProfile != null && userProfile.isGuest) {
            name.visibility = View.GONE
        }
    }

    /**
     * Invoked by EventBus for each posted EventCallUpdateCrypto; events whose shouldUpdate is
     * false are ignored.
     */
    @Subscribe
    fun onEvent(eventCallUpdateCrypto: EventCallUpdateCrypto) {
        if (eventCallUpdateCrypto.shouldUpdate) {
            updateUserInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called when a show or hide transaction toggles this fragment, so the toolbar title is set
     * back to the app name each time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setActionBarTitle()
        }
    }

    private fun setActionBarTitle() {
        activity?.run {
            // Nullable because the host layout may not contain toolbar_text, in which case nothing
            // is set.
            val actionBarTitle: TextView? = findViewById(R.id.toolbar_text)
            actionBarTitle?.text = this@InitialFragment.resources.getString(R.string.app_name)
        }
    }

    /**
     * The host must implement the interaction interface; any other context throws, so attaching to
     * such an activity crashes immediately.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnInitialFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnInitialFragmentInteractionListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tells the host the fragment is ready once the activity's creation has finished.
        listener?.onInitialFragmentLoaded()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Callbacks the host activity supplies; openListAvailableSpots is not called from this
     * fragment.
     */
    interface OnInitialFragmentInteractionListener {
        fun openMapFragment(currentLatLng: LatLng, shouldUpdate: Boolean)
        fun openListAvailableSpots()
        fun retrieveLastLocation(): Location?
        fun openMapToCurrentLocation()
        fun onInitialFragmentLoaded()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment InitialFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                InitialFragment().apply {
                    // Stores both values in the arguments bundle so they survive fragment
                    // recreation and are read back in onCreate.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
