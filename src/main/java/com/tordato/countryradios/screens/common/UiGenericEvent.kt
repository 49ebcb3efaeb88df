package com.tordato.countryradios.screens.common

/** App events the lists react to: the user's content or the list presentation changed. */
sealed class UiGenericEvent {
    object UserSelectableChanged : UiGenericEvent()
    object ListPresentationTypeChanged : UiGenericEvent()
}
