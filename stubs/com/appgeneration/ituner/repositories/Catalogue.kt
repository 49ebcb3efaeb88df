// Replacement for the catalogue server: the repositories query the data file catalogue.json
// (stubs/, on the class path), read anew at each query. An unreadable file fails the query, as
// an unreachable server would.
package com.appgeneration.ituner.repositories

import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.appgeneration.mytuner.dataprovider.db.objects.PodcastEpisode
import com.appgeneration.mytuner.dataprovider.db.objects.Radio
import com.appgeneration.mytuner.dataprovider.db.objects.Region
import com.appgeneration.mytuner.dataprovider.db.objects.UserSelectable
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

object Catalogue {

    /** The class-path resource that plays the server's part. */
    var resource = "catalogue.json"

    private fun data(): JSONObject {
        val stream = Catalogue::class.java.classLoader?.getResourceAsStream(resource)
            ?: throw IOException("catalogue $resource is unreachable")
        return JSONObject(stream.bufferedReader().use { it.readText() })
    }

    private fun <T> JSONObject.list(name: String, map: (JSONObject) -> T): List<T> {
        val array = optJSONArray(name) ?: JSONArray()
        return (0 until array.length()).map { map(array.getJSONObject(it)) }
    }

    private fun JSONObject.image(): String? = optString("image").ifEmpty { null }

    fun regions(): List<Region> = data().list("regions") { Region(it.getLong("id"), it.getString("name")) }

    fun stations(): List<Radio> = data().list("stations") {
        Radio(it.getLong("id"), it.getString("name"), it.getLong("region"), it.image())
    }

    fun podcasts(): List<Podcast> = data().list("podcasts") {
        Podcast(it.getLong("id"), it.getString("name"), it.getString("description"), it.getString("country"), it.image())
    }

    fun episodes(): List<PodcastEpisode> = data().list("podcasts") { podcast ->
        podcast.list("episodes") { PodcastEpisode(it.getLong("id"), podcast.getLong("id"), it.getString("name")) }
    }.flatten()

    /** Home tabs as (type, name, media ids of the tab's items). */
    fun homeTabs(): List<Triple<String, String, List<String>>> = data().list("home_tabs") { tab ->
        val items = tab.optJSONArray("items") ?: JSONArray()
        Triple(tab.getString("type"), tab.optString("name"), (0 until items.length()).map { items.getString(it) })
    }

    /** The item a media id names, or null when the catalogue has no such item. */
    fun find(mediaId: String?): UserSelectable? =
        (stations() + podcasts() + episodes()).firstOrNull { it.mediaID == mediaId }
}
