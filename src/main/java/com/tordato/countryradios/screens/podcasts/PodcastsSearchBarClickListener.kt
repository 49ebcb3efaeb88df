package com.tordato.countryradios.screens.podcasts

import android.view.View

/** The search bar opens the search screen, through the activity. */
class PodcastsSearchBarClickListener(private val fragment: PodcastsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activityViewModel.onSearchClicked.call()
    }
}
