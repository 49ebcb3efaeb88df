// Replacement for the platform's session helpers: whether a playback state plays or is about to.
package com.appgeneration.ituner.media.service2.session

import android.support.v4.media.session.PlaybackStateCompat

object PlaybackStateUtils {
    @JvmStatic
    fun isLoadingOrPlaying(state: PlaybackStateCompat?): Boolean = when (state?.state) {
        PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING -> true
        else -> false
    }
}
