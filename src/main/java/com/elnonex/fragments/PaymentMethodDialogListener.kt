/*
 * Handles a tap on the payment selector by showing a list dialog of the given card payment
 * methods. Picking an item goes to PaymentMethodItemListener, and the add-payment button goes to
 * AddPaymentButtonListener. Both reach back through this object for the fragment, adapter and
 * venue data.
 */
package com.elnonex.fragments

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elnonex.R
import com.elnonex.adapters.PaymentMethodSelectionSimpleAdapter
import com.elnonex.models.PaymentMethod
import com.elnonex.models.VenueData
import com.elnonex.models.enumerations.PGAcceptedPaymentMethods

class PaymentMethodDialogListener(
    internal val fragment: BookingFragment,
    internal val venueData: VenueData,
    internal val pgAcceptedPaymentMethods: ArrayList<*>,
    internal val listOfCCPaymentMethods: ArrayList<PaymentMethod>) :
    View.OnClickListener {

    /**
     * Built once per listener and reused on every click. Each show() creates a new dialog from the
     * same builder, so the settings applied in onClick are simply overwritten.
     */
    internal var dialog = AlertDialog.Builder(fragment.context!!)
    internal var adapterPayment = PaymentMethodSelectionSimpleAdapter(
        fragment.context,
        listOfCCPaymentMethods
    )

    override fun onClick(view: View) {
        dialog.setAdapter(adapterPayment, PaymentMethodItemListener(this))
        // The add-payment button appears only when the venue's accepted methods include the CC
        // value. Otherwise the user can only choose from existing methods.
        if (pgAcceptedPaymentMethods.contains(PGAcceptedPaymentMethods.CC.value)) {
            dialog.setNeutralButton(fragment.getString(R.string.add_payment), AddPaymentButtonListener(this))
        }
        dialog.show()
    }
}
