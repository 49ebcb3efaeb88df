package com.tordato.countryradios.screens.stations

import android.view.View

/** Switches the stations to list mode and saves the choice. */
class ListingTypeListClickListener(private val fragment: StationsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.switchListingType(false)
        fragment.analyticsManager.clickedListingList()
    }
}
