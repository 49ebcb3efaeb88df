package com.tordato.countryradios.screens.podcasts

import android.view.View
import androidx.navigation.fragment.findNavController

/** The toolbar's back arrow returns to the screen the podcast was opened from. */
class NavigationClickListener(private val fragment: PodcastDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findNavController().popBackStack()
    }
}
