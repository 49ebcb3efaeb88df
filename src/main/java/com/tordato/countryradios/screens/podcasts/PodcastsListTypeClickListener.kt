package com.tordato.countryradios.screens.podcasts

import android.view.View

/** Shows the podcasts as list rows (grid tiles for the grid button), saves the choice and logs it. */
open class PodcastsListTypeClickListener(
    private val fragment: PodcastsFragment,
    private val grid: Boolean = false
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.adapter?.isGridModeEnabled = grid
        fragment.adapter?.refreshLayoutForNativeAds(v.context)
        fragment.saveAdapterChanges()
        fragment.updateListingTypeButtons()
        if (grid) fragment.analyticsManager.clickedListingGrid() else fragment.analyticsManager.clickedListingList()
    }
}
