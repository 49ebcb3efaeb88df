package com.tordato.countryradios.screens.stations

/** Reloads the stations after a purchase, so the list is drawn again without ads. */
class PurchaseRunnable(private val fragment: StationsFragment) : Runnable {
    override fun run() {
        fragment.viewModel.reloadStations()
    }
}
