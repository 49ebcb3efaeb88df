package com.tordato.countryradios.screens.podcasts

import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter

/** A tap opens the podcast (through the activity); its star adds or removes it from the favourites. */
class PodcastsItemActionListener(private val fragment: PodcastsFragment) : HomeTabItemAdapter.OnItemActionListener {

    override fun onFavoriteClicked(item: Any) {
        fragment.favoritesUseCase.toggleFavorite(item as Podcast)
    }

    override fun onItemClicked(item: Any) {
        fragment.activityViewModel.userClickedItem(item, null)
    }

    override fun onItemLongClicked() {}
}
