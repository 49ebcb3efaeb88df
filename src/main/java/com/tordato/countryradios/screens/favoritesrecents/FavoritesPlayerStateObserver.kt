package com.tordato.countryradios.screens.favoritesrecents

/** Highlights the favourite that plays. */
class FavoritesPlayerStateObserver(fragment: FavoritesFragment) : ListPlayerStateObserver(fragment.adapter)
