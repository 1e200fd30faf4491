/*
 * Handles a tap on the vehicle selector by querying every stored vehicle from the fragment's Realm
 * and showing it in a list dialog. That dialog always has an add-vehicle button.
 */
package com.elnonex.fragments

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elnonex.R
import com.elnonex.adapters.VehicleSelectionSimpleAdapter
import com.elnonex.models.Vehicle
import com.elnonex.models.VenueData

class VehicleDialogClickListener(internal val fragment: BookingFragment, internal val venueData: VenueData) :
    View.OnClickListener {


    override fun onClick(view: View) {
        // Queried on every click, so vehicles added through the add-vehicle screen appear the next
        // time the dialog opens.
        val listVehicles = fragment.realm.where(Vehicle::class.java).findAll()
        val dialog = AlertDialog.Builder(fragment.context!!)
        // When no vehicles are stored, a message explaining this is set; the empty adapter and the
        // add-vehicle button are still attached.
        if (listVehicles.size == 0) {
            dialog.setMessage(fragment.getString(R.string.no_vehicle_avail))
        }

        val adapterVehicle = VehicleSelectionSimpleAdapter(
            fragment.context,
            listVehicles
        )
        dialog.setAdapter(
            adapterVehicle,
            VehicleSelectedListener(this, adapterVehicle)
        )
        dialog.setNeutralButton(fragment.getString(R.string.add_vehicle), AddVehicleButtonListener(this))
        dialog.show()
    }
}
