package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Once the activity is created, lets the fragment observe its view model, then removes itself. */
class PodcastsFragmentLifecycleObserver(
    private val activityLifecycle: Lifecycle,
    private val fragment: PodcastsFragment
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            activityLifecycle.removeObserver(this)
            fragment.verifyObserveViewModel()
        }
    }
}
