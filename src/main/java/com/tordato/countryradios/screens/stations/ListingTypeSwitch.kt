package com.tordato.countryradios.screens.stations

/** Shows the stations as a grid or a list, saves the choice for every screen and marks the active button. */
fun StationsFragment.switchListingType(isGrid: Boolean) {
    stationsAdapter?.apply {
        isGridModeEnabled = isGrid
        updateAllViews()
    }
    saveAdapterChanges()
    updateListingTypeButtons()
}
