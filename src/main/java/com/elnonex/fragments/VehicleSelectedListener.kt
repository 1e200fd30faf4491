/*
 * Handles a choice in the vehicle list dialog. It applies the tapped vehicle to the booking
 * fragment, then has the fragment compute tickets for the owner's venue.
 */
package com.elnonex.fragments

import android.content.DialogInterface
import com.elnonex.adapters.VehicleSelectionSimpleAdapter

class VehicleSelectedListener(
    internal val owner: VehicleDialogClickListener,
    internal val adapterVehicle: VehicleSelectionSimpleAdapter
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInt: DialogInterface, pos: Int) {
        val vehicle = adapterVehicle.getItem(pos)
        owner.fragment.setUpViewVehicle(vehicle!!)
        // Runs after setUpViewVehicle, so the vehicleTypeId read here is whatever the fragment
        // holds once the chosen vehicle has been applied.
        owner.fragment.computeTickets(
            owner.fragment.vehicleTypeId,
            owner.venueData, false
        )
    }
}
