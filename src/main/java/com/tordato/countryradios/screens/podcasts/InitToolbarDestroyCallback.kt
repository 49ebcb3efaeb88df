package com.tordato.countryradios.screens.podcasts

/** Drops the toolbar's favourite item with the view it belonged to. */
class InitToolbarDestroyCallback(private val fragment: PodcastDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.favoriteIcon = null
    }
}
