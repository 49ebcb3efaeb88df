// Replacement for the platform's media service (com.appgeneration.ituner.media.service2, not
// served by any registry). It plays an item of the catalogue by its media id: the session's
// metadata and state say what plays, and the item joins the recents. Audio output is a stand-in:
// no stream is opened.
package com.appgeneration.ituner.media.service2

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.appgeneration.ituner.media.service2.session.MediaMetadataUtils
import com.appgeneration.ituner.repositories.Catalogue
import com.appgeneration.ituner.repositories.UserContentRepository

class MediaService2 : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "MediaService2")
        session.setCallback(SessionCallback())
        session.setPlaybackState(state(PlaybackStateCompat.STATE_NONE))
        session.isActive = true
        sessionToken = session.sessionToken
    }

    override fun onDestroy() {
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    private fun state(state: Int) = PlaybackStateCompat.Builder()
        .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
        .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
        .build()

    private inner class SessionCallback : MediaSessionCompat.Callback() {

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            val item = Catalogue.find(mediaId) ?: return
            session.setMetadata(
                MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.mediaID)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle(this@MediaService2))
                    .build()
            )
            session.setPlaybackState(state(PlaybackStateCompat.STATE_PLAYING))
            UserContentRepository().addRecent(item)
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            val current = MediaMetadataUtils.fromMetadataToId(session.controller.metadata) ?: return
            when (action) {
                customActionFavorite(true) -> UserContentRepository().setFavorite(current.mediaId, true)
                customActionFavorite(false) -> UserContentRepository().setFavorite(current.mediaId, false)
            }
        }
    }

    companion object {
        private const val ROOT_ID = "root"

        /** The custom action that adds the playing item to the favourites, or removes it. */
        @JvmStatic
        fun customActionFavorite(add: Boolean) =
            if (add) "com.appgeneration.ituner.action.ADD_FAVORITE" else "com.appgeneration.ituner.action.REMOVE_FAVORITE"
    }
}
