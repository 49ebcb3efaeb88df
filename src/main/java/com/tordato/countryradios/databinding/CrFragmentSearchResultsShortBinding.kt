/*
 * Binds a short search results section: a title, a show-more link, a short result list and a
 * message line, with the views resolved in inflate and passed to the constructor.
 */
package com.tordato.countryradios.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import radio.algerie.gratuite.R

/** View binding of cr_fragment_search_results_short (written by hand: no Gradle generates it here). */
class CrFragmentSearchResultsShortBinding(
    val root: View,
    val listTitle: TextView,
    val showMoreResults: TextView,
    val resultsShortList: RecyclerView,
    val tvRequestMessage: TextView
) {
    /** The whole section, hidden while a search loads. */
    val rootView: View
        get() = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CrFragmentSearchResultsShortBinding {
            val root = inflater.inflate(R.layout.cr_fragment_search_results_short, parent, attachToParent)
            // The lookups are positional, so list_title and show_more_results must stay in the
            // constructor's order of listTitle, then showMoreResults.
            return CrFragmentSearchResultsShortBinding(
                root, root.findViewById(R.id.list_title), root.findViewById(R.id.show_more_results),
                root.findViewById(R.id.results_short_list), root.findViewById(R.id.tv_request_message)
            )
        }
    }
}
