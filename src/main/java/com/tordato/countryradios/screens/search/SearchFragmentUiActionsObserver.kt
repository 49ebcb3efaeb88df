/*
 * Turns search UI actions into navigation or playback for the search fragment. A selected podcast
 * opens its detail screen with the podcast passed as an argument. Any other playable item is
 * played through the fragment's media controller. Items that are neither are ignored. A request
 * for more results opens the full results screen for the given content type.
 */
package com.tordato.countryradios.screens.search

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.appgeneration.ituner.ad.AdManager
import com.appgeneration.mytuner.dataprovider.db.objects.Playable
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import java.io.Serializable
import radio.algerie.gratuite.R

class SearchFragmentUiActionsObserver(
    private val fragment: SearchFragment
) : Observer<SearchUiActions> {

    override fun onChanged(action: SearchUiActions) {
        when(action) {
            is SearchUiActions.SelectedListItem -> {
                // Podcast is tested before Playable, so a podcast always opens its page and is
                // never played from here.
                when(val item = action.item) {
                    is Podcast -> fragment.findNavController() // open its page
                        .navigate(
                            R.id.action_searchFragment_to_podcastDetailFragment,
                            Bundle().apply {
                                // The bundle type is chosen from the class at run time: Parcelable
                                // if the class implements it, otherwise Serializable. If it
                                // implements neither, an exception is thrown before any navigation
                                // happens.
                                if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                                    putParcelable("argPodcast", item as Parcelable)
                                } else {
                                    if (!Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                                        throw UnsupportedOperationException(
                                            Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                                        )
                                    }
                                    putSerializable("argPodcast", item)
                                }
                            },
                            null
                        )
                    is Playable -> fragment.mediaBrowserConnection.mediaController?.run {
                        // The extras tag this playback request with a statistics source of SEARCH.
                        transportControls?.playFromMediaId(
                            item.mediaID,
                            Bundle(1).apply { putString("tordato.STATISTICS", "SEARCH") }
                        )
                        AdManager.getInstance().showInterstitialForZapping()
                    }
                }
            }
            is SearchUiActions.ShowMoreResults -> {
                fragment.findNavController()
                    .navigate(
                        R.id.action_to_searchResultsFullFragment,
                        Bundle().apply { putInt("contentType", action.contentType) },
                        null
                    )
            }
        }
    }
}
