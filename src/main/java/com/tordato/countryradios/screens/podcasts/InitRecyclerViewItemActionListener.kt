package com.tordato.countryradios.screens.podcasts

import android.os.Bundle
import com.appgeneration.ituner.ad.AdManager
import com.appgeneration.mytuner.dataprovider.db.objects.PodcastEpisode

/** A tapped episode plays through the fragment's media browser connection, once it is connected. */
class InitRecyclerViewItemActionListener(private val fragment: PodcastDetailFragment) : (PodcastEpisode) -> Unit {
    override fun invoke(episode: PodcastEpisode) {
        fragment.mediaBrowserConnection.mediaController?.transportControls?.let { controls ->
            controls.playFromMediaId(episode.mediaID, Bundle())
            AdManager.getInstance().showInterstitialForZapping()
        }
    }
}
