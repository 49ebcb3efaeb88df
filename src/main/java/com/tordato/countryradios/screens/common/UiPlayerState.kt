package com.tordato.countryradios.screens.common

import android.support.v4.media.MediaMetadataCompat

/** What the media connection reports to the lists: the item that plays and whether it plays. */
sealed class UiPlayerState {
    data class ContentChanged(val mediaMetadataCompat: MediaMetadataCompat?) : UiPlayerState()
    data class StateChanged(val isPlaying: Boolean) : UiPlayerState()
    object ContentTransition : UiPlayerState()
    object ConnectionStateChanged : UiPlayerState()
}
