// Replacement for the platform's user-content entity: whether an item is among the favourites.
package com.appgeneration.mytuner.dataprovider.db.objects

import android.content.SharedPreferences
import com.appgeneration.ituner.repositories.UserContentRepository
import com.appgeneration.ituner.media.service2.session.mapping.MediaServiceMediaId

object UserSelectedEntity {
    @JvmStatic
    fun isFavorite(daoSession: SharedPreferences, item: UserSelectable?): Boolean {
        val id = MediaServiceMediaId.fromMediaId(item?.mediaID) ?: return false
        return UserContentRepository(daoSession).isFavorite(id)
    }
}
