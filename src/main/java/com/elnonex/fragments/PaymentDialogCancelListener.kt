/*
 * A shared stateless button listener that cancels whichever dialog it is attached to, triggering
 * that dialog's cancel handling.
 */
package com.elnonex.fragments

import android.content.DialogInterface

object PaymentDialogCancelListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }

}
