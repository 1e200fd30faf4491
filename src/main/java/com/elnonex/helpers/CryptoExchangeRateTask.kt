/*
 * Requests an exchange rate for a fiat currency from the REST API and passes a successful result
 * to the listener given at construction. getCryptoExchangeRate copies the currency code and the
 * two enum values into a CryptoExchangeRateInput, then sends it with a bearer authorization value
 * and enqueues the call, so the method returns before any reply arrives. The listener is called
 * only for successful responses, and nothing is reported when the call fails.
 */
package com.elnonex.helpers

import com.elnonex.API.RestInterface
import com.elnonex.API.RestService
import com.elnonex.interfaces.CryptoExchangeRateInterface
import com.elnonex.models.CryptoExchangeRate
import com.elnonex.models.CryptoExchangeRateInput
import com.elnonex.models.enumerations.CurrencyApiType
import com.elnonex.models.enumerations.CurrencyTransactionSpeed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CryptoExchangeRateTask  (listener: CryptoExchangeRateInterface){
    private var cryptoExchangeRateInterface: CryptoExchangeRateInterface? = listener

    fun getCryptoExchangeRate(fiatCurrencyCode:String, currencyApiType: CurrencyApiType, currencyTransactionSpeed: CurrencyTransactionSpeed){

        val localInput =  CryptoExchangeRateInput()
        localInput.currencyApiType = currencyApiType.value
        localInput.currencyTransactionSpeed = currencyTransactionSpeed.value
        localInput.fiatCurrencyCode = fiatCurrencyCode
        val restInterface: RestInterface = RestService.getRestApiInterfaceNew()
        // The authorization value is the BEARER prefix joined to the token read from AppConfig at
        // the moment of the call.
        val resultsCall = restInterface.getCryptoExchangeRate(GlobalStaticVariables.BEARER+ AppConfig.getInstance().token, localInput)
        resultsCall.enqueue(object : Callback<CryptoExchangeRate> {
            override fun onResponse(call: Call<CryptoExchangeRate>, response: Response<CryptoExchangeRate>) {

                if (response.isSuccessful) {
                    cryptoExchangeRateInterface?.onCryptoExchangeRateUpdate(response.body()!!)
                }

            }

            override fun onFailure(call: Call<CryptoExchangeRate>, t: Throwable) {

            }
        })
    }
}
