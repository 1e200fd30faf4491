/*
 * Callbacks that return the search coordinates as a LatLng and set up the search UI.
 */
package com.elnonex.interfaces

import com.google.android.gms.maps.model.LatLng

interface OnSlidingPanelActions {
	fun fetchSearchingCoords() : LatLng
	
	fun initUISearch()
}
