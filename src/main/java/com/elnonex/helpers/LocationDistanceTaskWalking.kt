/*
 * Fetches the walking travel time between two coordinates from the Google Distance Matrix API off
 * the main thread. doInBackground builds the request from the first LocationDistance passed to
 * execute, reads the whole JSON reply and takes the first element's duration into a ValueDistance.
 * AsyncTask then hands that value to onPostExecute, which passes it to the listener given at
 * construction, if any.
 */
package com.elnonex.helpers

import android.os.AsyncTask
import com.elnonex.interfaces.LocationDistanceListener
import com.elnonex.models.LocationDistance
import com.elnonex.models.ValueDistance
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.forEachLine
import org.json.JSONObject

class LocationDistanceTaskWalking : AsyncTask<LocationDistance, Void, ValueDistance>{
	/**
	 * Stays null with the no-argument constructor, so the result is computed but delivered to no
	 * one.
	 */
	private var listener : LocationDistanceListener? = null
	constructor()
	
	/* Constructor */
	constructor(listener : LocationDistanceListener) : this() {
		this.listener = listener
	}
	
	/* On Pre Execute */
	override fun onPreExecute() { super.onPreExecute() }
	
	/* Do In Background */
	override fun doInBackground(vararg params: LocationDistance?): ValueDistance {
		val iStream: InputStream
		var httpConn: HttpURLConnection
		var responseText: String
		var urlConn: URL
		// Both are set only after every step that can throw, so any failure returns 0 seconds and
		// an empty text.
		var durationSeconds = 0
		var durationText = ""
		
		/* Connection to the Google API */
		val urlDataElem = params[0]
		// Only params[0] is used, and a null element or coordinate appends the text null; origin
		// (1.5, 2.0) gives origins=1.5,2.0.
		val urlStringData = StringBuilder(com.elnonex.BuildConfig.GOOGLE_URL + "maps/api/distancematrix/json?units=metric&origins=").append(urlDataElem?.latLngOrigin?.latitude).append(",").append(urlDataElem?.latLngOrigin?.longitude).append("&destinations=").append(urlDataElem?.latLngDest?.latitude).append(",").append(urlDataElem?.latLngDest?.longitude).append("&mode=walking&key=").append(GlobalStaticVariables.GOOGLE_API_PLACES).toString()
		
		/* Parse the JSON */
		try {
			urlConn = URL(urlStringData)
			httpConn = urlConn.openConnection() as HttpURLConnection
			httpConn.connect()
			iStream = httpConn.inputStream
			val br = BufferedReader(InputStreamReader(iStream))
			
			/* Stores the information of the returned data */
			val sb = StringBuilder()
			
			/* Each line is appended to the main string */
			InputStreamReader(iStream, Charsets.UTF_8).forEachLine { l -> sb.append(l) }
			
			responseText = sb.toString()
			
			/* Closes the stream */
			br.close()
			
			/* Get the array of distance matrix */
			val jsonObject = JSONObject(responseText)
			val jsonRows = jsonObject.getJSONArray("rows")
			val jsonCols = jsonRows.optJSONObject(0)
			val jsonArrElements = jsonCols.getJSONArray("elements")
			// A JSON null first element gives the same result as a failure.
			if (jsonArrElements.isNull(0)) return ValueDistance(0,"")
			val jsonElements = jsonArrElements.getJSONObject(0)
			val jsonDuration = jsonElements.optJSONObject("duration")
			durationText = jsonDuration.optString("text")
			// The value field is in seconds, and optInt gives 0 when it is missing.
			durationSeconds = jsonDuration.optInt("value")
		} catch (e : Exception) { e.printStackTrace() }
		
		return ValueDistance(durationSeconds, durationText)
	}
	
	/* On Post Execute */
	override fun onPostExecute(returnedObj: ValueDistance) {
		super.onPostExecute(returnedObj)
		// Runs on the main thread, so the listener may touch the UI directly.
		listener?.onLocationDistanceValue(returnedObj)
	}
}
