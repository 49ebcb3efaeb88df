// Replacement for the platform's data objects: what a user can play, star and find in the lists.
package com.appgeneration.mytuner.dataprovider.db.objects

import android.content.Context

interface UserSelectable : Playable {
    fun getTitle(context: Context?): String

    /** The artwork's address, or null where the catalogue has none. */
    fun getImageURL(big: Boolean): String?
}
