/*
 * Toggles the favorite state of whatever the player's media session currently reports. It derives
 * an id from the session metadata, asks the repository whether that id is a favorite and sends the
 * opposite state to the media service as a custom action. It then redraws the star at once.
 */
package com.tordato.countryradios.screens.player

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import com.appgeneration.ituner.media.service2.MediaService2
import com.appgeneration.ituner.media.service2.session.MediaMetadataUtils
import radio.algerie.gratuite.R

class FavoriteClickListener(private val fragment: SlidingPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val metadata: MediaMetadataCompat? = fragment.mediaController?.metadata
        val id = MediaMetadataUtils.fromMetadataToId(metadata)
        if (id != null) {
            fragment.mediaController?.transportControls?.let { controls ->
                val add = !fragment.mainContentRepository.isFavorite(id)
                controls.sendCustomAction(MediaService2.customActionFavorite(add), null)
                // The icon shows the requested state without waiting for the service, so a
                // non-favorite gets the filled star.
                val redrawImageId = if (add) R.drawable.mytuner_vec_star_filled else R.drawable.mytuner_vec_star
                fragment.binding.playerDetail.ibSpStationFavs.setImageResource(redrawImageId)
            }
        }
    }
}
