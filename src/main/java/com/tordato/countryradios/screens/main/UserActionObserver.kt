/*
 * Reacts to each UserAction it observes. A search-bar click opens the search screen. A clicked
 * podcast opens its detail screen with the podcast as argument. Any other Playable is started by
 * media id through the activity's media controller, followed by a zapping interstitial request.
 * Other items are ignored.
 */
package com.tordato.countryradios.screens.main

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.appgeneration.ituner.ad.AdManager
import com.appgeneration.mytuner.dataprovider.db.objects.Playable
import com.appgeneration.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.screens.main.MainActivityViewModel.UserAction
import java.io.Serializable
import radio.algerie.gratuite.R

class UserActionObserver(private val activity: MainActivity) : Observer<UserAction?> {
    override fun onChanged(action: UserAction?) {
        // Null does nothing.
        if (action is UserAction.ClickedSearchBar) {
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_to_searchFragment, Bundle())
        } else if (action is UserAction.ClickedItem) {
            // Podcast is tested before Playable, so a podcast goes to the detail screen even if it
            // is also a Playable.
            when (val item = action.item) {
                is Podcast -> {
                    // Navigation arguments for the podcast detail screen
                    val bundle = Bundle()
                    // The test is on the class, not the instance. Parcelable is preferred and
                    // Serializable is the fallback. A class with neither throws before any
                    // navigation happens.
                    if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                        bundle.putParcelable("argPodcast", item as Parcelable)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                            throw UnsupportedOperationException(
                                Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                            )
                        }
                        bundle.putSerializable("argPodcast", item)
                    }
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_to_podcastDetailFragment, bundle)
                }
                is Playable -> {
                    // With no controller or no transport controls, nothing plays and no ad is
                    // requested.
                    activity.connection.mediaController?.transportControls?.let { controls ->
                        val bundle = Bundle(1)
                        bundle.putString("tordato.STATISTICS", action.statisticsOpenSource)
                        controls.playFromMediaId(item.mediaID, bundle)
                        AdManager.getInstance().showInterstitialForZapping()
                    }
                }
            }
        }
    }
}
