/*
 * Reuses the home screen shell with filterUserEntityTabs set and, after the base view setup, wires
 * the list and grid buttons to the mode click listeners.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.View
import com.tordato.countryradios.screens.home.HomeAbstractFragment

/** The favourites tab of the bottom navigation: the Favourites and Recents tabs of home. */
class FavoritesRecentsFragment : HomeAbstractFragment() {
    override val crashlyticsTabName = "favorites"
    override val filterUserEntityTabs = true

    /**
     * Public wrapper over updateListingTypeButtons, so code outside this class can refresh the two
     * buttons.
     */
    fun setupListingTypeButtons(gridModeEnabled: Boolean) = updateListingTypeButtons(gridModeEnabled)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ibListingTypeList.setOnClickListener(ListModeClickListener(this))
        binding.ibListingTypeGrid.setOnClickListener(GridModeClickListener(this))
    }
}
