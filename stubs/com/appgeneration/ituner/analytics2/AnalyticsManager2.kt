// Stand-in for the analytics service (com.appgeneration.ituner.analytics2): each event is only
// written to the log under the tag "AnalyticsManager2".
package com.appgeneration.ituner.analytics2

import android.util.Log

class AnalyticsManager2 private constructor() {

    private fun log(event: String) {
        Log.i(TAG, event)
    }

    fun acceptedBatteryPopup() = log("accepted_battery_popup")
    fun canceledBatteryPopup() = log("canceled_battery_popup")
    fun clickedHome() = log("clicked_home")
    fun clickedStations() = log("clicked_stations")
    fun clickedPodcasts() = log("clicked_podcasts")
    fun clickedFavorites() = log("clicked_favorites")
    fun clickedNationals() = log("clicked_nationals")
    fun clickedRegionals() = log("clicked_regionals")
    fun clickedSettings() = log("clicked_settings")
    fun clickedHomeTab(tabName: CharSequence) = log("clicked_home_tab:$tabName")
    fun clickedListingGrid() = log("clicked_listing_grid")
    fun clickedListingList() = log("clicked_listing_list")
    fun clickedRegionList() = log("clicked_region_list")

    companion object {
        const val TAG = "AnalyticsManager2"
        private val instance = AnalyticsManager2()

        @JvmStatic
        fun getInstance(): AnalyticsManager2 = instance
    }
}
