package com.tordato.countryradios.screens.stations

/**
 * Runs when the view is destroyed: the list lets go of the adapter and the fragment drops it, so
 * the next view builds its own.
 */
class InitRecyclerViewObserver(private val fragment: StationsFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.rvRadiosList.adapter = null
        fragment.stationsAdapter = null
    }
}
