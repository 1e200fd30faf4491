/*
 * Opens the add-payment activity from the owning dialog listener's booking fragment when the
 * dialog's neutral button is tapped; the button index is ignored.
 */
package com.elnonex.fragments

import android.content.DialogInterface
import android.content.Intent
import com.elnonex.activities.AddPaymentActivity

class AddPaymentButtonListener(internal val owner: PaymentMethodDialogListener) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, pos: Int) {
        val intent = Intent(owner.fragment.context, AddPaymentActivity::class.java)
        owner.fragment.startActivity(intent)
    }
}
