package com.tordato.countryradios.screens.search

/** Events for the search screen itself: hide the keyboard, or show a message. */
sealed class UiSearchEvent {
    object FinishSearching : UiSearchEvent()
    data class ShowToastMessage(val textResId: Int) : UiSearchEvent()
}
