package com.tordato.countryradios.screens.search

/** What the user did in a result list: chose an item, or asked for all results of a content type. */
sealed class SearchUiActions {
    data class SelectedListItem(val item: Any) : SearchUiActions()
    data class ShowMoreResults(val contentType: Int) : SearchUiActions()
}
