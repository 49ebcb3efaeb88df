package com.tordato.countryradios.screens.favoritesrecents

/** Shows the favourites; the edit button only while there are some. */
class FavoritesChangedObserver(fragment: FavoritesFragment) :
    ListRequestObserver(fragment.adapter, fragment.emptyMessage, fragment.pbLoading, fragment.editFavorites)
