/*
 * Holds the views of the home screen layout, each looked up by id once when the binding is
 * constructed from an inflated root; the companion inflate is the way to build one.
 */
package com.tordato.countryradios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import radio.algerie.gratuite.R

/** View binding of cr_fragment_home (written by hand: no Gradle generates it here). */
class CrFragmentHomeBinding(val root: View) {
    /**
     * The included search bar gets its own binding, wrapped around the view with id search_bar.
     */
    val searchBar = CrSearchBarBinding(root.findViewById(R.id.search_bar))
    val ibListingTypeList: ImageButton = root.findViewById(R.id.ib_listing_type_list)
    val ibListingTypeGrid: ImageButton = root.findViewById(R.id.ib_listing_type_grid)
    val crHomeTabs: TabLayout = root.findViewById(R.id.cr_home_tabs)
    val crHomeViewPager: ViewPager2 = root.findViewById(R.id.cr_home_view_pager)
    val crHomeTabsContainer: View = root.findViewById(R.id.cr_home_tabs_container)
    val crHomeProgress: ProgressBar = root.findViewById(R.id.cr_home_progress)
    val tvError: TextView = root.findViewById(R.id.tv_error)

    companion object {
        // With attachToParent true, LayoutInflater.inflate returns parent rather than the layout's
        // root, and every id is then looked up from parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CrFragmentHomeBinding(inflater.inflate(R.layout.cr_fragment_home, parent, attachToParent))
    }
}
