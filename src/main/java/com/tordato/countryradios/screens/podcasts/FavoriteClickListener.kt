package com.tordato.countryradios.screens.podcasts

import android.view.MenuItem

/** The toolbar star adds the podcast to the favourites or removes it, and redraws itself. */
class FavoriteClickListener(private val fragment: PodcastDetailFragment) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.podcast?.let { fragment.refreshFavoriteIcon(fragment.favoritesUseCase.toggleFavorite(it)) }
        return true
    }
}
