package com.tordato.countryradios.screens.favoritesrecents

/** Makes the recents follow the list/grid choice and the user's content. */
class GenericEventObserver(fragment: RecentsFragment) :
    ListGenericEventObserver(fragment.adapter, fragment::listFormatChanged)
