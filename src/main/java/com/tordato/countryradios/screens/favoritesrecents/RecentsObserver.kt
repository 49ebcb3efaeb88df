package com.tordato.countryradios.screens.favoritesrecents

/** Shows the recents, newest first. */
class RecentsObserver(fragment: RecentsFragment) :
    ListRequestObserver(fragment.adapter, fragment.emptyMessage, fragment.pbLoading)
