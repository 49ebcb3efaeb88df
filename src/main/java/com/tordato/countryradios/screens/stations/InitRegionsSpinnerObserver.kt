package com.tordato.countryradios.screens.stations

/**
 * Runs when the view is destroyed: the spinner lets go of the fragment's selection listener, so
 * no late selection reaches a fragment without a view.
 */
class InitRegionsSpinnerObserver(private val fragment: StationsFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.regionSpinner.onItemSelectedListener = null
    }
}
