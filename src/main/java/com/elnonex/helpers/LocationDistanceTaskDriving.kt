/*
 * Fetches the driving travel time between two coordinates from the Google Distance Matrix web
 * service on a background thread. It hands the result to a LocationDistanceListener on the main
 * thread. doInBackground builds the request URL, reads and parses the JSON reply and returns a
 * ValueDistance, which onPostExecute forwards.
 */
package com.elnonex.helpers

import android.os.AsyncTask
import com.elnonex.interfaces.LocationDistanceListener
import com.elnonex.models.LocationDistance
import com.elnonex.models.ValueDistance
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class LocationDistanceTaskDriving : AsyncTask<LocationDistance, Void, ValueDistance> {
    private var listener: LocationDistanceListener?=null

    /**
     * With this constructor no listener is set, so onPostExecute drops the result.
     */
    constructor()
    constructor(listener: LocationDistanceListener) {
        this.listener = listener
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: LocationDistance): ValueDistance {
        // A null coordinate is concatenated into the URL as the text null.
        val lat1: Double?= params[0]?.latLngOrigin?.latitude
        val lng1: Double?= params[0]?.latLngOrigin?.longitude
        val lat2: Double?= params[0]?.latLngDest?.latitude
        val lng2: Double?= params[0]?.latLngDest?.longitude
        val link = com.elnonex.BuildConfig.GOOGLE_URL + "maps/api/distancematrix/json?" +
                "units=metric&origins=" + (lat1) + "," + lng1 +
                "&destinations=" + lat2 + "," + lng2
        val givenUrl = link + "&mode=driving&key=" + GlobalStaticVariables.GOOGLE_API_PLACES
        var timeInSec: Int= 0
        var text : String = ""
        try {
            val url = URL(givenUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            val inStream = urlConnection.getInputStream()
            val bReader = BufferedReader(InputStreamReader(inStream))
            val strBuff = StringBuilder()
            // Lines are appended without separators, which JSON parsing tolerates.
            InputStreamReader(inStream, Charsets.UTF_8).forEachLine {
            strBuff.append(
                it
            );
            }

            val data = strBuff.toString()
            bReader.close()

            val jObject = JSONObject(data)
            // Only the first row and its first element are read, matching the single origin and
            // destination sent.
            val array = jObject.getJSONArray("rows").optJSONObject(0).getJSONArray("elements")
            if (!array.isNull(0)) {
                val duration = array.getJSONObject(0).optJSONObject("duration")
                text= duration.optString("text")

                try {
                    // In the Distance Matrix reply, duration.value is the travel time in seconds
                    // and duration.text is its human-readable form.
                    timeInSec= duration.optInt("value")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any failure above is only printed, so the caller then receives 0 seconds and an empty
        // text.
        return ValueDistance(timeInSec, text)
    }

    override fun onPostExecute(returnedObj: ValueDistance) {
        super.onPostExecute(returnedObj)
        // Runs on the main thread after doInBackground returns, so the listener can update the UI
        // directly.
        this.listener?.onLocationDistanceValue(returnedObj)
    }
}
