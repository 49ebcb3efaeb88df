package com.tordato.countryradios.screens.podcasts

import androidx.recyclerview.widget.GridLayoutManager
import radio.algerie.gratuite.R

/** Every episode row takes the whole width. */
class InitRecyclerViewSpanSizeLookup(private val fragment: PodcastDetailFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = fragment.resources.getInteger(R.integer.v_best_span_total)
}
