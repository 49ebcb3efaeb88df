/*
 * Holds the views of the podcasts screen: the podcast list, its loading and empty states, the
 * list/grid buttons and a search bar, all resolved once when the binding is constructed.
 */
package com.tordato.countryradios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import radio.algerie.gratuite.R

/** View binding of cr_fragment_podcasts (written by hand: no Gradle generates it here). */
class CrFragmentPodcastsBinding(val root: View) {
    val rvPodcasts: RecyclerView = root.findViewById(R.id.rv_podcasts)
    val pbLoading: ProgressBar = root.findViewById(R.id.pb_loading)
    val tvEmpty: TextView = root.findViewById(R.id.tv_empty)
    val ibListingTypeList: ImageButton = root.findViewById(R.id.ib_listing_type_list)
    val ibListingTypeGrid: ImageButton = root.findViewById(R.id.ib_listing_type_grid)
    /**
     * The search bar here is found through the id rootView, not search_bar as in the home and
     * stations bindings.
     */
    val searchBar = CrSearchBarBinding(root.findViewById(R.id.rootView))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CrFragmentPodcastsBinding(inflater.inflate(R.layout.cr_fragment_podcasts, parent, attachToParent))
    }
}
