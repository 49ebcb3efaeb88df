package com.tordato.countryradios.screens.podcasts

/** Drops the adapter with the view it belonged to. */
class PodcastsDestroyViewAction(private val fragment: PodcastsFragment) : () -> Unit {
    override fun invoke() {
        fragment.adapter = null
    }
}
