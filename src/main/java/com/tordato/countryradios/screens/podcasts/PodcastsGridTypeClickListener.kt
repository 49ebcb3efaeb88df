package com.tordato.countryradios.screens.podcasts

/** Switches the podcasts to grid tiles, as PodcastsListTypeClickListener does for list rows. */
class PodcastsGridTypeClickListener(fragment: PodcastsFragment) : PodcastsListTypeClickListener(fragment, true)
