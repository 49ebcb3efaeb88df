package com.tordato.countryradios.screens.stations

import androidx.recyclerview.widget.GridLayoutManager

/** A grid tile takes one span, a list row the whole width, as the adapter's mode says. */
class LayoutManagerSpanSizeLookup(private val fragment: StationsFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) =
        fragment.stationsAdapter?.getSpanSize(fragment.resources, position) ?: 1
}
