/*
 * Loads favourites and recents synchronously from UserContentRepository into LiveData, and passes
 * two kinds of outside change on to the lists that observe it. The broadcast receiver reloads both
 * lists when user content changes, and it emits a UiGenericEvent for either event. All four media
 * connection callbacks go through updatePlayerState, which records the current metadata and
 * publishes whether playback is loading or playing. playerState replays that metadata before each
 * delivery.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.appgeneration.ituner.media.service2.MediaService2
import com.appgeneration.ituner.media.service2.connection.MyMediaBrowserConnection
import com.appgeneration.ituner.media.service2.session.PlaybackStateUtils
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState

/**
 * The favourites, the recents, what plays and the app events, for the lists a parent fragment
 * hosts. It follows the USER_SELECTED_UPDATE and LIST_PRESENTATION_TYPE_CHANGED events and its own
 * connection to the media service, both ended in onCleared.
 */
class FavoritesRecentsViewModel(application: Application) : AndroidViewModel(application),
    MyMediaBrowserConnection.ConnectionListener, MyMediaBrowserConnection.DataListener {

    private val repository = UserContentRepository()
    private val connection = MyMediaBrowserConnection(application, MediaService2::class.java)
    val favorites = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    val recents = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    val genericEvent = MutableLiveData<UiGenericEvent>()

    /**
     * Latest metadata; it is never set on playerState itself, and observers see it only through
     * the replay in observe.
     */
    private var content = UiPlayerState.ContentChanged(null)
    /** Each delivery starts with what plays, so a list that observes after a change still highlights it. */
    val playerState = object : MutableLiveData<UiPlayerState>() {
        // Each delivery becomes two calls, content first and then the value. Nothing reaches an
        // observer until playerState holds a value. LiveData registers the replacement lambda, not
        // observer.
        override fun observe(owner: LifecycleOwner, observer: Observer<in UiPlayerState>) =
            super.observe(owner) { observer.onChanged(content); observer.onChanged(it) }
    }

    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other intent counts as the presentation change, since that is the only other
            // action registered.
            val userContentChanged = intent.action == UserContentRepository.USER_SELECTED_UPDATE
            // Reloading first means the lists already hold fresh values when genericEvent fires.
            if (userContentChanged) load()
            genericEvent.value = if (userContentChanged) UiGenericEvent.UserSelectableChanged else UiGenericEvent.ListPresentationTypeChanged
        }
    }

    init {
        // Both lists have a value before the receiver or the connection can report anything.
        load()
        EventsHelper.registerReceiver(application, eventsReceiver, UserContentRepository.USER_SELECTED_UPDATE,
            "com.appgeneration.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        connection.setConnectionListener(this)
        connection.addMediaControllerListener(this)
        connection.connect()
    }

    /** Stars or unstars the item; [callback] gets true when it is a favourite afterwards. */
    fun toggleFavorite(item: UserSelectable, callback: (Boolean) -> Unit) = callback(repository.toggleFavorite(item))

    /**
     * Sets values directly with no Loading step, so it must run on the main thread, as setValue
     * requires.
     */
    private fun load() {
        favorites.value = request(repository::getFavorites)
        recents.value = request(repository::getRecents)
    }

    /**
     * Catches Exception only, so a repository failure becomes Failed instead of escaping.
     */
    private fun request(load: () -> List<UserSelectable>): AppAsyncRequest<List<UserSelectable>> =
        try { AppAsyncRequest.Success(load()) } catch (e: Exception) { AppAsyncRequest.Failed(e) }

    private fun updatePlayerState() {
        content = UiPlayerState.ContentChanged(connection.mediaController?.metadata)
        // Content is stored before the state is published, so the replay pairs the new metadata
        // with the new state.
        playerState.value = UiPlayerState.StateChanged(PlaybackStateUtils.isLoadingOrPlaying(connection.mediaController?.playbackState))
    }

    /**
     * Each callback ignores its arguments and rereads everything from the controller, which is
     * null when not connected.
     */
    override fun onConnected() = updatePlayerState()
    override fun onDisconnected() = updatePlayerState()
    override fun onMetadataChanged(metadata: MediaMetadataCompat?) = updatePlayerState()
    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = updatePlayerState()

    override fun onCleared() {
        EventsHelper.unregisterReceiver(getApplication(), eventsReceiver)
        connection.disconnect()
    }
}
