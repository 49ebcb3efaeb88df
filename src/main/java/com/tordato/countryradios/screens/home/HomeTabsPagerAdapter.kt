/*
 * Turns the list of home tabs into ViewPager2 pages, picking a fragment by tab type and passing
 * the type to generic item pages.
 */
package com.tordato.countryradios.screens.home

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.appgeneration.ituner.repositories.HomeTab
import com.tordato.countryradios.screens.favoritesrecents.FavoritesFragment
import com.tordato.countryradios.screens.favoritesrecents.RecentsFragment

/** The pages of the home tabs: the favourites, the recents, or the items of another tab. */
class HomeTabsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Until this is set, the pager has no pages; assigning it does not notify the adapter.
     */
    var tabsData: List<HomeTab>? = null

    override fun getItemCount() = tabsData?.size ?: 0

    /**
     * Only called for positions below getItemCount, so tabsData is non-null here unless it is
     * cleared in between.
     */
    override fun createFragment(position: Int): Fragment = when (val type = tabsData!![position].type) {
        "FAVORITES" -> FavoritesFragment()
        "RECENTS" -> RecentsFragment()
        else -> HomeTabItemsFragment().apply { arguments = bundleOf(HomeTabItemsFragment.ARG_TAB_TYPE to type) }
    }
}
