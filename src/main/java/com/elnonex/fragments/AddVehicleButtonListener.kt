/*
 * Opens the add-vehicle activity from the owning dialog listener's booking fragment when the
 * vehicle dialog's neutral button is tapped; the button index is ignored.
 */
package com.elnonex.fragments

import android.content.DialogInterface
import android.content.Intent
import com.elnonex.activities.AddVehicleActivity

class AddVehicleButtonListener(internal val owner: VehicleDialogClickListener) : DialogInterface.OnClickListener {


    override fun onClick(dialogInt: DialogInterface?, pos: Int) {
        val intent = Intent(owner.fragment.context, AddVehicleActivity::class.java)
        owner.fragment.startActivity(intent)
    }

}
