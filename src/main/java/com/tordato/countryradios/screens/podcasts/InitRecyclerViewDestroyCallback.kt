package com.tordato.countryradios.screens.podcasts

/** Drops the episodes adapter with the view it belonged to. */
class InitRecyclerViewDestroyCallback(private val fragment: PodcastDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.episodesAdapter = null
    }
}
