package com.tordato.countryradios.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import radio.algerie.gratuite.R

/** View binding of cr_fragment_search_results_full (written by hand: no Gradle generates it here). */
class CrFragmentSearchResultsFullBinding(val root: View, val toolbar: Toolbar, val resultsFullList: RecyclerView) {
    companion object {
        fun bind(view: View) =
            CrFragmentSearchResultsFullBinding(view, view.findViewById(R.id.toolbar), view.findViewById(R.id.results_full_list))
    }
}
