package com.tordato.countryradios.screens.favoritesrecents

/** Makes the favourites follow the list/grid choice and the user's content. */
class FavoritesGenericEventObserver(fragment: FavoritesFragment) :
    ListGenericEventObserver(fragment.adapter, fragment::listFormatChanged)
