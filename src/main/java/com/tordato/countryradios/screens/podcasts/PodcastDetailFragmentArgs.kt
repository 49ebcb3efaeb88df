package com.tordato.countryradios.screens.podcasts

import android.os.Bundle
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast

/** Safe Args of podcastDetailFragment (written by hand: no Gradle generates it here). */
class PodcastDetailFragmentArgs(val argPodcast: Podcast) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PodcastDetailFragmentArgs(bundle.getSerializable("argPodcast") as Podcast)
    }
}
