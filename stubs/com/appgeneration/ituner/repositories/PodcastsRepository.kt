// Replacement for the platform's podcasts repository: a country's podcasts and a podcast's
// episodes, from the catalogue.
package com.appgeneration.ituner.repositories

import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.appgeneration.mytuner.dataprovider.db.objects.PodcastEpisode

class PodcastsRepository private constructor() {

    fun getPodcasts(countryCode: String): List<Podcast> = Catalogue.podcasts().filter { it.countryCode == countryCode }

    fun getEpisodes(podcastId: Long): List<PodcastEpisode> = Catalogue.episodes().filter { it.podcastId == podcastId }

    companion object {
        private val instance = PodcastsRepository()

        @JvmStatic
        fun getInstance(): PodcastsRepository = instance
    }
}
