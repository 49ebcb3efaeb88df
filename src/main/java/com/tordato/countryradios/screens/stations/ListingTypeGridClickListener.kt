package com.tordato.countryradios.screens.stations

import android.view.View

/** Switches the stations to grid mode and saves the choice. */
class ListingTypeGridClickListener(private val fragment: StationsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.switchListingType(true)
        fragment.analyticsManager.clickedListingGrid()
    }
}
