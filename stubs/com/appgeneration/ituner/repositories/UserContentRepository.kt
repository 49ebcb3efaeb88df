// Replacement for the platform's user content repository: the user's favourites (in their order)
// and recents (newest first), kept as media ids in the app's daoSession preferences. Every change
// is announced with the USER_SELECTED_UPDATE event.
package com.appgeneration.ituner.repositories

import android.content.SharedPreferences
import com.appgeneration.ituner.MyApplication
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.appgeneration.mytuner.dataprovider.db.objects.Playable
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import com.appgeneration.mytuner.dataprovider.helpers.EventsHelper

class UserContentRepository(private val store: SharedPreferences = MyApplication.getInstance().daoSession) {

    private fun ids(key: String): List<String> =
        store.getString(key, "").orEmpty().split(',').filter { it.isNotEmpty() }

    private fun save(key: String, ids: List<String>) {
        store.edit().putString(key, ids.joinToString(",")).commit()
        EventsHelper.sendEvent(MyApplication.getInstance(), USER_SELECTED_UPDATE)
    }

    fun getFavorites(): List<UserSelectable> = ids(FAVORITES).mapNotNull { Catalogue.find(it) }

    fun getRecents(): List<UserSelectable> = ids(RECENTS).mapNotNull { Catalogue.find(it) }

    fun isFavorite(id: MediaServiceMediaId): Boolean = id.mediaId in ids(FAVORITES)

    fun setFavorite(mediaId: String, favorite: Boolean) {
        val favorites = ids(FAVORITES) - mediaId
        save(FAVORITES, if (favorite) favorites + mediaId else favorites)
    }

    /** Adds the item to the favourites or removes it; true when it is a favourite afterwards. */
    fun toggleFavorite(item: Playable): Boolean {
        val add = item.mediaID !in ids(FAVORITES)
        setFavorite(item.mediaID, add)
        return add
    }

    fun saveFavoritesOrder(items: List<Playable>) = save(FAVORITES, items.map { it.mediaID })

    fun addRecent(item: Playable) = save(RECENTS, (listOf(item.mediaID) + (ids(RECENTS) - item.mediaID)).take(MAX_RECENTS))

    companion object {
        const val USER_SELECTED_UPDATE = "com.appgeneration.mytuner.events.USER_SELECTED_UPDATE"
        private const val FAVORITES = "favorites"
        private const val RECENTS = "recents"
        private const val MAX_RECENTS = 20
    }
}
