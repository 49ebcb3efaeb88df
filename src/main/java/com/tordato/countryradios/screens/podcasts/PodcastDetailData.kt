package com.tordato.countryradios.screens.podcasts

import com.appgeneration.mytuner.dataprovider.db.objects.PodcastEpisode

/** What the podcast detail screen shows below its header. */
data class PodcastDetailData(val description: String, val episodes: List<PodcastEpisode>)
