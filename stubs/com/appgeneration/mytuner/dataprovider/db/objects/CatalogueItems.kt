// Replacement for the platform's data objects: the catalogue's regions, stations, podcasts and
// episodes, as the repositories read them from the catalogue data file.
package com.appgeneration.mytuner.dataprovider.db.objects

import android.content.Context
import java.io.Serializable

data class Region(val id: Long, val name: String)

data class Radio(val id: Long, val name: String, val regionId: Long, val imageUrl: String?) : UserSelectable, Serializable {
    override val mediaID get() = "radio:$id"
    override fun getTitle(context: Context?) = name
    override fun getImageURL(big: Boolean) = imageUrl
}

data class Podcast(
    val id: Long,
    val name: String,
    val description: String,
    val countryCode: String,
    val imageUrl: String?
) : UserSelectable, Serializable {
    override val mediaID get() = "podcast:$id"
    override fun getTitle(context: Context?) = name
    override fun getImageURL(big: Boolean) = imageUrl
}

data class PodcastEpisode(val id: Long, val podcastId: Long, val name: String) : UserSelectable, Serializable {
    override val mediaID get() = "episode:$id"
    override fun getTitle(context: Context?) = name
    override fun getImageURL(big: Boolean): String? = null
}
