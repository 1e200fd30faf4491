/*
 * Callback through which LocationDistanceTaskWalking delivers its ValueDistance result to the
 * caller.
 */
package com.elnonex.interfaces

import com.elnonex.models.ValueDistance

interface LocationDistanceListener {
	////////////////////////
	/*     CALLBACKS      */
	////////////////////////
	fun onLocationDistanceValue(result : ValueDistance)
}
