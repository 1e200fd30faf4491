/*
 * Handles a choice in the payment list dialog. It gets the method at the tapped position from the
 * owner's adapter and passes it, with the venue data, to the booking fragment.
 */
package com.elnonex.fragments

import android.content.DialogInterface

class PaymentMethodItemListener(internal val owner: PaymentMethodDialogListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val payment = owner.adapterPayment.getItem(which)
        owner.fragment.setUpViewPayment(payment, owner.venueData)
    }
}
