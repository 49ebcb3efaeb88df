package com.tordato.countryradios.screens.search

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.appgeneration.ituner.media.service2.connection.MyMediaBrowserConnection
import com.appgeneration.ituner.media.service2.session.PlaybackStateUtils
import com.tordato.countryradios.screens.common.UiPlayerState

/**
 * Hands what a media connection reports to the search view model's player state, which the result
 * lists highlight from: on connecting what plays then, afterwards each change.
 */
class SearchPlayerStateListener(
    private val viewModel: SearchViewModel,
    private val connection: MyMediaBrowserConnection
) : MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {

    override fun onConnected() {
        onMetadataChanged(connection.mediaController.metadata)
        onPlaybackStateChanged(connection.mediaController.playbackState)
    }

    override fun onDisconnected() = onPlaybackStateChanged(null)

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        viewModel.mutablePlayerState.value = UiPlayerState.ContentChanged(metadata)
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        viewModel.mutablePlayerState.value = UiPlayerState.StateChanged(PlaybackStateUtils.isLoadingOrPlaying(state))
    }
}
