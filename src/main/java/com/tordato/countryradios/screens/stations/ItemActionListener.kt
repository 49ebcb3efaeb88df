package com.tordato.countryradios.screens.stations

import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter

/** A tap plays the station through the activity; the star toggles its favourite. */
class ItemActionListener(private val fragment: StationsFragment) : HomeTabItemAdapter.OnItemActionListener {
    override fun onFavoriteClicked(item: Any) {
        fragment.viewModel.toggleFavorite(item as UserSelectable)
    }

    override fun onItemClicked(item: Any) {
        fragment.activityViewModel.userClickedItem(item, "STATIONS")
    }

    override fun onItemLongClicked() {}
}
