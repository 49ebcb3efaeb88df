package com.tordato.countryradios.screens.stations

import android.view.View

/** Opens search: the activity navigates on the search-bar action. */
class SearchBarClickListener(private val fragment: StationsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activityViewModel.onSearchClicked.call()
    }
}
