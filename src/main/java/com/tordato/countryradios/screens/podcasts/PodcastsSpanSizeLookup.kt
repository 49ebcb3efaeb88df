package com.tordato.countryradios.screens.podcasts

import androidx.recyclerview.widget.GridLayoutManager

/** A grid tile takes one span, a list row the whole width. */
class PodcastsSpanSizeLookup(private val fragment: PodcastsFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = fragment.adapter?.getSpanSize(fragment.resources, position) ?: 1
}
