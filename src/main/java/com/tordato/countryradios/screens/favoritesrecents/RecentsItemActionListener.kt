package com.tordato.countryradios.screens.favoritesrecents

import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter

/** A tap on a recent plays it; its star toggles the favourite, with undo when removed. */
class RecentsItemActionListener(private val fragment: RecentsFragment) : HomeTabItemAdapter.OnItemActionListener {

    override fun onFavoriteClicked(item: Any) {
        fragment.viewModel.toggleFavorite(item as UserSelectable, FavoriteDeletedCallback(fragment, item))
    }

    override fun onItemClicked(item: Any) {
        fragment.activityViewModel.userClickedItem(item, null)
    }

    override fun onItemLongClicked() {}
}
