package com.elnonex.helpers

import android.content.Context
import com.elnonex.interfaces.LocationDistanceListener
import com.elnonex.models.LocationDistance
import com.elnonex.models.ValueDistance

/**
 * Asks for the driving time to a venue the user navigates to, and reminds the user of the parking once it has
 * passed (plus five minutes).
 */
class LocationDistanceTask(private val context: Context) : LocationDistanceListener {

    fun executeLocationDistanceTask(locationDistance: LocationDistance) {
        LocationDistanceTaskDriving(this).execute(locationDistance)
    }

    override fun onLocationDistanceValue(result: ValueDistance) {
        NotificationHandler.scheduleNotificationForDestination(context, result.value)
    }
}
