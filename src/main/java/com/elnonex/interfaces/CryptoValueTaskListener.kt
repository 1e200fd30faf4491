/*
 * Callback that receives the list of CryptoValue items when a fetch completes.
 */
package com.elnonex.interfaces

import com.elnonex.models.CryptoValue

interface CryptoValueTaskListener {
	fun onCryptoFetchCompleted(result : ArrayList<CryptoValue>)
}
