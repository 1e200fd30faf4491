/*
 * Callback that receives an updated CryptoExchangeRate once it is obtained.
 */
package com.elnonex.interfaces

import com.elnonex.models.CryptoExchangeRate

interface CryptoExchangeRateInterface {
	fun onCryptoExchangeRateUpdate(result : CryptoExchangeRate)
}
