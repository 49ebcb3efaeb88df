package com.tordato.countryradios.screens.stations

import androidx.lifecycle.Observer
import com.appgeneration.mytuner.dataprovider.db.objects.Region
import com.appgeneration.mytuner.dataprovider.helpers.PreferencesHelpers
import radio.algerie.gratuite.R

/** Fills the spinner with the regions and selects the stored one, if it is among them. */
class RegionsObserver(private val fragment: StationsFragment) : Observer<List<Region>> {
    override fun onChanged(regions: List<Region>) {
        fragment.regionsAdapter.apply {
            clear()
            addAll(regions)
        }
        val storedId = PreferencesHelpers.getLongSetting(fragment.context, R.string.pref_key_cr_current_radio_list, 0L)
        val position = regions.indexOfFirst { it.id == storedId }
        if (position >= 0) {
            fragment.binding.regionSpinner.setSelection(position)
        }
    }
}
