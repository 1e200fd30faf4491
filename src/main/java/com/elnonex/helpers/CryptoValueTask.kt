/*
 * Fetches price history for one of three named assets from Kraken's public OHLC endpoint on a
 * background thread and delivers a list of time and close pairs to an optional listener.
 * doInBackground expects three string parameters in this order: asset name, interval, since. It
 * maps the name to a Kraken pair and reads the response body, then parses the array stored under
 * that pair. onPostExecute runs on the main thread and hands the list on, and errors produce an
 * empty or partial list rather than an exception.
 */
package com.elnonex.helpers

import android.os.AsyncTask

import com.elnonex.interfaces.CryptoValueTaskListener
import com.elnonex.models.CryptoValue

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class CryptoValueTask : AsyncTask<String, Void, ArrayList<CryptoValue>> {

    private var listener: CryptoValueTaskListener? = null

    constructor() : super()

    constructor(listener: CryptoValueTaskListener) : super() {
        this.listener = listener
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    protected override fun doInBackground(vararg params: String): ArrayList<CryptoValue> {
        val cryptoTokenName = params[0]  //bitcoin_data, etherum_data or gene_data
        val assetInterval = params[1]
        val assetSince = params[2]


        var krakenTickerSymb: String? = null
        // An unrecognized name leaves the symbol null, which Kotlin's string template writes into
        // the URL as the text null.
        when (cryptoTokenName) {
            "bitcoin_data" -> krakenTickerSymb = "XXBTZUSD"
            "etherum_data" -> krakenTickerSymb = "XETHZUSD"
            "gene_data" -> krakenTickerSymb = "XGENEZUSD"
            else -> {
            }
        }

        val krakenAPIURL = "https://api.kraken.com/0/public/OHLC?pair=$krakenTickerSymb&since=$assetSince&interval=$assetInterval"


        val arrayList = ArrayList<CryptoValue>()
        try {
            val krakenApiURL = URL(krakenAPIURL)
            val httpConn = krakenApiURL.openConnection() as HttpURLConnection
            httpConn.connect()
            val inputStream = httpConn.getInputStream()

            val reader = BufferedReader(InputStreamReader(inputStream))

            val stringBuilder = StringBuilder()

            val charset = Charsets.UTF_8
            InputStreamReader(inputStream, charset).forEachLine { stringBuilder.append(it) }
            reader.close()


            val jsonObj = JSONObject(stringBuilder.toString())
            val resultObj = jsonObj.getJSONObject("result")
            val tickerArray = resultObj.getJSONArray(krakenTickerSymb)

            // Each entry: [time, open, high, low, close, vwap, volume, count]
            for (i in 0..tickerArray.length() - 1) {
                val obj = tickerArray.getJSONArray(i)
                // The close at index 4 is converted through its string form, so it parses whether
                // the JSON holds it as a number or as a string.
                val date = obj.get(0) as Int
                val close = obj.get(4).toString().toFloat()
                val cryptoValue = CryptoValue(date, close)
                arrayList.add(cryptoValue)
            }

        } catch (ex: Exception) {
            // Any network, parsing or cast error is only logged, and rows added before the failure
            // stay in the returned list.
            ex.printStackTrace();
        }

        return arrayList
    }



    override fun onPostExecute(returnedObj: ArrayList<CryptoValue>) {
        super.onPostExecute(returnedObj)
        if(this.listener!=null){
            this.listener!!.onCryptoFetchCompleted(returnedObj);
        }
    }

}
