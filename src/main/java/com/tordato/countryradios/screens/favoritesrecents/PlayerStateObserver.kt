package com.tordato.countryradios.screens.favoritesrecents

/** Highlights the recent item that plays. */
class PlayerStateObserver(fragment: RecentsFragment) : ListPlayerStateObserver(fragment.adapter)
