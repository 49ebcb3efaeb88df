package com.tordato.countryradios.screens.favoritesrecents

import androidx.lifecycle.Observer
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter

/** Lays a list out again on a new list/grid choice; redraws its stars (list rows) when the user's content changes. */
open class ListGenericEventObserver(private val adapter: HomeTabItemAdapter<*>, private val listFormatChanged: () -> Unit) :
    Observer<UiGenericEvent> {

    override fun onChanged(event: UiGenericEvent) {
        when (event) {
            UiGenericEvent.ListPresentationTypeChanged -> listFormatChanged()
            UiGenericEvent.UserSelectableChanged -> if (!adapter.isGridModeEnabled) adapter.updateAllViews()
        }
    }
}
