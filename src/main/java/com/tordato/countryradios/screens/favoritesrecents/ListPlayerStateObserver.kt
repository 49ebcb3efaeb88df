/*
 * Keeps both halves of the player state, which item is loaded and whether it plays, and hands the
 * pair to the adapter after each change.
 */
package com.tordato.countryradios.screens.favoritesrecents

import androidx.lifecycle.Observer
import com.appgeneration.ituner.media.service2.session.MediaMetadataUtils
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.tordato.countryradios.screens.common.UiPlayerState
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter

/** Highlights in the list the item that plays, from what plays and whether it plays. */
open class ListPlayerStateObserver(private val adapter: HomeTabItemAdapter<*>) : Observer<UiPlayerState> {

    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null

    override fun onChanged(state: UiPlayerState) {
        // ContentTransition and ConnectionStateChanged return early and leave the adapter alone.
        when (state) {
            is UiPlayerState.ContentChanged -> currentPlayable = MediaMetadataUtils.fromMetadataToId(state.mediaMetadataCompat)
            is UiPlayerState.StateChanged -> isPlaying = state.isPlaying
            else -> return
        }
        // The adapter needs both values, because a loaded but paused item gets no highlight.
        adapter.updateSelected(isPlaying, currentPlayable)
    }
}
