package com.tordato.countryradios.screens.podcasts

/** After a purchase, loads the podcasts again, so the list is laid out without ads. */
class PodcastsPurchaseRunnable(private val fragment: PodcastsFragment) : Runnable {
    override fun run() {
        fragment.viewModel.reload()
    }
}
