package com.tordato.countryradios.screens.podcasts

/** After a purchase, loads the podcast's detail again, so it is laid out without ads. */
class PurchaseRunnable(private val fragment: PodcastDetailFragment) : Runnable {
    override fun run() {
        fragment.viewModel.reload()
    }
}
