/*
 * Callback that reports the park type filter, as an integer, the user picked.
 */
package com.elnonex.interfaces

interface FilteringAction {
	////////////////////////
	/*     CALLBACKS      */
	////////////////////////
	fun onFilterSelected(parkTypeFilter : Int)
}
